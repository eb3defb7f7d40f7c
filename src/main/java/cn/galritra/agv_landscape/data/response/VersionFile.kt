package cn.galritra.agv_landscape.data.response

/**
 * One installation package found on the USB drive (GET /api/update/disk/list): file name, size
 * text, full path on the robot and the version it installs.
 */
data class VersionFile(
    val name: String,
    val size: String,
    val path: String,
    val version: String
)
