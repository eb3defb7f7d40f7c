/*
 * Describes an enveloping shape by its enum kind, numeric arguments and an STL file path.
 */
package cn.galritra.aubo_sdk.aubo.entity;

import cn.galritra.aubo_sdk.aubo.enums.EnvelopingShape;
import lombok.Builder;
import lombok.Data;

import java.util.List;

@Data
@Builder
public class Enveloping {
    private EnvelopingShape shape;
    private List<Double> ep_args;
    private String stl_path;

}
