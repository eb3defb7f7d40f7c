package cn.galritra.agv_landscape.data.repository

/**
 * note:移动心跳DTO
 */
data class MoveHeartbeatDto(
    val moveType: String,//心跳请求头 JointMove LineMove  JointStepMove是相对移动命令
    val msgType: Int,// 消息类型
)
