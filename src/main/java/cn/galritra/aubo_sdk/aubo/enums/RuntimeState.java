package cn.galritra.aubo_sdk.aubo.enums;

/**
 * 程序运行状态
 * The controller names a state by its constant name (RTDE topic runtime_state,
 * RuntimeMachine.getStatus / getRuntimeState), so the names must stay as written. They match the
 * app's own data.response.RuntimeState.
 */
public enum RuntimeState {
    Idle,
    Running,
    Retracting,
    Pausing,
    Paused,
    Stepping,
    Stopping,
    Stopped,
    Aborting
}
