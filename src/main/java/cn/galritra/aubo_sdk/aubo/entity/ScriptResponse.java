/*
 * Holds one Integer status; Lombok generates accessors and a builder.
 */
package cn.galritra.aubo_sdk.aubo.entity;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class ScriptResponse {
    private Integer status;
}
