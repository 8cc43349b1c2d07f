/*
 * Checks that MultiTypeAdapter picks a binder by each item's class, and by a linker when one class
 * has several binders. TextBinder prefixes each item so the shown text names its binder;
 * shownTexts lays out a real RecyclerView to read them back.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MultiTypeAdapterTest {

    class Holder(view: TextView) : RecyclerView.ViewHolder(view)

    class TextBinder<T>(private val prefix: String) : InflatingItemBinder<T, Holder>() {
        override fun inflateViewHolder(layoutInflater: LayoutInflater, viewGroup: ViewGroup) =
            Holder(TextView(layoutInflater.context))

        override fun bind(vh: Holder, item: T) {
            (vh.itemView as TextView).text = prefix + item
        }
    }

    /**
     * Measuring and laying out at 1080 by 1920 px creates and binds the child views, which are
     * then read top to bottom.
     */
    private fun shownTexts(adapter: MultiTypeAdapter): List<String> {
        val list = RecyclerView(RuntimeEnvironment.getApplication())
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun eachItemClassIsBoundByItsOwnBinder() {
        val adapter = MultiTypeAdapter()
        adapter.register(String::class.java, TextBinder<String>("text "))
        // Items in List<Any> are boxed, so Int is registered as java.lang.Integer; Int::class.java
        // would be the primitive int and would match none of them.
        adapter.register(Int::class.javaObjectType, TextBinder<Int>("number "))
        adapter.items = listOf("a", 1, "b")

        assertEquals(listOf("text a", "number 1", "text b"), shownTexts(adapter))
    }

    @Test
    fun oneClassWithTwoBindersPicksByItsLinker() {
        val adapter = MultiTypeAdapter()
        adapter.register(Int::class.javaObjectType)
            .withBinders(TextBinder<Int>("even "), TextBinder<Int>("odd "))
            .registerLinker { _, item -> (item as Int) % 2 }
        adapter.items = listOf(2, 3)

        assertEquals(listOf("even 2", "odd 3"), shownTexts(adapter))
    }
}
