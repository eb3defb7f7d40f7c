/*
 * Carries the version strings for the software, both motor firmwares, the master board and app id.
 */
package cn.galritra.agv_landscape.data.response

data class AMRVersion(
    val softwareVersion: String,
    val leftMotorFirewareVersion: String,
    val rightMotorFirewareVersion: String,
    val masterBoardFirewareVersion: String,
    val appId: String
)
