/*
 * Accepts the view-type linker for T, either as an ItemTypeLinker or as a Kotlin two-argument
 * lambda. adaptLambda wraps such a lambda in an ItemTypeLinker and registers it.
 */
package app.ui.adapter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public interface LinkerRegistry<T> {
    final class LinkerAdapters {
        public static <T> void adaptLambda(LinkerRegistry<T> linkerRegistry, final Function2<? super Integer, ? super T, Integer> linker) {
            Intrinsics.checkParameterIsNotNull(linker, "linker");
            linkerRegistry.registerLinker(new ItemTypeLinker<T>() {
                @Override
                public int getItemViewType(int position, T item) {
                    // Boxes the position for the lambda and unboxes its Integer result, so a null
                    // result throws NullPointerException.
                    return linker.invoke(Integer.valueOf(position), item).intValue();
                }
            });
        }
    }

    void registerLambdaLinker(Function2<? super Integer, ? super T, Integer> linker);

    void registerLinker(ItemTypeLinker<T> itemTypeLinker);
}
