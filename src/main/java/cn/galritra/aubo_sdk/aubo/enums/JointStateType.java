/*
 * Joint states with integer codes that skip 1, so codes differ from ordinals: Idle has ordinal 1
 * but code 2.
 */
package cn.galritra.aubo_sdk.aubo.enums;

/**
 * rt消息扩展字段
 * 关节状态列表
 */
public enum JointStateType {
    Poweroff(0), Idle(2), Fault(3), Running(4), Bootload(5);


    private Integer code;

    public Integer getCode() {
        return code;
    }

    JointStateType(int code) {
        this.code = code;
    }
}
