package cn.galritra.aubo_sdk.aubo.exceptions;

/**
 * 机器人 SDK 异常的基类（受检异常）。
 * Thrown by AuboApi.updateRobotNames when the api has no rpc client yet; Rpc.login turns it into
 * a false result.
 */
public class RobotException extends Exception {

    public RobotException(String message) {
        super(message);
    }
}
