/*
 * Turns presses on four corner buttons into start and stop events for one listener. Each button is
 * paired with a Direction. Pressing a button reports its direction with the Data currently stored
 * for it in speedMap. Lifting or cancelling reports only the direction. The setters can change a
 * direction's Data at any time, and the next press picks up the new value.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageButton

import androidx.constraintlayout.widget.ConstraintLayout

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.Data

/**
 * 左侧四个方向按钮
 * @param context Context
 * @param attrs AttributeSet
 * @param defStyle Int
 * @constructor
 */
class DirectionControllerLeftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val btnLeftUp: ImageButton
    private val btnRightUp: ImageButton
    private val btnLeftBottom: ImageButton
    private val btnRightBottom: ImageButton

    /**
     * Null until setOnDirectionListener is called; touches that arrive before then are still
     * consumed, but no one is told.
     */
    private var listener: OnDirectionListener? = null

    // 按钮方向枚举
    enum class Direction {
        NORTH_WEST,
        NORTH_EAST,
        SOUTH_WEST,
        SOUTH_EAST
    }

    /**
     * Inflation must come first, because the findViewById calls below look the buttons up inside
     * the layout just attached to this view.
     */
    init {
        inflate(context, R.layout.layout_direction_controller_left_view, this)

        btnLeftUp = findViewById(R.id.btn_left_up)
        btnRightUp = findViewById(R.id.btn_right_up)
        btnLeftBottom = findViewById(R.id.btn_left_bottom)
        btnRightBottom = findViewById(R.id.btn_right_bottom)

        // 设置触摸监听
        setupTouchListeners()
    }


    /**
     * This is declared after init, so it is still unset while setupTouchListeners runs. That works
     * only because the touch lambdas read it when a touch arrives, not when they are registered.
     * All four keys exist from the start, and the setters only overwrite them, so speedMap[dir]!!
     * cannot fail. Up buttons carry 0.6 and bottom buttons -0.6 in the first value; left buttons
     * carry 0.3 and right buttons -0.3 in the second.
     */
    private val speedMap = mutableMapOf(
        Direction.NORTH_WEST to Data(0.6, 0.3),
        Direction.NORTH_EAST to Data(0.6, -0.3),
        Direction.SOUTH_WEST to Data(-0.6, 0.3),
        Direction.SOUTH_EAST to Data(-0.6, -0.3)
    )

    private fun setupTouchListeners() {
        listOf(
            btnLeftUp to Direction.NORTH_WEST,
            btnRightUp to Direction.NORTH_EAST,
            btnLeftBottom to Direction.SOUTH_WEST,
            btnRightBottom to Direction.SOUTH_EAST
        ).forEach { (btn, dir) ->

            btn.setOnTouchListener { _, ev ->
                when (ev.action) {
                    // DOWN, UP and CANCEL are consumed by the true below; any other action, such
                    // as a move, returns false and goes to the button's own handling.
                    MotionEvent.ACTION_DOWN ->
                        listener?.onDirectionDown(dir, speedMap[dir]!!)

                    // CANCEL is treated like UP, so a gesture taken away from the button still
                    // ends with a stop event.
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL ->
                        listener?.onDirectionUp(dir)

                    else -> return@setOnTouchListener false
                }
                true
            }
        }
    }


    /**
     * 设置按钮触摸监听器
     */
    fun setOnDirectionListener(l: OnDirectionListener) {
        listener = l
    }


    // 更新特定方向的速度
    fun setDirectionSpeed(direction: Direction, data: Data) {
        // This changes only what later presses send; a press already reported keeps the Data it
        // was given.
        speedMap[direction] = data
    }

    // 批量更新所有方向的速度
    fun setAllDirectionSpeeds(nwSpeed: Data, neSpeed: Data, swSpeed: Data, seSpeed: Data) {
        speedMap[Direction.NORTH_WEST] = nwSpeed
        speedMap[Direction.NORTH_EAST] = neSpeed
        speedMap[Direction.SOUTH_WEST] = swSpeed
        speedMap[Direction.SOUTH_EAST] = seSpeed
    }

    /**
     * 按钮触摸监听器接口
     */
    interface OnDirectionListener {
        fun onDirectionDown(direction: Direction, data: Data)
        fun onDirectionUp(direction: Direction)
    }
}
