/*
 * Groups integer width, integer height and an original flag into one immutable value.
 */
package cn.galritra.agv_landscape.data.request

data class RequestCameraCalibrationData(
    val height: Int,
    val original: Boolean,
    val width: Int
)
