package cn.galritra.agv_landscape.data.repository

/**
 * note:移动事件
 */
data class MoveEvent(
    val command: Int,//移动枚举
    val isPressed: Boolean,//是否按下
)
