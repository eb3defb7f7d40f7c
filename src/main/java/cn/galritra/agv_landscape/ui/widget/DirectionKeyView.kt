/*
 * Draws a round four-way key and maps a touch to one of its four arrows. onSizeChanged rebuilds
 * both the arrow paths used by onDraw and the hit regions used by onTouchEvent, so drawing and hit
 * testing follow the view's size. The hit regions are triangles between the centre and the corners
 * of a square around the centre. onDraw rotates its cross by 45 degrees so the lines lie on the
 * borders between those triangles. A press in a region only writes a log line, and no listener is
 * told.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import cn.galritra.baseframe.util.Logger

/**
 * 圆形四向方向键控件
 */
class DirectionKeyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF888888.toInt()
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }

    private val arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF888888.toInt()
        style = Paint.Style.FILL
    }

    /** The four keys; the view models turn each into a jog speed. */
    enum class Direction { UP, DOWN, LEFT, RIGHT }

    /**
     * Arrow shapes in view coordinates, reset and rebuilt on every size change.
     */
    private val upPath = Path()
    private val downPath = Path()
    private val leftPath = Path()
    private val rightPath = Path()

    /**
     * Hit areas tested against touch points; they stay empty until the first onSizeChanged, so a
     * touch before layout matches none.
     */
    private val upRegion = Region()
    private val downRegion = Region()
    private val leftRegion = Region()
    private val rightRegion = Region()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        createPaths(w, h)
        createTouchRegions(w, h)
    }

    /**
     * Each arrow is a triangle with its tip pointing away from the centre. For a 300 by 300 view,
     * arrowSize is 25 and offset is 100. The up arrow's tip is then at (150, 50), and its base
     * runs from (125, 75) to (175, 75).
     */
    private fun createPaths(width: Int, height: Int) {
        // 清空之前的路径
        upPath.reset()
        downPath.reset()
        leftPath.reset()
        rightPath.reset()

        val centerX = width / 2f
        val centerY = height / 2f
        // Both sizes come from the width alone, so on the vertical axis the arrows keep the same
        // size and distance whatever the height.
        val arrowSize = width / 12f
        val offset = width / 3f

        // 上箭头
        upPath.moveTo(centerX, centerY - offset)
        upPath.lineTo(centerX - arrowSize, centerY - offset + arrowSize)
        upPath.lineTo(centerX + arrowSize, centerY - offset + arrowSize)
        upPath.close()

        // 下箭头
        downPath.moveTo(centerX, centerY + offset)
        downPath.lineTo(centerX - arrowSize, centerY + offset - arrowSize)
        downPath.lineTo(centerX + arrowSize, centerY + offset - arrowSize)
        downPath.close()

        // 左箭头
        leftPath.moveTo(centerX - offset, centerY)
        leftPath.lineTo(centerX - offset + arrowSize, centerY - arrowSize)
        leftPath.lineTo(centerX - offset + arrowSize, centerY + arrowSize)
        leftPath.close()

        // 右箭头
        rightPath.moveTo(centerX + offset, centerY)
        rightPath.lineTo(centerX + offset - arrowSize, centerY - arrowSize)
        rightPath.lineTo(centerX + offset - arrowSize, centerY + arrowSize)
        rightPath.close()
    }

    /**
     * For a 300 by 300 view, radius is 120 and the square spans (30, 30) to (270, 270). The up
     * region is then the triangle (150, 150), (270, 30), (30, 30), and the other three are its
     * quarter-turns.
     */
    private fun createTouchRegions(width: Int, height: Int) {
        val centerX = width / 2f
        val centerY = height / 2f
        val radius = width / 2.5f
        val rectF = RectF(
            centerX - radius, centerY - radius,
            centerX + radius, centerY + radius
        )

        // 创建四个方向的触控区域
        val upPath = Path().apply {
            moveTo(centerX, centerY)
            lineTo(centerX + radius, centerY - radius)
            lineTo(centerX - radius, centerY - radius)
            close()
        }
        val downPath = Path().apply {
            moveTo(centerX, centerY)
            lineTo(centerX - radius, centerY + radius)
            lineTo(centerX + radius, centerY + radius)
            close()
        }
        val leftPath = Path().apply {
            moveTo(centerX, centerY)
            lineTo(centerX - radius, centerY - radius)
            lineTo(centerX - radius, centerY + radius)
            close()
        }
        val rightPath = Path().apply {
            moveTo(centerX, centerY)
            lineTo(centerX + radius, centerY + radius)
            lineTo(centerX + radius, centerY - radius)
            close()
        }

        // 设置触控区域
        upRegion.setPath(upPath, Region(rectF.left.toInt(),
            rectF.top.toInt(), rectF.right.toInt(), rectF.bottom.toInt()))
        downRegion.setPath(downPath, Region(rectF.left.toInt(),
            rectF.top.toInt(), rectF.right.toInt(), rectF.bottom.toInt()))
        leftRegion.setPath(leftPath, Region(rectF.left.toInt(),
            rectF.top.toInt(), rectF.right.toInt(), rectF.bottom.toInt()))
        rightRegion.setPath(rightPath, Region(rectF.left.toInt(),
            rectF.top.toInt(), rectF.right.toInt(), rectF.bottom.toInt()))
    }

    /**
     * The circle uses the same radius as the hit square, so it is inscribed in it. Touches in the
     * square's corners outside the circle still count as presses.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX = width / 2f
        val centerY = height / 2f
        val radius = width / 2.5f

        // 绘制旋转的十字
        canvas.save()
        // Rotating by 45 degrees turns the cross lines into diagonals, matching the borders
        // between the hit triangles.
        canvas.rotate(45f, centerX, centerY)

        // 绘制圆环
        canvas.drawCircle(centerX, centerY, radius, paint)

        // 绘制交叉线
        canvas.drawLine(centerX, centerY, centerX, centerY - radius, paint)
        canvas.drawLine(centerX, centerY, centerX, centerY + radius, paint)
        canvas.drawLine(centerX, centerY, centerX - radius, centerY, paint)
        canvas.drawLine(centerX, centerY, centerX + radius, centerY, paint)

        // Restoring before the arrows are drawn keeps them upright rather than rotated with the
        // cross.
        canvas.restore()

        // 绘制箭头
        canvas.drawPath(upPath, arrowPaint)
        canvas.drawPath(downPath, arrowPaint)
        canvas.drawPath(leftPath, arrowPaint)
        canvas.drawPath(rightPath, arrowPaint)
    }

    /**
     * Only ACTION_DOWN is tested. Returning true for every event keeps the rest of the gesture
     * coming to this view, which then ignores it.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val x = event.x.toInt()
            val y = event.y.toInt()

            // A point on a shared diagonal edge can lie in two regions; the first match in the
            // order up, down, left, right wins. A point outside the square matches none.
            when {
                upRegion.contains(x, y) -> onUpPressed()
                downRegion.contains(x, y) -> onDownPressed()
                leftRegion.contains(x, y) -> onLeftPressed()
                rightRegion.contains(x, y) -> onRightPressed()
            }
        }
        return true
    }

    /**
     * This handler, like the three below, only logs and has no other effect.
     */
    private fun onUpPressed() {
        Logger.i("上")
    }

    private fun onDownPressed() {
        Logger.i("下")
    }

    private fun onLeftPressed() {
        Logger.i("左")
    }

    private fun onRightPressed() {
        Logger.i("右")
    }

}
