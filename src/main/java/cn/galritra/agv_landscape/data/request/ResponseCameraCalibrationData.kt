/*
 * Holds a single camera calibration image as one required string.
 */
package cn.galritra.agv_landscape.data.request

data class ResponseCameraCalibrationData(
    val imageData: String
)
