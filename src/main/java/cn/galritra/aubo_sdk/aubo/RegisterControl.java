/*
 * Exposes a remote controller's register, named-variable, watchdog, Modbus-signal and encoder
 * operations as Java methods. Each method packs its arguments into an Object array and names a
 * remote method with the "RegisterControl." prefix. It hands both to the shared rpcClient,
 * together with the class the reply should be read as, and returns the result. The class keeps no
 * state besides the client and sets no call order of its own. Any ordering, such as adding a
 * Modbus signal before using it, is up to the remote side.
 */
package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo.enums.StandardInputAction;
import cn.galritra.aubo_sdk.aubo.enums.StandardOutputRunState;
import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class RegisterControl {

    /**
     * Set once by the constructor and read by every method. With no other fields, any
     * thread-safety of concurrent calls comes from the client alone.
     */
    private Rpc.RpcRemote rpcClient;

    /**
     * The client is stored without a null check, so a null client fails with a
     * NullPointerException on the first method call, not here.
     */
    public RegisterControl(Rpc.RpcRemote client) {
        this.rpcClient = client;
    }

    /**
     * Input-register accessors (bool, int32, float, double) share one pattern. A getter sends only
     * the Long address and asks for the matching boxed type. A setter sends the address and then
     * the value, and returns the Integer reply unchanged. Both checked exceptions from request
     * pass straight through to the caller.
     */
    public Boolean getBoolInput(Long address) throws ExecutionException, InterruptedException {

        Object[] params = {address};
        return rpcClient.request("RegisterControl.getBoolInput", params, Boolean.class);

    }

    public Integer setBoolInput(Long address, Boolean value) throws ExecutionException, InterruptedException {

        // The array is built in parameter order, address first. Swapping the two elements would
        // send the value where the address is expected.
        Object[] params = {address, value};
        return rpcClient.request("RegisterControl.setBoolInput", params, Integer.class);

    }

    public Integer getInt32Input(Long address) throws ExecutionException, InterruptedException {

        Object[] params = {address};
        return rpcClient.request("RegisterControl.getInt32Input", params, Integer.class);

    }

    public Integer setInt32Input(Long address, Integer value) throws ExecutionException, InterruptedException {

        Object[] params = {address, value};
        return rpcClient.request("RegisterControl.setInt32Input", params, Integer.class);

    }

    public Float getFloatInput(Long address) throws ExecutionException, InterruptedException {

        Object[] params = {address};
        return rpcClient.request("RegisterControl.getFloatInput", params, Float.class);

    }

    public Integer setFloatInput(Long address, Float value) throws ExecutionException, InterruptedException {

        Object[] params = {address, value};
        return rpcClient.request("RegisterControl.setFloatInput", params, Integer.class);

    }

    public Double getDoubleInput(Long address) throws ExecutionException, InterruptedException {

        Object[] params = {address};
        return rpcClient.request("RegisterControl.getDoubleInput", params, Double.class);

    }

    public Integer setDoubleInput(Long address, Double value) throws ExecutionException, InterruptedException {

        Object[] params = {address, value};
        return rpcClient.request("RegisterControl.setDoubleInput", params, Integer.class);

    }

    /**
     * Output-register accessors mirror the input ones above but use "Output" in the remote name.
     * The same address therefore reaches a different remote method: getBoolInput(3) and
     * getBoolOutput(3) are separate requests.
     */
    public Boolean getBoolOutput(Long address) throws ExecutionException, InterruptedException {

        Object[] params = {address};
        return rpcClient.request("RegisterControl.getBoolOutput", params, Boolean.class);

    }

    public Integer setBoolOutput(Long address, Boolean value) throws ExecutionException, InterruptedException {

        Object[] params = {address, value};
        return rpcClient.request("RegisterControl.setBoolOutput", params, Integer.class);

    }

    public Integer getInt32Output(Long address) throws ExecutionException, InterruptedException {

        Object[] params = {address};
        return rpcClient.request("RegisterControl.getInt32Output", params, Integer.class);

    }

    public Integer setInt32Output(Long address, Integer value) throws ExecutionException, InterruptedException {

        Object[] params = {address, value};
        return rpcClient.request("RegisterControl.setInt32Output", params, Integer.class);

    }

    public Float getFloatOutput(Long address) throws ExecutionException, InterruptedException {

        Object[] params = {address};
        return rpcClient.request("RegisterControl.getFloatOutput", params, Float.class);

    }

    public Integer setFloatOutput(Long address, Float value) throws ExecutionException, InterruptedException {

        Object[] params = {address, value};
        return rpcClient.request("RegisterControl.setFloatOutput", params, Integer.class);

    }

    public Double getDoubleOutput(Long address) throws ExecutionException, InterruptedException {

        Object[] params = {address};
        return rpcClient.request("RegisterControl.getDoubleOutput", params, Double.class);

    }

    public Integer setDoubleOutput(Long address, Double value) throws ExecutionException, InterruptedException {

        Object[] params = {address, value};
        return rpcClient.request("RegisterControl.setDoubleOutput", params, Integer.class);

    }

    /**
     * Asks request to read the reply as a Short, matching the 16-bit width in the method name.
     */
    public Short getInt16Register(Long address) throws ExecutionException, InterruptedException {

        Object[] params = {address};
        return rpcClient.request("RegisterControl.getInt16Register", params, Short.class);

    }

    /**
     * The value is a Short, so a caller holding an int must narrow it first. For example, 40000
     * cast to short becomes 40000 - 65536 = -25536, and that is what gets sent.
     */
    public Integer setInt16Register(Long address, Short value) throws ExecutionException, InterruptedException {

        Object[] params = {address, value};
        return rpcClient.request("RegisterControl.setInt16Register", params, Integer.class);

    }

    /**
     * bit_offset is a Byte, so Java limits it to -128..127. No further range check is made here,
     * and negative offsets are forwarded as given.
     */
    public Boolean getInt16RegisterBit(Long address, Byte bit_offset) throws ExecutionException, InterruptedException {

        Object[] params = {address, bit_offset};
        return rpcClient.request("RegisterControl.getInt16RegisterBit", params, Boolean.class);

    }

    /**
     * Sends address, bit_offset and value in that order. Only the chosen bit is named, and this
     * method neither reads nor sends the register's other bits.
     */
    public Integer setInt16RegisterBit(Long address, Byte bit_offset, Boolean value) throws ExecutionException, InterruptedException {

        Object[] params = {address, bit_offset, value};
        return rpcClient.request("RegisterControl.setInt16RegisterBit", params, Integer.class);

    }

    /**
     * Sends the key and the Long since unchanged. The Boolean reply is returned without
     * interpretation.
     */
    public Boolean variableUpdated(String key, Long since) throws ExecutionException, InterruptedException {

        Object[] params = {key, since};
        return rpcClient.request("RegisterControl.variableUpdated", params, Boolean.class);

    }

    public Boolean hasNamedVariable(String key) throws ExecutionException, InterruptedException {

        Object[] params = {key};
        return rpcClient.request("RegisterControl.hasNamedVariable", params, Boolean.class);
    }

    /**
     * The type comes back as plain text. Nothing here maps it to a Java class, so callers must
     * compare the string themselves before choosing which typed getter to call.
     */
    public String getNamedVariableType(String key) throws ExecutionException, InterruptedException {

        Object[] params = {key};
        return rpcClient.request("RegisterControl.getNamedVariableType", params, String.class);

    }

    /**
     * From here on, the named-variable getters send the key together with default_value and ask
     * for the type matching their setter. A null default is still placed in the array as a null
     * element.
     */
    public Boolean getBool(String key, Boolean default_value) throws ExecutionException, InterruptedException {

        Object[] params = {key, default_value};
        return rpcClient.request("RegisterControl.getBool", params, Boolean.class);

    }

    public Integer setBool(String key, Boolean value) throws ExecutionException, InterruptedException {

        Object[] params = {key, value};
        return rpcClient.request("RegisterControl.setBool", params, Integer.class);

    }

    /**
     * The vector getters pass the raw List.class to request, so the declared element type
     * (Character here; Integer, Float and Double below) is not checked by this call. The list
     * holds whatever element objects request builds, and a mismatch surfaces only when an element
     * is read as the declared type.
     */
    public List<Character> getVecChar(String key, List<Character> default_value) throws ExecutionException, InterruptedException {

        Object[] params = {key, default_value};
        return rpcClient.request("RegisterControl.getVecChar", params, List.class);

    }

    /**
     * The caller's list goes into the params array as is. This method makes no copy, so changes to
     * the list before the request reads it are not guarded against here.
     */
    public Integer setVecChar(String key, List<Character> value) throws ExecutionException, InterruptedException {

        Object[] params = {key, value};
        return rpcClient.request("RegisterControl.setVecChar", params, Integer.class);

    }

    public Integer getInt32(String key, Integer default_value) throws ExecutionException, InterruptedException {

        Object[] params = {key, default_value};
        return rpcClient.request("RegisterControl.getInt32", params, Integer.class);

    }

    public Integer setInt32(String key, Integer value) throws ExecutionException, InterruptedException {

        Object[] params = {key, value};
        return rpcClient.request("RegisterControl.setInt32", params, Integer.class);

    }

    public List<Integer> getVecInt32(String key, List<Integer> default_value) throws ExecutionException, InterruptedException {

        Object[] params = {key, default_value};
        return rpcClient.request("RegisterControl.getVecInt32", params, List.class);

    }

    public Integer setVecInt32(String key, List<Integer> value) throws ExecutionException, InterruptedException {

        Object[] params = {key, value};
        return rpcClient.request("RegisterControl.setVecInt32", params, Integer.class);

    }

    public Float getFloat(String key, Float default_value) throws ExecutionException, InterruptedException {

        Object[] params = {key, default_value};
        return rpcClient.request("RegisterControl.getFloat", params, Float.class);

    }

    public Integer setFloat(String key, Float value) throws ExecutionException, InterruptedException {

        Object[] params = {key, value};
        return rpcClient.request("RegisterControl.setFloat", params, Integer.class);

    }

    public List<Float> getVecFloat(String key, List<Float> default_value) throws ExecutionException, InterruptedException {

        Object[] params = {key, default_value};
        return rpcClient.request("RegisterControl.getVecFloat", params, List.class);

    }

    public Integer setVecFloat(String key, List<Float> value) throws ExecutionException, InterruptedException {

        Object[] params = {key, value};
        return rpcClient.request("RegisterControl.setVecFloat", params, Integer.class);

    }

    public Double getDouble(String key, Double default_value) throws ExecutionException, InterruptedException {

        Object[] params = {key, default_value};
        return rpcClient.request("RegisterControl.getDouble", params, Double.class);

    }

    public Integer setDouble(String key, Double value) throws ExecutionException, InterruptedException {

        Object[] params = {key, value};
        return rpcClient.request("RegisterControl.setDouble", params, Integer.class);

    }

    public List<Double> getVecDouble(String key, List<Double> default_value) throws ExecutionException, InterruptedException {
        Object[] params = {key, default_value};
        return rpcClient.request("RegisterControl.getVecDouble", params, List.class);

    }

    public Integer setVecDouble(String key, List<Double> value) throws ExecutionException, InterruptedException {

        Object[] params = {key, value};
        return rpcClient.request("RegisterControl.setVecDouble", params, Integer.class);

    }

    public String getString(String key, String default_value) throws ExecutionException, InterruptedException {

        Object[] params = {key, default_value};
        return rpcClient.request("RegisterControl.getString", params, String.class);

    }

    public Integer setString(String key, String value) throws ExecutionException, InterruptedException {

        Object[] params = {key, value};
        return rpcClient.request("RegisterControl.setString", params, Integer.class);

    }

    /**
     * Sends only the key, with no type, unlike the typed setters above.
     */
    public Integer clearNamedVariable(String key) throws ExecutionException, InterruptedException {

        Object[] params = {key};
        return rpcClient.request("RegisterControl.clearNamedVariable", params, Integer.class);

    }

    /**
     * timeout (Double) and action (Integer) follow the key in that order. The two getters below
     * send the same key to separate remote methods and return an Integer and a Double, matching
     * the types sent here.
     */
    public Integer setWatchDog(String key, Double timeout, Integer action) throws ExecutionException, InterruptedException {

        Object[] params = {key, timeout, action};
        return rpcClient.request("RegisterControl.setWatchDog", params, Integer.class);

    }

    public Integer getWatchDogAction(String key) throws ExecutionException, InterruptedException {

        Object[] params = {key};
        return rpcClient.request("RegisterControl.getWatchDogAction", params, Integer.class);

    }

    public Double getWatchDogTimeout(String key) throws ExecutionException, InterruptedException {

        Object[] params = {key};
        return rpcClient.request("RegisterControl.getWatchDogTimeout", params, Double.class);

    }

    /**
     * Six arguments go out in declaration order. The per-signal methods below take a signal_name
     * string of the same kind, so a name must match what is passed here.
     */
    public Integer modbusAddSignal(String device_info, Integer slave_number, Integer signal_address, Integer signal_type,
                                   String signal_name, Boolean sequential_mode) throws ExecutionException, InterruptedException {

        Object[] params = {device_info, slave_number, signal_address, signal_type, signal_name, sequential_mode};
        return rpcClient.request("RegisterControl.modbusAddSignal", params, Integer.class);

    }

    /**
     * Sends signal_name and count only. No check on count is made here, so zero or negative values
     * are forwarded as given.
     */
    public Integer addFixedModbusGroup(String signal_name, Integer count) throws ExecutionException, InterruptedException {

        Object[] params = {signal_name, count};

        return rpcClient.request("RegisterControl.addFixedModbusGroup", params, Integer.class);

    }

    public Integer modbusDeleteSignal(String signal_name) throws ExecutionException, InterruptedException {

        Object[] params = {signal_name};

        return rpcClient.request("RegisterControl.modbusDeleteSignal", params, Integer.class);
    }

    public Integer modbusDeleteAllSignals() throws ExecutionException, InterruptedException {

        // With no arguments, null is passed as the params instead of an empty array. The other
        // no-argument calls below do the same.
        return rpcClient.request("RegisterControl.modbusDeleteAllSignals", null, Integer.class);

    }

    public Integer modbusGetSignalStatus(String signal_name) throws ExecutionException, InterruptedException {

        Object[] params = {signal_name};
        return rpcClient.request("RegisterControl.modbusGetSignalStatus", params, Integer.class);

    }

    /**
     * The four list getters send no arguments and use raw List.class, so element types are not
     * checked here. Each list is a separate reply, and nothing in this class lines them up by
     * index.
     */
    public List<String> modbusGetSignalNames() throws ExecutionException, InterruptedException {

        return rpcClient.request("RegisterControl.modbusGetSignalNames", null, List.class);

    }

    public List<Integer> modbusGetSignalTypes() throws ExecutionException, InterruptedException {

        return rpcClient.request("RegisterControl.modbusGetSignalTypes", null, List.class);

    }

    public List<Integer> modbusGetSignalValues() throws ExecutionException, InterruptedException {

        return rpcClient.request("RegisterControl.modbusGetSignalValues", null, List.class);

    }

    public List<Integer> modbusGetSignalErrors() throws ExecutionException, InterruptedException {

        return rpcClient.request("RegisterControl.modbusGetSignalErrors", null, List.class);

    }

    /**
     * data travels as a single element of the params array, after IP, slave_number and
     * function_code. This method neither builds nor checks a frame from the bytes.
     */
    public Integer modbusSendCustomCommand(String IP, Integer slave_number, Integer function_code, List<Byte> data) throws ExecutionException,
            InterruptedException {
        Object[] params = {IP, slave_number, function_code, data};
        return rpcClient.request("RegisterControl.modbusSendCustomCommand", params, Integer.class);
    }

    /**
     * The enum constant itself goes into the params array. How it is encoded for the wire is
     * decided inside request, not here.
     */
    public Integer modbusSetDigitalInputAction(String robot_name, String signal_name, StandardInputAction action) throws ExecutionException,
            InterruptedException {
        Object[] params = {robot_name, signal_name, action};
        return rpcClient.request("RegisterControl.modbusSetDigitalInputAction", params, Integer.class);
    }

    public Integer modbusSetOutputRunstate(String robot_name, String signal_name, StandardOutputRunState runstate) throws ExecutionException,
            InterruptedException {
        Object[] params = {robot_name, signal_name, runstate};
        return rpcClient.request("RegisterControl.modbusSetOutputRunstate", params, Integer.class);
    }

    /**
     * Differs from modbusSetOutputRunstate only by two extra trailing arguments, object_name and
     * threshold, and by the remote name ending in 1.
     */
    public Integer modbusSetOutputRunstate1(String robot_name, String signal_name, StandardOutputRunState runstate, String object_name, Double threshold)
            throws ExecutionException,
            InterruptedException {
        Object[] params = {robot_name, signal_name, runstate, object_name, threshold};
        return rpcClient.request("RegisterControl.modbusSetOutputRunstate1", params, Integer.class);
    }

    public Integer modbusSetOutputSignal(String signal_name, Integer value) throws ExecutionException,
            InterruptedException {
        Object[] params = {signal_name, value};
        return rpcClient.request("RegisterControl.modbusSetOutputSignal", params, Integer.class);
    }

    /**
     * Same shape as modbusSetOutputSignal, but with a list of values and the remote name ending in
     * 1. The list is sent unchanged.
     */
    public Integer modbusSetOutputSignal1(String signal_name, List<Integer> values) throws ExecutionException,
            InterruptedException {
        Object[] params = {signal_name, values};
        return rpcClient.request("RegisterControl.modbusSetOutputSignal1", params, Integer.class);
    }

    public Integer modbusSetOutputSignalWithTimeout(String signal_name, Integer value, Double timeout)
            throws ExecutionException,
            InterruptedException {
        Object[] params = {signal_name, value, timeout};
        return rpcClient.request("RegisterControl.modbusSetOutputSignalWithTimeout", params, Integer.class);
    }

    /**
     * Mirrors modbusSetOutputSignalWithTimeout, with duration in the timeout's place. Both Doubles
     * are forwarded with no unit conversion or range check.
     */
    public Integer modbusSetOutputSignalPulse(String signal_name, Integer value, Double duration)
            throws ExecutionException,
            InterruptedException {
        Object[] params = {signal_name, value, duration};
        return rpcClient.request("RegisterControl.modbusSetOutputSignalPulse", params, Integer.class);
    }

    /**
     * update_frequency is sent as an Integer with no bounds check, so zero or negative values
     * reach the remote call.
     */
    public Integer modbusSetSignalUpdateFrequency(String signal_name, Integer update_frequency) throws ExecutionException,
            InterruptedException {
        Object[] params = {signal_name, update_frequency};
        return rpcClient.request("RegisterControl.modbusSetSignalUpdateFrequency", params, Integer.class);
    }

    public Integer modbusGetSignalIndex(String signal_name) throws ExecutionException,
            InterruptedException {
        Object[] params = {signal_name};
        return rpcClient.request("RegisterControl.modbusGetSignalIndex", params, Integer.class);
    }

    /**
     * Takes one signal name and returns a single Integer, unlike modbusGetSignalErrors, which
     * takes no name and returns a list.
     */
    public Integer modbusGetSignalError(String signal_name) throws ExecutionException,
            InterruptedException {
        Object[] params = {signal_name};
        return rpcClient.request("RegisterControl.modbusGetSignalError", params, Integer.class);
    }

    public Integer getModbusDeviceStatus(String device_name) throws ExecutionException,
            InterruptedException {
        Object[] params = {device_name};
        return rpcClient.request("RegisterControl.getModbusDeviceStatus", params, Integer.class);
    }

    /**
     * addModbusEncoder sends a Modbus signal_name and addInt32RegEncoder sends a key, both after
     * encoder_id and range_id. deleteVirtualEncoder takes only the encoder_id.
     */
    public Integer addModbusEncoder(Integer encoder_id, Integer range_id, String signal_name) throws ExecutionException,
            InterruptedException {
        Object[] params = {encoder_id, range_id, signal_name};
        return rpcClient.request("RegisterControl.addModbusEncoder", params, Integer.class);
    }

    public Integer addInt32RegEncoder(Integer encoder_id, Integer range_id, String key) throws ExecutionException,
            InterruptedException {
        Object[] params = {encoder_id, range_id, key};
        return rpcClient.request("RegisterControl.addInt32RegEncoder", params, Integer.class);
    }

    public Integer deleteVirtualEncoder(Integer encoder_id) throws ExecutionException,
            InterruptedException {
        Object[] params = {encoder_id};
        return rpcClient.request("RegisterControl.deleteVirtualEncoder", params, Integer.class);
    }
}
