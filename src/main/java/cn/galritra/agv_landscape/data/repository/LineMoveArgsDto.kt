package cn.galritra.agv_landscape.data.repository

/**
 * note:直线移动命令DTO
 */
data class LineMoveArgsDto(
    val direction: Int,              // 是	直线轴模式 1:工具轴;2:基坐标
    val coordinate: List<Double>,// 是	坐标轴序号 0为x,1为y,2为z
    val distance: Double = 0.0,      // number	是	输入空间直线移动距离，系统直线单位为m
)
