/*
 * Holds a snapshot of arm status and maps raw mode strings to Android string resource ids for
 * display. The three when-based mappers trim their input and then compare it exactly, so a
 * difference in letter case lands in the fallback branch, as does null.
 */
package cn.galritra.agv_landscape.data.response

import cn.galritra.agv_landscape.R

/**
 * Every field has a default, so an instance can be built with no arguments; the "Unknown" strings
 * match no branch below, so robotModeLabelRes gives the no-controller label and safetyModeTypeRes
 * the fault label for them.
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

/**
 * Parsing is left to ArmOperationMode.fromRaw; a null result gives the unknown-mode label.
 */
fun operationModeLabelRes(mode: String?): Int = when (ArmOperationMode.fromRaw(mode)) {
    ArmOperationMode.Manual -> R.string.manual_mode
    ArmOperationMode.Automatic -> R.string.automatic_mode
    ArmOperationMode.Link -> R.string.link_mode
    null -> R.string.unknown_mode
}

/**
 * Unmatched, blank or null input falls back to the same label that NoController gets.
 */
fun robotModeLabelRes(mode: String?): Int = when (mode?.trim()) {
    "NoController" -> R.string.robot_mode_no_controller
    "Disconnected" -> R.string.robot_mode_disconnected
    "Running" -> R.string.robot_mode_running
    "BackDrive" -> R.string.robot_mode_backdrive
    "Maintaince" -> R.string.robot_mode_maintaince
    "Idle" -> R.string.robot_mode_idle
    "Error" -> R.string.robot_mode_error
    "PowerOff" -> R.string.robot_mode_power_off
    "ConfirmSafety" -> R.string.robot_mode_confirm_safety
    "PowerOn" -> R.string.robot_mode_power_on
    "Booting" -> R.string.robot_mode_booting
    "BrakeReleasing" -> R.string.robot_mode_brake_releasing
    "PowerOffing" -> R.string.robot_mode_power_offing
    else -> R.string.robot_mode_no_controller
}

/**
 * Same keys as robotModeLabelRes, but Running, Idle, PowerOff, PowerOn, BrakeReleasing and
 * PowerOffing map to power labels; PowerOn shows the power-booting label, and PowerOff and
 * PowerOffing share one label.
 */
fun robotModePowerLabelRes(mode: String?): Int = when (mode?.trim()) {
    "NoController" -> R.string.robot_mode_no_controller
    "Disconnected" -> R.string.robot_mode_disconnected
    "Running" -> R.string.robot_mode_power_brake_running
    "BackDrive" -> R.string.robot_mode_backdrive
    "Maintaince" -> R.string.robot_mode_maintaince
    "Idle" -> R.string.robot_mode_power_idle
    "Error" -> R.string.robot_mode_error
    "PowerOff" -> R.string.robot_mode_power_power_off
    "ConfirmSafety" -> R.string.robot_mode_confirm_safety
    "PowerOn" -> R.string.robot_mode_power_booting
    "Booting" -> R.string.robot_mode_booting
    "BrakeReleasing" -> R.string.robot_mode_power_brake_releasing
    "PowerOffing" -> R.string.robot_mode_power_power_off
    else -> R.string.robot_mode_no_controller
}

/**
 * Unrecognized or null input shows the fault label, which is separate from the label for the
 * explicit "Undefined" entry.
 */
fun safetyModeTypeRes(mode: String?): Int = when (mode?.trim()) {
    "Normal" -> R.string.safety_mode_normal
    "ReducedMode" -> R.string.safety_mode_reduced
    "RobotEmergencyStop" -> R.string.safety_mode_robot_estop
    "SystemEmergencyStop" -> R.string.safety_mode_system_estop
    "Recovery" -> R.string.safety_mode_recovery
    "ProtectiveStop" -> R.string.safety_mode_protective_stop
    "SafeguardStop" -> R.string.safety_mode_safeguard_stop
    "Fault" -> R.string.safety_mode_fault
    "Violation" -> R.string.safety_mode_violation
    "Undefined" -> R.string.safety_mode_undefined
    else -> R.string.safety_mode_fault
}
