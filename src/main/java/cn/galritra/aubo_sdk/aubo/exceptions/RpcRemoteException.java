/*
 * Defines a RobotException subtype that hands its message straight to the superclass constructor.
 */
package cn.galritra.aubo_sdk.aubo.exceptions;

public class RpcRemoteException extends RobotException {

    public RpcRemoteException(String message) {
        super(message);
    }
}
