/*
 * Computes per-item offsets so that rows and columns are separated by size pixels, then in onDraw
 * fills the space between each child and its decorated bounds with color. The offsets depend on
 * orientation, includeVisible, the span count and the adapter's item count, all read each time
 * getItemOffsets runs.
 */
package cn.galritra.baseframe.util.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 等宽的列表分割线：行间横线（[DividerOrientation.HORIZONTAL]）、列间竖线（VERTICAL）或两者（GRID），
 * [includeVisible] 为 true 时四周边缘也留同样的宽度；设置了 [color] 时画出分割线，否则只留空白。
 * 按 GridLayoutManager 的列数排列（其他 LayoutManager 视为一列）。
 */
class DefaultDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    private var size = 1
    private val paint = Paint().apply { style = Paint.Style.FILL }

    /** 分割线颜色，0 为不画 */
    @set:JvmName("assignColor")
    var color: Int = 0

    /** 四周边缘是否也有分割线 */
    @set:JvmName("assignIncludeVisible")
    var includeVisible: Boolean = false

    /**
     * The renamed JVM setter avoids a clash with the explicit setOrientation(DividerOrientation)
     * below; the same holds for color and includeVisible.
     */
    @set:JvmName("assignOrientation")
    var orientation: DividerOrientation = DividerOrientation.HORIZONTAL

    /** 分割线宽度，[dp] 为 true 时 [width] 以 dp 为单位，否则为 px */
    fun setDivider(width: Int, dp: Boolean = false) {
        // Rounds dp to the nearest pixel, e.g. 1 dp at density 1.5 gives (1.5 + 0.5).toInt() = 2
        // px.
        size = if (dp) (width * context.resources.displayMetrics.density + 0.5f).toInt() else width
    }

    fun setColor(color: Int) {
        this.color = color
    }

    fun setIncludeVisible(includeVisible: Boolean) {
        this.includeVisible = includeVisible
    }

    fun setOrientation(orientation: DividerOrientation) {
        this.orientation = orientation
    }

    /**
     * GRID enables both rows and columns, HORIZONTAL only rows, VERTICAL only columns.
     */
    private val rows get() = orientation != DividerOrientation.VERTICAL
    private val columns get() = orientation != DividerOrientation.HORIZONTAL

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // Column and row come from the adapter position alone, as if every item takes one span.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val count = parent.adapter?.itemCount ?: 0
        val column = position % spanCount
        val row = position / spanCount
        // For an empty adapter, (0 - 1) / spanCount is 0 because integer division truncates toward
        // zero.
        val lastRow = (count - 1) / spanCount
        if (columns) {
            // 每列分到相同的总宽度：边缘 + 列间共 (spanCount ± 1) 份
            if (includeVisible) {
                // With spanCount 3 and size 9, left/right come out 9/3, 6/6 and 3/9: every column
                // gives up 12 px, and neighbours meet at 3 + 6 = 9.
                outRect.left = size - column * size / spanCount
                outRect.right = (column + 1) * size / spanCount
            } else {
                // With spanCount 3 and size 9, left/right are 0/6, 3/3 and 6/0: each column gives
                // up 6 px, the gaps are still 3 + 6 = 9, and the outer edges are 0.
                outRect.left = column * size / spanCount
                outRect.right = size - (column + 1) * size / spanCount
            }
        }
        if (rows) {
            outRect.top = if (row == 0 && includeVisible) size else 0
            // Only the last row lacks a bottom line unless edges are included, and only the first
            // row gets a top line when they are.
            outRect.bottom = if (row < lastRow || includeVisible) size else 0
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (color == 0) return
        paint.color = color
        val bounds = Rect()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // 分割线区域 = 装饰后的外框减去子视图本身
            if (rows) {
                canvas.drawRect(bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), child.top.toFloat(), paint)
                canvas.drawRect(bounds.left.toFloat(), child.bottom.toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat(), paint)
            }
            if (columns) {
                canvas.drawRect(bounds.left.toFloat(), bounds.top.toFloat(), child.left.toFloat(), bounds.bottom.toFloat(), paint)
                canvas.drawRect(child.right.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat(), paint)
            }
        }
    }
}
