/*
 * Checks how much memory SpeedViewModel offers to speed up on a phone reporting 4 GB. It offers a
 * share in a fixed range before any speed-up, none right after markSpeedCleanTime, and some again
 * once the recorded time is more than five minutes old.
 */
package app.home

import android.app.ActivityManager
import android.content.Context
import com.torsavio.library.common.utils.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SpeedViewModelTest {

    @Before
    fun phoneHasFourGigabytes() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(manager).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 4L shl 30 })
    }

    @Test
    fun offersNothingToSpeedUpForFiveMinutesAfterASpeedUp() {
        val model = SpeedViewModel()
        model.loadSpeedSize()
        // Never sped up: 30 to 69 percent of the 4 GB, in KB.
        assertTrue(model.speedSize.value!! in (4L shl 20) * 30 / 100..(4L shl 20) * 69 / 100)

        model.markSpeedCleanTime()
        model.loadSpeedSize()
        assertEquals(0L, model.speedSize.value)

        // Moving the stored speed-up time six minutes back is enough to pass the five-minute hold.
        PreferenceHelper.putLong("speed_clean_time", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(6))
        model.loadSpeedSize()
        assertTrue(model.speedSize.value!! > 0)
    }
}
