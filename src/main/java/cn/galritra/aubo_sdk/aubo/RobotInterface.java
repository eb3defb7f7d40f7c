/*
 * Bundles nine per-robot helpers, built once in the constructor from the same RPC client and robot
 * name. Getters hand out those same instances, so every caller of one RobotInterface shares a
 * single helper of each kind.
 */
package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo.robot.ForceControl;
import cn.galritra.aubo_sdk.aubo.robot.IoControl;
import cn.galritra.aubo_sdk.aubo.robot.MotionControl;
import cn.galritra.aubo_sdk.aubo.robot.RobotAlgorithm;
import cn.galritra.aubo_sdk.aubo.robot.RobotConfig;
import cn.galritra.aubo_sdk.aubo.robot.RobotManage;
import cn.galritra.aubo_sdk.aubo.robot.RobotState;
import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

public class RobotInterface {

    private Rpc.RpcRemote rpcClient;

    private RobotConfig config;
    private MotionControl motion;
    private ForceControl force;
    private IoControl io;
    private SyncMove syncMove;
    private RobotAlgorithm algorithm;
    private RobotManage manage;
    private RobotState state;
    private Trace trace;

    /**
     * The helpers do not depend on each other, since each receives the client and robotName
     * directly. robotName is not checked here and reaches all nine unchanged.
     */
    public RobotInterface(Rpc.RpcRemote client, String robotName) {
        this.rpcClient = client;
        config = new RobotConfig(client, robotName);
        motion = new MotionControl(client, robotName);
        force = new ForceControl(client, robotName);
        io = new IoControl(client, robotName);
        syncMove = new SyncMove(client, robotName);
        algorithm = new RobotAlgorithm(client, robotName);
        manage = new RobotManage(client, robotName);
        state = new RobotState(client, robotName);
        trace = new Trace(client, robotName);
    }

    /**
     * The getters return the stored reference rather than building a new object, so repeated calls
     * yield the same instance.
     */
    public RobotConfig getRobotConfig() {
        return this.config;
    }

    public MotionControl getMotionControl() {
        return this.motion;
    }

    public ForceControl getForceControl() {
        return this.force;
    }

    public IoControl getIoControl() {
        return this.io;
    }

    public SyncMove getSyncMove() {
        return this.syncMove;
    }

    public RobotAlgorithm getRobotAlgorithm() {
        return this.algorithm;
    }

    public RobotManage getRobotManage() {
        return this.manage;
    }

    public RobotState getRobotState() {
        return this.state;
    }

    public Trace getTrace() {
        return this.trace;
    }
}
