package cn.galritra.agv_landscape.data.response

/**
 * 机器人位姿：地图坐标 x/y（米）与朝向 yaw（弧度）。
 *
 * The fields are var because station editors change a pose in place (x, y or yaw alone).
 */
data class Pose(
    var x: Double,
    var y: Double,
    var yaw: Double
)
