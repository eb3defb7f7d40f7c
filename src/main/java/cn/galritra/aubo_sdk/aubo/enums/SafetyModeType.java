package cn.galritra.aubo_sdk.aubo.enums;

/**
 * 安全模式
 * Read by name from the RTDE topic safety_mode; the names match the app's
 * data.response.SafetyModeType and its labels in safetyModeTypeRes.
 */
public enum SafetyModeType {
    Undefined,
    Normal,
    ReducedMode,
    Recovery,
    Violation,
    ProtectiveStop,
    SafeguardStop,
    SystemEmergencyStop,
    RobotEmergencyStop,
    Fault
}
