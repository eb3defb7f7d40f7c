/*
 * Plain enum of IO kinds: IONone, then digital outputs, digital inputs, analog outputs and analog
 * inputs, with no configurable analog kinds.
 */
package cn.galritra.aubo_sdk.aubo.enums;

/* IO类型 */
public enum RobotIOType {
    IONone,
    StandardDigitalOutput,
    ToolDigitalOutput,
    ConfigurableDigitalOutput,
    StandardDigitalInput,
    ToolDigitalInput,
    ConfigurableDigitalInput,
    StandardAnalogOutput,
    ToolAnalogOutput,
    StandardAnalogInput,
    ToolAnalogInput
}
