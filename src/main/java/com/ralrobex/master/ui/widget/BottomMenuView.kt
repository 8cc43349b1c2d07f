package com.ralrobex.master.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.material.R
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * The main screen's bottom menu. While intercepting, it swallows every touch, so no tab can be
 * picked (MainActivity sets this while its first-run guide shows).
 */
class BottomMenuView @JvmOverloads constructor(
    cxt: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.bottomNavigationStyle
) : BottomNavigationView(cxt, attrs, defStyleAttr) {

    private var intercept = false

    fun setIntercept(intercept: Boolean) {
        this.intercept = intercept
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return intercept || super.dispatchTouchEvent(ev)
    }
}
