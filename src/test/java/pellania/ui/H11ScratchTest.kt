package pellania.ui

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.common.library.core.listener.ItemClickListener
import app.pellania.model.PellaNiaItem
import app.ui.adapter.MultiTypeAdapter
import com.sdandroid.server.ctscard.R
import com.torsavio.library.function.clean.model.PellaNiaFile
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class H11ScratchTest {
    @Test
    fun binds() {
        val ctx = RuntimeEnvironment.getApplication()
        var clicked: PellaNiaItem? = null
        val adapter = MultiTypeAdapter()
        adapter.register(PellaNiaItem::class.java, PellaNiaItemBinder(ctx, ItemClickListener { clicked = it }))
        val item = PellaNiaItem(0x101, R.string.wechat_type_cache, listOf(PellaNiaFile(File("x"), 2048, true)))
        adapter.items = listOf(item)
        val parent = RecyclerView(ctx)
        val vh = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0))
        adapter.onBindViewHolder(vh, 0)
        vh.itemView.performClick()
        assertEquals(item, clicked)
        val b = (vh as PellaNiaItemBinder.Holder).binding
        assertEquals("2KB", b.tvSize.text.toString())
        assertEquals("Cache files", b.tvTitle.text.toString())
    }
}
