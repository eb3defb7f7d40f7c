package cn.galritra.aubo_sdk.aubo.enums;

/**
 * 可配置安全输出状态
 * Unassigned is what RealtimeRobotState.getConfigurableOutputRunstate reports for an output with no
 * state; no other state is named in the SDK yet.
 */
public enum SafetyOutputRunState {
    Unassigned
}
