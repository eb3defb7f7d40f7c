/*
 * Plain enum of 21 input actions with no codes; ordinals follow declaration order, from Default at
 * 0 to ArbitraryResumeProgram at 20.
 */
package cn.galritra.aubo_sdk.aubo.enums;

/* 标准数字输入类型 */
public enum StandardInputAction {
    Default,
    Handguide,
    GoHome,
    StartProgram,
    StopProgram,
    PauseProgram,
    PopupDismiss,
    PowerOn,
    PowerOff,
    ResumeProgram,
    SlowDown1,
    SlowDown2,
    SafeStop,
    RunningGuard,
    MoveToFirstPoint,
    xSlowDown1,
    xSlowDown2,
    ConveyorTrack,
    xConveyorTrack,
    UnlockProtectiveStop,
    ArbitraryResumeProgram
}
