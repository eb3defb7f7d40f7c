/*
 * Wraps one Payload in a property that is also named Payload.
 */
package cn.galritra.agv_landscape.data.response

data class RobotConfiguratinData(
    val Payload: Payload
)
