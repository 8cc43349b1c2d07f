package com.ralrobex.master.feature.privacy

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyDialogHelperTest {

    private fun answer(button: Int): Pair<AppCompatActivity, Int> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var agreed = 0
        val dialog = PrivacyDialogHelper.showPrivacyDialog(activity, object : PrivacyDialogHelper.OnAgreeListener {
            override fun onAgree() {
                agreed++
            }
        }) as AlertDialog
        dialog.getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to agreed
    }

    private fun consented(activity: Context) =
        activity.getSharedPreferences("splash", Context.MODE_PRIVATE).getBoolean("has_shown_welcome", false)

    @Test
    fun refusingClosesTheScreenAndRecordsNothing() {
        val (activity, agreed) = answer(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(activity.isFinishing)
        assertEquals(0, agreed)
        assertFalse(consented(activity))
    }

    @Test
    fun agreeingIsRememberedAndGoesOn() {
        val (activity, agreed) = answer(DialogInterface.BUTTON_POSITIVE)
        assertFalse(activity.isFinishing)
        assertEquals(1, agreed)
        assertTrue(consented(activity))
    }
}
