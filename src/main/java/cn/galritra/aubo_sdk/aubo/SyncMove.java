/*
 * Wraps the SyncMove services of one named robot as remote calls made through the RPC client. Each
 * public method packs its parameters into an Object array in declaration order. It builds the
 * remote method name from robotName plus ".SyncMove." plus the method's own name, then passes both
 * to rpcClient.request along with the Java class the reply is read as. Methods without parameters
 * send null instead of an array. The two fields are set once in the constructor and shared by
 * every call, so one instance always addresses the same robot over the same client. The class
 * keeps no other state and enforces no order between calls.
 */
package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.concurrent.ExecutionException;

public class SyncMove {
    /**
     * Used by every method and never checked for null here, so a null client fails with
     * NullPointerException at the first call rather than at construction.
     */
    private Rpc.RpcRemote rpcClient;
    /**
     * Prefix of every remote method name: with robotName "rob1", syncMoveOn calls
     * "rob1.SyncMove.syncMoveOn". A null value does not fail here, because string concatenation
     * turns it into the text "null".
     */
    private String robotName;

    /**
     * Stores both references as given, without checking them.
     */
    public SyncMove(Rpc.RpcRemote rpcClient, String robotName) {
        this.rpcClient = rpcClient;
        this.robotName = robotName;
    }

    public Integer syncMoveOn(String syncident, java.util.Set<String> taskset) throws ExecutionException, InterruptedException {
        // Elements are positional, so swapping syncident and taskset in this array would hand each
        // value to the other remote parameter.
        Object[] arguments = {syncident, taskset};
        // The Set goes into the array as the object itself; how it is encoded is left to request.
        return rpcClient.request(robotName + ".SyncMove.syncMoveOn", arguments, Integer.class);
    }

    public Integer syncMoveSegment(Integer id) throws ExecutionException, InterruptedException {
        Object[] arguments = {id};
        return rpcClient.request(robotName + ".SyncMove.syncMoveSegment", arguments, Integer.class);
    }

    public Integer syncMoveOff(String syncident) throws ExecutionException, InterruptedException {
        Object[] arguments = {syncident};
        return rpcClient.request(robotName + ".SyncMove.syncMoveOff", arguments, Integer.class);
    }

    public Integer syncMoveUndo() throws ExecutionException, InterruptedException {
        // A parameterless call sends null rather than an empty array, the same convention as every
        // other no-argument method in this class.
        return rpcClient.request(robotName + ".SyncMove.syncMoveUndo", null, Integer.class);
    }

    public Integer waitSyncTasks(String syncident, java.util.Set<String> taskset) throws ExecutionException, InterruptedException {
        Object[] arguments = {syncident, taskset};
        return rpcClient.request(robotName + ".SyncMove.waitSyncTasks", arguments, Integer.class);
    }

    public Boolean isSyncMoveOn() throws ExecutionException, InterruptedException {
        // Unlike the Integer status replies of the other syncMove calls, this reply is read as
        // Boolean.
        return rpcClient.request(robotName + ".SyncMove.isSyncMoveOn", null, Boolean.class);
    }

    public Integer syncMoveSuspend() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".SyncMove.syncMoveSuspend", null, Integer.class);
    }

    public Integer syncMoveResume() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".SyncMove.syncMoveResume", null, Integer.class);
    }

    public Integer frameAdd(String name, java.util.List<Double> pose, String ref_name) throws ExecutionException, InterruptedException {
        // The pose list is sent as is, with no check of its length or contents on this side.
        Object[] arguments = {name, pose, ref_name};
        return rpcClient.request(robotName + ".SyncMove.frameAdd", arguments, Integer.class);
    }

    public Integer frameAttach(String child, String parent) throws ExecutionException, InterruptedException {
        Object[] arguments = {child, parent};
        return rpcClient.request(robotName + ".SyncMove.frameAttach", arguments, Integer.class);
    }

    public Integer frameDeleteAll() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".SyncMove.frameDeleteAll", null, Integer.class);
    }

    public Integer frameDelete(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request(robotName + ".SyncMove.frameDelete", arguments, Integer.class);
    }

    public Integer frameMove(String name, java.util.List<Double> pose, String ref_name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name, pose, ref_name};
        // Same argument shape and order as frameAdd; only the remote method name differs.
        return rpcClient.request(robotName + ".SyncMove.frameMove", arguments, Integer.class);
    }

    public java.util.List<Double> frameGetPose(String name, String rel_frame, String ref_frame) throws ExecutionException, InterruptedException {
        Object[] arguments = {name, rel_frame, ref_frame};
        // Only the raw List class can be given as the result type, so the Double element type in
        // the signature is not checked when the reply is converted.
        return rpcClient.request(robotName + ".SyncMove.frameGetPose", arguments, java.util.List.class);
    }

    public java.util.List<Double> frameConvertPose(java.util.List<Double> pose, String from_frame, String to_frame) throws ExecutionException, InterruptedException {
        // The order here is pose, from_frame, to_frame, unlike frameGetPose, where the frame name
        // comes first.
        Object[] arguments = {pose, from_frame, to_frame};
        return rpcClient.request(robotName + ".SyncMove.frameConvertPose", arguments, java.util.List.class);
    }

    public Boolean frameExist(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request(robotName + ".SyncMove.frameExist", arguments, Boolean.class);
    }

    public String frameGetParent(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request(robotName + ".SyncMove.frameGetParent", arguments, String.class);
    }

    public java.util.List<String> frameGetChildren(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        // Also requested as a raw List, so the String element type is not checked on conversion.
        return rpcClient.request(robotName + ".SyncMove.frameGetChildren", arguments, java.util.List.class);
    }

    public Integer axisGroupSetWorkpiece(Object wobj) throws ExecutionException, InterruptedException {
        // wobj is typed Object, so any value is accepted and placed in the array without
        // conversion.
        Object[] arguments = {wobj};
        return rpcClient.request(robotName + ".SyncMove.axisGroupSetWorkpiece", arguments, Integer.class);
    }

    public Integer axisGroupAdd(String name, java.util.List<Double> pose, String ref_frame) throws ExecutionException, InterruptedException {
        Object[] arguments = {name, pose, ref_frame};
        return rpcClient.request(robotName + ".SyncMove.axisGroupAdd", arguments, Integer.class);
    }

    public Integer axisGroupDelete(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request(robotName + ".SyncMove.axisGroupDelete", arguments, Integer.class);
    }

    public Integer axisGroupAddAxis(String group_name, String name, String parent, java.util.List<Double> pose) throws ExecutionException, InterruptedException {
        // The array order is group_name, name, parent, pose; reordering the Java parameters
        // without reordering this array would misroute the values.
        Object[] arguments = {group_name, name, parent, pose};
        return rpcClient.request(robotName + ".SyncMove.axisGroupAddAxis", arguments, Integer.class);
    }

    public Integer axisGroupUpdateAxis(String name, java.util.List<Double> pose) throws ExecutionException, InterruptedException {
        Object[] arguments = {name, pose};
        return rpcClient.request(robotName + ".SyncMove.axisGroupUpdateAxis", arguments, Integer.class);
    }

    public Integer axisGroupDisable(String group_name) throws ExecutionException, InterruptedException {
        Object[] arguments = {group_name};
        return rpcClient.request(robotName + ".SyncMove.axisGroupDisable", arguments, Integer.class);
    }

    public Integer axisGroupEnable(String group_name) throws ExecutionException, InterruptedException {
        Object[] arguments = {group_name};
        return rpcClient.request(robotName + ".SyncMove.axisGroupEnable", arguments, Integer.class);
    }

    public Integer axisGroupGetAxisIndex(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request(robotName + ".SyncMove.axisGroupGetAxisIndex", arguments, Integer.class);
    }

    public String axisGroupGetAxisName(Integer index) throws ExecutionException, InterruptedException {
        Object[] arguments = {index};
        // The index is boxed, so a null index is placed in the array rather than failing here.
        return rpcClient.request(robotName + ".SyncMove.axisGroupGetAxisName", arguments, String.class);
    }

    public java.util.List<Double> axisGroupGetTargetPositions(String group_name) throws ExecutionException, InterruptedException {
        Object[] arguments = {group_name};
        return rpcClient.request(robotName + ".SyncMove.axisGroupGetTargetPositions", arguments, java.util.List.class);
    }

    public java.util.List<Double> axisGroupGetActualPositions(String group_name) throws ExecutionException, InterruptedException {
        Object[] arguments = {group_name};
        return rpcClient.request(robotName + ".SyncMove.axisGroupGetActualPositions", arguments, java.util.List.class);
    }

    public java.util.List<String> axisGroupGetAxisNames(String group_name) throws ExecutionException, InterruptedException {
        Object[] arguments = {group_name};
        return rpcClient.request(robotName + ".SyncMove.axisGroupGetAxisNames", arguments, java.util.List.class);
    }

    public Integer axisGroupOffsetPositions(String group_name, java.util.List<Double> offset) throws ExecutionException, InterruptedException {
        Object[] arguments = {group_name, offset};
        // The offset list is forwarded untouched; no length match against the group's axes is made
        // here.
        return rpcClient.request(robotName + ".SyncMove.axisGroupOffsetPositions", arguments, Integer.class);
    }

    public Integer axisGroupMoveJoint(String group_name, java.util.List<Double> q, Double a, Double v) throws ExecutionException, InterruptedException {
        // The boxed Double parameters mean null values are placed in the array as is rather than
        // rejected before the call.
        Object[] arguments = {group_name, q, a, v};
        return rpcClient.request(robotName + ".SyncMove.axisGroupMoveJoint", arguments, Integer.class);
    }

    public Integer axisGroupSpeedJoint(String group_name, java.util.List<Double> qd, Double a, Double t) throws ExecutionException, InterruptedException {
        // Same four-slot layout as axisGroupMoveJoint, with qd and t in place of q and v.
        Object[] arguments = {group_name, qd, a, t};
        return rpcClient.request(robotName + ".SyncMove.axisGroupSpeedJoint", arguments, Integer.class);
    }
}
