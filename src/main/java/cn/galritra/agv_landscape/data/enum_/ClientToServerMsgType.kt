package cn.galritra.agv_landscape.data.enum_

/**
 * Codes must stay distinct. The hex codes are 11, 13 and 14.
 */
enum class ClientToServerMsgType(val code: Int) {

    APP_VERSION(5001),

    // Time Sync Verification
    TIME_VERIFY_START_MOVE_MSG(0x0B),

    // Heartbeat Message (Move)
    MOVE_HEARTBEAT_MSG(0x0D),

    // Cartesian Move
    AXIS_MOVE_START_MSG(0x0E)
}
