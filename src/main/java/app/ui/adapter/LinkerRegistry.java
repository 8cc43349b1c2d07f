package app.ui.adapter;

import k.y.b.p_2;
import k.y.c.r_2;

public interface LinkerRegistry<T> {
    final class LinkerAdapters {
        /**
         * Turns a (position, item) -> Integer lambda into an ItemTypeLinker.
         */
        public static <T> void adaptLambda(LinkerRegistry<T> linkerRegistry, final p_2<? super Integer, ? super T, Integer> linker) {
            r_2.f(linker, "linker");
            linkerRegistry.registerLinker(new ItemTypeLinker<T>() {
                @Override
                public int getItemViewType(int position, T item) {
                    // A null result from the lambda throws when unboxed.
                    return linker.invoke(Integer.valueOf(position), item).intValue();
                }
            });
        }
    }

    void registerLambdaLinker(p_2<? super Integer, ? super T, Integer> linker);

    void registerLinker(ItemTypeLinker<T> itemTypeLinker);
}
