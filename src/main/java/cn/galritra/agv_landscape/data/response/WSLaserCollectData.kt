package cn.galritra.agv_landscape.data.response

/**
 * 雷达标定采集进度（8186 "laserData" 帧）。status holds a [CalibrationStatus] name.
 */
data class WSLaserCollectData(
    val collected_data_count: Int = 0,
    val status: String = ""
)
