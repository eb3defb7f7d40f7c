/*
 * Wraps remote gripper procedures: each public method packs its parameters, in declaration order,
 * into an Object array and passes it to the shared rpcClient. The array goes with a fixed
 * "GripperInterface.<method>" name and the class the result should take, and the method returns
 * whatever request yields. Besides that client the class holds no state, so it does no validation,
 * caching or sequencing. Calls are tied together only by the gripper name string each one carries,
 * and nothing on the Java side enforces an order between, say, gripperAdd, gripperConnect,
 * gripperEnable and gripperMove.
 */
package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class GripperInterface {
    /**
     * The one client every method sends through; it is set once by the constructor and never
     * reassigned here.
     */
    private Rpc.RpcRemote rpcClient;

    /**
     * Stores the client as given, with no check, so a null client is accepted here and only fails
     * with a NullPointerException on the first method call.
     */
    public GripperInterface(Rpc.RpcRemote client) {
        this.rpcClient = client;
    }

    /**
     * Passes null rather than an empty array because the procedure takes no parameters. The raw
     * List.class carries no element type, so the declared List<String> holds only as far as the
     * deserialized elements really are strings.
     */
    public List<String> gripperGetSupportedModels() throws ExecutionException, InterruptedException {
        return rpcClient.request("GripperInterface.gripperGetSupportedModels", null, List.class);
    }


    /**
     * Returns plain Object because the result's shape is not pinned to a Java type here, so
     * callers must inspect or cast it themselves.
     */
    public Object gripperScanDevices(String model, String device_name) throws ExecutionException, InterruptedException {
        Object[] arguments = {model, device_name};
        return rpcClient.request("GripperInterface.gripperScanDevices", arguments, Object.class);
    }


    public List<String> gripperGetNames() throws ExecutionException, InterruptedException {
        return rpcClient.request("GripperInterface.gripperGetNames", null, List.class);
    }


    /**
     * Both parameters are Strings and travel positionally, so gripperAdd("left", "X") sends
     * ["left", "X"]. Swapping them still compiles and sends the model as the name.
     */
    public Integer gripperAdd(String name, String model) throws ExecutionException, InterruptedException {
        Object[] arguments = {name, model};
        return rpcClient.request("GripperInterface.gripperAdd", arguments, Integer.class);
    }


    /**
     * Sends only the name. The Integer result is returned unchanged, and its meaning is whatever
     * the remote procedure reports.
     */
    public Integer gripperDelete(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request("GripperInterface.gripperDelete", arguments, Integer.class);
    }


    /**
     * Takes no name and sends null as the argument array, like the other parameterless calls.
     */
    public Integer gripperDeleteAll() throws ExecutionException, InterruptedException {
        return rpcClient.request("GripperInterface.gripperDeleteAll", null, Integer.class);
    }


    /**
     * The old name goes first and the new one second; as with gripperAdd, a swap is not caught at
     * compile time.
     */
    public Integer gripperRename(String name, String new_name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name, new_name};
        return rpcClient.request("GripperInterface.gripperRename", arguments, Integer.class);
    }


    /**
     * The first argument is the name used by the other methods, and the second is a device_name
     * like the one gripperScanDevices accepts.
     */
    public Integer gripperConnect(String name, String device_name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name, device_name};
        return rpcClient.request("GripperInterface.gripperConnect", arguments, Integer.class);
    }


    public Integer gripperDisconnect(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request("GripperInterface.gripperDisconnect", arguments, Integer.class);
    }


    /**
     * Boolean results come back boxed, so callers that unbox directly should expect whatever null
     * the request may return.
     */
    public Boolean gripperIsConnected(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request("GripperInterface.gripperIsConnected", arguments, Boolean.class);
    }


    /**
     * The work mode is a boxed Integer placed second in the array. A null here is sent as a null
     * element rather than rejected.
     */
    public Integer gripperSetWorkMode(String name, Integer work_mode) throws ExecutionException, InterruptedException {
        Object[] arguments = {name, work_mode};
        return rpcClient.request("GripperInterface.gripperSetWorkMode", arguments, Integer.class);
    }


    public Integer gripperGetWorkMode(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request("GripperInterface.gripperGetWorkMode", arguments, Integer.class);
    }


    /**
     * Sends three elements in the order name, pose, enable_collision. The pose list is placed in
     * the array by reference and its length is not checked here.
     */
    public Integer gripperSetMountPose(String name, List<Double> pose, Boolean enable_collision) throws ExecutionException, InterruptedException {
        Object[] arguments = {name, pose, enable_collision};
        return rpcClient.request("GripperInterface.gripperSetMountPose", arguments, Integer.class);
    }


    /**
     * Uses the raw List.class as gripperGetSupportedModels does, so the Double element type is not
     * verified on the Java side.
     */
    public List<Double> gripperGetMountPose(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request("GripperInterface.gripperGetMountPose", arguments, List.class);
    }


    public Integer gripperEnable(String name, Boolean enable) throws ExecutionException, InterruptedException {
        Object[] arguments = {name, enable};
        return rpcClient.request("GripperInterface.gripperEnable", arguments, Integer.class);
    }


    public Boolean gripperIsEnabled(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request("GripperInterface.gripperIsEnabled", arguments, Boolean.class);
    }


    /**
     * This method and the following set methods share one shape: the name followed by a single
     * Double, each returning the remote Integer result untouched.
     */
    public Integer gripperSetPosition(String name, Double position) throws ExecutionException, InterruptedException {
        Object[] arguments = {name, position};
        return rpcClient.request("GripperInterface.gripperSetPosition", arguments, Integer.class);
    }


    public Integer gripperSetVelocity(String name, Double velocity_percent) throws ExecutionException, InterruptedException {
        Object[] arguments = {name, velocity_percent};
        return rpcClient.request("GripperInterface.gripperSetVelocity", arguments, Integer.class);
    }


    public Integer gripperSetForce(String name, Double force) throws ExecutionException, InterruptedException {
        Object[] arguments = {name, force};
        return rpcClient.request("GripperInterface.gripperSetForce", arguments, Integer.class);
    }


    public Integer gripperSetAngle(String name, Double angle) throws ExecutionException, InterruptedException {
        Object[] arguments = {name, angle};
        return rpcClient.request("GripperInterface.gripperSetAngle", arguments, Integer.class);
    }


    /**
     * The r_velocity_percent value is forwarded exactly as given, with no range check or scaling
     * on this side.
     */
    public Integer gripperSetRVelocity(String name, Double r_velocity_percent) throws ExecutionException, InterruptedException {
        Object[] arguments = {name, r_velocity_percent};
        return rpcClient.request("GripperInterface.gripperSetRVelocity", arguments, Integer.class);
    }


    public Integer gripperSetTorque(String name, Double torque_percent) throws ExecutionException, InterruptedException {
        Object[] arguments = {name, torque_percent};
        return rpcClient.request("GripperInterface.gripperSetTorque", arguments, Integer.class);
    }


    public Integer gripperEnableRotation(String name, Boolean enable) throws ExecutionException, InterruptedException {
        Object[] arguments = {name, enable};
        return rpcClient.request("GripperInterface.gripperEnableRotation", arguments, Integer.class);
    }


    /**
     * Unlike the set methods, sends only the name, so no position, speed or force value travels
     * with this call.
     */
    public Integer gripperMove(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request("GripperInterface.gripperMove", arguments, Integer.class);
    }


    /**
     * Takes only the name, the same argument shape as gripperMove.
     */
    public Integer gripperStop(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request("GripperInterface.gripperStop", arguments, Integer.class);
    }


    /**
     * The version text is returned as a String without any parsing.
     */
    public String gripperGetHardwareVersion(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request("GripperInterface.gripperGetHardwareVersion", arguments, String.class);
    }


    public String gripperGetSoftwareVersion(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request("GripperInterface.gripperGetSoftwareVersion", arguments, String.class);
    }


    /**
     * The Double get methods from here to gripperGetTorque differ only in the procedure name
     * string, so a typo there is not caught at compile time.
     */
    public Double gripperGetPosition(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request("GripperInterface.gripperGetPosition", arguments, Double.class);
    }


    public Double gripperGetVelocity(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request("GripperInterface.gripperGetVelocity", arguments, Double.class);
    }


    public Double gripperGetForce(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request("GripperInterface.gripperGetForce", arguments, Double.class);
    }


    public Double gripperGetAngle(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request("GripperInterface.gripperGetAngle", arguments, Double.class);
    }


    public Double gripperGetRVelocity(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request("GripperInterface.gripperGetRVelocity", arguments, Double.class);
    }


    public Double gripperGetTorque(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request("GripperInterface.gripperGetTorque", arguments, Double.class);
    }


    /**
     * Returns a Boolean for object detection, which is a different result class from the numeric
     * readings above.
     */
    public Boolean gripperGetObjectDetection(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request("GripperInterface.gripperGetObjectDetection", arguments, Boolean.class);
    }


    public Boolean gripperGetMotionState(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request("GripperInterface.gripperGetMotionState", arguments, Boolean.class);
    }


    /**
     * Voltage and temperature come back as Doubles in whatever units the remote side uses; no
     * conversion is done here.
     */
    public Double gripperGetVoltage(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request("GripperInterface.gripperGetVoltage", arguments, Double.class);
    }


    public Double gripperGetTemperature(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request("GripperInterface.gripperGetTemperature", arguments, Double.class);
    }


    /**
     * The new slave id goes second as a boxed Integer; the name still identifies which gripper is
     * meant.
     */
    public Integer gripperResetSlaveId(String name, Integer slave_id) throws ExecutionException, InterruptedException {
        Object[] arguments = {name, slave_id};
        return rpcClient.request("GripperInterface.gripperResetSlaveId", arguments, Integer.class);
    }


    public Integer gripperGetStatusCode(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request("GripperInterface.gripperGetStatusCode", arguments, Integer.class);
    }


    /**
     * Sends only the name. Whether the call waits is decided by the remote procedure and by
     * request, not by anything in this method.
     */
    public Integer gripperWaitEnableFinished(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request("GripperInterface.gripperWaitEnableFinished", arguments, Integer.class);
    }


    /**
     * Last of the single-name calls; like the others it propagates ExecutionException and
     * InterruptedException from request unchanged.
     */
    public Integer gripperHoming(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = {name};
        return rpcClient.request("GripperInterface.gripperHoming", arguments, Integer.class);
    }

}
