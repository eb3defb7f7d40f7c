/*
 * Holds one integer mass, nested in RobotConfiguratinData as its Payload.
 */
package cn.galritra.agv_landscape.data.response

data class Payload(
    val mass: Int
)
