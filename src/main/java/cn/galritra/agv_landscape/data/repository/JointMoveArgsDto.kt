package cn.galritra.agv_landscape.data.repository

/**
 * note:关节移动命令DTO
 */
data class JointMoveArgsDto(
    val jointIndex: Int,      // number	是	直线轴序号
    val direction: Int,      // 是	直线轴运动方向 正方向是1负方向是-1
    val distance: Double = 0.0,   // number	是	直线轴运动距离 单位m
)
