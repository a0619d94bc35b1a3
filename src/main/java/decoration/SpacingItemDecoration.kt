/*
 * Reserves the gap on every child, including the last. onDraw runs before the children are drawn
 * and fills each gap with the paint.
 */
package decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves [spacePx] after each item (below it for VERTICAL, to its right for HORIZONTAL) and paints
 * that space in [color].
 */
class SpacingItemDecoration(
    context: Context,
    private val orientation: Int,
    private val spacePx: Int,
    color: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color; style = Paint.Style.FILL }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Any orientation other than VERTICAL is treated as horizontal.
        if (orientation == RecyclerView.VERTICAL) outRect.set(0, 0, 0, spacePx) else outRect.set(0, 0, spacePx, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val lp = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == RecyclerView.VERTICAL) {
                // The gap starts past the child's margin: a bottom of 200 with margin 8 and
                // spacePx 4 fills 208 to 212.
                val top = child.bottom + lp.bottomMargin
                c.drawRect(child.left.toFloat(), top.toFloat(), child.right.toFloat(), (top + spacePx).toFloat(), paint)
            } else {
                val left = child.right + lp.rightMargin
                c.drawRect(left.toFloat(), child.top.toFloat(), (left + spacePx).toFloat(), child.bottom.toFloat(), paint)
            }
        }
    }
}
