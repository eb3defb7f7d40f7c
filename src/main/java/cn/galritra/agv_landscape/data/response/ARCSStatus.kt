package cn.galritra.agv_landscape.data.response

/**
 * Every field has a default, so ARCSStatus() is a valid placeholder: modes read "Unknown", pose
 * lists are empty, numbers are zero.
 */
data class ARCSStatus(
    val robotMode: String = "Unknown",
    val safetyMode: String = "Unknown",
    val runtimeState: String = "Unknown",
    val mode: String = "Unknown",
    val operationalMode: String = "Unknown",
    val linkModeEnable: Boolean = false,
    val operationModeChangedAt: Long = 0L,
    val isSimulationEnabled: Boolean = false,
    val tcpPose: List<Double> = emptyList(),
    val jointPosition: List<Double> = emptyList(),
    val axisActualPositions: List<Double> = emptyList(),
    val speedFraction: Int = 0,
    val actualSpeed: Double = 0.0
)
