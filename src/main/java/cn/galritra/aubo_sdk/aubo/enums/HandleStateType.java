/*
 * Five states with no codes, ordered from Disconnected at zero to Fault.
 */
package cn.galritra.aubo_sdk.aubo.enums;

/* 连接状态 */
public enum HandleStateType {
    Disconnected, Init, Connected, Lock, Fault
}
