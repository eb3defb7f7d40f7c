package cn.galritra.agv_landscape.data.response

/**
 * Backend log export to the USB drive at [path]; without a start and end time every log is
 * exported.
 */
data class RobotLogExportData(
    val path: String,
    val startTime: String? = null,
    val endTime: String? = null,
)
