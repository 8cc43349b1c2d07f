package app.common.library.feature.locker.model

import android.graphics.drawable.Drawable

/** One app in the app-lock setup's grid: its name and icon, and whether the user has marked it. */
class FirstAppItem(val name: String, val icon: Drawable, var isChosen: Boolean = false)
