package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo.exceptions.RobotException;
import cn.galritra.aubo_sdk.aubo.exceptions.RobotNotLoggedException;
import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

/**
 * Root interface of Aubo robot.
 * All the class exposed in this sdk is wrapped in the AuboApi.
 */
public class AuboApi {

    /**
     * Each of these stays null until init runs, and the getters below return them without
     * checking.
     */
    private SystemInfo systemInfo;
    private RuntimeMachine runtimeMachine;
    private Math math;
    private Serial serial;
    private Socket socket;
    private RegisterControl registerControl;
    private GripperInterface gripperInterface;
    private Boolean hasLogin = false;
    private Rpc.RpcRemote client;
    private List<String> robotNames = Lists.newArrayList();
    /**
     * Null until updateRobotNames loads it, so getAxisNames returns null before then.
     */
    private List<String> axisNames;

    /**
     * Filled only by updateRobotNames and keyed by the names the controller reports; a lookup for
     * any other name throws.
     */
    private Map<String, RobotInterface> robotInterfaces = Maps.newHashMap();
    private Map<String,AxisInterface> axisInterfaces = Maps.newHashMap();

    public List<String> getRobotNames() {
        return robotNames;
    }

    public List<String> getAxisNames(){ return axisNames; }
    /**
     * Initialize all the interfaces with the provided rpc client.
     *
     * @param client the rpc client
     */
    public void init(final Rpc.RpcRemote client) {
        // All interfaces share this one client. Robot and axis interfaces built before a later
        // init call keep the client they were given.
        this.client = client;

        // create all the rpc client interface based on provided json rpc
        this.systemInfo = new SystemInfo(client);
        this.runtimeMachine = new RuntimeMachine(client);
        this.math = new Math(client);
        this.serial = new Serial(client);
        this.socket = new Socket(client);
        this.registerControl = new RegisterControl(client);
        this.gripperInterface =  new GripperInterface(client);
    }


    /**
     * Get robot system information.
     *
     * @return the robot system information
     */
    public SystemInfo getSystemInfo() {
        return systemInfo;
    }

    /**
     * Get the runtime machine interface.
     *
     * @return robot api of runtime machine
     */
    public RuntimeMachine getRuntimeMachine() {
        return runtimeMachine;
    }

    /**
     * Get the register control interface.
     *
     * @return robot register control interface
     */
    public RegisterControl getRegisterControl() {
        return registerControl;
    }

    /**
     * Get the math interface.
     *
     * @return math interface
     */
    public Math getMath() {
        return math;
    }

    /**
     * Get the socket interface.
     *
     * @return socket interface
     */
    public Socket getSocket() {
        return socket;
    }

    /**
     * Get the serial interface.
     *
     * @return serial interface
     */
    public Serial getSerial() {
        return serial;
    }

    /**
     * Get the gripper interface.
     *
     * @return gripper interface
     */
    public GripperInterface getGripperInterface() {
        return gripperInterface;
    }

    /**
     * Get the external axis interface.
     *
     * @param axisName the axis name
     * @return Axis interface
     */
    public AxisInterface getAxisInterface(String axisName) throws RobotNotLoggedException {
        // An unknown name throws RobotNotLoggedException rather than returning null. This includes
        // any name asked for before updateRobotNames.
        if (Objects.isNull(this.axisInterfaces) || !this.axisInterfaces.containsKey(axisName)) {
            throw new RobotNotLoggedException("Cannot find AxisInterfaces for " + axisName);
        }
        return this.axisInterfaces.get(axisName);
    }
    /**
     * Get the robot interface controlling the specific robot.
     *
     * @param robotName the robot name
     * @return robot interface
     */
    public RobotInterface getRobotInterface(String robotName) throws RobotNotLoggedException {
        if (Objects.isNull(this.robotInterfaces) || !this.robotInterfaces.containsKey(robotName)) {
            throw new RobotNotLoggedException("Cannot find RobotInterfaces for " + robotName);
        }
        return this.robotInterfaces.get(robotName);
    }

    /**
     * Returns an empty list instead of calling out when init has not run. The raw List.class does
     * not check element types, so a non-string name fails only when read.
     */
    public List<String> getRobotNamesFromControl() throws ExecutionException, InterruptedException {
        if (Objects.isNull(this.client)) {
            return Lists.newArrayList();
        }
        return this.client.request("getRobotNames", null, List.class);
    }

    public List<String> getAxisNamesFromControl() throws ExecutionException, InterruptedException {
        if (Objects.isNull(this.client)) {
            return Lists.newArrayList();
        }
        return this.client.request("getAxisNames", null, List.class);
    }
    /**
     * Load the robot and axis names from the remote control.
     *
     * @return if load success
     * @throws RobotException if the api is not initialized
     */
    public boolean updateRobotNames() throws IOException, RobotException, ExecutionException, InterruptedException {
        if (Objects.isNull(this.client)) {
            throw new RobotException("current Api not init");
        }

        this.robotNames = getRobotNamesFromControl();

        // Builds one RobotInterface per reported name. A repeated name replaces the earlier entry,
        // and names from an earlier load stay in the map.
        int index = 0;
        while (index < this.robotNames.size()) {
            RobotInterface robotInterface = new RobotInterface(this.client, this.robotNames.get(index));
            this.robotInterfaces.put(this.robotNames.get(index),  robotInterface);
            index ++;
        }
        // Axis names load only after every robot interface is built, so a failure here leaves
        // robots loaded and axes not.
        this.axisNames = getAxisNamesFromControl();
        index = 0;
        while (index < this.axisNames.size()){
            AxisInterface axisInterface =  new AxisInterface(this.client, this.axisNames.get(index));
            this.axisInterfaces.put(this.axisNames.get(index), axisInterface);
            index ++;
        }

        this.hasLogin = true;
        return true;
    }

    /**
     * Check if logged into robot.
     *
     * @return if has logged into robot
     */
    public boolean hasLogined() {
        return this.hasLogin;
    }

    /**
     * Release the robot info and logout.
     *
     * @return if log out success
     */
    public boolean logout() {
        this.robotInterfaces = Maps.newHashMap();
        this.robotNames = Lists.newArrayList();
        this.axisInterfaces = Maps.newHashMap();
        this.axisNames = null;
        this.hasLogin = false;
        return true;
    }
}
