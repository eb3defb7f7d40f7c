/*
 * Forwards pose and frame arithmetic to remote procedures named "Math.<method>": nothing is
 * computed locally, and each method packs its inputs in parameter order into an Object array for
 * rpcClient.request. Poses, vectors and quaternions travel as List<Double>. List results come back
 * through the raw List.class, so their element types are not checked. Because this class is called
 * Math and lives in this package, code in the same package that writes plain Math gets this class
 * instead of java.lang.Math, and standard math calls there need the fully qualified name.
 */
package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class Math {
    /**
     * The single client shared by every method, assigned only in the constructor.
     */
    private Rpc.RpcRemote rpcClient;

    /**
     * Keeps the client as passed; a null is only noticed when the first method dereferences it.
     */
    public Math(Rpc.RpcRemote client) {
        this.rpcClient = client;
    }

    public List<Double> poseAdd(List<Double> p1, List<Double> p2) throws ExecutionException, InterruptedException {
        Object[] arguments = {p1, p2};
        return rpcClient.request("Math.poseAdd", arguments, List.class);
    }

    /**
     * p1 is always placed first and p2 second, so poseSub(a, b) and poseSub(b, a) send differently
     * ordered arrays.
     */
    public List<Double> poseSub(List<Double> p1, List<Double> p2) throws ExecutionException, InterruptedException {
        Object[] arguments = {p1, p2};
        return rpcClient.request("Math.poseSub", arguments, List.class);
    }

    /**
     * Sends [p1, p2, alpha]; alpha is a boxed Double that is not range-checked here.
     */
    public List<Double> interpolatePose(List<Double> p1, List<Double> p2, Double alpha) throws ExecutionException, InterruptedException {
        Object[] arguments = {p1, p2, alpha};
        return rpcClient.request("Math.interpolatePose", arguments, List.class);
    }

    public List<Double> poseTrans(List<Double> pose_from, List<Double> pose_from_to) throws ExecutionException, InterruptedException {
        Object[] arguments = {pose_from, pose_from_to};
        return rpcClient.request("Math.poseTrans", arguments, List.class);
    }

    /**
     * Takes the same two-list shape as poseTrans, but the second argument is named pose_to_from
     * instead of pose_from_to, and it is forwarded unchanged.
     */
    public List<Double> poseTransInv(List<Double> pose_from, List<Double> pose_to_from) throws ExecutionException, InterruptedException {
        Object[] arguments = {pose_from, pose_to_from};
        return rpcClient.request("Math.poseTransInv", arguments, List.class);
    }

    public List<Double> poseInverse(List<Double> pose) throws ExecutionException, InterruptedException {
        Object[] arguments = {pose};
        return rpcClient.request("Math.poseInverse", arguments, List.class);
    }

    public Double poseDistance(List<Double> p1, List<Double> p2) throws ExecutionException, InterruptedException {
        Object[] arguments = {p1, p2};
        return rpcClient.request("Math.poseDistance", arguments, Double.class);
    }

    public Double poseAngleDistance(List<Double> p1, List<Double> p2) throws ExecutionException, InterruptedException {
        Object[] arguments = {p1, p2};
        return rpcClient.request("Math.poseAngleDistance", arguments, Double.class);
    }

    /**
     * The tolerance eps travels as the third element; the equality test itself happens entirely on
     * the remote side.
     */
    public Boolean poseEqual(List<Double> p1, List<Double> p2, Double eps) throws ExecutionException, InterruptedException {
        Object[] arguments = {p1, p2, eps};
        return rpcClient.request("Math.poseEqual", arguments, Boolean.class);
    }

    /**
     * The Integer type selects behaviour remotely; this method forwards F_b_a_old, V_in_a and type
     * in that order without checking them.
     */
    public List<Double> transferRefFrame(List<Double> F_b_a_old, List<Double> V_in_a, Integer type) throws ExecutionException, InterruptedException {
        Object[] arguments = {F_b_a_old, V_in_a, type};
        return rpcClient.request("Math.transferRefFrame", arguments, List.class);
    }

    public List<Double> poseRotation(List<Double> pose, List<Double> rotv) throws ExecutionException, InterruptedException {
        Object[] arguments = {pose, rotv};
        return rpcClient.request("Math.poseRotation", arguments, List.class);
    }

    public List<Double> rpyToQuaternion(List<Double> rpy) throws ExecutionException, InterruptedException {
        Object[] arguments = {rpy};
        return rpcClient.request("Math.rpyToQuaternion", arguments, List.class);
    }

    public List<Double> quaternionToRpy(List<Double> quant) throws ExecutionException, InterruptedException {
        Object[] arguments = {quant};
        return rpcClient.request("Math.quaternionToRpy", arguments, List.class);
    }

    /**
     * The whole nested list is sent as one array element, so a call with five poses still sends a
     * one-element array; the result is untyped Object.
     */
    public Object tcpOffsetIdentify(List<List<Double>> poses) throws ExecutionException, InterruptedException {
        Object[] arguments = {poses};
        return rpcClient.request("Math.tcpOffsetIdentify", arguments, Object.class);
    }

    public Object calibrateCoordinate(List<List<Double>> poses, Integer type) throws ExecutionException, InterruptedException {
        Object[] arguments = {poses, type};
        return rpcClient.request("Math.calibrateCoordinate", arguments, Object.class);
    }

    /**
     * Sends four elements, three points and then mode, and returns an untyped Object like the
     * other calibration helpers.
     */
    public Object calculateCircleFourthPoint(List<Double> p1, List<Double> p2, List<Double> p3, Integer mode) throws ExecutionException, InterruptedException {
        Object[] arguments = {p1, p2, p3, mode};
        return rpcClient.request("Math.calculateCircleFourthPoint", arguments, Object.class);
    }

    public List<Double> forceTrans(List<Double> pose_a_in_b, List<Double> force_in_a) throws ExecutionException, InterruptedException {
        Object[] arguments = {pose_a_in_b, force_in_a};
        return rpcClient.request("Math.forceTrans", arguments, List.class);
    }

    /**
     * Order matters here: distances, position, radius, then track_scale, three of them Doubles
     * that are easy to mix up.
     */
    public List<Double> getDeltaPoseBySensorDistance(List<Double> distances, Double position, Double radius, Double track_scale) throws ExecutionException, InterruptedException {
        Object[] arguments = {distances, position, radius, track_scale};
        return rpcClient.request("Math.getDeltaPoseBySensorDistance", arguments, List.class);
    }

    public List<Double> deltaPoseTrans(List<Double> pose_a_in_b, List<Double> ft_in_a) throws ExecutionException, InterruptedException {
        Object[] arguments = {pose_a_in_b, ft_in_a};
        return rpcClient.request("Math.deltaPoseTrans", arguments, List.class);
    }

    /**
     * Like deltaPoseTrans, sends the pose first and the vector second and returns the raw list
     * result.
     */
    public List<Double> deltaPoseAdd(List<Double> pose_a_in_b, List<Double> v_in_b) throws ExecutionException, InterruptedException {
        Object[] arguments = {pose_a_in_b, v_in_b};
        return rpcClient.request("Math.deltaPoseAdd", arguments, List.class);
    }

}
