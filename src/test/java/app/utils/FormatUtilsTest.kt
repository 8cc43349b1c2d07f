/*
 * Checks FormatUtils on the plain JVM: sizes split into number and unit with 1024 per step, and
 * minute counts written as hours and minutes.
 */
package app.utils

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class FormatUtilsTest {

    @Test
    fun sizesStepUpByThousandTwentyFour() {
        assertArrayEquals(arrayOf("1023", "B"), FormatUtils.splitSize(1023, false))
        // 1536 / 1024 = 1.5, kept because decimals are on; 1023 stays in bytes.
        assertArrayEquals(arrayOf("1.5", "KB"), FormatUtils.splitSize(1536, true))
        assertEquals("6MB", FormatUtils.formatSize(6L shl 20, false))
        assertEquals("2.0GB", FormatUtils.formatSize(2L shl 30, true))
    }

    @Test
    fun durationsLeaveOutZeroMinutes() {
        assertEquals("5小时", FormatUtils.formatDuration(300, false))
        assertEquals("1小时30分钟", FormatUtils.formatDuration(90, false))
    }
}
