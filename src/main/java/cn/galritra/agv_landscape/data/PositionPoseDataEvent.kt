/*
 * Immutable event value wrapping one Pose, with data-class equality and copy.
 */
package cn.galritra.agv_landscape.data

import cn.galritra.agv_landscape.data.response.Pose

data class PositionPoseDataEvent(val data: Pose)
