/*
 * Carries a program control action as a plain string, not as ProgramControlAction.
 */
package cn.galritra.agv_landscape.data.response

data class ProgramControlPayload(
    val action: String
)
