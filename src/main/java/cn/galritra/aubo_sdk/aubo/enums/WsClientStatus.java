/*
 * Client states with codes 0 to 4 that equal their ordinals, from CONNECTING to NULL.
 */
package cn.galritra.aubo_sdk.aubo.enums;

public enum WsClientStatus {
    CONNECTING(0),
    OPEN(1),
    CLOSING(2),
    CLOSED(3),
    NULL(4),
    ;

    private int code;

    WsClientStatus(Integer code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
