/*
 * Checks that FloatPermissionGuideDialog's two buttons run the listeners the caller set, and that
 * ExitGuideDialog uses the same title view to show the reminder title.
 */
package core.clean.master.function.dialog

import android.view.View
import android.widget.TextView
import com.sdandroid.server.ctscard.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FloatPermissionGuideDialogTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theButtonsRunTheCallersActionsAndTheReminderAsksAgain() {
        val taps = mutableListOf<String>()
        val guide = FloatPermissionGuideDialog(app).apply {
            setOnConfirmListener(View.OnClickListener { taps += "confirm" })
            setOnCancelListener(View.OnClickListener { taps += "cancel" })
        }
        // The views are found and clicked without showing the dialog. Cancel goes first so the
        // recorded order shows each button runs its own listener.
        guide.findViewById<View>(R.id.tv_float_guide_cancel)!!.performClick()
        guide.findViewById<View>(R.id.tv_float_guide_confirm)!!.performClick()
        assertEquals(listOf("cancel", "confirm"), taps)

        val reminder = ExitGuideDialog(app)
        // ExitGuideDialog is looked up by the guide's title id, so both dialogs share that view
        // id.
        assertEquals(app.getString(R.string.float_reminder_title), reminder.findViewById<TextView>(R.id.tv_float_guide_title)!!.text.toString())
    }
}
