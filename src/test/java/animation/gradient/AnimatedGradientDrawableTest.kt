/*
 * Checks that AnimatedGradientDrawable starts on the first top/bottom colour pair, moves to the
 * second and third pairs, and comes back to the first. The expected colours are read from
 * resources, so the test follows any change to them.
 */
package animation.gradient

import android.os.Looper
import com.sdandroid.server.ctscard.R
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AnimatedGradientDrawableTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun pair(top: Int, bottom: Int) = intArrayOf(context.getColor(top), context.getColor(bottom))

    /**
     * Advances the main looper's clock by 1100 ms so a started colour animation can reach its end
     * before colors is read.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))

    @Test
    fun movesThroughTheThreeColourPairsAndBack() {
        val drawable = AnimatedGradientDrawable(context)
        assertArrayEquals(pair(R.color.speed_one_top, R.color.speed_one_bottom), drawable.colors)

        drawable.animateToOrange()
        settle()
        assertArrayEquals(pair(R.color.speed_two_top, R.color.speed_two_bottom), drawable.colors)

        drawable.animateToWarning(context)
        settle()
        assertArrayEquals(pair(R.color.speed_three_top, R.color.speed_three_bottom), drawable.colors)

        drawable.animateToDefault()
        settle()
        assertArrayEquals(pair(R.color.speed_one_top, R.color.speed_one_bottom), drawable.colors)
    }
}
