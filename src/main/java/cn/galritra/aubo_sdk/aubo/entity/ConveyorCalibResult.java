/*
 * Holds conveyor calibration output as boxed fields that stay null when the builder leaves them
 * unset, with Lombok-generated accessors.
 */
package cn.galritra.aubo_sdk.aubo.entity;

import lombok.Builder;
import lombok.Data;

import java.util.List;

@Data
@Builder
public class ConveyorCalibResult {
    private List<Double> track_ref;
    private Integer tick_per_unit;
    private Double limit;
    private Double window_min;
    private Double window_max;
    private Double sensor_offset;
    private Double work_length;
    private Integer error_code;
}
