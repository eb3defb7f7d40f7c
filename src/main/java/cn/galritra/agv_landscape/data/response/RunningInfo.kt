/*
 * Holds an immutable set of readings; only batteryStatus has a default (0), so every other field
 * must be supplied.
 */
package cn.galritra.agv_landscape.data.response

data class RunningInfo(
    val capacity: Double,
    val runningMode: String,
    val batteryStatus: Int = 0,
    val current: Double,
    val locationScore: Double,
    val v: Double,
    val voltage: Double,
    val w: Double,
    val safetyEdgeStatus: Int
)
