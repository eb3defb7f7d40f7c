package cn.galritra.connect

/**
 * 机器人发现应答（UDP 组播 / `GET :8180/api/udp/info`）中的通用信息。
 */
data class CommonInfo(
    /** 机器人 ID（序列号） */
    val id: String? = "",
    /** 名称 */
    val name: String? = "",
    /** 运行模式 */
    val mode: String? = "",
    /** 状态 */
    val status: String? = "",
    /** 软件版本 */
    val version: String? = "",
    /** 当前地图名 */
    val mapName: String? = "",
    /** 电量（百分比） */
    val batteryLevel: Int = 0,
    /** 充电状态 */
    val batteryStatus: Int = 0,
)
