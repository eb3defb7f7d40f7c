package cn.galritra.aubo_sdk.aubo.enums;

/**
 * 负载辨识轨迹的运动轴，TrajConfig.move_axis 的类型。
 * No caller names an axis set, so none is declared yet.
 */
public enum PayloadIdentifyMoveAxis {
}
