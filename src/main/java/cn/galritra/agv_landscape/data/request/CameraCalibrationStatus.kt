/*
 * Request body that carries a single integer calibration status code.
 */
package cn.galritra.agv_landscape.data.request

data class CameraCalibrationStatus(val status: Int)
