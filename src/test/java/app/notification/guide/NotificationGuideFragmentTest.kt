/*
 * Adds NotificationGuideFragment for the home entry and follows its tv_num counter as it animates.
 * The first shown change starts at the old total, and the last one has risen by 120 to 319.
 */
package app.notification.guide

import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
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
    fun counterRunsFromTheOldTotalToTheRaisedOne() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, NotificationGuideFragment("home")).commitNow()
        val label = activity.findViewById<TextView>(R.id.tv_num)!!
        // The label already shows the old total when commitNow returns, so it serves as the base
        // for every later reading.
        val initial = label.text.toString().toLong()
        val shown = mutableListOf<Long>()
        label.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each new text is stored as its rise over the base, so 0 means the counter has
                // not moved yet.
                shown.add(s.toString().toLong() - initial)
            }
        })

        // 1800 ms of main-looper time lets the counting animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800))

        val increment = shown.last()
        assertTrue(increment in 120..319)
        assertEquals(0L, shown.first())
    }
}
