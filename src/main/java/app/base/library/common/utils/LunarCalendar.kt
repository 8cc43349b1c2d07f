/*
 * Turns a time into its lunar month and day name using ICU's ChineseCalendar. A leap month gets a
 * 闰 prefix, the month word comes from MONTHS by month index, and the day word is built from TENS
 * and NUMBERS.
 */
package app.base.library.common.utils

import android.icu.util.Calendar
import android.icu.util.ChineseCalendar
import android.os.Build

/** A day in the Chinese lunar calendar as the lock page shows it: 正月初一, 闰二月十五, 腊月三十. */
object LunarCalendar {
    private val MONTHS = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    private val NUMBERS = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")
    private val TENS = arrayOf("初", "十", "廿", "三")

    /** The lunar date of [time] (now by default); empty before Android 7, which has no lunar calendar. */
    @JvmStatic
    @JvmOverloads
    fun getLunarDate(time: Long = System.currentTimeMillis()): String {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return ""
        val calendar = ChineseCalendar()
        calendar.timeInMillis = time
        val leap = if (calendar.get(Calendar.IS_LEAP_MONTH) == 1) "闰" else ""
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // 初十, 二十 and 三十 name the tens alone; the other days put a tens word before the unit.
        val dayName = when (day) {
            // Day 21 gives TENS[2] plus NUMBERS[0], which is 廿一, and day 5 gives 初五; the round
            // days are caught here because day % 10 - 1 would index -1.
            10 -> "初十"
            20 -> "二十"
            30 -> "三十"
            else -> TENS[day / 10] + NUMBERS[day % 10 - 1]
        }
        // Calendar.MONTH counts from zero, so 0 gives 正 and 11 gives 腊.
        return leap + MONTHS[calendar.get(Calendar.MONTH)] + "月" + dayName
    }
}
