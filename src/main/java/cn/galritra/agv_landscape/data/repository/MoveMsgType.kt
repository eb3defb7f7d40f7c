package cn.galritra.agv_landscape.data.repository

/**
 * 移动命令消息类型
 * @param code 消息类型编码
 */
enum class MoveMsgType(val code: Int) {
    /**
     * The Int code has the same type as MoveHeartbeatDto.msgType. No constant uses 0.
     */
    KEEP(1),  //维持请求
    STOP(2)    //停止请求
}
