package cn.galritra.aubo_sdk.aubo_sdk;

import cn.galritra.aubo_sdk.aubo.entity.RtdeTopic;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * RTDE Recipe
 *
 */
public class RtdeRecipe {
    /**
     * 输入主题枚举
     */
    public static enum TopicInputPoolEnum {
        /**
         * Ids for these constants are set explicitly in createInputPool, not taken from ordinal().
         * Reordering constants changes nothing in the maps, but renaming one changes its key.
         */
        set_recipe,
        /** General purpose bits This range of the boolean input registers is reserved for FieldBus/PLC interface usage. */
        input_bit_registers0_to_31,
        /** General purpose bits This range of the boolean input registers is reserved for FieldBus/PLC interface usage. */
        input_bit_registers32_to_63,
        /**
         * 64 general purpose bits X: [64..127] - The upper range of the boolean input registers can be used by external RTDE clients
         * (i.e aubo_studio plugins).**/
        input_bit_registers64_to_127,
        /**
         * 48 general purpose integer registers X: [0..23] - The lower range of the integer input registers is reserved for FieldBus/PLC
         * interface usage. X: [24..47] - The upper range of the integer input registers can be used by external RTDE clients (i.e
         * aubo_studio plugins).
         */
        input_int_registers_0,
        /**
         * 48 general purpose integer registers X: [0..23] - The lower range of the integer input registers is reserved for FieldBus/PLC
         * interface usage. X: [24..47] - The upper range of the integer input registers can be used by external RTDE clients (i.e
         * aubo_studio plugins).
         */
        input_float_registers_0,
        /**
         * 48 general purpose double registersX: [0..23] - The lower range of the double input registers is reserved for FieldBus/PLC
         * interface usage.X: [24..47] - The upper range of the double input registers can be used by external RTDE clients (i.e
         * aubo_studio plugins).
         */
        input_double_registers_0,
        input_int16_registers_0,
        input_int16_registers0_to_63,
        /** 0 = don't change speed slider with this input 1 = use speed_slider_fraction to set speed slider value*/
        speed_slider_mask,
        speed_slider_fraction,
        standard_digital_output_mask,
        configurable_digital_output_mask,
        standard_digital_output,
        configurable_digital_output,
        tool_digital_output,
        standard_analog_output_type,
        standard_analog_output_mask,
        standard_analog_output,
        /** Debug for internal use */
        debug,
        tool_digital_output_mask,

        /**
         * This constant has an entry in the input pool with id 12, so it is looked up and
         * validated like any other topic.
         */
        rtde_input_max,
    }

    /**
     * Constant names are the keys of the fallback output table only. When generated topics exist,
     * the valid output names come from RtdeTopic instead.
     */
    public static enum TopicOutputPoolEnum {
        timestamp, line_number, runtime_state,
        /** 64 [000..063] General purpose bits */
        output_bit_registers_0_to_63,
        /** 64 [064..127] general purpose bits */
        output_bit_registers_64_to_127,
        /**
         * 48 general purpose integer registersX: [0..23] - The lower range of the integer output registers is reserved for FieldBus/PLC
         * interface usage. X: [24..47] - The upper range of the integer output registers can be used by external RTDE clients (i.e
         * aubo_studio plugins).
         */
        output_int_registers_0,
        /**
         * 48 general purpose integer registersX: [0..23] - The lower range of the integer output registers is reserved for FieldBus/PLC
         * interface usage. X: [24..47] - The upper range of the integer output registers can be used by external RTDE clients (i.e
         * aubo_studio plugins).
         */
        output_float_registers_0,
        /**
         * 48 general purpose double registersX: [0..23] - The lower range of the double output registers is reserved for FieldBus/PLC
         * interface usage. X: [24..47] - The upper range of the double output registers can be used by external RTDE clients (i.e
         * aubo_studio plugins).
         */
        output_double_registers_0,
        /** [0..63] General purpose bits This range of the boolean output registers is reserved for FieldBus/PLC interface usage.*/
        input_bit_registers_r0_to_63,
        /** 64 [64..127] general purpose bits */
        input_bit_registers_r64_to_127,
        /**
         * ([0 .. 48]) 48 general purpose integer registersX: [0..23] - The lower range of the integer input registers is reserved for
         * FieldBus/PLC interface usage. X: [24..47] - The upper range of the integer input registers can be used by external RTDE clients
         * (i.e aubo_studio plugins).
         */
        input_int_registers_r0,
        /**
         * ([0 .. 48]) 48 general purpose integer registersX: [0..23] - The lower range of the integer input registers is reserved for
         * FieldBus/PLC interface usage. X: [24..47] - The upper range of the integer input registers can be used by external RTDE clients
         * (i.e aubo_studio plugins).
         */
        input_float_registers_r0,
        /**
         * ([0 .. 48]) 48 general purpose double registersX: [0..23] - The lower range of the double input registers is reserved for
         * FieldBus/PLC interface usage. X: [24..47] - The upper range of the double input registers can be used by external RTDE clients
         * (i.e aubo_studio plugins).
         */
        input_double_registers_r0,
        /** Modbus signals from connected modbus slaves */
        modbus_signals,
        /** Modbus signals request status from connected modbus slaves */
        modbus_signals_errors,

        input_int16_registers_r0,

        input_int16_registers_0_to_63, runtime_context,
        /** Robot message from controller */
        message,
        /** Target joint positions */
        target_q,
        /** Target joint velocities */
        target_qd,
        /** Target joint accelerations */
        target_qdd,
        /** Target joint currents */
        target_current,
        /** Target joint moments (torques) */
        target_moment,
        /** Actual joint positions */
        actual_q,
        /** Actual joint velocities */
        actual_qd,
        /** Actual joint currents */
        actual_current,
        /** Joint control currents */
        joint_control_output,
        /** Temperature of each joint in degrees Celsius */
        joint_temperatures,
        /** Actual joint voltages */
        actual_joint_voltage,
        /** Joint control modes Please see Remote Control Via TCP/IP - 16496 */
        joint_mode,
        /** Controller real-time thread execution time */
        actual_execution_time,
        /** Robot mode Please see Remote Control Via TCP/IP - 16496 */
        robot_mode,
        /** Safety mode Please see Remote Control Via TCP/IP - 16496 */
        safety_mode,
        /** Safety ststus */
        safety_status,
        /** Bits 0-3: Is power on | Is program running | Isteach button pressed | Is power button pressed */
        robot_status_bits,
        /**
         * Bits 0-10: Is normal mode | Is reduced mode | | Is protectivestopped | Is recovery mode | Is safeguard stopped | Is system
         * emergency stopped | Is robot emergency stopped | Is emergency stopped | Is violation | Is fault | Is stopped due to safety*/
        safety_status_bits,
        /** Speed scaling of the trajectory limiter */
        speed_scaling,
        /** Target speed fraction */
        target_speed_fraction,
        /** Actual Cartesian coordinates of the tool:(x,y,z,rx,ry,rz), where rx, ry and rz is a rotation vector representation of the tool orientation */
        actual_TCP_pose,
        /** Actual speed of the tool given in Cartesian coordinates */
        actual_TCP_speed,
        /** Generalized forces in the TCP */
        actual_TCP_force,
        /** Target Cartesian coordinates of the tool:(x,y,z,rx,ry,rz), where rx, ry and rz is a rotation vector representation of the tool orientation */
        target_TCP_pose,
        /** Target speed of the tool given in Cartesian coordinates */
        target_TCP_speed,
        /** Position of robot elbow in Cartesian Base Coordinates */
        elbow_position,
        /** Velocity of robot elbow in Cartesian Base Coordinates */
        elbow_velocity,
        /** Norm of Cartesian linear momentum */
        actual_momentum,
        /** TCP force scalar [N] */
        tcp_force_scalar,
        /** Get future path points joint */
        future_path_points,
        /** Safety Control Board: Main voltage */
        actual_main_voltage,
        /** Safety Control Board: Robot voltage (48V) */
        actual_robot_voltage,
        /** Safety Control Board: Robot current */
        actual_robot_current,
        /** Joint torque sensor */
        joint_torque_sensor,
        /** Current state of the operational mode selector input */
        operationalModeSelectorInput,

        threePositionEnablingDeviceInput,

        masterboard_temperature,
        /** Current state of the standard digital inputs. */
        standard_digital_input_bits,
        /** Current state of the tool digital inputs and outputs. */
        tool_digital_input_bits,
        /** Current state of the safety inputs. */
        configurable_digital_input_bits,

        link_digital_input_bits,
        /** Current state of the standard digital outputs. */
        standard_digital_output_bits,
        /** Current state of the tool digital inputs and outputs. */
        tool_digital_output_bits,
        /** Current state of the safety outputs. */
        configurable_digital_output_bits,

        link_digital_output_bits,
        /** Current values of the standard analog inputs. */
        standard_analog_input_values,
        /** Current values of the tool analog inputs. */
        tool_analog_input_values,
        /** Current values of the standard analog outputs. */
        standard_analog_output_values,
        /** Current values of the tool analog outputs. */
        tool_analog_output_values,

        is_simulation_enabled,
        collision_level,
        /** I/O current [A] */
        master_io_current,
        /** Euromap67 input bits */
        euromap67_input_bits,
        /** Euromap67 output bits */
        euromap67_output_bits,
        /** Euromap 24V voltage [V] */
        euromap67_24V_voltage,
        /** Euromap 24V current [A] */
        euromap67_24V_current,
        /** Tool mode Please see Remote Control Via TCP/IP - 16496 */
        tool_mode,
        /** The current output mode*/
        tool_output_mode,
        /** Tool output voltage [V] */
        tool_output_voltage,
        /** Tool current [A] */
        tool_output_current,
        tool_voltage_48V,
        tool_current,
        /** Tool temperature in degrees Celsius */
        tool_temperature,
        /** Tool x, y and z accelerometer values */
        actual_tool_accelerometer,
        /** Trajectory running progress */
        motion_progress,
        /** Actual joint accelerations */
        actual_qdd,
        /** Controbox humidity */
        controlbox_humidity,

        /**
         * rtde_output_max is not the last constant. The constants after it get fallback ids 78 to
         * 82, above its own 77, and nothing here depends on enum order.
         */
        actual_tool_pose, rtde_output_max,

        /** TCP force sensor */
        actual_TCP_force_sensor,
        fc_cond_fullfiled,

        actual_payload,
        /** Tool button status */
        tool_button_status,
        /**Handle button io status*/
        handle_status
    }

    /**
     * 字段属性
     */
    public static class TopicConfig {
        /**
         * All fields are final and set only in the constructor. One instance can therefore be held
         * by a pool, by topicIdMap and by copies from getAllInputTopics or getAllOutputTopics at
         * the same time.
         */
        private final String topicName;
        private final boolean needPrefix;
        private final int topicId;
        private final String description;

        /**
         * Arguments are stored as given, with no null check. Every call in this class passes a
         * non-null name and description.
         */
        public TopicConfig(String topicName, boolean needPrefix, int topicId, String description) {
            this.topicName = topicName;
            this.needPrefix = needPrefix;
            this.topicId = topicId;
            this.description = description;
        }

        public String getTopicName() {
            return topicName;
        }

        public boolean isNeedPrefix() {
            return needPrefix;
        }

        public int getTopicId() {
            return topicId;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Leaves out the description, which can run to a long paragraph.
         */
        @Override
        public String toString() {
            return String.format("TopicConfig{topicName='%s', topicId=%d, needPrefix=%s}", topicName, topicId, needPrefix);
        }
    }

    /**
     * Double-checked locking. The first null test skips the lock once the instance exists, and the
     * second stops two threads that both saw null from each building one. It relies on instance
     * being volatile, so no thread sees the reference before construction has finished. The
     * constructor is public, so direct construction still creates further independent instances,
     * each with its own maps.
     */
    public static RtdeRecipe getInstance() {
        if (instance == null) {
            synchronized (RtdeRecipe.class) {
                if (instance == null) {
                    instance = new RtdeRecipe();
                }
            }
        }
        return instance;
    }

    // 单例实例
    private static volatile RtdeRecipe instance;

    // 输入主题池 - 使用 TopicInputPool 枚举名称
    private final Map<String, TopicConfig> topicInputPool;

    // 输出主题池 - 使用 protocol 主题名称
    private final Map<String, TopicConfig> topicOutputPool;

    /**
     * Maps ids to configs across both pools. Ids are unique only within each pool's own numbering,
     * so collisions between pools are resolved as described in createTopicIdMap.
     */
    private final Map<Integer, TopicConfig> topicIdMap;

    /**
     * Lookup uses the exact enum constant name. It returns null for unknown or null names.
     */
    public TopicConfig getInputTopic(String topicName) {
        return topicInputPool.get(topicName);
    }

    /**
     * Lookup uses whichever output source was chosen at construction, generated or fallback. It
     * returns null for unknown names.
     */
    public TopicConfig getOutputTopic(String topicName) {
        return topicOutputPool.get(topicName);
    }

    /**
     * Returns null when no topic has this id. For an id shared by an input and an output topic,
     * this returns the output topic.
     */
    public TopicConfig getTopicById(int topicId) {
        return topicIdMap.get(topicId);
    }

    /**
     * Returns a mutable copy; changes to it leave the pool untouched. The TopicConfig objects
     * inside are shared, which is harmless because they have only final fields.
     */
    public Map<String, TopicConfig> getAllInputTopics() {
        return new HashMap<>(topicInputPool);
    }

    /**
     * Same copy behaviour as getAllInputTopics: the map is new, the configs are shared.
     */
    public Map<String, TopicConfig> getAllOutputTopics() {
        return new HashMap<>(topicOutputPool);
    }

    /**
     * Uses the same keys as getInputTopic, so true here means getInputTopic returns non-null for
     * this name.
     */
    public boolean isValidInputTopic(String topicName) { return topicInputPool.containsKey(topicName); }

    /**
     * Checks the output source chosen at construction, not the TopicOutputPoolEnum names directly.
     */
    public boolean isValidOutputTopic(String topicName) {
        return topicOutputPool.containsKey(topicName);
    }

    /**
     * All tables are built here, so the first getInstance caller pays for both pools and for
     * reading RtdeTopic.getTopicPool().
     */
    public RtdeRecipe() {
        // 创建主题池
        this.topicInputPool = createInputPool();
        this.topicOutputPool = createOutputPool();
        // This must stay after both pool assignments. createTopicIdMap reads topicInputPool and
        // topicOutputPool, and if it ran earlier those fields would still be null and throw
        // NullPointerException.
        this.topicIdMap = createTopicIdMap();
    }

    private Map<String, TopicConfig> createInputPool() {
        // Keys and topicName both come from the enum constant's name(). Renaming a constant
        // changes the string clients must use for lookup and validation.
        Map<String, TopicConfig> inputPool = new HashMap<>();

        // 输入主题配置
        inputPool.put(TopicInputPoolEnum.set_recipe.name(), new TopicConfig(TopicInputPoolEnum.set_recipe.name(), Boolean.FALSE, 100, "Set "));
        inputPool.put(TopicInputPoolEnum.input_bit_registers0_to_31.name(),
            new TopicConfig(TopicInputPoolEnum.input_bit_registers0_to_31.name(), Boolean.FALSE, 101,
                "General purpose bits This range of the boolean input registers is reserved for FieldBus/PLC interface usage."));
        inputPool.put(TopicInputPoolEnum.input_bit_registers32_to_63.name(),
            new TopicConfig(TopicInputPoolEnum.input_bit_registers32_to_63.name(), Boolean.FALSE, 102,
                "General purpose bits This range of the boolean input registers is reserved for FieldBus/PLC interface usage."));

        inputPool.put(TopicInputPoolEnum.input_bit_registers64_to_127.name(),
            new TopicConfig(TopicInputPoolEnum.input_bit_registers64_to_127.name(), Boolean.FALSE, 103,
                "64 general purpose bits X: [64..127] - The upper range of the boolean input registers can be used by external RTDE clients (i.e aubo_studio plugins)."));

        // 寄存器类型映射
        inputPool.put(TopicInputPoolEnum.input_int_registers_0.name(), new TopicConfig(TopicInputPoolEnum.input_int_registers_0.name(), Boolean.FALSE, 104,
            "48 general purpose integer registers X: [0..23] - The lower range of the integer input registers is reserved for FieldBus/PLC interface usage. X: [24..47] - The upper range of the integer input registers can be used by external RTDE clients (i.e aubo_studio plugins)."));

        // Register block ids step by 64: 104, 168 = 104 + 64, 232 = 168 + 64, 296, 360. No other
        // input topic here takes an id between them.
        inputPool.put(TopicInputPoolEnum.input_float_registers_0.name(), new TopicConfig(TopicInputPoolEnum.input_float_registers_0.name(), Boolean.FALSE, 168,
            "48 general purpose integer registers X: [0..23] - The lower range of the integer input registers is reserved for FieldBus/PLC interface usage. X: [24..47] - The upper range of the integer input registers can be used by external RTDE clients (i.e aubo_studio plugins)."));
        inputPool.put(TopicInputPoolEnum.input_double_registers_0.name(),
            new TopicConfig(TopicInputPoolEnum.input_double_registers_0.name(), Boolean.FALSE, 232,
                "48 general purpose double registersX: [0..23]  - The lower range of the double input registers is reserved for FieldBus/PLC interface usage.X: [24..47] - The upper range of the double input registers can be used by external RTDE clients (i.e aubo_studio plugins)."));

        // Empty descriptions are stored as "", not null. Every TopicConfig built in this class
        // therefore has a non-null description.
        inputPool.put(TopicInputPoolEnum.input_int16_registers_0.name(), new TopicConfig(TopicInputPoolEnum.input_int16_registers_0.name(), Boolean.FALSE, 296, ""));
        inputPool.put(TopicInputPoolEnum.input_int16_registers0_to_63.name(),
            new TopicConfig(TopicInputPoolEnum.input_int16_registers0_to_63.name(), Boolean.FALSE, 360, ""));

        // From here on needPrefix is true and ids restart at 0, while the entries above use false
        // with ids from 100. Both numbering runs also exist in the output table, which is why the
        // two pools share ids.
        inputPool.put(TopicInputPoolEnum.speed_slider_mask.name(), new TopicConfig(TopicInputPoolEnum.speed_slider_mask.name(), Boolean.TRUE, 0,
            "0 = don't change speed slider with this input 1 = use speed_slider_fraction to set speed slider value"));
        inputPool.put(TopicInputPoolEnum.speed_slider_fraction.name(),
            new TopicConfig(TopicInputPoolEnum.speed_slider_fraction.name(), Boolean.TRUE, 1, "new speed slider value "));
        inputPool.put(TopicInputPoolEnum.standard_digital_output_mask.name(),
            new TopicConfig(TopicInputPoolEnum.standard_digital_output_mask.name(), Boolean.TRUE, 2, "Standard digital outputs "));
        inputPool.put(TopicInputPoolEnum.configurable_digital_output_mask.name(), new TopicConfig(
            TopicInputPoolEnum.configurable_digital_output_mask.name(), Boolean.TRUE, 3, "Configurable digital outputs"));
        inputPool.put(TopicInputPoolEnum.standard_digital_output.name(),
            new TopicConfig(TopicInputPoolEnum.standard_digital_output.name(), Boolean.TRUE, 4, "Standard digital outputs "));
        inputPool.put(TopicInputPoolEnum.configurable_digital_output.name(),
            new TopicConfig(TopicInputPoolEnum.configurable_digital_output.name(), Boolean.TRUE, 5, "Configurable digital outputs"));
        inputPool.put(TopicInputPoolEnum.tool_digital_output.name(), new TopicConfig(TopicInputPoolEnum.tool_digital_output.name(), Boolean.TRUE, 6,
            "Tool digital outputs Bits 0-1: output state, remaining bits are reserved for future use"));
        inputPool.put(TopicInputPoolEnum.standard_analog_output_type.name(),
            new TopicConfig(TopicInputPoolEnum.standard_analog_output_type.name(), Boolean.TRUE, 7,
                "Output domain {0=current[A], 1=voltage[V]}  Bits 0-1: standard_analog_output_0 | standard_analog_output_1"));
        inputPool.put(TopicInputPoolEnum.standard_analog_output_mask.name(),
            new TopicConfig(TopicInputPoolEnum.standard_analog_output_mask.name(), Boolean.TRUE, 8, "Standard analog output 0 (ratio) [0..1] "));
        inputPool.put(TopicInputPoolEnum.standard_analog_output.name(),
            new TopicConfig(TopicInputPoolEnum.standard_analog_output.name(), Boolean.TRUE, 9, "Standard analog output 1 (ratio) [0..1] "));

        inputPool.put(TopicInputPoolEnum.debug.name(), new TopicConfig(TopicInputPoolEnum.debug.name(), Boolean.TRUE, 10, "Debug for internal use "));
        inputPool.put(TopicInputPoolEnum.tool_digital_output_mask.name(),
            new TopicConfig(TopicInputPoolEnum.tool_digital_output_mask.name(), Boolean.TRUE, 11, "Tool digital outputs mask"));
        // rtde_input_max is registered like a real topic. It passes isValidInputTopic and has id
        // 12, the highest of the prefixed input ids.
        inputPool.put(TopicInputPoolEnum.rtde_input_max.name(), new TopicConfig(TopicInputPoolEnum.rtde_input_max.name(), Boolean.TRUE, 12, ""));
        // Wrapped read-only, so put or remove on the stored map throws
        // UnsupportedOperationException and the pool stays fixed after construction.
        return Collections.unmodifiableMap(inputPool);
    }

    private Map<String, TopicConfig> createOutputPool() {
        Map<String, TopicConfig> generatedOutputPool = createOutputPoolFromGeneratedTopics();
        // Generated topics take precedence whenever at least one usable entry exists. The
        // hand-written table below is used only when RtdeTopic.getTopicPool() returns null, is
        // empty, or has every entry skipped. The two sources are never merged, so while generated
        // topics exist a name found only in the table below is not a valid output topic.
        if (!generatedOutputPool.isEmpty()) {
            return generatedOutputPool;
        }

        Map<String, TopicConfig> outputPool = new HashMap<>();

        // 输出主题配置
        outputPool.put(TopicOutputPoolEnum.timestamp.name(),
            new TopicConfig(TopicOutputPoolEnum.timestamp.name(), Boolean.FALSE, 100, "Time elapsed since the controller was started [s]"));

        // Unprefixed output ids start at 100 and run through 105 before the register blocks begin.
        outputPool.put(TopicOutputPoolEnum.line_number.name(), new TopicConfig(TopicOutputPoolEnum.line_number.name(), Boolean.FALSE, 101, "line number set by setPlanContext"));
        outputPool.put(TopicOutputPoolEnum.runtime_state.name(), new TopicConfig(TopicOutputPoolEnum.runtime_state.name(), Boolean.FALSE, 102, "Program state"));

        outputPool.put(TopicOutputPoolEnum.output_bit_registers_0_to_63.name(),
            new TopicConfig(TopicOutputPoolEnum.output_bit_registers_0_to_63.name(), Boolean.FALSE, 103, "64 [000..063] General purpose bits"));
        outputPool.put(TopicOutputPoolEnum.output_bit_registers_64_to_127.name(),
            new TopicConfig(TopicOutputPoolEnum.output_bit_registers_64_to_127.name(), Boolean.FALSE, 104, "64 [064..127] general purpose bits"));
        outputPool.put(TopicOutputPoolEnum.output_int_registers_0.name(), new TopicConfig(TopicOutputPoolEnum.output_int_registers_0.name(), Boolean.FALSE, 105,
            "48 general purpose integer registersX: [0..23] - The lower range of the integer output registers is reserved for FieldBus/PLC interface usage. X: [24..47] - The upper range of the integer output registers can be used by external RTDE clients (i.e aubo_studio plugins)."));
        // 169 = 105 + 64 and 233 = 169 + 64, the same 64 step used by the input register blocks.
        outputPool.put(TopicOutputPoolEnum.output_float_registers_0.name(), new TopicConfig(TopicOutputPoolEnum.output_float_registers_0.name(), Boolean.FALSE, 169,
            "48 general purpose integer registersX: [0..23] - The lower range of the integer output registers is reserved for FieldBus/PLC interface usage. X: [24..47] - The upper range of the integer output registers can be used by external RTDE clients (i.e aubo_studio plugins)."));
        outputPool.put(TopicOutputPoolEnum.output_double_registers_0.name(),
            new TopicConfig(TopicOutputPoolEnum.output_double_registers_0.name(), Boolean.FALSE, 233,
                "48 general purpose double registersX: [0..23] - The lower range of the double output registers is reserved for FieldBus/PLC interface usage. X: [24..47] - The upper range of the double output registers can be used by external RTDE clients (i.e aubo_studio plugins)."));
        // After 233 the next register ids are 297, 298 and 299, then the 64 step resumes.
        outputPool.put(TopicOutputPoolEnum.input_bit_registers_r0_to_63.name(),
            new TopicConfig(TopicOutputPoolEnum.input_bit_registers_r0_to_63.name(), Boolean.FALSE, 297,
                "[0..63] General purpose bits This range of the boolean output registers is reserved for FieldBus/PLC interface usage."));
        outputPool.put(TopicOutputPoolEnum.input_bit_registers_r64_to_127.name(),
            new TopicConfig(TopicOutputPoolEnum.input_bit_registers_r64_to_127.name(), Boolean.FALSE, 298, "64 [64..127] general purpose bits"));
        outputPool.put(TopicOutputPoolEnum.input_int_registers_r0.name(), new TopicConfig(TopicOutputPoolEnum.input_int_registers_r0.name(), Boolean.FALSE, 299,
            "([0 .. 48]) 48 general purpose integer registersX: [0..23] - The lower range of the integer input registers is reserved for FieldBus/PLC interface usage. X: [24..47] - The upper range of the integer input registers can be used by external RTDE clients (i.e aubo_studio plugins)."));
        // 363 = 299 + 64, and the double block below takes 427 = 363 + 64.
        outputPool.put(TopicOutputPoolEnum.input_float_registers_r0.name(), new TopicConfig(TopicOutputPoolEnum.input_float_registers_r0.name(), Boolean.FALSE, 363,
            "([0 .. 48]) 48 general purpose integer registersX: [0..23] - The lower range of the integer input registers is reserved for FieldBus/PLC interface usage. X: [24..47] - The upper range of the integer input registers can be used by external RTDE clients (i.e aubo_studio plugins)."));
        outputPool.put(TopicOutputPoolEnum.input_double_registers_r0.name(),
            new TopicConfig(TopicOutputPoolEnum.input_double_registers_r0.name(), Boolean.FALSE, 427,
                "([0 .. 48]) 48 general purpose double registersX: [0..23] - The lower range of the double input registers is reserved for FieldBus/PLC interface usage. X: [24..47] - The upper range of the double input registers can be used by external RTDE clients (i.e aubo_studio plugins)."));
        // Ids jump from 427 to 500 here; nothing in this table uses the ids between them.
        outputPool.put(TopicOutputPoolEnum.modbus_signals.name(),
            new TopicConfig(TopicOutputPoolEnum.modbus_signals.name(), Boolean.FALSE, 500, "Modbus signals from connected modbus slaves"));
        outputPool.put(TopicOutputPoolEnum.modbus_signals_errors.name(), new TopicConfig(TopicOutputPoolEnum.modbus_signals_errors.name(), Boolean.FALSE, 501,
            "Modbus signals request status from connected modbus slaves"));
        outputPool.put(TopicOutputPoolEnum.input_int16_registers_r0.name(),
            new TopicConfig(TopicOutputPoolEnum.input_int16_registers_r0.name(), Boolean.FALSE, 502, "input_int16_registers_r0"));
        // 566 = 502 + 64, following input_int16_registers_r0 by one 64 step.
        outputPool.put(TopicOutputPoolEnum.input_int16_registers_0_to_63.name(),
            new TopicConfig(TopicOutputPoolEnum.input_int16_registers_0_to_63.name(), Boolean.FALSE, 566, " "));
        outputPool.put(TopicOutputPoolEnum.runtime_context.name(), new TopicConfig(TopicOutputPoolEnum.runtime_context.name(), Boolean.FALSE, 600, " "));

        // Prefixed output ids restart at 0 here. Ids 35 to 39, 46, 51 and 59 are not assigned
        // anywhere in this table.
        outputPool.put(TopicOutputPoolEnum.message.name(), new TopicConfig(TopicOutputPoolEnum.message.name(), Boolean.TRUE, 0, "Robot message from controller"));
        outputPool.put(TopicOutputPoolEnum.target_q.name(), new TopicConfig(TopicOutputPoolEnum.target_q.name(), Boolean.TRUE, 1, "Target joint positions"));
        outputPool.put(TopicOutputPoolEnum.target_qd.name(), new TopicConfig(TopicOutputPoolEnum.target_qd.name(), Boolean.TRUE, 2, "Target joint velocities"));
        outputPool.put(TopicOutputPoolEnum.target_qdd.name(), new TopicConfig(TopicOutputPoolEnum.target_qdd.name(), Boolean.TRUE, 3, "Target joint accelerations"));
        outputPool.put(TopicOutputPoolEnum.target_current.name(), new TopicConfig(TopicOutputPoolEnum.target_current.name(), Boolean.TRUE, 4, "Target joint currents"));
        outputPool.put(TopicOutputPoolEnum.target_moment.name(), new TopicConfig(TopicOutputPoolEnum.target_moment.name(), Boolean.TRUE, 5, "Target joint moments (torques)"));
        outputPool.put(TopicOutputPoolEnum.actual_q.name(), new TopicConfig(TopicOutputPoolEnum.actual_q.name(), Boolean.TRUE, 6, "Actual joint positions"));
        outputPool.put(TopicOutputPoolEnum.actual_qd.name(), new TopicConfig(TopicOutputPoolEnum.actual_qd.name(), Boolean.TRUE, 7, "Actual joint velocities"));
        outputPool.put(TopicOutputPoolEnum.actual_current.name(), new TopicConfig(TopicOutputPoolEnum.actual_current.name(), Boolean.TRUE, 8, "Actual joint currents"));
        outputPool.put(TopicOutputPoolEnum.joint_control_output.name(),
            new TopicConfig(TopicOutputPoolEnum.joint_control_output.name(), Boolean.TRUE, 9, "Joint control currents"));
        outputPool.put(TopicOutputPoolEnum.joint_temperatures.name(),
            new TopicConfig(TopicOutputPoolEnum.joint_temperatures.name(), Boolean.TRUE, 10, "Temperature of each joint in degrees Celsius"));
        outputPool.put(TopicOutputPoolEnum.actual_joint_voltage.name(),
            new TopicConfig(TopicOutputPoolEnum.actual_joint_voltage.name(), Boolean.TRUE, 11, "Actual joint voltages"));
        outputPool.put(TopicOutputPoolEnum.joint_mode.name(), new TopicConfig(TopicOutputPoolEnum.joint_mode.name(), Boolean.TRUE, 12, "Joint control modes Please see Remote Control Via TCP/IP - 16496"));
        outputPool.put(TopicOutputPoolEnum.actual_execution_time.name(),
            new TopicConfig(TopicOutputPoolEnum.actual_execution_time.name(), Boolean.TRUE, 13, "Controller real-time thread execution time"));
        outputPool.put(TopicOutputPoolEnum.robot_mode.name(), new TopicConfig(TopicOutputPoolEnum.robot_mode.name(), Boolean.TRUE, 14, "Robot mode Please see Remote Control Via TCP/IP - 16496"));

        outputPool.put(TopicOutputPoolEnum.safety_mode.name(), new TopicConfig(TopicOutputPoolEnum.safety_mode.name(), Boolean.TRUE, 15, "Safety mode Please see Remote Control Via TCP/IP - 16496"));
        outputPool.put(TopicOutputPoolEnum.safety_status.name(), new TopicConfig(TopicOutputPoolEnum.safety_status.name(), Boolean.TRUE, 16, "Safety ststus"));
        outputPool.put(TopicOutputPoolEnum.robot_status_bits.name(), new TopicConfig(TopicOutputPoolEnum.robot_status_bits.name(), Boolean.TRUE, 17,
            "Bits 0-3: Is power on | Is program running | Isteach button pressed | Is power button pressed"));

        outputPool.put(TopicOutputPoolEnum.safety_status_bits.name(), new TopicConfig(TopicOutputPoolEnum.safety_status_bits.name(), Boolean.TRUE, 18,
            "Bits 0-10: Is normal mode | Is reduced mode | | Is protectivestopped | Is recovery mode | Is safeguard stopped | Is system emergency stopped | Is robot emergency stopped | Is emergency stopped | Is violation | Is fault | Is stopped due to safety"));

        outputPool.put(TopicOutputPoolEnum.speed_scaling.name(), new TopicConfig(TopicOutputPoolEnum.speed_scaling.name(), Boolean.TRUE, 19, "Speed scaling of the trajectory limiter"));
        outputPool.put(TopicOutputPoolEnum.target_speed_fraction.name(),
            new TopicConfig(TopicOutputPoolEnum.target_speed_fraction.name(), Boolean.TRUE, 20, "Target speed fraction"));
        outputPool.put(TopicOutputPoolEnum.actual_TCP_pose.name(), new TopicConfig(TopicOutputPoolEnum.actual_TCP_pose.name(), Boolean.TRUE, 21,
            "Actual Cartesian coordinates of the tool:(x,y,z,rx,ry,rz), where rx, ry and rz is a rotation vector representation of the tool orientation"));
        outputPool.put(TopicOutputPoolEnum.actual_TCP_speed.name(), new TopicConfig(TopicOutputPoolEnum.actual_TCP_speed.name(), Boolean.TRUE, 22, "Actual speed of the tool given in Cartesian coordinates"));
        outputPool.put(TopicOutputPoolEnum.actual_TCP_force.name(), new TopicConfig(TopicOutputPoolEnum.actual_TCP_force.name(), Boolean.TRUE, 23, "Generalized forces in the TCP"));
        outputPool.put(TopicOutputPoolEnum.target_TCP_pose.name(), new TopicConfig(TopicOutputPoolEnum.target_TCP_pose.name(), Boolean.TRUE, 24,
            "Target Cartesian coordinates of the tool:(x,y,z,rx,ry,rz), where rx, ry and rz is a rotation vector representation of the tool orientation"));
        outputPool.put(TopicOutputPoolEnum.target_TCP_speed.name(), new TopicConfig(TopicOutputPoolEnum.target_TCP_speed.name(), Boolean.TRUE, 25, "Target speed of the tool given in Cartesian coordinates"));
        outputPool.put(TopicOutputPoolEnum.elbow_position.name(), new TopicConfig(TopicOutputPoolEnum.elbow_position.name(), Boolean.TRUE, 26, "Position of robot elbow in Cartesian Base Coordinates"));
        outputPool.put(TopicOutputPoolEnum.elbow_velocity.name(), new TopicConfig(TopicOutputPoolEnum.elbow_velocity.name(), Boolean.TRUE, 27, "Velocity of robot elbow in Cartesian Base Coordinates"));
        outputPool.put(TopicOutputPoolEnum.actual_momentum.name(), new TopicConfig(TopicOutputPoolEnum.actual_momentum.name(), Boolean.TRUE, 28, "Norm of Cartesian linear momentum"));
        outputPool.put(TopicOutputPoolEnum.tcp_force_scalar.name(), new TopicConfig(TopicOutputPoolEnum.tcp_force_scalar.name(), Boolean.TRUE, 29, "TCP force scalar [N]"));
        outputPool.put(TopicOutputPoolEnum.future_path_points.name(), new TopicConfig(TopicOutputPoolEnum.future_path_points.name(), Boolean.TRUE, 30, "Get future path points joint"));
        outputPool.put(TopicOutputPoolEnum.actual_main_voltage.name(), new TopicConfig(TopicOutputPoolEnum.actual_main_voltage.name(), Boolean.TRUE, 31, "Safety Control Board: Main voltage"));
        outputPool.put(TopicOutputPoolEnum.actual_robot_voltage.name(), new TopicConfig(TopicOutputPoolEnum.actual_robot_voltage.name(), Boolean.TRUE, 32, "Safety Control Board: Robot voltage (48V)"));
        outputPool.put(TopicOutputPoolEnum.actual_robot_current.name(),
            new TopicConfig(TopicOutputPoolEnum.actual_robot_current.name(), Boolean.TRUE, 33, "Safety Control Board: Robot current"));
        outputPool.put(TopicOutputPoolEnum.joint_torque_sensor.name(), new TopicConfig(TopicOutputPoolEnum.joint_torque_sensor.name(), Boolean.TRUE, 34, "Joint torque sensor"));

        outputPool.put(TopicOutputPoolEnum.operationalModeSelectorInput.name(),
            new TopicConfig(TopicOutputPoolEnum.operationalModeSelectorInput.name(), Boolean.TRUE, 40, "Current state of the operational mode selector input"));
        outputPool.put(TopicOutputPoolEnum.threePositionEnablingDeviceInput.name(),
            new TopicConfig(TopicOutputPoolEnum.threePositionEnablingDeviceInput.name(), Boolean.TRUE, 41, ""));
        outputPool.put(TopicOutputPoolEnum.masterboard_temperature.name(),
            new TopicConfig(TopicOutputPoolEnum.masterboard_temperature.name(), Boolean.TRUE, 42, ""));
        outputPool.put(TopicOutputPoolEnum.standard_digital_input_bits.name(),
            new TopicConfig(TopicOutputPoolEnum.standard_digital_input_bits.name(), Boolean.TRUE, 43, "Current state of the standard digital inputs."));
        outputPool.put(TopicOutputPoolEnum.tool_digital_input_bits.name(),
            new TopicConfig(TopicOutputPoolEnum.tool_digital_input_bits.name(), Boolean.TRUE, 44, "Current state of the tool digital inputs and outputs."));
        outputPool.put(TopicOutputPoolEnum.configurable_digital_input_bits.name(),
            new TopicConfig(TopicOutputPoolEnum.configurable_digital_input_bits.name(), Boolean.TRUE, 45, "Current state of the safety inputs."));
        // Uses 47, leaving 46 unassigned after configurable_digital_input_bits at 45.
        outputPool.put(TopicOutputPoolEnum.link_digital_input_bits.name(),
            new TopicConfig(TopicOutputPoolEnum.link_digital_input_bits.name(), Boolean.TRUE, 47, "Current state of the link digital inputs."));
        outputPool.put(TopicOutputPoolEnum.standard_digital_output_bits.name(),
            new TopicConfig(TopicOutputPoolEnum.standard_digital_output_bits.name(), Boolean.TRUE, 48, "Current state of the standard digital outputs."));

        outputPool.put(TopicOutputPoolEnum.tool_digital_output_bits.name(),
            new TopicConfig(TopicOutputPoolEnum.tool_digital_output_bits.name(), Boolean.TRUE, 49, "Current state of the tool digital inputs and outputs."));
        outputPool.put(TopicOutputPoolEnum.configurable_digital_output_bits.name(),
            new TopicConfig(TopicOutputPoolEnum.configurable_digital_output_bits.name(), Boolean.TRUE, 50, "Current state of the safety outputs."));
        // Uses 52, leaving 51 unassigned after configurable_digital_output_bits at 50.
        outputPool.put(TopicOutputPoolEnum.link_digital_output_bits.name(),
            new TopicConfig(TopicOutputPoolEnum.link_digital_output_bits.name(), Boolean.TRUE, 52, "Current state of the link digital outputs."));

        outputPool.put(TopicOutputPoolEnum.standard_analog_input_values.name(),
            new TopicConfig(TopicOutputPoolEnum.standard_analog_input_values.name(), Boolean.TRUE, 53, "Current values of the standard analog inputs."));

        outputPool.put(TopicOutputPoolEnum.tool_analog_input_values.name(),
            new TopicConfig(TopicOutputPoolEnum.tool_analog_input_values.name(), Boolean.TRUE, 54, "Current values of the tool analog inputs."));
        outputPool.put(TopicOutputPoolEnum.standard_analog_output_values.name(),
            new TopicConfig(TopicOutputPoolEnum.standard_analog_output_values.name(), Boolean.TRUE, 55, "Current values of the standard analog outputs."));
        outputPool.put(TopicOutputPoolEnum.tool_analog_output_values.name(),
            new TopicConfig(TopicOutputPoolEnum.tool_analog_output_values.name(), Boolean.TRUE, 56, "Current values of the tool analog outputs."));

        outputPool.put(TopicOutputPoolEnum.is_simulation_enabled.name(),
            new TopicConfig(TopicOutputPoolEnum.is_simulation_enabled.name(), Boolean.TRUE, 57, ""));
        outputPool.put(TopicOutputPoolEnum.collision_level.name(),
            new TopicConfig(TopicOutputPoolEnum.collision_level.name(), Boolean.TRUE, 58, ""));
        outputPool.put(TopicOutputPoolEnum.master_io_current.name(), new TopicConfig(TopicOutputPoolEnum.master_io_current.name(), Boolean.TRUE, 60, "I/O current [A]"));
        outputPool.put(TopicOutputPoolEnum.euromap67_input_bits.name(),
            new TopicConfig(TopicOutputPoolEnum.euromap67_input_bits.name(), Boolean.TRUE, 61, "Euromap67 input bits"));
        outputPool.put(TopicOutputPoolEnum.euromap67_output_bits.name(),
            new TopicConfig(TopicOutputPoolEnum.euromap67_output_bits.name(), Boolean.TRUE, 62, "Euromap67 output bits"));
        outputPool.put(TopicOutputPoolEnum.euromap67_24V_voltage.name(),
            new TopicConfig(TopicOutputPoolEnum.euromap67_24V_voltage.name(), Boolean.TRUE, 63, "Euromap 24V voltage [V]"));
        outputPool.put(TopicOutputPoolEnum.euromap67_24V_current.name(),
            new TopicConfig(TopicOutputPoolEnum.euromap67_24V_current.name(), Boolean.TRUE, 64, "Euromap 24V current [A]"));
        outputPool.put(TopicOutputPoolEnum.tool_mode.name(), new TopicConfig(TopicOutputPoolEnum.tool_mode.name(), Boolean.TRUE, 65, "Tool mode Please see Remote Control Via TCP/IP - 16496"));
        outputPool.put(TopicOutputPoolEnum.tool_output_mode.name(),
            new TopicConfig(TopicOutputPoolEnum.tool_output_mode.name(), Boolean.TRUE, 66, "The current output mode"));
        outputPool.put(TopicOutputPoolEnum.tool_output_voltage.name(),
            new TopicConfig(TopicOutputPoolEnum.tool_output_voltage.name(), Boolean.TRUE, 67, "Tool output voltage [V]"));
        outputPool.put(TopicOutputPoolEnum.tool_output_current.name(),
            new TopicConfig(TopicOutputPoolEnum.tool_output_current.name(), Boolean.TRUE, 68, "Tool current [A]"));
        outputPool.put(TopicOutputPoolEnum.tool_voltage_48V.name(),
            new TopicConfig(TopicOutputPoolEnum.tool_voltage_48V.name(), Boolean.TRUE, 69, ""));
        outputPool.put(TopicOutputPoolEnum.tool_current.name(),
            new TopicConfig(TopicOutputPoolEnum.tool_current.name(), Boolean.TRUE, 70, ""));
        outputPool.put(TopicOutputPoolEnum.tool_temperature.name(),
            new TopicConfig(TopicOutputPoolEnum.tool_temperature.name(), Boolean.TRUE, 71, "Tool temperature in degrees Celsius"));
        outputPool.put(TopicOutputPoolEnum.actual_tool_accelerometer.name(),
            new TopicConfig(TopicOutputPoolEnum.actual_tool_accelerometer.name(), Boolean.TRUE, 72, "Tool x, y and z accelerometer values"));

        outputPool.put(TopicOutputPoolEnum.motion_progress.name(),
            new TopicConfig(TopicOutputPoolEnum.motion_progress.name(), Boolean.TRUE, 73, "Trajectory running progress"));
        outputPool.put(TopicOutputPoolEnum.actual_qdd.name(), new TopicConfig(TopicOutputPoolEnum.actual_qdd.name(), Boolean.TRUE, 74, "Actual joint accelerations"));
        outputPool.put(TopicOutputPoolEnum.controlbox_humidity.name(),
            new TopicConfig(TopicOutputPoolEnum.controlbox_humidity.name(), Boolean.TRUE, 75, "Controbox humidity"));
        outputPool.put(TopicOutputPoolEnum.actual_tool_pose.name(), new TopicConfig(TopicOutputPoolEnum.actual_tool_pose.name(), Boolean.TRUE, 76, "Actual Cartesian coordinates of the tool(without TCP)"));
        // Registered like any other topic, so it is a valid output name with id 77.
        outputPool.put(TopicOutputPoolEnum.rtde_output_max.name(), new TopicConfig(TopicOutputPoolEnum.rtde_output_max.name(), Boolean.TRUE, 77, ""));
        outputPool.put(TopicOutputPoolEnum.actual_TCP_force_sensor.name(),
            new TopicConfig(TopicOutputPoolEnum.actual_TCP_force_sensor.name(), Boolean.TRUE, 78, "TCP force sensor"));
        outputPool.put(TopicOutputPoolEnum.fc_cond_fullfiled.name(),
            new TopicConfig(TopicOutputPoolEnum.fc_cond_fullfiled.name(), Boolean.TRUE, 79, ""));
        outputPool.put(TopicOutputPoolEnum.actual_payload.name(), new TopicConfig(TopicOutputPoolEnum.actual_payload.name(), Boolean.TRUE, 80, "Actual payload"));
        outputPool.put(TopicOutputPoolEnum.tool_button_status.name(),
            new TopicConfig(TopicOutputPoolEnum.tool_button_status.name(), Boolean.TRUE, 81, "Tool button status"));
        outputPool.put(TopicOutputPoolEnum.handle_status.name(),
            new TopicConfig(TopicOutputPoolEnum.handle_status.name(), Boolean.TRUE, 82, "Handle button io status"));
        // Read-only for the same reason as the input pool, so the fallback table cannot change
        // after construction.
        return Collections.unmodifiableMap(outputPool);
    }

    /**
     * Converts the RtdeTopic pool into TopicConfig entries. It returns an empty map when the pool
     * is null or when every entry lacks a name or id.
     */
    private Map<String, TopicConfig> createOutputPoolFromGeneratedTopics() {
        Map<String, RtdeTopic> generatedTopicPool = RtdeTopic.getTopicPool();
        // A null pool is treated like an empty one, which sends createOutputPool to its fallback
        // table.
        if (generatedTopicPool == null) {
            return Collections.emptyMap();
        }

        Map<String, TopicConfig> outputPool = new HashMap<>();
        for (RtdeTopic topic : generatedTopicPool.values()) {
            // Entries without a name or id are dropped. A null name would become a null key, and a
            // null id would throw NullPointerException when unboxed into TopicConfig's int
            // parameter.
            if (topic == null || topic.getTopicName() == null || topic.getTopicId() == null) {
                continue;
            }
            // The key is the topic's own name, not its key in the generated map. If two topics
            // share a name, the one visited last wins, and HashMap iteration order does not fix
            // which one that is. Boolean.TRUE.equals turns a null needPrefix into false instead of
            // failing on unboxing. Descriptions are always empty for generated entries.
            outputPool.put(topic.getTopicName(),
                new TopicConfig(topic.getTopicName(), Boolean.TRUE.equals(topic.getNeedPrefix()), topic.getTopicId(), ""));
        }
        // Read-only like the fallback table. An empty result here is exactly what triggers that
        // fallback.
        return Collections.unmodifiableMap(outputPool);
    }

    private Map<Integer, TopicConfig> createTopicIdMap() {
        Map<Integer, TopicConfig> map = new HashMap<>();

        // 输入和输出分别加入map
        topicInputPool.values().forEach(config -> map.put(config.getTopicId(), config));
        // Output configs go in after input configs, so where both pools use the same id the output
        // entry replaces the input one. With the fallback output table this happens for ids 0 to
        // 12 and 100 to 104: getTopicById(100) yields timestamp, not set_recipe. Input ids 168,
        // 232, 296 and 360 have no output twin and still resolve to input entries. Within one pool
        // a repeated id keeps whichever config the HashMap iteration reaches last.
        topicOutputPool.values().forEach(config -> map.put(config.getTopicId(), config));
        return Collections.unmodifiableMap(map);
    }
}
