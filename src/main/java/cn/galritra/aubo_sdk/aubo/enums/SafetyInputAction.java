package cn.galritra.aubo_sdk.aubo.enums;

/**
 * 可配置安全输入动作
 * Unassigned is what RealtimeRobotState.getConfigurableInputAction reports for an input with no
 * action; no other action is named in the SDK yet.
 */
public enum SafetyInputAction {
    Unassigned
}
