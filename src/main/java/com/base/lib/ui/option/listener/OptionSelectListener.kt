/*
 * A single callback that receives the chosen value, typed as T.
 */
package com.base.lib.ui.option.listener

/** Told which option was chosen. */
interface OptionSelectListener<T> {
    fun onSelect(value: T)
}
