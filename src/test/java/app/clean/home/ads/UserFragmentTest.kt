/*
 * Checks that UserFragment's tab shows how many days the app has been used and the total cleaned
 * size. Both are read from PreferenceHelper values the test writes before the fragment is added.
 */
package app.clean.home.ads

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.utils.FormatUtils
import com.sdandroid.server.ctscard.R
import com.torsavio.library.common.utils.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserFragmentTest {

    @Test
    fun theTabShowsTheCleanedTotalAndTheDaysOfUse() {
        UserFragment.companion.recordFirstUseDay()
        // first used three days ago, whatever the year was then; a later record keeps that day
        PreferenceHelper.putLong("first_use_app_day", PreferenceHelper.getLong("first_use_app_day", 0) - 3)
        UserFragment.companion.recordFirstUseDay()
        PreferenceHelper.putLong("total_clean_garbage_size", 5L shl 20)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, UserFragment.companion.newInstance(null)).commitNow()
        // The first-use day is three days before today and today counts too: 3 + 1 = 4.
        assertEquals("4", activity.requireViewById<TextView>(R.id.tv_user_day).text.toString())
        // The expected text comes from the same formatter with decimals on, so 5 MB (5L shl 20
        // bytes) is checked without fixing the unit text here.
        assertEquals(FormatUtils.formatSize(5L shl 20, true), activity.requireViewById<TextView>(R.id.tv_clean_size).text.toString())
    }
}
