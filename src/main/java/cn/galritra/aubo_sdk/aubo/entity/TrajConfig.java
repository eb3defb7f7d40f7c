/*
 * Groups trajectory settings in a Lombok builder class: a list of envelopings, a move axis, an
 * initial joint list, and per-joint lower and upper bounds, maximum velocities and maximum
 * accelerations.
 */
package cn.galritra.aubo_sdk.aubo.entity;

import cn.galritra.aubo_sdk.aubo.enums.PayloadIdentifyMoveAxis;
import lombok.Builder;
import lombok.Data;

import java.util.List;

@Data
@Builder
public class TrajConfig {
    private List<Enveloping> envelopings;
    /**
     * Because the field name has an underscore, Lombok generates getMove_axis, setMove_axis and
     * builder method move_axis.
     */
    private PayloadIdentifyMoveAxis move_axis;
    private List<Double> init_joint;
    private List<Double> upper_joint_bound;
    private List<Double> lower_joint_bound;
    private List<Double> max_velocity;
    private List<Double> max_acceleration;
}
