package cn.galritra.aubo_sdk.aubo.enums;

/**
 * 操作模式
 * Sent and read by name through RobotManage.setOperationalMode / getOperationalMode. Disabled is
 * the default that RealtimeRobotState.RobotInfo holds; Manual and Automatic are the arm modes the
 * app shows (data.response.ArmOperationMode). Link mode has its own switch
 * (RobotManage.setLinkModeEnable).
 */
public enum OperationalModeType {
    Disabled,
    Manual,
    Automatic
}
