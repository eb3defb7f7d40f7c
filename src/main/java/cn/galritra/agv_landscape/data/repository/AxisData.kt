package cn.galritra.agv_landscape.data.repository

/**
 * note:轴数据配置
 */
data class AxisData(
    val axisName: String,//轴名称
    val type: Int,// 0：旋转轴 1：上下轴 2: 伸缩轴
    val minDistance: Double,//轴最小坐标
    val maxDistance: Double,//轴最大坐标
)
