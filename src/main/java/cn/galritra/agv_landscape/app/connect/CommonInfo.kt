package cn.galritra.agv_landscape.app.connect

/**
 * 连接后的通用基础信息
 *
 */
data class CommonInfo(

    /**
     * ID
     */
    val id: String = "",
    /**
     * 接口版本号
     */
    val interfaceVersion: String = "",
    /**
     * 名称
     */
    val name: String = "",
    /**
     * 运行状态
     */
    val runStatus: String = "",
    /**
     * 状态码
     */
    val status: Int = 0,
    /**
     * 占用 IP
     */
    val occupiedIp: String = "",
    /**
     * 最近一次使用的机器人索引
     */
    val lastRobotIndex: Int = 0,
    /**
     * 服务 ID
     */
    val serverId: String = "",
    /**
     * 主 HMI 类型
     */
    val primaryHmiType: String = ""
)
