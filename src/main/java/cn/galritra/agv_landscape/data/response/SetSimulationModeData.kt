/*
 * Holds one simulation flag that defaults to false when not supplied.
 */
package cn.galritra.agv_landscape.data.response

data class SetSimulationModeData(
    val simulationMode: Boolean = false
)
