package cn.galritra.aubo_sdk.aubo.enums;

/**
 * 关节伺服模式
 * RealtimeRobotState.getJointServoMode fills its answer with the first constant until servo modes
 * are reported; no other mode is named in the SDK yet.
 */
public enum JointServoModeType {
    None
}
