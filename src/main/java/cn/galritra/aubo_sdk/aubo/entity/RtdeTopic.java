/*
 * Supplies a catalogue of named RTDE topics, each pairing a string name with a numeric id and a
 * needPrefix flag. getTopicPool builds the catalogue from scratch on every call, so a caller looks
 * a topic up by its exact name and reads the id and flag from the returned object. The entries
 * fall into two groups: those with ids from 100 to 606 carry needPrefix false, and those with ids
 * from 0 to 90 carry needPrefix true. No entry sets dataType, so it stays null in every pooled
 * topic.
 */
package cn.galritra.aubo_sdk.aubo.entity;

import com.google.common.collect.Maps;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.Map;

@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Data
@Builder
public class RtdeTopic {
    /**
     * In the pool this is the same string as the map key the topic is stored under; String keys in
     * a HashMap match exactly and case-sensitively, so "actual_TCP_pose" and "actual_tcp_pose" are
     * different names.
     */
    private String topicName;
    /**
     * Boxed Integer, so an instance built without topicId holds null and unboxing it into an int
     * throws NullPointerException; every entry in getTopicPool sets it.
     */
    private Integer topicId;
    /**
     * Typed as Object and never assigned in getTopicPool, so it is null for every pooled topic
     * unless a caller sets it afterwards.
     */
    private Object dataType;
    /**
     * Boxed Boolean with the same null caveat as topicId; within the pool it splits the entries
     * into the false group (ids 100 and above) and the true group (ids 0 to 90).
     */
    private Boolean needPrefix;

    /**
     * Known RTDE topics keyed by topic name.
     * @return a new map of topic name to topic
     */
    public static Map<String, RtdeTopic> getTopicPool() {
        // A fresh HashMap filled with freshly built RtdeTopic objects on each call, so setters or
        // map edits made through one returned map never appear in a map returned by another call.
        // HashMap keeps no order, so iterating the result does not follow the order of the put
        // calls below.
        Map<String, RtdeTopic> topicPool = Maps.newHashMap();
        // Each put uses the topic's own name as its key; a repeated key would silently replace the
        // earlier entry because HashMap.put overwrites, and no name repeats in this list.
        topicPool.put("timestamp", RtdeTopic.builder().topicName("timestamp").topicId(100).needPrefix(false).build());
        topicPool.put("line_number", RtdeTopic.builder().topicName("line_number").topicId(101).needPrefix(false).build());
        topicPool.put("runtime_state", RtdeTopic.builder().topicName("runtime_state").topicId(102).needPrefix(false).build());
        topicPool.put("output_bit_registers_0_to_63", RtdeTopic.builder().topicName("output_bit_registers_0_to_63").topicId(103).needPrefix(false).build());
        topicPool.put("output_bit_registers_64_to_127", RtdeTopic.builder().topicName("output_bit_registers_64_to_127").topicId(104).needPrefix(false).build());
        topicPool.put("output_int_registers_0", RtdeTopic.builder().topicName("output_int_registers_0").topicId(105).needPrefix(false).build());
        // The ids jump from 105 to 169 here and then to 233 and 297, each a step of 64, so no
        // entry in this pool carries an id strictly between those values.
        topicPool.put("output_float_registers_0", RtdeTopic.builder().topicName("output_float_registers_0").topicId(169).needPrefix(false).build());
        topicPool.put("output_double_registers_0", RtdeTopic.builder().topicName("output_double_registers_0").topicId(233).needPrefix(false).build());
        // Input-side names in this block carry an "r" before the register index, as in
        // "input_int_registers_r0", while the output-side names above do not, so a lookup must use
        // the spelling exactly as written here.
        topicPool.put("input_bit_registers_r0_to_63", RtdeTopic.builder().topicName("input_bit_registers_r0_to_63").topicId(297).needPrefix(false).build());
        topicPool.put("input_bit_registers_r64_to_127", RtdeTopic.builder().topicName("input_bit_registers_r64_to_127").topicId(298).needPrefix(false).build());
        topicPool.put("input_int_registers_r0", RtdeTopic.builder().topicName("input_int_registers_r0").topicId(299).needPrefix(false).build());
        // 363 is 64 after 299 and 427 is 64 after 363, continuing the same spacing; the next id,
        // 500, starts a new run.
        topicPool.put("input_float_registers_r0", RtdeTopic.builder().topicName("input_float_registers_r0").topicId(363).needPrefix(false).build());
        topicPool.put("input_double_registers_r0", RtdeTopic.builder().topicName("input_double_registers_r0").topicId(427).needPrefix(false).build());
        topicPool.put("modbus_signals", RtdeTopic.builder().topicName("modbus_signals").topicId(500).needPrefix(false).build());
        topicPool.put("modbus_signals_errors", RtdeTopic.builder().topicName("modbus_signals_errors").topicId(501).needPrefix(false).build());
        // Ids from 500 to 570 run in steps of one except for the step from 502 to 566, which again
        // leaves 64 ids unused by this pool.
        topicPool.put("input_int16_registers_r0", RtdeTopic.builder().topicName("input_int16_registers_r0").topicId(502).needPrefix(false).build());
        topicPool.put("input_int16_registers_0_to_63", RtdeTopic.builder().topicName("input_int16_registers_0_to_63").topicId(566).needPrefix(false).build());
        // Here the register range is joined to "registers" with no underscore
        // ("registers256_to_287"), unlike "input_int16_registers_0_to_63" just above, so callers
        // must copy these names character for character.
        topicPool.put("pn_input_int16_registers256_to_287", RtdeTopic.builder().topicName("pn_input_int16_registers256_to_287").topicId(567).needPrefix(false).build());
        topicPool.put("pn_input_int16_registers288_to_319", RtdeTopic.builder().topicName("pn_input_int16_registers288_to_319").topicId(568).needPrefix(false).build());
        topicPool.put("eip_input_int16_registers320_to_351", RtdeTopic.builder().topicName("eip_input_int16_registers320_to_351").topicId(569).needPrefix(false).build());
        topicPool.put("eip_input_int16_registers352_to_383", RtdeTopic.builder().topicName("eip_input_int16_registers352_to_383").topicId(570).needPrefix(false).build());
        // Last run of the false-flag entries, ids 600 to 606 in steps of one.
        topicPool.put("runtime_context", RtdeTopic.builder().topicName("runtime_context").topicId(600).needPrefix(false).build());
        topicPool.put("gripper_status", RtdeTopic.builder().topicName("gripper_status").topicId(601).needPrefix(false).build());
        topicPool.put("axis_actual_positions", RtdeTopic.builder().topicName("axis_actual_positions").topicId(602).needPrefix(false).build());
        topicPool.put("axis_actual_velocities", RtdeTopic.builder().topicName("axis_actual_velocities").topicId(603).needPrefix(false).build());
        topicPool.put("axis_actual_accelerations", RtdeTopic.builder().topicName("axis_actual_accelerations").topicId(604).needPrefix(false).build());
        topicPool.put("axis_actual_currents", RtdeTopic.builder().topicName("axis_actual_currents").topicId(605).needPrefix(false).build());
        topicPool.put("axis_error_codes", RtdeTopic.builder().topicName("axis_error_codes").topicId(606).needPrefix(false).build());
        // From here on every entry has needPrefix true and ids restart at 0; "message" takes id 0,
        // so a zero topicId is a real id, while a null topicId only arises for topics built
        // outside this pool.
        topicPool.put("message", RtdeTopic.builder().topicName("message").topicId( 0).needPrefix(true).build());
        topicPool.put("target_q", RtdeTopic.builder().topicName("target_q").topicId( 1).needPrefix(true).build());
        topicPool.put("target_qd", RtdeTopic.builder().topicName("target_qd").topicId( 2).needPrefix(true).build());
        topicPool.put("target_qdd", RtdeTopic.builder().topicName("target_qdd").topicId( 3).needPrefix(true).build());
        topicPool.put("target_current", RtdeTopic.builder().topicName("target_current").topicId( 4).needPrefix(true).build());
        topicPool.put("target_moment", RtdeTopic.builder().topicName("target_moment").topicId( 5).needPrefix(true).build());
        topicPool.put("actual_q", RtdeTopic.builder().topicName("actual_q").topicId( 6).needPrefix(true).build());
        topicPool.put("actual_qd", RtdeTopic.builder().topicName("actual_qd").topicId( 7).needPrefix(true).build());
        topicPool.put("actual_current", RtdeTopic.builder().topicName("actual_current").topicId( 8).needPrefix(true).build());
        topicPool.put("joint_control_output", RtdeTopic.builder().topicName("joint_control_output").topicId( 9).needPrefix(true).build());
        topicPool.put("joint_temperatures", RtdeTopic.builder().topicName("joint_temperatures").topicId(10).needPrefix(true).build());
        topicPool.put("actual_joint_voltage", RtdeTopic.builder().topicName("actual_joint_voltage").topicId(11).needPrefix(true).build());
        topicPool.put("joint_mode", RtdeTopic.builder().topicName("joint_mode").topicId(12).needPrefix(true).build());
        topicPool.put("actual_execution_time", RtdeTopic.builder().topicName("actual_execution_time").topicId(13).needPrefix(true).build());
        topicPool.put("robot_mode", RtdeTopic.builder().topicName("robot_mode").topicId(14).needPrefix(true).build());
        topicPool.put("safety_mode", RtdeTopic.builder().topicName("safety_mode").topicId(15).needPrefix(true).build());
        topicPool.put("safety_status", RtdeTopic.builder().topicName("safety_status").topicId(16).needPrefix(true).build());
        topicPool.put("robot_status_bits", RtdeTopic.builder().topicName("robot_status_bits").topicId(17).needPrefix(true).build());
        topicPool.put("safety_status_bits", RtdeTopic.builder().topicName("safety_status_bits").topicId(18).needPrefix(true).build());
        topicPool.put("speed_scaling", RtdeTopic.builder().topicName("speed_scaling").topicId(19).needPrefix(true).build());
        topicPool.put("target_speed_fraction", RtdeTopic.builder().topicName("target_speed_fraction").topicId(20).needPrefix(true).build());
        topicPool.put("actual_TCP_pose", RtdeTopic.builder().topicName("actual_TCP_pose").topicId(21).needPrefix(true).build());
        topicPool.put("actual_TCP_speed", RtdeTopic.builder().topicName("actual_TCP_speed").topicId(22).needPrefix(true).build());
        topicPool.put("actual_TCP_force", RtdeTopic.builder().topicName("actual_TCP_force").topicId(23).needPrefix(true).build());
        topicPool.put("target_TCP_pose", RtdeTopic.builder().topicName("target_TCP_pose").topicId(24).needPrefix(true).build());
        topicPool.put("target_TCP_speed", RtdeTopic.builder().topicName("target_TCP_speed").topicId(25).needPrefix(true).build());
        topicPool.put("elbow_position", RtdeTopic.builder().topicName("elbow_position").topicId(26).needPrefix(true).build());
        topicPool.put("elbow_velocity", RtdeTopic.builder().topicName("elbow_velocity").topicId(27).needPrefix(true).build());
        topicPool.put("actual_momentum", RtdeTopic.builder().topicName("actual_momentum").topicId(28).needPrefix(true).build());
        topicPool.put("tcp_force_scalar", RtdeTopic.builder().topicName("tcp_force_scalar").topicId(29).needPrefix(true).build());
        topicPool.put("future_path_points", RtdeTopic.builder().topicName("future_path_points").topicId(30).needPrefix(true).build());
        topicPool.put("actual_main_voltage", RtdeTopic.builder().topicName("actual_main_voltage").topicId(31).needPrefix(true).build());
        topicPool.put("actual_robot_voltage", RtdeTopic.builder().topicName("actual_robot_voltage").topicId(32).needPrefix(true).build());
        topicPool.put("actual_robot_current", RtdeTopic.builder().topicName("actual_robot_current").topicId(33).needPrefix(true).build());
        topicPool.put("joint_torque_sensor", RtdeTopic.builder().topicName("joint_torque_sensor").topicId(34).needPrefix(true).build());
        topicPool.put("joint_torque", RtdeTopic.builder().topicName("joint_torque").topicId(35).needPrefix(true).build());
        // Ids 36 to 39 are not used by any entry: the sequence goes from 35 straight to 40.
        topicPool.put("operationalModeSelectorInput", RtdeTopic.builder().topicName("operationalModeSelectorInput").topicId(40).needPrefix(true).build());
        topicPool.put("threePositionEnablingDeviceInput", RtdeTopic.builder().topicName("threePositionEnablingDeviceInput").topicId(41).needPrefix(true).build());
        topicPool.put("masterboard_temperature", RtdeTopic.builder().topicName("masterboard_temperature").topicId(42).needPrefix(true).build());
        topicPool.put("standard_digital_input_bits", RtdeTopic.builder().topicName("standard_digital_input_bits").topicId(43).needPrefix(true).build());
        topicPool.put("tool_digital_input_bits", RtdeTopic.builder().topicName("tool_digital_input_bits").topicId(44).needPrefix(true).build());
        topicPool.put("configurable_digital_input_bits", RtdeTopic.builder().topicName("configurable_digital_input_bits").topicId(45).needPrefix(true).build());
        // Id 46 is not used; 45 is followed directly by 47.
        topicPool.put("link_digital_input_bits", RtdeTopic.builder().topicName("link_digital_input_bits").topicId(47).needPrefix(true).build());
        topicPool.put("standard_digital_output_bits", RtdeTopic.builder().topicName("standard_digital_output_bits").topicId(48).needPrefix(true).build());
        topicPool.put("tool_digital_output_bits", RtdeTopic.builder().topicName("tool_digital_output_bits").topicId(49).needPrefix(true).build());
        topicPool.put("configurable_digital_output_bits", RtdeTopic.builder().topicName("configurable_digital_output_bits").topicId(50).needPrefix(true).build());
        // Id 51 is not used; 50 is followed directly by 52.
        topicPool.put("link_digital_output_bits", RtdeTopic.builder().topicName("link_digital_output_bits").topicId(52).needPrefix(true).build());
        topicPool.put("standard_analog_input_values", RtdeTopic.builder().topicName("standard_analog_input_values").topicId(53).needPrefix(true).build());
        topicPool.put("tool_analog_input_values", RtdeTopic.builder().topicName("tool_analog_input_values").topicId(54).needPrefix(true).build());
        topicPool.put("standard_analog_output_values", RtdeTopic.builder().topicName("standard_analog_output_values").topicId(55).needPrefix(true).build());
        topicPool.put("tool_analog_output_values", RtdeTopic.builder().topicName("tool_analog_output_values").topicId(56).needPrefix(true).build());
        topicPool.put("is_simulation_enabled", RtdeTopic.builder().topicName("is_simulation_enabled").topicId(57).needPrefix(true).build());
        topicPool.put("collision_level", RtdeTopic.builder().topicName("collision_level").topicId(58).needPrefix(true).build());
        // Id 59 is not used; 58 is followed directly by 60.
        topicPool.put("master_io_current", RtdeTopic.builder().topicName("master_io_current").topicId(60).needPrefix(true).build());
        topicPool.put("euromap67_input_bits", RtdeTopic.builder().topicName("euromap67_input_bits").topicId(61).needPrefix(true).build());
        topicPool.put("euromap67_output_bits", RtdeTopic.builder().topicName("euromap67_output_bits").topicId(62).needPrefix(true).build());
        topicPool.put("euromap67_24V_voltage", RtdeTopic.builder().topicName("euromap67_24V_voltage").topicId(63).needPrefix(true).build());
        topicPool.put("euromap67_24V_current", RtdeTopic.builder().topicName("euromap67_24V_current").topicId(64).needPrefix(true).build());
        topicPool.put("tool_mode", RtdeTopic.builder().topicName("tool_mode").topicId(65).needPrefix(true).build());
        topicPool.put("tool_output_mode", RtdeTopic.builder().topicName("tool_output_mode").topicId(66).needPrefix(true).build());
        topicPool.put("tool_output_voltage", RtdeTopic.builder().topicName("tool_output_voltage").topicId(67).needPrefix(true).build());
        topicPool.put("tool_output_current", RtdeTopic.builder().topicName("tool_output_current").topicId(68).needPrefix(true).build());
        topicPool.put("tool_voltage_48V", RtdeTopic.builder().topicName("tool_voltage_48V").topicId(69).needPrefix(true).build());
        topicPool.put("tool_current", RtdeTopic.builder().topicName("tool_current").topicId(70).needPrefix(true).build());
        topicPool.put("tool_temperature", RtdeTopic.builder().topicName("tool_temperature").topicId(71).needPrefix(true).build());
        topicPool.put("actual_tool_accelerometer", RtdeTopic.builder().topicName("actual_tool_accelerometer").topicId(72).needPrefix(true).build());
        topicPool.put("motion_progress", RtdeTopic.builder().topicName("motion_progress").topicId(73).needPrefix(true).build());
        topicPool.put("actual_qdd", RtdeTopic.builder().topicName("actual_qdd").topicId(74).needPrefix(true).build());
        topicPool.put("controlbox_humidity", RtdeTopic.builder().topicName("controlbox_humidity").topicId(75).needPrefix(true).build());
        topicPool.put("actual_tool_pose", RtdeTopic.builder().topicName("actual_tool_pose").topicId(76).needPrefix(true).build());
        // An ordinary entry at id 77; entries with ids 78 to 90 follow it, so it is not the
        // highest id in the pool.
        topicPool.put("rtde_output_max", RtdeTopic.builder().topicName("rtde_output_max").topicId(77).needPrefix(true).build());
        topicPool.put("actual_TCP_force_sensor", RtdeTopic.builder().topicName("actual_TCP_force_sensor").topicId(78).needPrefix(true).build());
        topicPool.put("fc_cond_fullfiled", RtdeTopic.builder().topicName("fc_cond_fullfiled").topicId(79).needPrefix(true).build());
        topicPool.put("actual_payload", RtdeTopic.builder().topicName("actual_payload").topicId(80).needPrefix(true).build());
        topicPool.put("tool_button_status", RtdeTopic.builder().topicName("tool_button_status").topicId(81).needPrefix(true).build());
        topicPool.put("handle_status", RtdeTopic.builder().topicName("handle_status").topicId(82).needPrefix(true).build());
        topicPool.put("enc_tick_count", RtdeTopic.builder().topicName("enc_tick_count").topicId(83).needPrefix(true).build());
        topicPool.put("weave_direction", RtdeTopic.builder().topicName("weave_direction").topicId(84).needPrefix(true).build());
        topicPool.put("handle_dev_state", RtdeTopic.builder().topicName("handle_dev_state").topicId(85).needPrefix(true).build());
        topicPool.put("handle_dev_type", RtdeTopic.builder().topicName("handle_dev_type").topicId(86).needPrefix(true).build());
        topicPool.put("base_chip_temperature", RtdeTopic.builder().topicName("base_chip_temperature").topicId(87).needPrefix(true).build());
        topicPool.put("joint_chip_temperatures", RtdeTopic.builder().topicName("joint_chip_temperatures").topicId(88).needPrefix(true).build());
        // Id 89 is the next to last; 90 below is the highest id among the true-flag entries and in
        // the whole lower range.
        topicPool.put("actual_TCP_pose_with_axis_group", RtdeTopic.builder().topicName("actual_TCP_pose_with_axis_group").topicId(89).needPrefix(true).build());
        topicPool.put("joint_gravity_torque", RtdeTopic.builder().topicName("joint_gravity_torque").topicId(90).needPrefix(true).build());
        // The caller owns the returned map; HashMap.get returns null for an unknown name, so
        // get("actual_q") yields the topic with id 6 and needPrefix true, while a misspelled name
        // yields null rather than an exception.
        return topicPool;
    }
}
