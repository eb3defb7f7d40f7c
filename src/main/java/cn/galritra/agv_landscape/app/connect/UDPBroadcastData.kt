/*
 * This is the shape each multicast device announcement is parsed into.
 */
package cn.galritra.agv_landscape.app.connect

data class UDPBroadcastData(
    val commonInfo: CommonInfo,
    val customInfo: CustomInfo, // 自定义信息
    val serverId: String   // 服务ID
)
