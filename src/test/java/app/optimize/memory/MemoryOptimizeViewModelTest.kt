/*
 * Checks MemoryOptimizeViewModel's status and animation LiveData. Type 1 starts with a usage
 * figure and the optimizing animation, and after the main looper runs it ends with a gain and the
 * finish animation. Type 2 only reports leftover junk, with no animation.
 */
package app.optimize.memory

import android.content.Context
import android.os.Looper
import com.sdandroid.server.ctscard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MemoryOptimizeViewModelTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun memoryOptimizeCountsTheUsageDownThenReportsTheGain() {
        val viewModel = MemoryOptimizeViewModel()
        viewModel.startOptimize(context, 1)
        val start = viewModel.getOptimizeStatus().value!!
        assertEquals(context.getString(R.string.optimizing), start.secondaryText)
        assertEquals(R.raw.memory_optimize, viewModel.animResLiveData.value)
        // The first run of digits in the primary text is taken as the usage percentage.
        val usage = Regex("\\d+").find(start.primaryText!!)!!.value.toInt()
        assertTrue(usage in 70..89)

        // Four seconds of main-looper time take the countdown to its end state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val end = viewModel.getOptimizeStatus().value!!
        assertEquals(context.getString(R.string.fast_as_lightning), end.secondaryText)
        assertEquals(R.raw.optimize_finish, viewModel.animResLiveData.value)
        val gain = Regex("\\d+").find(end.primaryText!!)!!.value.toInt()
        assertTrue(gain in 15..34)
    }

    @Test
    fun otherTypesOnlyReportTheLeftovers() {
        val viewModel = MemoryOptimizeViewModel()
        viewModel.startOptimize(context, 2)
        // The text says that junk left behind by uninstalled software was found.
        assertEquals("检测到软件有卸载残留垃圾", viewModel.getOptimizeStatus().value!!.primaryText)
        assertNull(viewModel.getOptimizeStatus().value!!.secondaryText)
        assertNull(viewModel.animResLiveData.value)
    }
}
