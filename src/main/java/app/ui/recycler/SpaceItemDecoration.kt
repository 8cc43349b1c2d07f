/*
 * Each child is given room on its right and below, and those two strips are filled with the paint
 * before the children are drawn, so the gaps show as colored lines between the cells.
 */
package app.ui.recycler

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Gaps of [space] px right of and below each cell of a grid, painted in [color]. */
class SpaceItemDecoration(private val space: Int, color: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With space 4, every cell gets 4 px after it in both directions, so the last column and
        // last row also end with a 4 px gap.
        outRect.set(0, 0, space, space)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Only the children laid out now are painted, which is enough because only they are on
        // screen.
        for (i in 0 until parent.childCount) {
            val cell = parent.getChildAt(i)
            // The right strip runs down to bottom + space, so it also fills the corner below and
            // to the right of the cell.
            c.drawRect(cell.right.toFloat(), cell.top.toFloat(), (cell.right + space).toFloat(),
                (cell.bottom + space).toFloat(), paint)
            // The bottom strip spans only the cell's width; the corner is already covered by the
            // right strip.
            c.drawRect(cell.left.toFloat(), cell.bottom.toFloat(), cell.right.toFloat(),
                (cell.bottom + space).toFloat(), paint)
        }
    }
}
