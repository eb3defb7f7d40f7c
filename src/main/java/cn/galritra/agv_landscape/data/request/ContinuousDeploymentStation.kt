/*
 * Describes one station: type, pose, name and a createNew flag; defaults give empty strings,
 * false, and a Pose of three zeros.
 */
package cn.galritra.agv_landscape.data.request

import cn.galritra.agv_landscape.data.response.Pose

data class ContinuousDeploymentStation(
    val type: String = "",
    val pose: Pose = Pose(0.0, 0.0, 0.0),
    val name: String = "",
    val createNew: Boolean = false
)
