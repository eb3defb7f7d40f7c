/*
 * Wraps the remote operations of one named external axis. Each method builds a method name by
 * putting the axis name in front of ".AxisInterface." and the operation, packs its parameters in
 * order into an Object array (or passes null when it has none), and hands both to the shared rpc
 * client with the class the result should be read as. The only state is the client and the axis
 * name given to the constructor, and nothing is cached, so every getter asks the controller again.
 * For example, on axis "ext1", moveExtJoint(1.0, 0.5, 0.2, 0.0) requests
 * "ext1.AxisInterface.moveExtJoint" with [1.0, 0.5, 0.2, 0.0].
 */
package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo.enums.AxisModeType;
import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class AxisInterface {
    /**
     * The client shared with the other interfaces built from the same connection; it is set only
     * by the constructor.
     */
    private Rpc.RpcRemote rpcClient;
    /**
     * Forms the first segment of every remote method name, so it must match a name the controller
     * reports.
     */
    private String axisName;

    public  AxisInterface(final Rpc.RpcRemote client, final String axisName){
        this.rpcClient = client;
        this.axisName = axisName;
    }

    public Integer poweronExtAxis() throws ExecutionException, InterruptedException {
        return rpcClient.request(axisName+".AxisInterface.poweronExtAxis", null, Integer.class);
    }

    public Integer poweroffExtAxis() throws ExecutionException, InterruptedException{
        return rpcClient.request(axisName+".AxisInterface.poweroffExtAxis", null, Integer.class);
    }

    public Integer enableExtAxis() throws ExecutionException, InterruptedException{
        return rpcClient.request(axisName+".AxisInterface.enableExtAxis", null, Integer.class);
    }

    /**
     * The whole pose list is sent as one element of the argument array rather than spread into
     * separate arguments.
     */
    public Integer setExtAxisMountingPose(final List<Double> pose) throws ExecutionException, InterruptedException {
        final Object[] arguments = {pose};
        return rpcClient.request(axisName+".AxisInterface.setExtAxisMountingPose", arguments, Integer.class);
    }

    /**
     * The argument order is pos, v, a, duration, and it reaches the remote call unchanged.
     */
    public Integer moveExtJoint(Double pos, Double v, Double a, Double duration) throws ExecutionException, InterruptedException{
        final Object[] arguments = {pos, v, a, duration};
        return rpcClient.request(axisName+".AxisInterface.moveExtJoint", arguments, Integer.class);
    }

    /**
     * Sends v, a and duration in that order, with no position argument.
     */
    public Integer speedExtJoint(Double v, Double a, Double duration) throws ExecutionException, InterruptedException{
        final Object[] arguments = {v, a, duration};
        return rpcClient.request(axisName+".AxisInterface.speedExtJoint", arguments, Integer.class);
    }

    /**
     * Sends a single value, a, as the only argument.
     */
    public Integer stopExtJoint(Double a) throws ExecutionException, InterruptedException{
        final Object[] arguments = {a};
        return rpcClient.request(axisName+".AxisInterface.stopExtJoint", arguments, Integer.class);
    }

    /**
     * The result is read directly as the AxisModeType enum rather than as a raw code.
     */
    public AxisModeType getAxisModeType() throws ExecutionException, InterruptedException{
        return rpcClient.request(axisName+".AxisInterface.getAxisModeType", null, AxisModeType.class);
    }

    public Integer getExtAxisType() throws ExecutionException, InterruptedException{
        return rpcClient.request(axisName+".AxisInterface.getExtAxisType", null, Integer.class);
    }

    /**
     * The type is sent as an Integer, and the call returns the controller's Integer result as it
     * is.
     */
    public Integer setExtAxisType(Integer type) throws ExecutionException, InterruptedException{
        final Object[] arguments = {type};
        return  rpcClient.request(axisName+".AxisInterface.setExtAxisType", arguments, Integer.class);
    }

    /**
     * The List<Double> return comes from an unchecked conversion of the raw List.class result, so
     * element types are whatever the client decoded.
     */
    public List<Double> getExtAxisMountingPose() throws ExecutionException, InterruptedException {
        return rpcClient.request(axisName+".AxisInterface.getExtAxisMountingPose", null, List.class);
    }

    public List<Double> getExtAxisPose() throws ExecutionException, InterruptedException{
        return rpcClient.request(axisName+".AxisInterface.getExtAxisPose", null, List.class);
    }

    public Double getExtAxisPosition() throws ExecutionException, InterruptedException{
        return rpcClient.request(axisName+".AxisInterface.getExtAxisPosition", null, Double.class);
    }

    public Double getExtAxisVelocity() throws ExecutionException, InterruptedException{
        return rpcClient.request(axisName+".AxisInterface.getExtAxisVelocity", null, Double.class);
    }

    /**
     * Each setter returns the controller's Integer result unchanged and does not interpret it
     * here.
     */
    public Integer setExtAxisVelocity(Double velocity) throws  ExecutionException, InterruptedException{
        final Object[] arguments = {velocity};
        return rpcClient.request(axisName+".AxisInterface.setExtAxisVelocity", arguments, Integer.class);
    }

    public Double getExtAxisAcceleration() throws ExecutionException, InterruptedException{
        return rpcClient.request(axisName+".AxisInterface.getExtAxisAcceleration", null, Double.class);
    }

    public Integer setExtAxisAcceleration(Double acc) throws ExecutionException, InterruptedException{
        final Object[] arguments = {acc};
        return rpcClient.request(axisName+".AxisInterface.setExtAxisAcceleration", arguments, Integer.class);
    }

    public Double getExtAxisCurrent() throws ExecutionException, InterruptedException{
        return rpcClient.request(axisName+".AxisInterface.getExtAxisCurrent", null, Double.class);
    }

    public Double getExtAxisTemperature() throws ExecutionException, InterruptedException{
        return rpcClient.request(axisName+".AxisInterface.getExtAxisTemperature", null, Double.class);
    }

    public Double getExtAxisBusVoltage() throws ExecutionException, InterruptedException{
        return rpcClient.request(axisName+".AxisInterface.getExtAxisBusVoltage", null, Double.class);
    }

    public Double getExtAxisBusCurrent() throws ExecutionException, InterruptedException{
        return rpcClient.request(axisName+".AxisInterface.getExtAxisBusCurrent", null, Double.class);
    }

    public Double getExtAxisMaxPosition() throws ExecutionException, InterruptedException {
        return rpcClient.request(axisName+".AxisInterface.getExtAxisMaxPosition", null, Double.class);
    }

    /**
     * This setter's remote name includes "Axis", while its matching getter
     * getExtAxisMaxPositionLimit has its own separate remote name.
     */
    public Integer setExtAxisMaxPositionLimit(Double q) throws ExecutionException, InterruptedException{
        final Object[] arguments = {q};
        return rpcClient.request(axisName+".AxisInterface.setExtAxisMaxPositionLimit", arguments, Integer.class);
    }

    public Double getExtAxisMaxPositionLimit() throws ExecutionException, InterruptedException{
        return rpcClient.request(axisName+".AxisInterface.getExtAxisMaxPositionLimit", null, Double.class);
    }

    public Double getExtMinPosition() throws ExecutionException, InterruptedException {
        return rpcClient.request(axisName+".AxisInterface.getExtMinPosition", null, Double.class);
    }

    /**
     * This and setExtMinPositionLimit below send the same single argument to two different remote
     * names, one with "Axis" and one without.
     */
    public Integer setExtAxisMinPositionLimit(Double q) throws ExecutionException, InterruptedException{
        final Object[] arguments = {q};
        return rpcClient.request(axisName+".AxisInterface.setExtAxisMinPositionLimit", arguments, Integer.class);
    }

    /**
     * The remote name has no "Axis" segment, matching getExtMinPositionLimit rather than
     * setExtAxisMinPositionLimit.
     */
    public Integer setExtMinPositionLimit(Double q) throws ExecutionException, InterruptedException{
        final Object[] arguments = {q};
        return rpcClient.request(axisName+".AxisInterface.setExtMinPositionLimit", arguments, Integer.class);
    }

    public Double getExtMinPositionLimit() throws ExecutionException, InterruptedException{
        return rpcClient.request(axisName+".AxisInterface.getExtMinPositionLimit", null, Double.class);
    }

    public Double getExtAxisMaxVelocity() throws ExecutionException, InterruptedException{
        return rpcClient.request(axisName+".AxisInterface.getExtAxisMaxVelocity", null, Double.class);
    }

    public  Integer setExtAxisMaxVelocityLimit(Double velocity) throws ExecutionException, InterruptedException {
        final Object[] arguments = {velocity};
        return rpcClient.request(axisName+".AxisInterface.setExtAxisMaxVelocityLimit", arguments, Integer.class);
    }

    public Double getExtAxisMaxVelocityLimit() throws ExecutionException, InterruptedException {
        return rpcClient.request(axisName+".AxisInterface.getExtAxisMaxVelocityLimit", null, Double.class);
    }

    public Double getExtAxisMaxAcceleration() throws ExecutionException, InterruptedException {
        return rpcClient.request(axisName+".AxisInterface.getExtAxisMaxAcceleration", null, Double.class);
    }

    public Integer setExtAxisMaxAccelerationLimit(Double acc) throws ExecutionException, InterruptedException {
        final Object[] arguments = {acc};
        return rpcClient.request(axisName+".AxisInterface.setExtAxisMaxAccelerationLimit", arguments, Integer.class);
    }

    public Double getExtAxisMaxAccelerationLimit() throws ExecutionException, InterruptedException {
        return rpcClient.request(axisName+".AxisInterface.getExtAxisMaxAccelerationLimit", null, Double.class);
    }

    /**
     * The other axis is identified by its name string, sent first, followed by phase and err.
     */
    public Integer followAnotherAxis(String target_name, Double phase, Double err) throws ExecutionException, InterruptedException{
        final Object[] arguments = {target_name, phase, err};
        return rpcClient.request(axisName+".AxisInterface.followAnotherAxis", arguments, Integer.class);
    }

    /**
     * Takes no arguments and only names this axis, so it applies to whichever follow
     * setExtAxisMinPositionLimit or followAnotherAxis set up for it on the controller.
     */
    public Integer stopFollowAnotherAxis() throws ExecutionException, InterruptedException{
        return rpcClient.request(axisName+".AxisInterface.stopFollowAnotherAxis",null, Integer.class);
    }

    public Integer getErrorCode() throws ExecutionException, InterruptedException {
        return rpcClient.request(axisName+".AxisInterface.getErrorCode", null, Integer.class);
    }

    public Integer clearAxisError() throws ExecutionException, InterruptedException{
        return rpcClient.request(axisName+".AxisInterface.clearAxisError", null, Integer.class);
    }

    public Integer setExtAxisZero() throws ExecutionException, InterruptedException{
        return rpcClient.request(axisName+".AxisInterface.setExtAxisZero", null, Integer.class);
    }

    /**
     * The ratio is sent as a single Double argument.
     */
    public Integer setReductionRatio(Double ratio) throws ExecutionException, InterruptedException{
        final Object[] arguments = {ratio};
        return rpcClient.request(axisName+".AxisInterface.setReductionRatio", arguments, Integer.class);
    }

    /**
     * Reads the ratio back from the controller on each call instead of keeping the value last set.
     */
    public Double getReductionRatio() throws ExecutionException, InterruptedException{
        return rpcClient.request(axisName+".AxisInterface.getReductionRatio", null, Double.class);
    }

}
