package com.ralrobex.master.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A vertical layout whose vertical scrollability is answered by a delegate, so a scrolling child
 * added later (the news ad on the completion page) can tell its parents whether it can still scroll.
 */
class ScrollableLayout @JvmOverloads constructor(
    cxt: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(cxt, attrs, defStyleAttr) {

    fun interface CanScrollVerticallyDelegate {
        fun canScrollVertically(direction: Int): Boolean
    }

    private var delegate: CanScrollVerticallyDelegate? = null

    init {
        orientation = VERTICAL
    }

    fun setCanScrollVerticallyDelegate(delegate: CanScrollVerticallyDelegate?) {
        this.delegate = delegate
    }

    override fun canScrollVertically(direction: Int): Boolean {
        return delegate?.canScrollVertically(direction) ?: super.canScrollVertically(direction)
    }
}
