package cn.galritra.aubo_sdk.aubo.robot;

import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

/**
 * 机器人状态接口，远程服务 "<robotName>.RobotState.<method>"。
 * Built by RobotInterface for one robot and handed out by RobotProxy.getRobotState. Its remote calls
 * are reached from the web page by name (AuboSdkBridgeManager.executeSdkCall); no call is named in
 * the app yet, so this holds only the client and the robot name, like the other robot services.
 */
public class RobotState {

    private Rpc.RpcRemote rpcClient;
    private String robotName;

    public RobotState(Rpc.RpcRemote rpcClient, String robotName) {
        this.rpcClient = rpcClient;
        this.robotName = robotName;
    }
}
