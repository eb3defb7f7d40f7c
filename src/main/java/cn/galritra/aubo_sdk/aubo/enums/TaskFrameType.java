/*
 * Five frame kinds with no codes, NONE first at ordinal zero.
 */
package cn.galritra.aubo_sdk.aubo.enums;

/* 坐标系类型 */
public enum TaskFrameType {
    NONE, POINT_FORCE, FRAME_FORCE, MOTION_FORCE, TOOL_FORCE
}
