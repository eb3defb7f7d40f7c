/*
 * Four modes with no attached codes; ordinals follow declaration order, None first.
 */
package cn.galritra.aubo_sdk.aubo.enums;

/* 示教器力控模式 */
public enum HandleModeType {
    None, Default, MultiFuncG1, TPMultiFuncG1
}
