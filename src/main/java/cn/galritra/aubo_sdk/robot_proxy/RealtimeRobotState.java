/*
 * Keeps a cached snapshot of realtime state for up to four robot arms, filled by three RTDE
 * subscriptions running at 20 Hz, 1000 Hz and 100 Hz. configSubscribe builds, for each channel, a
 * list of field names and a matching list of callbacks, subscribes them, and registers
 * rtdeMsgCallback. rtdeMsgCallback hands the i-th incoming value to the i-th callback. Each
 * callback writes either into the RobotInfo slot of one robot, or into the shared runtime state,
 * line number and Modbus fields. The getters read the slot chosen by selectRobot and return
 * neutral defaults while no robot is selected. A robot must be selected before configSubscribe,
 * otherwise it returns -1 without subscribing.
 */
package cn.galritra.aubo_sdk.robot_proxy;

import cn.galritra.aubo_sdk.aubo.enums.JointServoModeType;
import cn.galritra.aubo_sdk.aubo.enums.JointStateType;
import cn.galritra.aubo_sdk.aubo.enums.RobotModeType;
import cn.galritra.aubo_sdk.aubo.enums.RuntimeState;
import cn.galritra.aubo_sdk.aubo.enums.SafetyInputAction;
import cn.galritra.aubo_sdk.aubo.enums.SafetyModeType;
import cn.galritra.aubo_sdk.aubo.enums.SafetyOutputRunState;
import cn.galritra.aubo_sdk.aubo.enums.StandardInputAction;
import cn.galritra.aubo_sdk.aubo.enums.StandardOutputRunState;
import cn.galritra.aubo_sdk.aubo.exceptions.SubscribeException;
import cn.galritra.aubo_sdk.aubo_sdk.Rpc;
import cn.galritra.aubo_sdk.aubo_sdk.Rtde;
import cn.galritra.aubo_sdk.aubo_sdk.RtdeRecipe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 机器人实时状态类，负责管理机器人实时状态数据的订阅和更新
 */
public class RealtimeRobotState {

    private static final Logger log = LoggerFactory.getLogger(RealtimeRobotState.class);

    /**
     * Sets the length of the info array; every getter checks robotIndex against this bound before
     * touching info.
     */
    private static final int MAX_ROBOT_INDEX = 4; // 最大支持4个机器人

    // 事件定义
    private RuntimeStateChangedEvent sigRuntimeStateChangedEvent;
    private VersionInfoEvent jointVersionInfoUpdatedEvent;
    private VersionInfoEvent interfaceBoardVersionInfoUpdatedEvent;

    // === 主题1（20Hz） ===
    // 主题配置常量
    private final int TOPIC1_CHANNEL = 0x005B;      // 主题1频道号，十进制91
    /**
     * Passed with the channel number to subscribeTopicWithChannel when configSubscribe subscribes
     * this channel.
     */
    private final int TOPIC1_FREQUENCY = 20;        // 主题1频率
    /**
     * Name and callback lists are parallel: the callback at index i handles the value for the name
     * at index i, and rtdeMsgCallback dispatches purely by that index.
     */
    private List<String> topic1Names = new ArrayList<>();      // 主题1字段名称列表
    /**
     * Cleared and rebuilt inside the synchronized block of configSubscribe, so dispatch never
     * walks a half-built list.
     */
    private List<Consumer<Object>> topic1Callbacks = new ArrayList<>(); // 主题1回调函数列表


    // === 主题2（1000Hz） ===
    private final int TOPIC2_CHANNEL = 0x005C;      // 主题2频道号，十进制92
    private final int TOPIC2_FREQUENCY = 1000;      // 主题2频率
    /**
     * Per-robot joint electrical and thermal fields; only addTopic2Field appends here, so every
     * entry carries an "R<n>_" prefix.
     */
    private List<String> topic2Names = new ArrayList<>();      // 主题2字段名称列表
    private List<Consumer<Object>> topic2Callbacks = new ArrayList<>(); // 主题2回调函数列表

    // === 主题3（100Hz） ===
    private final int TOPIC3_CHANNEL = 0x005D;      // 主题3频道号，十进制93
    private final int TOPIC3_FREQUENCY = 100;       // 主题3频率
    /**
     * Starts with the two unprefixed Modbus fields, followed by the per-robot temperature,
     * humidity, collision and I/O fields.
     */
    private List<String> topic3Names = new ArrayList<>();      // 主题3字段名称列表
    private List<Consumer<Object>> topic3Callbacks = new ArrayList<>(); // 主题3回调函数列表

    // 机器人当前信息
    private String name = "";
    /**
     * -1 means no robot is selected; set by selectRobot, cleared again by reset, and checked by
     * every info getter.
     */
    private int robotIndex = -1;
    /**
     * Overwritten by the second topic-1 callback on each 20 Hz message; stays -1 until the first
     * message arrives.
     */
    private int line = -1; // 当前运行行号
    /**
     * Compared with each incoming value, so the change event fires only on a transition; reset
     * forces it back to Stopped.
     */
    private RuntimeState runtimeState = RuntimeState.Stopped; //当前运行状态

    // 成员变量
    private List<Double> modbusSignals = new ArrayList<>(); // Modbus信号数组
    /**
     * Each Modbus update assigns a freshly built list, so a list already returned to a caller is
     * never changed afterwards; it just stops being current.
     */
    private List<Double> modbusSignalsErrors = new ArrayList<>(); // Modbus错误信号数组
    /**
     * Filled only by updateModbusSignalNames, and only while the RPC client reports a login.
     */
    private List<String> modbusNames = new ArrayList<>();
    /**
     * One slot per possible robot, indexed the same way as the robot list from the RPC client; the
     * constructor fills every slot, so no entry is null.
     */
    private RobotInfo[] info = new RobotInfo[MAX_ROBOT_INDEX]; // 机器人信息
    private Rpc rpcClient; // RPC客户端
    private Rtde rtdeClient;
    private final RtdeRecipe rtdeRecipe;

    /**
     * 机器人信息结构体
     */
    public static class RobotInfo {
        /**
         * Defaults below are what the getters return for a selected robot until the first RTDE
         * message for that field arrives.
         */
        String operationalMode = "Disabled" ; ///< 机器人模式
        boolean linkModeEnabled = false ; ///< Link模式是否开启
        boolean freedriveEnabled = false ; ///< Freedrive模式是否开启
        String robotType = ""; ///< 机器人型号
        String robotSubtype = ""; ///< 机器人子型号
        String cbType = ""; ///< 控制柜型号
        /**
         * These six-element arrays are only starting values: each RTDE callback replaces the whole
         * array with one sized from the incoming data, so the length after an update follows the
         * controller.
         */
        double[] actualQ = new double[6];
        double[] actualCurrent = new double[6];
        double[] actualTcpPose = new double[6];
        double[] actualTcpSpeed = new double[6];
        double[] actualToolPose = new double[6];
        double[] actualTcpForce = new double[6];
        double[] actualTcpForceSensor = new double[6];
        double[] jointVoltages = new double[6];
        double[] jointTemperatures = new double[6];
        /**
         * Holds joint state codes; the constructor fills it with the Idle code so a selected robot
         * without data reports idle joints.
         */
        int[] jointMode = new int[6];
        RobotModeType robotMode = RobotModeType.NoController;
        SafetyModeType safetyMode = SafetyModeType.Normal;
        double actualMainVoltage = 0.0;
        double actualRobotVoltage = 0.0;
        double actualRobotCurrent = 0.0;
        double cbTemperature = 0.0;
        double cbHumidity = 0.0;
        double collisionLevel = 0.0; ///< 碰撞等级
        double slowDownLevel = 0.0;
        String toolUuid = "";
        String mbUuid = ""; ///< 主板唯一ID
        String sbUuid = ""; ///< 扩展板子唯一ID
        String pedestalUuid = ""; ///< 基座盒唯一ID
        /**
         * The constructor fills this with empty strings, so the array returned for a selected
         * robot never holds null entries.
         */
        String[] jointUuids = new String[6]; ///< 关节唯一ID
        double[] jointFw = new double[6]; ///< 关节固件版本
        double[] jointHw = new double[6]; ///< 关节硬件版本
        double toolFw = 0.00;
        double toolHw = 0.00;
        double mIfbFw = 0.00;
        double mIfbHw = 0.00;
        double sIfbFw = 0.00;
        double sIfbHw = 0.00;
        double pedestalFw = 0.00;
        double pedestalHw = 0.00;
        int standardDigitalInputNum = 0;
        int toolDigitalInputNum = 0;
        int configurableDigitalInputNum = 0;
        int standardDigitalOutputNum = 0;
        int toolDigitalOutputNum = 0;
        int configurableDigitalOutputNum = 0;
        int standardAnalogInputNum = 0;
        int toolAnalogInputNum = 0;
        int standardAnalogOutputNum = 0;
        int toolAnalogOutputNum = 0;
        int staticLinkInputNum = 0;
        int staticLinkOutputNum = 0;
        int dof = 6;
        /**
         * Both maps start empty and nothing shown fills them, so a selected robot returns an empty
         * map while an unselected state gets a zero-filled one.
         */
        Map<String, double[]> realDh = new HashMap<>();
        Map<String, double[]> theoryDh = new HashMap<>();
        /**
         * One element per bit of a 64-bit word; topic-3 callbacks replace the array with a newly
         * unpacked one on each message.
         */
        boolean[] standardDigitalInputData = new boolean[64]; // 按位展开
        boolean[] toolDigitalInputData = new boolean[64]; // 按位展开
        boolean[] configurableDigitalInputData = new boolean[64]; // 按位展开
        /**
         * Starts with 64 elements, but the link callbacks replace it with a 32-element array once
         * data arrives.
         */
        boolean[] linkDigitalInputData = new boolean[64]; // 按位展开
        boolean[] standardDigitalOutputData = new boolean[64]; // 按位展开
        boolean[] toolDigitalOutputData = new boolean[64]; // 按位展开
        boolean[] configurableDigitalOutputData = new boolean[64]; // 按位展开
        boolean[] linkDigitalOutputData = new boolean[64]; // 按位展开
        /**
         * Starts empty, so the index getters return 0.0 for every index until the first analog
         * update sets the real length.
         */
        double[] standardAnalogInputData = new double[0]; // Dynamic array
        double[] toolAnalogInputData = new double[0]; // Dynamic array
        double[] standardAnalogOutputData = new double[0]; // Dynamic array
        double[] toolAnalogOutputData = new double[0]; // Dynamic array
        int handleIoStatus = 0; ///< 手柄拨码状态
        double actualPayload = 0; ///< 实际负载
        double[] jointMaxPositions = new double[6];
        double[] jointMinPositions = new double[6];
        double[] jointMaxSpeeds = new double[6];
        double[] jointMaxAccelerations = new double[6];
        double[] tcpMaxSpeeds = new double[6];
        double[] tcpMaxAccelerations = new double[6];
        double[] gravity = new double[]{0.0, 0.0, -9.81}; // 重力矢量
        boolean simulationEnabled = false;
        double speedFraction = 0.0;

        /**
         * Arrays.fill runs after the field initializers, so it overwrites the zeroed jointMode and
         * null jointUuids set up above.
         */
        public RobotInfo() {
            // 初始化数组值
            Arrays.fill(jointMode, JointStateType.Idle.getCode());
            Arrays.fill(jointUuids, "");
        }
    }

    /**
     * 构造函数
     */
    public RealtimeRobotState(Rpc rpcClient, Rtde rtdeClient) {
        // Neither client is contacted here; the RPC client is first used when robots are selected
        // or subscriptions are configured.
        this.rpcClient = rpcClient;
        this.rtdeClient = rtdeClient;
        this.rtdeRecipe = RtdeRecipe.getInstance();
        // Fills every slot up front so the getters and callbacks can index info without null
        // checks.
        for (int i = 0; i < MAX_ROBOT_INDEX; i++) {
            info[i] = new RobotInfo();
        }
    }

    // ========== 基本属性访问方法 ==========

    public int getLineNumber() {
        return this.line;
    }

    public RuntimeState getRuntimeState() {
        return this.runtimeState;
    }

    public int getDof() {
        // Like the other single-value getters, reads the live field of the selected slot and falls
        // back to a neutral value (here 0) while robotIndex is -1.
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].dof : 0;
    }

    public boolean isSimulationEnabled() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].simulationEnabled : false;
    }

    public double getSpeedFraction() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].speedFraction : 0.0;
    }

    public double getPayload() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].actualPayload : 0.0;
    }

    public RobotModeType getRobotModeType() {
        // Unlike the RobotInfo default of Normal, the fallback for the safety mode is Undefined,
        // so callers can tell "no robot selected" apart from a selected robot in normal mode.
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].robotMode : RobotModeType.NoController;
    }

    public SafetyModeType getSafetyModeType() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].safetyMode : SafetyModeType.Undefined;
    }

    public double[] getTcpPose() {
        // Returns the stored array itself rather than a copy, so writes by the caller alter the
        // cache until the next update replaces it; the fallback is a fresh zero array on each
        // call.
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].actualTcpPose : new double[6];
    }

    public double[] getToolPose() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].actualToolPose : new double[6];
    }

    public double[] getTcpSpeed() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].actualTcpSpeed : new double[6];
    }

    public double[] getTcpForce() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].actualTcpForce : new double[6];
    }

    public double[] getTcpForceSensor() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].actualTcpForceSensor : new double[6];
    }

    public double[] getElbowPosition() {
        log.debug("RealtimeRobotState::getElbowPosition is not yet completed.");
        return new double[6];
    }

    public double[] getElbowVelocity() {
        log.debug("RealtimeRobotState::getElbowVelocity is not yet completed.");
        return new double[6];
    }

    public double[] getBaseForce() {
        log.debug("RealtimeRobotState::getBaseForce is not yet completed.");
        return new double[6];
    }

    public double[] getTcpTargetPose() {
        log.debug("RealtimeRobotState::getTcpTargetPose is not yet completed.");
        return new double[6];
    }

    public double[] getTcpTargetSpeed() {
        log.debug("RealtimeRobotState::getTcpTargetSpeed is not yet completed.");
        return new double[6];
    }

    public double[] getTcpTargetForce() {
        log.debug("RealtimeRobotState::getTcpTargetForce is not yet completed.");
        return new double[6];
    }

    /**
     * With a robot selected this returns the stored codes (Idle until data arrives); with none
     * selected it builds six Poweroff codes instead.
     */
    public int[] getJointState() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].jointMode;
        } else {
            // A new array is built on each call, so callers may modify the fallback freely.
            int[] states = new int[6];
            Arrays.fill(states, JointStateType.Poweroff.getCode());
            return states;
        }
    }

    public JointServoModeType[] getJointServoMode() {
        log.debug("RealtimeRobotState::getJointServoMode is not yet completed.");
        JointServoModeType[] modes = new JointServoModeType[6];
        Arrays.fill(modes, JointServoModeType.values()[0]);
        return modes;
    }

    public double[] getJointPositions() {
        // Replaced wholesale by the topic-1 actual_q callback at 20 Hz, so the returned reference
        // is one snapshot and does not track later updates.
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].actualQ : new double[6];
    }

    public double[] getJointSpeeds() {
        log.debug("RealtimeRobotState::getJointSpeeds is not yet completed.");
        return new double[6];
    }

    public double[] getJointAccelerations() {
        log.debug("RealtimeRobotState::getJointAccelerations is not yet completed.");
        return new double[6];
    }

    public double[] getJointTorqueSensors() {
        log.debug("RealtimeRobotState::getJointTorqueSensors is not yet completed.");
        return new double[6];
    }

    public double[] getBaseForceSensor() {
        log.debug("RealtimeRobotState::getBaseForceSensor is not yet completed.");
        return new double[6];
    }

    public double[] getTcpForceSensors() {
        log.debug("RealtimeRobotState::getTcpForceSensors is not yet completed.");
        return new double[6];
    }

    public double[] getJointCurrents() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].actualCurrent : new double[6];
    }

    public double[] getJointVoltages() {
        // Updated from the 1000 Hz channel, so this snapshot changes far more often than the 20 Hz
        // pose and joint-position data.
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].jointVoltages : new double[6];
    }

    public double[] getJointTemperatures() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].jointTemperatures : new double[6];
    }

    public double[] getJointFirmwareVersions() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].jointFw : new double[6];
    }

    public double[] getJointHardwareVersions() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].jointHw : new double[6];
    }

    public String getToolUniqueId() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].toolUuid : "";
    }

    public String getMasterBoardUniqueId() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].mbUuid : "";
    }

    public String getSlaveBoardUniqueId() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].sbUuid : "";
    }

    public String getPedestalUniqueId() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].pedestalUuid : "";
    }

    public String[] getJointUniqueIds() {
        // The fallback is a new String[6] whose elements are null, unlike the selected slot, which
        // the constructor filled with empty strings.
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].jointUuids : new String[6];
    }

    public double getMasterBoardFirmwareVersion() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].mIfbFw : 0.0;
    }

    public double getMasterBoardHardwareVersion() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].mIfbHw : 0.0;
    }

    public double getSlaveBoardFirmwareVersion() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].sIfbFw : 0.0;
    }

    public double getSlaveBoardHardwareVersion() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].sIfbHw : 0.0;
    }

    public double getToolFirmwareVersion() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].toolFw : 0.0;
    }

    public double getToolHardwareVersion() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].toolHw : 0.0;
    }

    public double getPedestalFirmwareVersion() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].pedestalFw : 0.0;
    }

    public double getPedestalHardwareVersion() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].pedestalHw : 0.0;
    }

    public Map<String, double[]> getRealDHParam() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            // Returns the slot's map directly; with nothing shown filling it, a selected robot
            // yields an empty map.
            return info[robotIndex].realDh;
        }
        // Fallback map with five keys, each mapped to six zeros; a new map and new arrays are
        // built on each call.
        Map<String, double[]> res = new HashMap<>();
        res.put("a", new double[6]);
        res.put("d", new double[6]);
        res.put("alpha", new double[6]);
        res.put("theta", new double[6]);
        res.put("beta", new double[6]);
        return res;
    }

    public Map<String, double[]> getTheoryDHParam() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].theoryDh;
        }
        Map<String, double[]> res = new HashMap<>();
        res.put("a", new double[6]);
        res.put("d", new double[6]);
        res.put("alpha", new double[6]);
        res.put("theta", new double[6]);
        res.put("beta", new double[6]);
        return res;
    }

    public double[] getJointTargetPositions() {
        log.debug("RealtimeRobotState::getJointTargetPositions is not yet completed.");
        return new double[6];
    }

    public double[] getJointTargetSpeeds() {
        log.debug("RealtimeRobotState::getJointTargetSpeeds is not yet completed.");
        return new double[6];
    }

    public double[] getJointTargetAccelerations() {
        log.debug("RealtimeRobotState::getJointTargetAccelerations is not yet completed.");
        return new double[6];
    }

    public double[] getJointTargetTorques() {
        log.debug("RealtimeRobotState::getJointTargetTorques is not yet completed.");
        return new double[6];
    }

    public double[] getJointTargetCurrents() {
        log.debug("RealtimeRobotState::getJointTargetCurrents is not yet completed.");
        return new double[6];
    }

    public double[] getJointMaxPositions() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].jointMaxPositions : new double[6];
    }

    public double[] getJointMinPositions() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].jointMinPositions : new double[6];
    }

    public double[] getJointMaxSpeeds() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].jointMaxSpeeds : new double[6];
    }

    public double[] getJointMaxAccelerations() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].jointMaxAccelerations : new double[6];
    }

    public double[] getTcpMaxSpeeds() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].tcpMaxSpeeds : new double[6];
    }

    public double[] getTcpMaxAccelerations() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].tcpMaxAccelerations : new double[6];
    }

    public double getControlBoxTemperature() {
        // Filled from the topic-3 masterboard_temperature field, not from a field named after the
        // control box.
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].cbTemperature : 0.0;
    }

    public double getControlBoxHumidity() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].cbHumidity : 0.0;
    }

    public double getMainVoltage() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].actualMainVoltage : 0.0;
    }

    public double getMainCurrent() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].actualRobotCurrent : 0.0;
    }

    public double getCollisionLevel() {
        // Refreshed from the 100 Hz topic-3 channel, unlike most of the pose and joint values
        // above, which come at 20 Hz.
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].collisionLevel : 0.0;
    }

    public double getRobotVoltage() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].actualRobotVoltage : 0.0;
    }

    public double getRobotCurrent() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].actualRobotCurrent : 0.0;
    }

    public int getStandardDigitalInputNum() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].standardDigitalInputNum : 0;
    }

    public int getToolDigitalInputNum() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].toolDigitalInputNum : 0;
    }

    public int getConfigurableDigitalInputNum() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].configurableDigitalInputNum : 0;
    }

    public int getStandardDigitalOutputNum() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].standardDigitalOutputNum : 0;
    }

    public int getToolDigitalOutputNum() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].toolDigitalOutputNum : 0;
    }

    public int getConfigurableDigitalOutputNum() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].configurableDigitalOutputNum : 0;
    }

    public int getStandardAnalogInputNum() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].standardAnalogInputNum : 0;
    }

    public int getToolAnalogInputNum() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].toolAnalogInputNum : 0;
    }

    public int getStandardAnalogOutputNum() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].standardAnalogOutputNum : 0;
    }

    public int getToolAnalogOutputNum() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].toolAnalogOutputNum : 0;
    }

    public SafetyInputAction getConfigurableInputAction(int index) {
        log.debug("RealtimeRobotState::getConfigurableInputAction is not yet completed.");
        return SafetyInputAction.Unassigned;
    }

    public SafetyOutputRunState getConfigurableOutputRunstate(int index) {
        log.debug("RealtimeRobotState::getConfigurableOutputRunstate is not yet completed.");
        return SafetyOutputRunState.Unassigned;
    }

    public int setStandardDigitalInputAction(int index, StandardInputAction action) {
        log.debug("RealtimeRobotState::setStandardDigitalInputAction is not yet completed.");
        return -1;
    }

    public int setToolDigitalInputAction(int index, StandardInputAction action) {
        log.debug("RealtimeRobotState::setToolDigitalInputAction is not yet completed.");
        return -1;
    }

    public int setConfigurableDigitalInputAction(int index, StandardInputAction action) {
        log.debug("RealtimeRobotState::setConfigurableDigitalInputAction is not yet completed.");
        return -1;
    }

    public StandardInputAction getStandardDigitalInputAction(int index) {
        log.debug("RealtimeRobotState::getStandardDigitalInputAction is not yet completed.");
        return StandardInputAction.Default;
    }

    public StandardInputAction getToolDigitalInputAction(int index) {
        log.debug("RealtimeRobotState::getToolDigitalInputAction is not yet completed.");
        return StandardInputAction.Default;
    }

    public StandardInputAction getConfigurableDigitalInputAction(int index) {
        log.debug("RealtimeRobotState::getConfigurableDigitalInputAction is not yet completed.");
        return StandardInputAction.Default;
    }

    public int setStandardDigitalOutputRunstate(int index, StandardOutputRunState runstate) {
        log.debug("RealtimeRobotState::setStandardDigitalOutputRunstate is not yet completed.");
        return -1;
    }

    public int setToolDigitalOutputRunstate(int index, StandardOutputRunState runstate) {
        log.debug("RealtimeRobotState::setToolDigitalOutputRunstate is not yet completed.");
        return -1;
    }

    public int setConfigurableDigitalOutputRunstate(int index, StandardOutputRunState runstate) {
        log.debug("RealtimeRobotState::setConfigurableDigitalOutputRunstate is not yet completed.");
        return -1;
    }

    public StandardOutputRunState getStandardDigitalOutputRunstate(int index) {
        log.debug("RealtimeRobotState::getStandardDigitalOutputRunstate is not yet completed.");
        return StandardOutputRunState.None;
    }

    public StandardOutputRunState getToolDigitalOutputRunstate(int index) {
        log.debug("RealtimeRobotState::getToolDigitalOutputRunstate is not yet completed.");
        return StandardOutputRunState.None;
    }

    public StandardOutputRunState getConfigurableDigitalOutputRunstate(int index) {
        log.debug("RealtimeRobotState::getConfigurableDigitalOutputRunstate is not yet completed.");
        return StandardOutputRunState.None;
    }

    public int setStandardAnalogOutputRunstate(int index, StandardOutputRunState runstate) {
        log.debug("RealtimeRobotState::setStandardAnalogOutputRunstate is not yet completed.");
        return -1;
    }

    public int setToolAnalogOutputRunstate(int index, StandardOutputRunState runstate) {
        log.debug("RealtimeRobotState::setToolAnalogOutputRunstate is not yet completed.");
        return -1;
    }

    public StandardOutputRunState getStandardAnalogOutputRunstate(int index) {
        log.debug("RealtimeRobotState::getStandardAnalogOutputRunstate is not yet completed.");
        return StandardOutputRunState.None;
    }

    public StandardOutputRunState getToolAnalogOutputRunstate(int index) {
        log.debug("RealtimeRobotState::getToolAnalogOutputRunstate is not yet completed.");
        return StandardOutputRunState.None;
    }

    public int setStandardAnalogInputDomain(int index, int domain) {
        log.debug("RealtimeRobotState::setStandardAnalogInputDomain is not yet completed.");
        return -1;
    }

    public int setToolAnalogInputDomain(int index, int domain) {
        log.debug("RealtimeRobotState::setToolAnalogInputDomain is not yet completed.");
        return -1;
    }

    public int getStandardAnalogInputDomain(int index) {
        log.debug("RealtimeRobotState::getStandardAnalogInputDomain is not yet completed.");
        return -1;
    }

    public int getToolAnalogInputDomain(int index) {
        log.debug("RealtimeRobotState::getToolAnalogInputDomain is not yet completed.");
        return -1;
    }

    public int setStandardAnalogOutputDomain(int index, int domain) {
        log.debug("RealtimeRobotState::setStandardAnalogOutputDomain is not yet completed.");
        return -1;
    }

    public int setToolAnalogOutputDomain(int index, int domain) {
        log.debug("RealtimeRobotState::setToolAnalogOutputDomain is not yet completed.");
        return -1;
    }

    public int getStandardAnalogOutputDomain(int index) {
        log.debug("RealtimeRobotState::getStandardAnalogOutputDomain is not yet completed.");
        return -1;
    }

    public int getToolAnalogOutputDomain(int index) {
        log.debug("RealtimeRobotState::getToolAnalogOutputDomain is not yet completed.");
        return -1;
    }

    // 数字输出设置方法
    public int setStandardDigitalOutput(int index, boolean value) {
        log.debug("RealtimeRobotState::setStandardDigitalOutput is not yet completed.");
        return -1;
    }

    public int setToolDigitalOutput(int index, boolean value) {
        log.debug("RealtimeRobotState::setToolDigitalOutput is not yet completed.");
        return -1;
    }

    public int setConfigurableDigitalOutput(int index, boolean value) {
        log.debug("RealtimeRobotState::setConfigurableDigitalOutput is not yet completed.");
        return -1;
    }

    public int setStandardAnalogOutput(int index, double value) {
        log.debug("RealtimeRobotState::setStandardAnalogOutput is not yet completed.");
        return -1;
    }

    public int setToolAnalogOutput(int index, double value) {
        log.debug("RealtimeRobotState::setToolAnalogOutput is not yet completed.");
        return -1;
    }

    public boolean getStandardDigitalInput(int index) {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            // An index at or past the array length gives false instead of an array exception; with
            // the 64-element array, index 70 returns false.
            if (index >= info[robotIndex].standardDigitalInputData.length) return false;
            return info[robotIndex].standardDigitalInputData[index];
        }
        return false;
    }

    public boolean getToolDigitalInput(int index) {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            if (index >= info[robotIndex].toolDigitalInputData.length) return false;
            return info[robotIndex].toolDigitalInputData[index];
        }
        return false;
    }

    public boolean getConfigurableDigitalInput(int index) {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            if (index >= info[robotIndex].configurableDigitalInputData.length) return false;
            return info[robotIndex].configurableDigitalInputData[index];
        }
        return false;
    }

    public boolean getStandardDigitalOutput(int index) {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            if (index >= info[robotIndex].standardDigitalOutputData.length) return false;
            return info[robotIndex].standardDigitalOutputData[index];
        }
        return false;
    }

    public boolean getToolDigitalOutput(int index) {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            if (index >= info[robotIndex].toolDigitalOutputData.length) return false;
            return info[robotIndex].toolDigitalOutputData[index];
        }
        return false;
    }

    public boolean getConfigurableDigitalOutput(int index) {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            if (index >= info[robotIndex].configurableDigitalOutputData.length) return false;
            return info[robotIndex].configurableDigitalOutputData[index];
        }
        return false;
    }

    public double getStandardAnalogInput(int index) {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            // The length comes from the last analog update, so before any update the array is
            // empty and every index returns 0.0.
            if (index >= info[robotIndex].standardAnalogInputData.length) return 0.0;
            return info[robotIndex].standardAnalogInputData[index];
        }
        return 0.0;
    }

    public double getToolAnalogInput(int index) {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            if (index >= info[robotIndex].toolAnalogInputData.length) return 0.0;
            return info[robotIndex].toolAnalogInputData[index];
        }
        return 0.0;
    }

    public double getStandardAnalogOutput(int index) {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            if (index >= info[robotIndex].standardAnalogOutputData.length) return 0.0;
            return info[robotIndex].standardAnalogOutputData[index];
        }
        return 0.0;
    }

    public double getToolAnalogOutput(int index) {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            if (index >= info[robotIndex].toolAnalogOutputData.length) return 0.0;
            return info[robotIndex].toolAnalogOutputData[index];
        }
        return 0.0;
    }

    public int getHandleIoStatus() {
        // Written by the topic-1 handle_status callback as the integer value of the incoming
        // number.
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].handleIoStatus : 0;
    }

    public int getStaticLinkInputNum() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].staticLinkInputNum : 0;
    }

    public int getStaticLinkOutputNum() {
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].staticLinkOutputNum : 0;
    }

    public boolean getStaticLinkInput(int index) {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            // Bounded by staticLinkInputNum rather than the array length; that count starts at 0,
            // so with the default counts every index returns false.
            if (index >= info[robotIndex].staticLinkInputNum) return false;
            return info[robotIndex].linkDigitalInputData[index];
        }
        return false;
    }

    public boolean getStaticLinkOutput(int index) {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            // Same pattern for outputs: staticLinkOutputNum, which starts at 0, limits the
            // readable indexes of the 32- or 64-element array.
            if (index >= info[robotIndex].staticLinkOutputNum) return false;
            return info[robotIndex].linkDigitalOutputData[index];
        }
        return false;
    }

    // ========== 工具函数 ==========
    private boolean[] toVec(int v, int length) {
        boolean[] result = new boolean[length];
        for (int i = 0; i < length; i++) {
            result[i] = (v & (1 << i)) != 0;
        }
        return result;
    }

    // ========== RTDE消息回调 ==========
    private synchronized void rtdeMsgCallback(int channel, List<Object> data) {
        // Holds the same monitor as the rebuild block in configSubscribe; channels other than the
        // three configured ones are ignored. The data list must not be longer than the callback
        // list for that channel, or get(i) throws.
        if (channel == TOPIC1_CHANNEL) {
            // 使用统一的回调处理
            for (int i = 0; i < data.size(); i++) {
                // Example: topic-1 data [runtime_state, line_number, R1_is_simulation_enabled,
                // ...] sends element 0 to the runtime-state callback, 1 to the line callback, 2 to
                // robot 0's simulation flag.
                topic1Callbacks.get(i).accept(data.get(i));
            }
        } else if (channel == TOPIC2_CHANNEL) {
            for (int i = 0; i < data.size(); i++) {
                topic2Callbacks.get(i).accept(data.get(i));
            }
        } else if (channel == TOPIC3_CHANNEL) {
            for (int i = 0; i < data.size(); i++) {
                topic3Callbacks.get(i).accept(data.get(i));
            }
        }
    }

    // ========== 事件注册方法 ==========
    public void registerSigRuntimeStateChangedEvent(Consumer<RuntimeState> callback, Object thisObj) {
        // Each registration replaces the previous one, so only the most recent listener receives
        // runtime-state changes.
        sigRuntimeStateChangedEvent = new RuntimeStateChangedEvent(callback, thisObj);
    }

    public void registerJointVersionInfoUpdatedEvent(Consumer<Object> callback, Object thisObj) {
        // Replaces any earlier registration; a single listener is kept per event.
        jointVersionInfoUpdatedEvent = new VersionInfoEvent(callback, thisObj);
    }

    public void registerInterfaceBoardVersionInfoUpdatedEvent(Consumer<Object> callback, Object thisObj) {
        interfaceBoardVersionInfoUpdatedEvent = new VersionInfoEvent(callback, thisObj);
    }

    // ========== 订阅相关方法 ==========
    public CompletableFuture<Integer> configSubscribe() {
        // Runs on the common fork-join pool; the future completes with -1 when no robot is
        // selected or subscribing throws, and with 0 once all three channels and the dispatch
        // callback are registered.
        return CompletableFuture.supplyAsync(() -> {
            // Reads robotIndex without the monitor, so the check sees whichever selection is
            // current when the task starts.
            if (robotIndex < 0 || robotIndex >= MAX_ROBOT_INDEX) {
                log.info("Please select a robot arm before subscribing");
                return -1;
            }

            // 获取机器人数量
            List<String> names = this.rpcClient.getRobotNames();
            // Fields are added for every robot the RPC client reports, not just the selected one,
            // so switching robots later needs no resubscription.
            int num = names.size();

            // 清空主题列表（与消息分发互斥）
            synchronized (this) {
            // Clearing first means a repeated call rebuilds the lists instead of appending
            // duplicates that would shift every later index.
            topic1Names.clear();
            topic2Names.clear();
            topic3Names.clear();
            topic1Callbacks.clear();
            topic2Callbacks.clear();
            topic3Callbacks.clear();

            // 主题1字段（20Hz），不带机器人前缀
            topic1Names.add(RtdeRecipe.TopicOutputPoolEnum.runtime_state.name());
            // These two unprefixed names are added first so they take indexes 0 and 1 of topic 1,
            // matching the two callbacks added next in the same order.
            topic1Names.add(RtdeRecipe.TopicOutputPoolEnum.line_number.name());

            // 创建回调处理 runtime_state 字段
            topic1Callbacks.add(runtimeState -> {
                // 解析运行状态并触发事件
                RuntimeState newState = parseRuntimeState(runtimeState.toString());
                // The event fires only when the parsed state differs from the stored one; the
                // state is then stored whether or not a listener exists.
                if (this.runtimeState != newState) {
                    if (this.sigRuntimeStateChangedEvent != null) {
                        // With a thisObj the listener runs through invokeCallbackWithThis, which
                        // catches its exceptions; without one, an exception propagates out of
                        // rtdeMsgCallback and the remaining fields of that message are skipped.
                        if (this.sigRuntimeStateChangedEvent.thisObj != null) {
                            invokeCallbackWithThis(this.sigRuntimeStateChangedEvent.callback,
                                    this.sigRuntimeStateChangedEvent.thisObj,
                                    newState);
                        } else {
                            this.sigRuntimeStateChangedEvent.callback.accept(newState);
                        }
                    }
                }
                // Assigned after the event so the listener runs while runtimeState still holds the
                // previous value.
                this.runtimeState = newState;
            });

            // 创建回调处理 line_number 字段
            topic1Callbacks.add(lineNumber -> {
                // Any numeric type is accepted; a fractional value is truncated by intValue.
                this.line = ((Number) lineNumber).intValue();
            });

            // 主题3字段（100Hz），不带机器人前缀
            topic3Names.add(RtdeRecipe.TopicOutputPoolEnum.modbus_signals.name());
            // The two Modbus fields go first in topic 3, ahead of the per-robot fields, matching
            // the callback order below.
            topic3Names.add(RtdeRecipe.TopicOutputPoolEnum.modbus_signals_errors.name());

            // 创建回调处理 modbus_signals 字段
            topic3Callbacks.add(modbusSignals -> {
                // The value must be an Object[] of Numbers; a different type makes the cast throw
                // inside dispatch.
                this.modbusSignals = convertToDoubleList((Object[])modbusSignals);
            });

            // 创建回调处理 modbus_signals_errors 字段
            topic3Callbacks.add(modbusSignalsErrors -> {
                this.modbusSignalsErrors = convertToDoubleList((Object[])modbusSignalsErrors);
            });

            // 为每个机器人添加字段
            for (int i = 0; i < num; i++) {
                // Copied into an effectively final local so that each lambda captures its own
                // robot index and writes only into that robot's slot.
                final int robotIndex = i;

                // 主题1字段（20Hz）
                addTopic1Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.is_simulation_enabled.name(), value -> {
                    // Unboxing requires a Boolean; a null or non-Boolean value throws inside
                    // dispatch.
                    this.info[robotIndex].simulationEnabled = (Boolean)value;
                });

                addTopic1Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.target_speed_fraction.name(), value -> {
                    this.info[robotIndex].speedFraction = ((Number)value).doubleValue();
                });

                addTopic1Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.actual_payload.name(), value -> {
                    this.info[robotIndex].actualPayload = ((Number)value).doubleValue();
                });

                // 指定类型
                addTopic1Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.actual_q.name(), value -> {
                    // Builds a new array from the incoming values, so the length follows the data
                    // rather than the six-element default.
                    this.info[robotIndex].actualQ = convertToDoubleArray((Object[])value);
                });

                addTopic1Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.actual_current.name(), value -> {
                    this.info[robotIndex].actualCurrent = convertToDoubleArray((Object[])value);
                });

                addTopic1Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.robot_mode.name(), value -> {
                    // The value's text must match a RobotModeType constant name exactly; anything
                    // else becomes Disconnected.
                    this.info[robotIndex].robotMode = parseRobotMode(value.toString());
                });

                addTopic1Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.safety_mode.name(), value -> {
                    // Unknown text maps to Normal through parseSafetyMode, not to the Undefined
                    // used by the getter fallback.
                    this.info[robotIndex].safetyMode = parseSafetyMode(value.toString());
                });

                addTopic1Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.actual_TCP_pose.name(), value -> {
                    this.info[robotIndex].actualTcpPose = convertToDoubleArray((Object[])value);
                });

                addTopic1Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.actual_TCP_speed.name(), value -> {
                    this.info[robotIndex].actualTcpSpeed =  convertToDoubleArray((Object[])value);
                });

                addTopic1Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.actual_tool_pose.name(), value -> {
                    this.info[robotIndex].actualToolPose = convertToDoubleArray((Object[])value);
                });

                addTopic1Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.handle_status.name(), value -> {
                    this.info[robotIndex].handleIoStatus = ((Number)value).intValue();
                });
                addTopic1Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.actual_TCP_force.name(), value -> {
                    this.info[robotIndex].actualTcpForce = convertToDoubleArray((Object[])value);
                });

                addTopic1Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.actual_TCP_force_sensor.name(), value -> {
                    this.info[robotIndex].actualTcpForceSensor = convertToDoubleArray((Object[])value);
                });

                // 主题2字段（1000Hz）
                addTopic2Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.actual_joint_voltage.name(), value -> {
                    this.info[robotIndex].jointVoltages = convertToDoubleArray((Object[])value);
                });

                addTopic2Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.joint_temperatures.name(), value -> {
                    this.info[robotIndex].jointTemperatures = convertToDoubleArray((Object[])value);
                });

                addTopic2Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.joint_mode.name(), value -> {
                    // convertToIntArray accepts a null array and non-numeric elements, leaving
                    // zeros where values are not Numbers.
                    this.info[robotIndex].jointMode = convertToIntArray((Object[])value );
                });

                addTopic2Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.actual_main_voltage.name(), value -> {
                    this.info[robotIndex].actualMainVoltage = ((Number)value).doubleValue();
                });

                addTopic2Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.actual_robot_voltage.name(), value -> {
                    this.info[robotIndex].actualRobotVoltage = ((Number)value).doubleValue();
                });

                addTopic2Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.actual_robot_current.name(), value -> {
                    this.info[robotIndex].actualRobotCurrent = ((Number)value).doubleValue();
                });

                // 主题3字段（100Hz）
                addTopic3Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.collision_level.name(), value -> {
                    this.info[robotIndex].collisionLevel = ((Number)value).doubleValue();
                });

                addTopic3Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.masterboard_temperature.name(), value -> {
                    this.info[robotIndex].cbTemperature = ((Number)value).doubleValue();
                });

                addTopic3Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.controlbox_humidity.name(), value -> {
                    this.info[robotIndex].cbHumidity = ((Number)value).doubleValue();
                });

                // 数字输入
                addTopic3Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.standard_digital_input_bits.name(), value -> {
                    // The value is read as a long and unpacked bit by bit; for example 5 (binary
                    // 101) gives true, false, true, then false for the remaining 61 entries.
                    this.info[robotIndex].standardDigitalInputData = toBooleanVector(((Number)value).longValue(), 64);
                });

                addTopic3Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.tool_digital_input_bits.name(), value -> {
                    this.info[robotIndex].toolDigitalInputData = toBooleanVector(((Number)value).longValue(), 64);
                });

                addTopic3Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.configurable_digital_input_bits.name(), value -> {
                    this.info[robotIndex].configurableDigitalInputData = toBooleanVector(((Number)value).longValue(), 64);
                });

                addTopic3Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.link_digital_input_bits.name(), value -> {
                    // Link bits are unpacked into 32 entries, so bits 32 to 63 of the incoming
                    // value are discarded.
                    this.info[robotIndex].linkDigitalInputData = toBooleanVector(((Number)value).longValue(), 32);
                });

                // 数字输出
                addTopic3Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.standard_digital_output_bits.name(), value -> {
                    this.info[robotIndex].standardDigitalOutputData = toBooleanVector(((Number)value).longValue(), 64);
                });

                addTopic3Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.tool_digital_output_bits.name(), value -> {
                    this.info[robotIndex].toolDigitalOutputData = toBooleanVector(((Number)value).longValue(), 64);
                });

                addTopic3Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.configurable_digital_output_bits.name(), value -> {
                    this.info[robotIndex].configurableDigitalOutputData = toBooleanVector(((Number)value).longValue(), 64);
                });

                addTopic3Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.link_digital_output_bits.name(), value -> {
                    this.info[robotIndex].linkDigitalOutputData = toBooleanVector(((Number)value).longValue(), 32);
                });

                // 模拟输入 指定类型
                addTopic3Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.standard_analog_input_values.name(), value -> {
                    // Analog arrays take their length from the incoming data, which the index
                    // getters then use as their bound.
                    this.info[robotIndex].standardAnalogInputData =  convertToDoubleArray((Object[])value);
                });

                addTopic3Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.tool_analog_input_values.name(), value -> {
                    this.info[robotIndex].toolAnalogInputData = convertToDoubleArray((Object[])value);
                });

                // 模拟输出
                addTopic3Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.standard_analog_output_values.name(), value -> {
                    this.info[robotIndex].standardAnalogOutputData =  convertToDoubleArray((Object[])value);
                });

                addTopic3Field(robotIndex, RtdeRecipe.TopicOutputPoolEnum.tool_analog_output_values.name(), value -> {
                    this.info[robotIndex].toolAnalogOutputData = convertToDoubleArray((Object[])value);
                });
            }
            }

            // ---------------------------------------------------------
            // 订阅三个topic
            try {

                // Runs outside the synchronized block; each call sends a copy of that channel's
                // name list, and dispatch assumes values come back in the same order as these
                // names.
                this.rtdeClient.subscribeTopicWithChannel(
                        Arrays.asList(topic1Names.toArray(new String[0])),
                        TOPIC1_FREQUENCY,
                        TOPIC1_CHANNEL
                );
                this.rtdeClient.subscribeTopicWithChannel(
                        Arrays.asList(topic2Names.toArray(new String[0])),
                        TOPIC2_FREQUENCY,
                        TOPIC2_CHANNEL
                );
                this.rtdeClient.subscribeTopicWithChannel(
                        Arrays.asList(topic3Names.toArray(new String[0])),
                        TOPIC3_FREQUENCY,
                        TOPIC3_CHANNEL
                );

                // 注册回调
                this.rtdeClient.registeredRealtimeRobotStateMsgCallBack(this::rtdeMsgCallback);

                // Only reached after all three subscriptions and the dispatch registration
                // succeed.
                return 0;
            } catch (Exception e) {
                // Any exception from a subscribe or register call lands here; channels subscribed
                // before the failure stay subscribed until cancelSubscribe removes them.
                log.error("Configuration of subscriptions failed: {}", e.getMessage());
                return -1;
            }
        });
    }

    // 辅助方法：按主题添加带机器人前缀的字段
    private void addTopic2Field(int robotIndex, String topicName, Consumer<Object> callback) {
        // Example: robotIndex 2 with topicName "joint_mode" gives "R3_joint_mode".
        String realTopicName = "R" + (robotIndex + 1) + "_" + topicName;
        topic2Names.add(realTopicName);
        topic2Callbacks.add(callback);
    }

    private void addTopic3Field(int robotIndex, String topicName, Consumer<Object> callback) {
        String realTopicName = "R" + (robotIndex + 1) + "_" + topicName;
        topic3Names.add(realTopicName);
        topic3Callbacks.add(callback);
    }

    /**
     * The name and callback are appended together, which keeps the two topic-1 lists aligned index
     * for index.
     */
    private void addTopic1Field(int robotIndex, String topicName, Consumer<Object> callback) {
        String realTopicName = "R" + (robotIndex + 1) + "_" + topicName;
        topic1Names.add(realTopicName);
        topic1Callbacks.add(callback);
    }

    // 调用带this参数的回调
    private void invokeCallbackWithThis(Consumer<RuntimeState> callback, Object thisObj, RuntimeState state) {
        // Catches and logs any exception from the listener so dispatch continues with the rest of
        // the message.
        try {
            callback.accept(state);
        } catch (Exception e) {
            log.error("Callback call error: " + e.getMessage());
        }
    }

    // 解析枚举
    private RuntimeState parseRuntimeState(String stateStr) {
        // Any string that is not a constant name, matched case-sensitively, falls back to Stopped
        // instead of throwing.
        try {
            return RuntimeState.valueOf(stateStr);
        } catch (IllegalArgumentException e) {
            return RuntimeState.Stopped;
        }
    }

    private RobotModeType parseRobotMode(String modeStr) {
        try {
            // Exact, case-sensitive constant-name match; a non-matching string returns
            // Disconnected instead of throwing.
            return RobotModeType.valueOf(modeStr);
        } catch (IllegalArgumentException e) {
            return RobotModeType.Disconnected;
        }
    }

    private SafetyModeType parseSafetyMode(String modeStr) {
        try {
            return SafetyModeType.valueOf(modeStr);
        } catch (IllegalArgumentException e) {
            // Any unrecognised safety-mode text falls back to Normal.
            return SafetyModeType.Normal;
        }
    }

    // 辅助方法
    private boolean[] toBooleanVector(long value, int size) {
        boolean[] result = new boolean[size];
        // The loop stops at 64 because a long has 64 bits; with size 32 only the low 32 bits are
        // read, e.g. 0x1_0000_0001 yields only element 0 true.
        for (int i = 0; i < size && i < 64; i++) {
            result[i] = (value >> i & 1) == 1;
        }
        return result;
    }

    private int[] convertToIntArray(Object[] array) {
        // A null input gives an empty array; elements that are not Numbers stay 0 rather than
        // throwing.
        if (array == null) return new int[0];
        int[] result = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            if (array[i] instanceof Number) {
                result[i] = ((Number) array[i]).intValue();
            }
        }
        return result;
    }

    private double[] convertToDoubleArray(Object[] array) {
        // Unlike convertToIntArray, every element must be a non-null Number; otherwise the cast or
        // the unboxing throws inside dispatch.
        double[] result = new double[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = ((Number) array[i]).doubleValue();
        }
        return result;
    }

    private List<Double> convertToDoubleList(Object[] array) {
        // Always returns a new list, which is what keeps previously returned Modbus lists
        // unchanged.
        List<Double> result = new ArrayList<>();
        for (Object item : array) {
            result.add(((Number) item).doubleValue());
        }
        return result;
    }

    public void cancelSubscribe() throws SubscribeException {
        // Unsubscribes in channel order; if one call throws SubscribeException, the channels after
        // it are not unsubscribed.
        rtdeClient.unsubscribeChannel(TOPIC1_CHANNEL);
        rtdeClient.unsubscribeChannel(TOPIC2_CHANNEL);
        rtdeClient.unsubscribeChannel(TOPIC3_CHANNEL);
    }

    // ========== 机器人选择管理 ==========
    public CompletableFuture<Integer> selectRobot(int index) {
        // The bound is the robot count reported by the RPC client at call time; indexes outside it
        // complete immediately with -1.
        if (index >= rpcClient.getRobotNames().size() || index < 0) {
            return CompletableFuture.completedFuture(-1);
        }
        // Selecting the robot that is already selected completes with 0 and changes nothing.
        if (index == robotIndex) {
            return CompletableFuture.completedFuture(0);
        }
        this.name = this.rpcClient.getRobotNames().get(index);
        // Only the index and name change; since configSubscribe already registered fields for
        // every robot, the getters switch to this robot's slot at once.
        this.robotIndex = index;
        return CompletableFuture.completedFuture(0);
    }

    public List<String> getRobotNames() {
        // Asks the RPC client each time, so the list reflects the controller's current robot set
        // rather than a cached copy.
        return this.rpcClient.getRobotNames();
    }

    public int getRobotIndex() {
        return robotIndex;
    }

    public String getRobotName() {
        return name;
    }

    // ========== 登录和重置方法 ==========
    public CompletableFuture<Integer> updateRobotInformationOnLogin() {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return 0;
            } catch (Exception e) {
                log.error("update Robot Information On Login Error: {}", e.getMessage());
                return -1;
            }
        });
    }

    public CompletableFuture<Integer> updateRobotInformationOnRobotPoweron(int index) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return 0;
            } catch (Exception e) {
                log.error("update Robot Information On Robot Poweron Error: {}", e.getMessage());
                return -1;
            }
        });
    }

    public void reset() {
        this.name = "";
        // Clearing the index makes every getter return its fallback value until selectRobot is
        // called again.
        this.robotIndex = -1;
        // The event fires only if the state was not already Stopped, matching the change-only rule
        // used by the realtime callback.
        if (this.runtimeState != RuntimeState.Stopped) {
            this.runtimeState = RuntimeState.Stopped;
            if (this.sigRuntimeStateChangedEvent != null) {
                // Called directly, without the exception-catching wrapper, so an exception from
                // the listener propagates to the caller of reset.
                this.sigRuntimeStateChangedEvent.callback.accept(this.runtimeState);
            }
        }
    }

    // ========== Modbus相关方法 ==========
    public CompletableFuture<Void> updateModbusSignalNames() {
        return CompletableFuture.runAsync(() -> {
            // When not logged in, nothing is fetched and the previous name list stays in place.
            if (this.rpcClient.hasLogined()) {
                try {
                    // 使用RegisterControl获取modbus信号名称
                    this.modbusNames = rpcClient.getRegisterControl().modbusGetSignalNames();
                } catch (Exception e) {
                    // On failure the exception is logged and the earlier name list is kept.
                    log.error("Error updating modbus signal names: {}", e.getMessage());
                }
            }
        });
    }

    // Getter方法
    public List<String> getModbusSignalNames() {
        // Returns the stored list itself; it is replaced, not modified, by
        // updateModbusSignalNames.
        return this.modbusNames;
    }

    public List<Double> getModbusSignalValues() {
        // Indexes follow the order of the Modbus signal values in the topic-3 message; the list is
        // empty until the first message arrives.
        return this.modbusSignals;
    }

    public List<Double> getModbusSignalErrors() {
        return this.modbusSignalsErrors;
    }

    // ========== 其他辅助方法 ==========
    public double[] getGravity() {
        // With no robot selected a fresh array is returned on each call, holding the same values
        // as the RobotInfo default.
        return (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) ? info[robotIndex].gravity : new double[]{0.0, 0.0, -9.81};
    }

    // 更新重力方向
    public CompletableFuture<Integer> updateGravity(int robotIndex) {
        return CompletableFuture.completedFuture(0);
    }

    // 事件处理
    private static class RuntimeStateChangedEvent {
        /**
         * Called with the new state whenever a change is detected, either by the realtime callback
         * or by reset.
         */
        Consumer<RuntimeState> callback;
        /**
         * Only checked for null to choose between direct invocation and the exception-catching
         * wrapper.
         */
        Object thisObj;

        RuntimeStateChangedEvent(Consumer<RuntimeState> callback, Object thisObj) {
            this.callback = callback;
            this.thisObj = thisObj;
        }
    }

    private static class VersionInfoEvent {
        /**
         * Holds the listener stored by the version-info register methods; each registration
         * replaces the previous instance.
         */
        Consumer<Object> callback;
        Object thisObj;

        VersionInfoEvent(Consumer<Object> callback, Object thisObj) {
            this.callback = callback;
            this.thisObj = thisObj;
        }
    }
}
