/*
 * Checks the Chinese lunar date text that LunarCalendar.getLunarDate gives for instants at noon
 * China time. It covers month names, day names from the first through the twenties, and the 闰
 * prefix of a repeated month.
 */
package app.base.library.common.utils

import java.util.GregorianCalendar
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LunarCalendarTest {

    /** Noon in China on the given day, which is the same day in every time zone from UTC-11 to UTC+12. */
    private fun noonInChina(year: Int, month: Int, day: Int): Long =
        GregorianCalendar(TimeZone.getTimeZone("Asia/Shanghai")).apply { clear(); set(year, month - 1, day, 12, 0) }.timeInMillis

    @Test
    fun namesMonthsAndDays() {
        assertEquals("正月初一", LunarCalendar.getLunarDate(noonInChina(2024, 2, 10)))
        // The day before the new year is the thirtieth, so that twelfth month has 30 days.
        assertEquals("腊月三十", LunarCalendar.getLunarDate(noonInChina(2024, 2, 9)))
        assertEquals("正月初十", LunarCalendar.getLunarDate(noonInChina(2024, 2, 19)))
        assertEquals("八月十五", LunarCalendar.getLunarDate(noonInChina(2024, 9, 17)))
        // 廿 is the form used for days 21 to 29.
        assertEquals("五月廿一", LunarCalendar.getLunarDate(noonInChina(2024, 6, 26)))
    }

    @Test
    fun marksALeapMonth() {
        // 2023 repeated its second month, from 22 March.
        assertEquals("闰二月初一", LunarCalendar.getLunarDate(noonInChina(2023, 3, 22)))
    }
}
