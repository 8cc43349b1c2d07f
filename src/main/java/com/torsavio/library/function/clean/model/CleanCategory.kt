/*
 * Its size is summed from the rows on every read, so it follows any change to their sizes.
 */
package com.torsavio.library.function.clean.model

import lib.function.clean.model.GarbageItemBean

/** A group of the junk list (caches, junk files, ad files, APKs) with its rows. */
class CleanCategory(val titleRes: Int, val items: List<GarbageItemBean>) {
    val size: Long
        get() = items.sumOf { it.size }
}
