package cn.galritra.agv_landscape.data.response

/**
 *
 * @param mapId 地图id
 * @param name 名称
 * @param mapName 地图名称
 * @param pose 坐标
 * @param runningInfo 运行信息
 * @param sn 序列号
 */
data class WSRobotInfo(
    val mapId: String,
    val name: String,
    val mapName: String = "",
    val navInfo: NavInfo,
    val pose: Pose,
    val runningInfo: RunningInfo,
    val sn: String,
// 设备状态码，默认为100
    val deviceStatus: Int = 100,

// 错误状态码，默认为0
    val errorcode: Int = 0,
    val showLocalizationLossDialog: Boolean = false
)
