/*
 * Exposes the configuration calls of one named robot as Java methods, each forwarding to a remote
 * procedure through the shared Rpc.RpcRemote client. Every method builds its procedure name from
 * the robot name, then ".RobotConfig.", then a name equal to its own Java method name. It packs
 * its parameters into an Object array in declaration order, or passes null when it takes none, and
 * hands request the result class it expects. The only state is the client and robot name set in
 * the constructor, so no call order is required on this side. Results are returned as request
 * yields them, and its checked exceptions pass through uncaught.
 */
package cn.galritra.aubo_sdk.aubo.robot;

import cn.galritra.aubo_sdk.aubo.enums.SafeguedStopType;
import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Nothing is cached: every getter issues a fresh request, so each read reflects the remote side at
 * the moment of the call, not an earlier value.
 */
public class RobotConfig {
    /**
     * Transport shared by every method; it is assigned only in the constructor and never replaced,
     * though the field is not final. A null client makes each method throw NullPointerException
     * when it calls request.
     */
    private Rpc.RpcRemote rpcClient;

    /**
     * Prefix that selects which robot the remote side addresses; with a robot name "arm0", getDof
     * sends "arm0.RobotConfig.getDof". A null name is concatenated as the text "null" rather than
     * failing here.
     */
    private String robotName;

    /**
     * Stores both arguments as given, with no checks and no remote call, so a wrong robot name
     * only surfaces when a method is first invoked.
     */
    public RobotConfig(Rpc.RpcRemote rpcClient, String robotName) {
        this.rpcClient = rpcClient;
        this.robotName = robotName;
    }

    /**
     * Calls that take no parameters pass null instead of an empty array; every no-argument method
     * in this class follows the same convention.
     */
    public Integer getDof() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getDof", null, Integer.class);
    }

    public String getName() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getName", null, String.class);
    }

    public Double getCycletime() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getCycletime", null, Double.class);
    }

    /**
     * The values go into the array as level then fraction, the order in which the remote procedure
     * receives them; swapping them would send the fraction in the level position.
     */
    public Integer setSlowDownFraction(Integer level, Double fraction) throws ExecutionException, InterruptedException {
        Object[] args = {level, fraction};
        return rpcClient.request(robotName + ".RobotConfig.setSlowDownFraction", args, Integer.class);
    }

    /**
     * The single level is wrapped in a one-element array, so even a null level is sent as an
     * element rather than turning the whole argument array into null.
     */
    public Double getSlowDownFraction(Integer level) throws ExecutionException, InterruptedException {
        Object[] args = {level};
        return rpcClient.request(robotName + ".RobotConfig.getSlowDownFraction", args, Double.class);
    }

    public String getRobotType() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getRobotType", null, String.class);
    }

    public String getRobotSubType() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getRobotSubType", null, String.class);
    }

    public String getControlBoxType() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getControlBoxType", null, String.class);
    }

    public Double getDefaultToolAcc() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getDefaultToolAcc", null, Double.class);
    }

    public Double getDefaultToolSpeed() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getDefaultToolSpeed", null, Double.class);
    }

    public Double getDefaultJointAcc() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getDefaultJointAcc", null, Double.class);
    }

    public Double getDefaultJointSpeed() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getDefaultJointSpeed", null, Double.class);
    }

    /**
     * The list is wrapped as one array element, so the remote side gets a single list argument,
     * not one argument per coordinate; the other list setters below work the same way.
     */
    public Integer setMountingPose(List<Double> pose) throws ExecutionException, InterruptedException {
        Object[] args = {pose};
        return rpcClient.request(robotName + ".RobotConfig.setMountingPose", args, Integer.class);
    }

    /**
     * Only the raw List.class reaches request, so the Double element type in the signature is not
     * passed on; elements have whatever type request produces, and a wrong type shows up only as a
     * ClassCastException when the caller reads one as a Double.
     */
    public List<Double> getMountingPose() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getMountingPose", null, List.class);
    }

    public Integer setCollisionLevel(Integer level) throws ExecutionException, InterruptedException {
        Object[] args = {level};
        return rpcClient.request(robotName + ".RobotConfig.setCollisionLevel", args, Integer.class);
    }

    public Integer getCollisionLevel() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getCollisionLevel", null, Integer.class);
    }

    /**
     * The stop type is a plain Integer rather than an enum, so any integer is forwarded without a
     * range check, and getCollisionStopType likewise returns an Integer.
     */
    public Integer setCollisionStopType(Integer type) throws ExecutionException, InterruptedException {
        Object[] args = {type};
        return rpcClient.request(robotName + ".RobotConfig.setCollisionStopType", args, Integer.class);
    }

    public Integer getCollisionStopType() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getCollisionStopType", null, Integer.class);
    }

    /**
     * pos is sent as one list argument; its length is not compared with getDof on this side.
     */
    public Integer setHomePosition(List<Double> pos) throws ExecutionException, InterruptedException {
        Object[] args = {pos};
        return rpcClient.request(robotName + ".RobotConfig.setHomePosition", args, Integer.class);
    }

    public List<Double> getHomePosition() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getHomePosition", null, List.class);
    }

    public Integer setFreedriveDamp(List<Double> damp) throws ExecutionException, InterruptedException {
        Object[] args = {damp};
        return rpcClient.request(robotName + ".RobotConfig.setFreedriveDamp", args, Integer.class);
    }

    public List<Double> getFreedriveDamp() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getFreedriveDamp", null, List.class);
    }

    public Integer setHandguidDamp(List<Double> vel_force_rate) throws ExecutionException, InterruptedException {
        Object[] args = {vel_force_rate};
        return rpcClient.request(robotName + ".RobotConfig.setHandguidDamp", args, Integer.class);
    }

    public List<Double> getHandguidDamp() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getHandguidDamp", null, List.class);
    }

    public List<String> getTcpForceSensorNames() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getTcpForceSensorNames", null, List.class);
    }

    /**
     * The sensor name is sent as is; this class does not check it against the names returned by
     * getTcpForceSensorNames before sending.
     */
    public Integer selectTcpForceSensor(String sensorName) throws ExecutionException, InterruptedException {
        Object[] args = {sensorName};
        return rpcClient.request(robotName + ".RobotConfig.selectTcpForceSensor", args, Integer.class);
    }

    public Boolean hasTcpForceSensor() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.hasTcpForceSensor", null, Boolean.class);
    }

    /**
     * The offset list is forwarded unchanged as one argument; no length or value check happens
     * here.
     */
    public Integer setTcpForceOffset(List<Double> forceOffset) throws ExecutionException, InterruptedException {
        Object[] args = {forceOffset};
        return rpcClient.request(robotName + ".RobotConfig.setTcpForceOffset", args, Integer.class);
    }

    public List<Double> getTcpForceOffset() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getTcpForceOffset", null, List.class);
    }

    public List<String> getBaseForceSensorNames() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getBaseForceSensorNames", null, List.class);
    }

    public Integer selectBaseForceSensor(String sensorName) throws ExecutionException, InterruptedException {
        Object[] args = {sensorName};
        return rpcClient.request(robotName + ".RobotConfig.selectBaseForceSensor", args, Integer.class);
    }

    public Boolean hasBaseForceSensor() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.hasBaseForceSensor", null, Boolean.class);
    }

    public Integer setBaseForceOffset(List<Double> pose_forces) throws ExecutionException, InterruptedException {
        Object[] args = {pose_forces};
        return rpcClient.request(robotName + ".RobotConfig.setBaseForceOffset", args, Integer.class);
    }

    public List<Double> getBaseForceOffset() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getBaseForceOffset", null, List.class);
    }

    /**
     * params is sent as one opaque string that this class neither parses nor validates.
     */
    public Integer setPersistentParameters(String params) throws ExecutionException, InterruptedException {
        Object[] args = {params};
        return rpcClient.request(robotName + ".RobotConfig.setPersistentParameters", args, Integer.class);
    }

    /**
     * The map is wrapped as a single argument, so its keys and lists reach request intact rather
     * than being spread across several parameters.
     */
    public Integer setKinematicsCompensate(Map<String, List<Double>> params) throws ExecutionException, InterruptedException {
        Object[] args = {params};
        return rpcClient.request(robotName + ".RobotConfig.setKinematicsCompensate", args, Integer.class);
    }

    public Integer setHardwareCustomParameters(String params) throws ExecutionException, InterruptedException {
        Object[] args = {params};
        return rpcClient.request(robotName + ".RobotConfig.setHardwareCustomParameters", args, Integer.class);
    }

    public String getHardwareCustomParameters(String collection) throws ExecutionException, InterruptedException {
        Object[] args = {collection};
        return rpcClient.request(robotName + ".RobotConfig.getHardwareCustomParameters", args, String.class);
    }

    public Integer setRobotZero() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.setRobotZero", null, Integer.class);
    }

    /**
     * The Boolean flag is the only argument, and the raw Map.class is the only type hint, so the
     * String keys and List<Double> values in the signature are not passed to request.
     */
    public Map<String, List<Double>> getKinematicsParam(Boolean nomial) throws ExecutionException, InterruptedException {
        Object[] args = {nomial};
        return rpcClient.request(robotName + ".RobotConfig.getKinematicsParam", args, Map.class);
    }

    public Map<String, List<Double>> getKinematicsCompensate(Double refTemperature) throws ExecutionException, InterruptedException {
        Object[] args = {refTemperature};
        return rpcClient.request(robotName + ".RobotConfig.getKinematicsCompensate", args, Map.class);
    }

    /**
     * getSafetyParametersCheckSum sends no arguments, while calcSafetyParametersCheckSum and
     * confirmSafetyParameters each send one untyped object. None of the three keeps or compares
     * checksums locally, so any comparison between them is left to the caller.
     */
    public Long getSafetyParametersCheckSum() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getSafetyParametersCheckSum", null, Long.class);
    }

    /**
     * param is typed Object, so any value compiles here, and its form on the wire depends only on
     * how request encodes it.
     */
    public Integer confirmSafetyParameters(Object param) throws ExecutionException, InterruptedException {
        Object[] args = {param};
        return rpcClient.request(robotName + ".RobotConfig.confirmSafetyParameters", args, Integer.class);
    }

    public Long calcSafetyParametersCheckSum(Object param) throws ExecutionException, InterruptedException {
        Object[] args = {param};
        return rpcClient.request(robotName + ".RobotConfig.calcSafetyParametersCheckSum", args, Long.class);
    }

    public List<Double> getJointMaxPositions() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getJointMaxPositions", null, List.class);
    }

    public List<Double> getJointMinPositions() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getJointMinPositions", null, List.class);
    }

    public List<Double> getJointMaxSpeeds() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getJointMaxSpeeds", null, List.class);
    }

    public List<Double> getJointMaxAccelerations() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getJointMaxAccelerations", null, List.class);
    }

    public List<Double> getTcpMaxSpeeds() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getTcpMaxSpeeds", null, List.class);
    }

    public List<Double> getTcpMaxAccelerations() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getTcpMaxAccelerations", null, List.class);
    }

    /**
     * Sends the list as one argument and returns the remote Boolean unchanged; no range test is
     * done on this side.
     */
    public Boolean toolSpaceInRange(List<Double> toolSpace) throws ExecutionException, InterruptedException {
        Object[] args = {toolSpace};
        return rpcClient.request(robotName + ".RobotConfig.toolSpaceInRange", args, Boolean.class);
    }

    /**
     * Four arguments are sent in the order m, cogx, aom, inertia. Each list stays one array
     * element rather than being flattened, so the remote side always sees exactly four parameters.
     */
    public Integer setPayload(Double m, List<Double> cogx, List<Double> aom, List<Double> inertia) throws ExecutionException, InterruptedException {
        Object[] args = {m, cogx, aom, inertia};
        return rpcClient.request(robotName + ".RobotConfig.setPayload", args, Integer.class);
    }

    /**
     * Returned as a plain Object, exactly as request decodes it for Object.class; callers must
     * inspect or cast the result themselves.
     */
    public Object getPayload() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getPayload", null, Object.class);
    }

    public List<Double> getTcpOffset() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getTcpOffset", null, List.class);
    }

    public List<Double> getGravity() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getGravity", null, List.class);
    }

    public Integer setGravity(List<Double> g) throws ExecutionException, InterruptedException {
        Object[] args = {g};
        return rpcClient.request(robotName + ".RobotConfig.setGravity", args, Integer.class);
    }

    public Integer setTcpOffset(List<Double> offset) throws ExecutionException, InterruptedException {
        Object[] args = {offset};
        return rpcClient.request(robotName + ".RobotConfig.setTcpOffset", args, Integer.class);
    }

    /**
     * Sends m, cog and inertial as three arguments in that order; attachWeldingGun sends the same
     * Double-then-two-lists layout.
     */
    public Integer setToolInertial(Double m, List<Double> cog, List<Double> inertial) throws ExecutionException, InterruptedException {
        Object[] args = {m, cog, inertial};
        return rpcClient.request(robotName + ".RobotConfig.setToolInertial", args, Integer.class);
    }

    /**
     * Only the path string is sent; this method does not check that the path exists locally.
     * getFirmwareUpdateProcess below is a separate no-argument call returning an untyped Object.
     */
    public Integer firmwareUpdate(String strPackagePath) throws ExecutionException, InterruptedException {
        Object[] args = {strPackagePath};
        return rpcClient.request(robotName + ".RobotConfig.firmwareUpdate", args, Integer.class);
    }

    public Object getFirmwareUpdateProcess() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getFirmwareUpdateProcess", null, Object.class);
    }

    public Integer setTcpForceSensorPose(List<Double> sensorPose) throws ExecutionException, InterruptedException {
        Object[] args = {sensorPose};
        return rpcClient.request(robotName + ".RobotConfig.setTcpForceSensorPose", args, Integer.class);
    }

    public List<Double> getTcpForceSensorPose() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getTcpForceSensorPose", null, List.class);
    }

    public List<Double> getLimitJointMaxPositions() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getLimitJointMaxPositions", null, List.class);
    }

    public List<Double> getLimitJointMinPositions() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getLimitJointMinPositions", null, List.class);
    }

    public List<Double> getLimitJointMaxSpeeds() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getLimitJointMaxSpeeds", null, List.class);
    }

    public List<Double> getLimitJointMaxAccelerations() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getLimitJointMaxAccelerations", null, List.class);
    }

    /**
     * Unlike getTcpMaxSpeeds, which returns a list, this limit is requested as a single Double.
     */
    public Double getLimitTcpMaxSpeed() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getLimitTcpMaxSpeed", null, Double.class);
    }

    /**
     * Passing the enum class asks request to produce a SafeguedStopType directly; how the remote
     * value maps onto the enum constants is decided inside request.
     */
    public SafeguedStopType getSafeguardStopType() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getSafeguardStopType", null, SafeguedStopType.class);
    }

    /**
     * Unlike the stop type above, the source comes back as a raw Integer with no enum mapping.
     */
    public Integer getSafeguardStopSource() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getSafeguardStopSource", null, Integer.class);
    }

    public Integer attachRobotBaseTo(String parentObjectPath) throws ExecutionException, InterruptedException {
        Object[] args = {parentObjectPath};
        return rpcClient.request(robotName + ".RobotConfig.attachRobotBaseTo", args, Integer.class);
    }

    public String getRobotBaseParent() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getRobotBaseParent", null, String.class);
    }

    /**
     * data is an untyped Object sent as one argument, like the safety parameter calls.
     */
    public Integer setWorkObjectData(Object data) throws ExecutionException, InterruptedException {
        Object[] args = {data};
        return rpcClient.request(robotName + ".RobotConfig.setWorkObjectData", args, Integer.class);
    }

    public Integer getRobotEmergencyStopSource() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getRobotEmergencyStopSource", null, Integer.class);
    }

    public String getSelectedTcpForceSensorName() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getSelectedTcpForceSensorName", null, String.class);
    }

    /**
     * Same layout as setToolInertial: a Double followed by two lists, sent in that order as three
     * parameters.
     */
    public Integer attachWeldingGun(Double mass, List<Double> cogx, List<Double> inertial) throws ExecutionException, InterruptedException {
        Object[] args = {mass, cogx, inertial};
        return rpcClient.request(robotName + ".RobotConfig.attachWeldingGun", args, Integer.class);
    }

    public Integer setCollisionThreshold(List<Double> threshold) throws ExecutionException, InterruptedException {
        Object[] args = {threshold};
        return rpcClient.request(robotName + ".RobotConfig.setCollisionThreshold", args, Integer.class);
    }

    public List<Double> getCollisionThreshold() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getCollisionThreshold", null, List.class);
    }

    /**
     * selectAxisGroup and enableAxisGroup each send the group name, while disableAxisGroup sends
     * no arguments and so names no group.
     */
    public Integer selectAxisGroup(String group_name) throws ExecutionException, InterruptedException {
        Object[] args = {group_name};
        return rpcClient.request(robotName + ".RobotConfig.selectAxisGroup", args, Integer.class);
    }

    public Integer enableAxisGroup(String group_name) throws ExecutionException, InterruptedException {
        Object[] args = {group_name};
        return rpcClient.request(robotName + ".RobotConfig.enableAxisGroup", args, Integer.class);
    }

    public Integer disableAxisGroup() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.disableAxisGroup", null, Integer.class);
    }

    /**
     * The flag is sent boxed; a null is forwarded as a null element and is not treated as false
     * here.
     */
    public Integer enableEndCollisionCheck(Boolean enable) throws ExecutionException, InterruptedException {
        Object[] args = {enable};
        return rpcClient.request(robotName + ".RobotConfig.enableEndCollisionCheck", args, Integer.class);
    }

    public Boolean isEndCollisionCheckEnabled() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.isEndCollisionCheckEnabled", null, Boolean.class);
    }

    public String getTcpForceSensorVendorCode() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getTcpForceSensorVendorCode", null, String.class);
    }

    /**
     * The raw List.class is the only type hint, as with the other list getters, so element types
     * are whatever request produces.
     */
    public List<Double> getTcpForceSensorRange() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getTcpForceSensorRange", null, List.class);
    }

    /**
     * The result is a boxed Boolean, so a caller that unboxes it into a boolean gets a
     * NullPointerException if request yields null.
     */
    public Boolean hasJointTorqueSensor() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.hasJointTorqueSensor", null, Boolean.class);
    }
}
