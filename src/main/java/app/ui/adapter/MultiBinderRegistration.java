/*
 * Created by MultiTypeAdapter.register(clazz): the binders are stored first, then a linker call
 * adds one binding per binder to the adapter, in array order. The adapter makes a view type from
 * the class's first binding index plus the linker's result, so the linker returns an index into
 * the binder array. With binders [A, B] landing at pool indexes 3 and 4, a linker returning 1
 * gives view type 4, which is B.
 */
package app.ui.adapter;

import androidx.annotation.CheckResult;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Registers several binders for one item class; a single linker later picks among them.
 */
public final class MultiBinderRegistration<T> implements BinderRegistry<T>, LinkerRegistry<T> {
    /**
     * Null until setBinders runs; a linker call must come after it.
     */
    public BaseItemBinder<T, ?>[] binders;
    public final MultiTypeAdapter adapter;
    public final Class<T> clazz;

    public MultiBinderRegistration(MultiTypeAdapter multiTypeAdapter, Class<T> cls) {
        Intrinsics.checkParameterIsNotNull(multiTypeAdapter, "adapter");
        Intrinsics.checkParameterIsNotNull(cls, "clazz");
        this.adapter = multiTypeAdapter;
        this.clazz = cls;
    }

    /**
     * Adds one TypeBinding per binder, all sharing this class and the same linker.
     */
    public final void dispatchLinker(ItemTypeLinker<T> linker) {
        // Read once into a local, so the loop uses the array as it was when the linker was given.
        BaseItemBinder<T, ?>[] binders = this.binders;
        // Calling this before setBinders never continues: it ends in an exception.
        if (binders == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The order matters: binder i must get the pool index first + i for the linker's offsets
        // to reach it.
        for (BaseItemBinder baseItemBinder : binders) {
            // registerType also gives each binder this adapter.
            this.adapter.registerType(new TypeBinding(this.clazz, baseItemBinder, linker));
        }
    }

    @Override
    public void registerLinker(ItemTypeLinker<T> linker) {
        Intrinsics.checkParameterIsNotNull(linker, "linker");
        dispatchLinker(linker);
    }

    /**
     * Returns the linker side only, so the chain can go on to nothing but a linker call.
     */
    @Override
    public LinkerRegistry<T> withBinders(InflatingItemBinder... inflatingItemBinders) {
        // Nothing is registered yet; the chain must finish with a linker call.
        setBinders(inflatingItemBinders);
        return this;
    }

    @SafeVarargs
    @CheckResult(suggest = "#withLinker(Linker)")
    public final MultiBinderRegistration<T> setBinders(InflatingItemBinder<T, ?>... inflatingItemBinders) {
        // An empty array registers nothing for this class, so its items can only fall back to a
        // superclass binding.
        Intrinsics.checkParameterIsNotNull(inflatingItemBinders, "binders");
        // Keeps the caller's array as is, so later changes to it are seen here.
        this.binders = inflatingItemBinders;
        return this;
    }

    @Override
    public void registerLambdaLinker(Function2<? super Integer, ? super T, Integer> linker) {
        Intrinsics.checkParameterIsNotNull(linker, "linker");
        // Wraps the lambda into an ItemTypeLinker and registers it like any other linker.
        LinkerAdapters.adaptLambda(this, linker);
    }
}
