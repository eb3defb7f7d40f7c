package cn.galritra.aubo_sdk.aubo.enums;

/**
 * 包络体形状，Enveloping.shape 的类型。
 * No caller names a shape, so none is declared yet.
 */
public enum EnvelopingShape {
}
