package app.common.library.feature.locker.model

import android.graphics.drawable.Drawable

/** One app in the app-lock setup's grid: its name and icon, and whether it is marked. */
class FirstAppItem(val name: String, val icon: Drawable, val isChosen: Boolean = false)
