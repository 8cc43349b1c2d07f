package com.ralrobex.master.function.outside

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The collapsed floating-news view, the end view that NewsCollapseTransition animates to. */
class FloatingNewsCollapseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
