/*
 * Four stop kinds with no codes, None first at ordinal zero.
 */
package cn.galritra.aubo_sdk.aubo.enums;

public enum SafeguedStopType {
    None,
    SafeguedStopIOInput,
    SafeguedStop3PE,
    SafeguedStopOperational
}
