package app.library.core.function.model

import androidx.annotation.DrawableRes

/** One problem on the antivirus result grid: its icon and its title. */
data class ResultItem(@DrawableRes val icon: Int, val title: String)
