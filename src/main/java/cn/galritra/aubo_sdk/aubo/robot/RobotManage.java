/*
 * Forwards power, brake, drive-mode, hand-guide, simulation, recording and diagnostic commands for
 * one robot to a remote service. Each method builds a remote method name as the stored robot name,
 * then ".RobotManage.", then the operation. It packs any arguments into an Object array, or passes
 * null when there are none, and hands both to the shared Rpc.RpcRemote client along with the class
 * the reply should be decoded into. The class holds no state beyond the client and robot name set
 * in the constructor. It enforces no order between calls such as startRecord and stopRecord, and
 * errors surface as ExecutionException or InterruptedException from the client.
 */
package cn.galritra.aubo_sdk.aubo.robot;

import cn.galritra.aubo_sdk.aubo.enums.OperationalModeType;
import cn.galritra.aubo_sdk.aubo.enums.RobotControlModeType;
import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class RobotManage {

    /**
     * Performs every request; it is used without a null check, so a null client throws
     * NullPointerException on the first call rather than at construction.
     */
    private Rpc.RpcRemote rpcClient;
    /**
     * Prefix for every remote method name, for example a robot name of "rob1" makes poweron call
     * "rob1.RobotManage.poweron".
     */
    private String robotName;

    /**
     * Stores both values as given with no validation, so any change to the robot name needs a new
     * instance.
     */
    public RobotManage(Rpc.RpcRemote rpcClient, String robotName) {
        this.rpcClient = rpcClient;
        this.robotName = robotName;
    }

    /**
     * Passes null rather than an empty array as the parameters, and returns whatever Integer the
     * client decodes from the reply.
     */
    public Integer poweron() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotManage.poweron", null, Integer.class);
    }

    public Integer startup() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotManage.startup", null, Integer.class);
    }

    public Integer releaseRobotBrake() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotManage.releaseRobotBrake", null, Integer.class);
    }

    public Integer lockRobotBrake() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotManage.lockRobotBrake", null, Integer.class);
    }

    public Integer poweroff() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotManage.poweroff", null, Integer.class);
    }

    /**
     * Wraps the flag in a one-element array, so a null enable is sent as a null element rather
     * than being rejected here.
     */
    public Integer backdrive(Boolean enable) throws ExecutionException, InterruptedException {
        Object[] params = {enable};
        return rpcClient.request(robotName + ".RobotManage.backdrive", params, Integer.class);
    }

    public Integer freedrive(Boolean enable) throws ExecutionException, InterruptedException {
        Object[] params = {enable};
        return rpcClient.request(robotName + ".RobotManage.freedrive", params, Integer.class);
    }

    /**
     * The array order freeAxes then feature is the positional order the remote call receives, so
     * swapping the arguments changes their meaning remotely.
     */
    public Integer setHandguideParams(List<Integer> freeAxes, List<Double> feature) throws ExecutionException, InterruptedException {
        Object[] params = {freeAxes, feature};
        return rpcClient.request(robotName + ".RobotManage.setHandguideParams", params, Integer.class);
    }

    public List<Integer> getHandguideFreeAxes() throws ExecutionException, InterruptedException {
        // Passes the raw List.class, so the Integer element type is not checked here; a mismatched
        // element only fails when it is read as an Integer.
        return rpcClient.request(robotName + ".RobotManage.getHandguideFreeAxes", null, List.class);
    }

    public List<Double> getHandguideFeature() throws ExecutionException, InterruptedException {
        // Same raw List.class decoding as getHandguideFreeAxes, with Double elements assumed
        // rather than checked.
        return rpcClient.request(robotName + ".RobotManage.getHandguideFeature", null, List.class);
    }

    /**
     * Uses the same freeAxes, feature argument order as setHandguideParams.
     */
    public Integer handguideMode(List<Integer> freeAxes, List<Double> feature) throws ExecutionException, InterruptedException {
        Object[] params = {freeAxes, feature};
        return rpcClient.request(robotName + ".RobotManage.handguideMode", params, Integer.class);
    }

    public Integer exitHandguideMode() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotManage.exitHandguideMode", null, Integer.class);
    }

    public Integer getHandguideStatus() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotManage.getHandguideStatus", null, Integer.class);
    }

    public Integer getHandguideTrigger() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotManage.getHandguideTrigger", null, Integer.class);
    }

    public Boolean isHandguideEnabled() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotManage.isHandguideEnabled", null, Boolean.class);
    }

    public Integer setSim(Boolean enable) throws ExecutionException, InterruptedException {
        Object[] params = {enable};
        return rpcClient.request(robotName + ".RobotManage.setSim", params, Integer.class);
    }

    /**
     * Sends the enum value itself, so its form on the wire depends on how the client serialises
     * enums.
     */
    public Integer setOperationalMode(OperationalModeType mode) throws ExecutionException, InterruptedException {
        Object[] params = {mode};
        return rpcClient.request(robotName + ".RobotManage.setOperationalMode", params, Integer.class);
    }

    /**
     * Relies on the client to map the reply onto an OperationalModeType constant.
     */
    public OperationalModeType getOperationalMode() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotManage.getOperationalMode", null, OperationalModeType.class);
    }

    public RobotControlModeType getRobotControlMode() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotManage.getRobotControlMode", null, RobotControlModeType.class);
    }

    public Boolean isSimulationEnabled() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotManage.isSimulationEnabled", null, Boolean.class);
    }

    public Boolean isFreedriveEnabled() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotManage.isFreedriveEnabled", null, Boolean.class);
    }

    public Boolean isBackdriveEnabled() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotManage.isBackdriveEnabled", null, Boolean.class);
    }

    public Integer setUnlockProtectiveStop() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotManage.setUnlockProtectiveStop", null, Integer.class);
    }

    /**
     * The name is forwarded unchanged, so null or empty names reach the remote side as they are.
     */
    public Integer recordCacheFree(String name) throws ExecutionException, InterruptedException {
        Object[] params = {name};
        return rpcClient.request(robotName + ".RobotManage.recordCacheFree", params, Integer.class);
    }

    public Integer startRecordCache(String name) throws ExecutionException, InterruptedException {
        Object[] params = {name};
        return rpcClient.request(robotName + ".RobotManage.startRecordCache", params, Integer.class);
    }

    /**
     * Takes no name, unlike startRecordCache, so it cannot pick which cache to stop.
     */
    public Integer stopRecordCache() throws ExecutionException, InterruptedException {

        return rpcClient.request(robotName + ".RobotManage.stopRecordCache", null, Integer.class);
    }

    /**
     * True and false travel as the single flag, so one method covers both pausing and resuming.
     */
    public Integer pauseRecordCache(Boolean pause) throws ExecutionException, InterruptedException {
        Object[] params = {pause};
        return rpcClient.request(robotName + ".RobotManage.pauseRecordCache", params, Integer.class);
    }

    /**
     * The file name is sent as the only parameter with no path handling on this side.
     */
    public Integer startRecord(String file_name) throws ExecutionException, InterruptedException {
        Object[] params = {file_name};
        return rpcClient.request(robotName + ".RobotManage.startRecord", params, Integer.class);
    }

    public Integer stopRecord() throws ExecutionException, InterruptedException {

        return rpcClient.request(robotName + ".RobotManage.stopRecord", null, Integer.class);
    }

    public Integer pauseRecord(Boolean pause) throws ExecutionException, InterruptedException {
        Object[] params = {pause};
        return rpcClient.request(robotName + ".RobotManage.pauseRecord", params, Integer.class);
    }

    public Integer restartInterfaceBoard() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotManage.restartInterfaceBoard", null, Integer.class);
    }

    /**
     * Like the other Boolean setters, it returns the remote Integer result rather than the new
     * state; isLinkModeEnabled reads the state back.
     */
    public Integer setLinkModeEnable(Boolean enable) throws ExecutionException, InterruptedException {
        Object[] params = {enable};
        return rpcClient.request(robotName + ".RobotManage.setLinkModeEnable", params, Integer.class);
    }

    public Boolean isLinkModeEnabled() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotManage.isLinkModeEnabled", null, Boolean.class);
    }

    /**
     * The reason string is the only parameter and is passed through unchanged.
     */
    public Integer generateDiagnoseFile(String reason) throws ExecutionException, InterruptedException {
        Object[] params = {reason};
        return rpcClient.request(robotName + ".RobotManage.generateDiagnoseFile", params, Integer.class);
    }

}
