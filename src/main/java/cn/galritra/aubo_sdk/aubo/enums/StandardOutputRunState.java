/*
 * Plain enum of 20 output states with no codes; ordinals run from None at 0 to WaypointArrived at
 * 19.
 */
package cn.galritra.aubo_sdk.aubo.enums;

/* 标准数字输出类型 */
public enum StandardOutputRunState {
    None,
    StopLow,
    StopHigh,
    RunningHigh,
    PausedHigh,
    AtHome,
    Handguiding,
    PowerOn,
    RobotEmergencyStop,
    SystemEmergencyStop,
    InternalEmergencyStop,
    ExternalEmergencyStop,
    SystemError,
    NotSystemError,
    RobotOperable,
    OperationalMode,
    SafeguardStop,
    ProtectiveStop,
    ProgramAborted,
    WaypointArrived
}
