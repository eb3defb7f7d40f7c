package cn.galritra.aubo_sdk.aubo.exceptions;

/**
 * 未登录或机器人名称未知时抛出。
 * AuboApi.getRobotInterface and getAxisInterface throw it for a name that no login has loaded.
 */
public class RobotNotLoggedException extends RobotException {

    public RobotNotLoggedException(String message) {
        super(message);
    }
}
