package cn.galritra.agv_landscape.data.response

/**
 * 描    述 : 安装进度对应的返回data
 */
data class InstallProcessData(
    val endStatus: Boolean,
    val installStatus: Boolean,
    val msg: String,
    val name: String,
    val process: Int,
)
