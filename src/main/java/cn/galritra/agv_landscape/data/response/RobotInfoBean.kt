/*
 * Flat record of robot identity, firmware versions and usage counters; no field has a default, so
 * each must be supplied.
 */
package cn.galritra.agv_landscape.data.response

/**
 * maxSpeed and surplusCapacity are strings, while mileage values are Double and running times
 * Long.
 */
data class RobotInfoBean(
    val batteryVersion: String,
    val communicationVersion: String,
    val hardwareAbstractionVersion: String,
    val leftMotorFirmwareVersion: String,
    val loopTimes: Int,
    val manufactureDate: String,
    val masterBoardFirmwareVersion: String,
    val maxSpeed: String,
    val mileage: Double,
    val name: String,
    val rightMotorFirmwareVersion: String,
    val runningTime: Long,
    val serialNo: String,
    val surplusCapacity: String,
    val totalMileage: Double,
    val totalRunningTime: Long,
    val version: String
)
