package cn.galritra.agv_landscape.data.response

/**
 * 在线安装相关接口 DTO
 */
data class OnlineInstallRequest(
    val appId: String
)
