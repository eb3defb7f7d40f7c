package cn.galritra.aubo_sdk.aubo.enums;

/**
 * 日志/告警级别，用于 Trace.alarm、Trace.popup 和 RobotMsg。
 * No caller in the app or the SDK names a level, so none is declared yet.
 */
public enum TraceLevel {
}
