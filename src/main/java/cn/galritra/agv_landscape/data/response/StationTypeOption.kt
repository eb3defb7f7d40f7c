package cn.galritra.agv_landscape.data.response

/**
 * 站点类型选项：类型代码及其显示名称。
 */
data class StationTypeOption(
    val code: String,
    val label: String,
)
