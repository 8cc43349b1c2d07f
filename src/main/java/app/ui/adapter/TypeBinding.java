/*
 * Immutable record that ties an item class to the binder that renders it and the linker that picks
 * its view type. The constructor rejects null for any of the three. equals, hashCode and toString
 * all work on the three field values, so two bindings built from the same objects compare equal.
 */
package app.ui.adapter;

import kotlin.jvm.internal.Intrinsics;

public final class TypeBinding<T> {
    public final Class<? extends T> clazz;
    public final BaseItemBinder<T, ?> delegate;
    public final ItemTypeLinker<T> linker;

    public TypeBinding(Class<? extends T> cls, BaseItemBinder<T, ?> baseItemBinder, ItemTypeLinker<T> itemTypeLinker) {
        Intrinsics.checkParameterIsNotNull(cls, "clazz");
        Intrinsics.checkParameterIsNotNull(baseItemBinder, "delegate");
        Intrinsics.checkParameterIsNotNull(itemTypeLinker, "linker");
        this.clazz = cls;
        this.delegate = baseItemBinder;
        this.linker = itemTypeLinker;
    }

    public final Class<? extends T> getClazz() {
        return this.clazz;
    }

    public final BaseItemBinder<T, ?> getDelegate() {
        return this.delegate;
    }

    public final ItemTypeLinker<T> getLinker() {
        return this.linker;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TypeBinding) {
                TypeBinding typeBinding = (TypeBinding) obj;
                // areEqual is null-safe and defers to each field's own equals, so binders and
                // linkers compare by their own equality.
                if (Intrinsics.areEqual(this.clazz, typeBinding.clazz) && Intrinsics.areEqual(this.delegate, typeBinding.delegate) && Intrinsics.areEqual(this.linker, typeBinding.linker)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the three hashes as (clazz * 31 + delegate) * 31 + linker. For hashes 1, 2 and
        // 3 that gives (31 + 2) * 31 + 3 = 1026. A null field counts as 0.
        Class<? extends T> cls = this.clazz;
        int linkerHash = 0;
        int hashCode = (cls != null ? cls.hashCode() : 0) * 31;
        BaseItemBinder<T, ?> baseItemBinder = this.delegate;
        int hashCode2 = (hashCode + (baseItemBinder != null ? baseItemBinder.hashCode() : 0)) * 31;
        ItemTypeLinker<T> itemTypeLinker = this.linker;
        if (itemTypeLinker != null) {
            linkerHash = itemTypeLinker.hashCode();
        }
        return hashCode2 + linkerHash;
    }

    @Override
    public String toString() {
        return "Type(clazz=" + this.clazz + ", delegate=" + this.delegate + ", linker=" + this.linker + ")";
    }
}
