package cn.galritra.agv_landscape.data.enum_

/**
 * Codes are consecutive from 3001, so today each code is its ordinal plus 3001.
 */
enum class ServerToClientMsgType(val code: Int) {

    // 客户端id
    SEND_CLIENT_ID(3001),

    // 服务器id
    SEND_SERVER_ID(3002),

    // Move Message Timeout
    MOVE_MSG_TIMEOUT(3003)
}
