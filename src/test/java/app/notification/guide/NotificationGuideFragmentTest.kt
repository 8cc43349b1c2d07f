package app.notification.guide

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sdandroid.server.ctscard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NotificationGuideFragmentTest {
    @Test
    fun counterRunsFromTheOldTotalToTheNewOne() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, NotificationGuideFragment("home")).commitNow()
        val label = activity.findViewById<TextView>(R.id.tv_num)!!
        val looper = shadowOf(Looper.getMainLooper())
        fun shown() = label.text.toString().toLong()
        val start = shown()

        looper.idleFor(Duration.ofMillis(1000))
        assertEquals(start, shown())
        looper.idleFor(Duration.ofMillis(600))
        val raised = shown()
        assertTrue(raised - start in 120..319)

        looper.idleFor(Duration.ofMillis(400))
        assertEquals(raised, shown())
    }
}
