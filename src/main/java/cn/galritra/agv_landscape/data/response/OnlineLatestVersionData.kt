package cn.galritra.agv_landscape.data.response

/**
 * 在线检查最新版本接口返回 data
 */
data class OnlineLatestVersionData(
    val hasUpdate: Boolean,
    val currentVersion: String,
    val latest: UpdateContent
)
