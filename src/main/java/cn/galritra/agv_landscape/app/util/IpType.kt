package cn.galritra.agv_landscape.app.util

/**IP数据类 */
data class IpType(
    /**IP地址 */
    val ip: String?,
    /**IP地址类型 */
    val type: String,
    /**网络接口名称 */
    val ifName: String?
)
