/*
 * Puts two recommendation cards into a RecyclerView through CompleteRecommendAdapter and lays the
 * list out. It checks that the second card shows its own title and button text, and that tapping
 * its button reports that card, and only it, to the action listener.
 */
package app.complete.recommend

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sdandroid.server.ctscard.R
import com.torsavio.library.function.manager.CompleteRecommendType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CompleteRecommendAdapterTest {
    @Test
    fun showsEachCardAndReportsTheTappedOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A layout manager is required before the RecyclerView can lay out any children.
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        val wifi = CompleteRecommendInfo(R.drawable.ic_internet_default, "Wi-Fi", "faster", "Go", CompleteRecommendType.WIFI_ACCELERATE)
        val power = CompleteRecommendInfo(R.drawable.ic_battery_default, "Power", "longer", "Save", CompleteRecommendType.POWER_SAVE)
        val tapped = mutableListOf<CompleteRecommendInfo>()
        list.adapter = CompleteRecommendAdapter(activity).apply {
            setItems(listOf(wifi, power))
            setActionListener(CompleteRecommendActionListener { tapped += it })
        }
        // The explicit measure and layout at 1080 by 1920 px make the RecyclerView create and bind
        // its child views now, without waiting for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        val second = list.getChildAt(1)
        assertEquals(2, list.childCount)
        assertEquals("Power", second.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertEquals("Save", second.findViewById<TextView>(R.id.tv_action_but)!!.text.toString())
        second.findViewById<View>(R.id.tv_action_but)!!.performClick()
        // The list holds only power, so the tap reached the second card's listener and the first
        // card's was not called.
        assertEquals(listOf(power), tapped)
    }
}
