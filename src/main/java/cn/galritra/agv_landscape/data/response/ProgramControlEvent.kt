/*
 * Pairs one program control action with the ARCSStatus that accompanies it.
 */
package cn.galritra.agv_landscape.data.response

data class ProgramControlEvent(
    val action: ProgramControlAction,
    val arcsStatus: ARCSStatus,
)
