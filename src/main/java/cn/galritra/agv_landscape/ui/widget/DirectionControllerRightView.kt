/*
 * Turns presses on four arrow buttons into start and stop events for one listener. Each button is
 * tied to a Direction. A press sends that direction with its current Data from speedMap, and a
 * lift or cancel sends only the direction. The stored Data can be replaced one direction at a time
 * or all at once, and the next press uses it.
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
 * 右侧四个方向按钮
 * @param context Context
 * @param attrs AttributeSet
 * @param defStyle Int
 * @constructor
 */
class DirectionControllerRightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val btnUP: ImageButton
    private val btnDOWN: ImageButton
    private val btnLEFT: ImageButton
    private val btnRIGHT: ImageButton

    /**
     * While this is null, touches are still consumed but reported to no one.
     */
    private var listener: OnDirectionListener? = null

    // 按钮方向枚举
    enum class Direction {
        UP,
        DOWN,
        LEFT,
        RIGHT
    }

    /**
     * The layout must be inflated before the buttons can be found in it.
     */
    init {
        inflate(context, R.layout.layout_direction_controller_right_view, this)

        btnUP = findViewById(R.id.btn_up)
        // The down button is looked up under the id btn_bottom.
        btnDOWN = findViewById(R.id.btn_bottom)
        btnLEFT = findViewById(R.id.btn_left)
        btnRIGHT = findViewById(R.id.btn_right)

        // 设置触摸监听
        setupTouchListeners()
    }


    /**
     * This is initialised after the init block has registered the listeners. That is fine because
     * each lambda reads the map only at touch time. No entry is ever removed, so the !! lookup
     * always finds a value. Up and down carry ±0.35 in the first value and 0.0 in the second. Left
     * and right carry 0.0 in the first and ±0.3 in the second, so each button moves only one of
     * the two values.
     */
    private val speedMap = mutableMapOf(
        Direction.UP to Data(0.35, 0.0),
        Direction.DOWN to Data(-0.35, 0.0),
        Direction.LEFT to Data(0.0, 0.3),
        Direction.RIGHT to Data(0.0, -0.3)
    )

    private fun setupTouchListeners() {
        listOf(
            btnUP to Direction.UP,
            btnDOWN to Direction.DOWN,
            btnLEFT to Direction.LEFT,
            btnRIGHT to Direction.RIGHT
        ).forEach { (btn, dir) ->

            btn.setOnTouchListener { _, ev ->
                when (ev.action) {
                    // DOWN, UP and CANCEL return true below; other actions return false and are
                    // left to the button itself.
                    MotionEvent.ACTION_DOWN ->
                        listener?.onDirectionDown(dir, speedMap[dir]!!)

                    // CANCEL sends the same stop as UP, so an interrupted press does not leave a
                    // direction active.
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
        speedMap[direction] = data
    }

    // 批量更新所有方向的速度
    fun setAllDirectionSpeeds(upSpeed: Data, downSpeed: Data, leftSpeed: Data, rightSpeed: Data) {
        // All four entries are overwritten; listeners see the new values on their next press.
        speedMap[Direction.UP] = upSpeed
        speedMap[Direction.DOWN] = downSpeed
        speedMap[Direction.LEFT] = leftSpeed
        speedMap[Direction.RIGHT] = rightSpeed
    }

    /**
     * 按钮触摸监听器接口
     */
    interface OnDirectionListener {
        fun onDirectionDown(direction: Direction, data: Data)
        fun onDirectionUp(direction: Direction)
    }
}
