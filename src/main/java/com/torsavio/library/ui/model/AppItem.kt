package com.torsavio.library.ui.model

import android.graphics.drawable.Drawable

/** One running app on the memory boost screen: its package, which the boost stops, and its icon. */
class AppItem(val packageName: String, val icon: Drawable)
