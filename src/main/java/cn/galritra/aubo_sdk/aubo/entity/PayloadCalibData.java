/*
 * Groups three lists of doubles used as payload calibration input, built through Lombok's builder.
 */
package cn.galritra.aubo_sdk.aubo.entity;

import lombok.Builder;
import lombok.Data;

import java.util.List;

@Data
@Builder
public class PayloadCalibData {
    private List<Double> q;
    private List<Double> qd;
    private List<Double> current;
}
