package cn.galritra.agv_landscape.data.repository

/**
 * 时间验证短暂移动机器人Dto
 */
data class TimeVerifyStartRobotMoveDto(
    /**
     * 移动类型
     */
    val moveType: String,
    /**
     * 移动参数
     */
    val args: Any,
    /**
     * 发起验证的时间戳
     */
    val timestamp: Long,
    /**
     * 这个验证请求的过期时间
     */
    val validityPeriod: Long = 500L,

    /**
     * 自动停止的时间
     */
    val autoStopTime: Long=500L,

    /**
     * 对应的移动轴
     */
    val axisName: String = ""
)
