/*
 * Represents a robot message with timestamp, trace level, code, source and argument strings.
 */
package cn.galritra.aubo_sdk.aubo.entity;

import cn.galritra.aubo_sdk.aubo.enums.TraceLevel;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class RobotMsg {
    private Long timestamp;
    private TraceLevel level;
    private Integer code;
    private String source;
    private String[] args;
}
