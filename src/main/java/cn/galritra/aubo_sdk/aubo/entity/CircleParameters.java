/*
 * Holds one circular move's settings as a Lombok class with generated accessors, equals, hashCode,
 * toString and a builder. Fields the builder leaves unset stay null.
 */
package cn.galritra.aubo_sdk.aubo.entity;

import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * 标准圆运动参数
 */
@Data
@Builder
@ToString
public class CircleParameters {
        private java.util.List<Double> pose_via;
        private java.util.List<Double> pose_to;
        private Double a;
        private Double v;
        private Double blend_radius;
        private Double duration;
        private Double helix;
        private Double spiral;
        private Double direction;
        private Integer loop_times;
}
