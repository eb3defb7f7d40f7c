/*
 * Carries an original flag with integer width and height values.
 */
package cn.galritra.agv_landscape.data.request

data class RequestMultiCameraImageData(
    val original: Boolean,
    val width: Int,
    val height: Int
)
