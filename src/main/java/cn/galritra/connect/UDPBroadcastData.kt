package cn.galritra.connect

/**
 * 一条机器人发现应答：UDP 组播报文或 `GET :8180/api/udp/info` 的 data，按发送方 IP 保存。
 */
data class UDPBroadcastData(
    val commonInfo: CommonInfo = CommonInfo(),
    val customInfo: CustomInfo = CustomInfo(), // 自定义信息
    val serverId: String = "", // 服务ID
)
