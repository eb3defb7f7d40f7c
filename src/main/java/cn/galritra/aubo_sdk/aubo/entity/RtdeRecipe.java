/*
 * Holds one recipe's to_server flag, chanel, frequency, trigger and segment names, created through
 * builder() because the all-args constructor is package-private.
 */
package cn.galritra.aubo_sdk.aubo.entity;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.List;

@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Data
@Builder
public class RtdeRecipe{
    private boolean to_server;
    private int chanel;
    private double frequency;
    private int trigger;
    private List<String> segments;
}
