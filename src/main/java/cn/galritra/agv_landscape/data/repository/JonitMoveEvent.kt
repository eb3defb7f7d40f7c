package cn.galritra.agv_landscape.data.repository

/**
 * note:关节移动事件
 */
data class JonitMoveEvent(
    val command: JointMoveArgsDto,//关节移动枚举
    val isPressed: Boolean,//是否按下
)
