/*
 * Carries front, back and end camera image strings, each of which may be null.
 */
package cn.galritra.agv_landscape.data.request

data class ResponseMultiCameraImageData(
    val frontImageData: String?,
    val backImageData: String?,
    val endImageData: String?
)
