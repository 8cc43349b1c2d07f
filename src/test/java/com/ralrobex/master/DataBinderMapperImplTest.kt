/*
 * Checks the data-binding mapper. Inflating through DataBindingUtil yields the layout's binding
 * class, whose fields point at the inflated views. A view with another layout's tag, or with no
 * tag, is refused with an exception. An unknown layout id gives null, and an unknown tag gives 0.
 */
package com.ralrobex.master

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.clean.ui.databinding.ActivityAntiVirusBinding
import app.clean.ui.databinding.ActivityCoolDownBinding
import com.ralrobex.master.ui.widget.SnowView
import com.sdandroid.server.ctscard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataBinderMapperImplTest {

    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    /**
     * The result is cast to whatever binding type the caller asks for, so a wrong type argument
     * fails where the caller uses the result.
     */
    private fun <T : ViewDataBinding> inflate(layoutId: Int): T =
        DataBindingUtil.inflate(inflater, layoutId, null, false)

    @Test
    fun inflatingALayoutGivesItsBindingWithTheBoundViews() {
        val antiVirus = inflate<ViewDataBinding>(R.layout.activity_anti_virus)
        assertTrue(antiVirus is ActivityAntiVirusBinding)
        antiVirus as ActivityAntiVirusBinding
        assertSame(antiVirus.root.findViewById(R.id.tv_back), antiVirus.tvBack)
        assertSame(antiVirus.root.findViewById(R.id.header_layout), antiVirus.headerLayout)
        // getBinding on the root returns this same object, so the binding is stored on its root
        // view.
        assertSame(antiVirus, DataBindingUtil.getBinding(antiVirus.root))

        val coolDown = inflate<ActivityCoolDownBinding>(R.layout.activity_cool_down)
        assertTrue(coolDown.vSnow is SnowView)
        assertSame(coolDown.root.findViewById(R.id.tv_content), coolDown.tvContent)
        assertSame(coolDown.root.findViewById(R.id.iv_finish), coolDown.ivFinish)
    }

    @Test
    fun aViewWithAnotherLayoutsTagIsRefused() {
        // Inflated without DataBindingUtil, the root still carries its layout tag, here the
        // anti-virus one.
        val view = inflater.inflate(R.layout.activity_anti_virus, null)
        try {
            DataBinderMapperImpl().getDataBinder(null, view, R.layout.activity_main)
            // fail() throws an AssertionError, which the catch below does not trap, so a call that
            // does not throw still fails the test.
            fail()
        } catch (e: IllegalArgumentException) {
            assertEquals("The tag for activity_main is invalid. Received: layout/activity_anti_virus_0", e.message)
        }
    }

    @Test
    fun aViewWithoutTagIsRefusedAndAnUnknownLayoutIsLeftToTheOtherMappers() {
        val view = FrameLayout(RuntimeEnvironment.getApplication())
        try {
            DataBinderMapperImpl().getDataBinder(null, view, R.layout.activity_main)
            fail()
        } catch (e: RuntimeException) {
            assertEquals("view must have a tag", e.message)
        }
        // Layout id 0 is not one of this mapper's layouts, so it returns null instead of checking
        // the tag.
        assertNull(DataBinderMapperImpl().getDataBinder(null, view, 0))
        assertEquals(R.layout.activity_main, DataBinderMapperImpl().getLayoutId("layout/activity_main_0"))
        // Only the _0 tag of activity_main is known to the mapper; _1 gives 0.
        assertEquals(0, DataBinderMapperImpl().getLayoutId("layout/activity_main_1"))
    }
}
