/*
 * Plain enum with no codes; ordinals run from NoController at zero to Fault at six.
 */
package cn.galritra.aubo_sdk.aubo.enums;

/* 关节运行状态 */
public enum AxisModeType {
    NoController, Disconnected, PowerOff, BrakeReleasing, Idle, Running, Fault
}
