package com.ralrobex.master.function.exit

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppExitAdActivityTest {

    @Test
    fun closesOnceNoExitAdComes() {
        assertTrue(Robolectric.buildActivity(AppExitAdActivity::class.java).setup().get().isFinishing)
    }
}
