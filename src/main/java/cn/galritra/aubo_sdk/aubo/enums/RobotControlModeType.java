package cn.galritra.aubo_sdk.aubo.enums;

/**
 * 机器人控制模式，由 RobotManage.getRobotControlMode 按名称解析。
 * No caller names a mode, so none is declared yet and a reply decodes to null.
 */
public enum RobotControlModeType {
}
