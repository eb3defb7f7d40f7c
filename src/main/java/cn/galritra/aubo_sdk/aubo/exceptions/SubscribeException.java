/*
 * Adds no fields: the message passes unchanged to RobotException.
 */
package cn.galritra.aubo_sdk.aubo.exceptions;

/**
 * RTDE 订阅或取消订阅失败时抛出，见 RealtimeRobotState.cancelSubscribe。
 */
public class SubscribeException extends RobotException {

    public SubscribeException(String message) {
        super(message);
    }
}
