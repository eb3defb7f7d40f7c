/*
 * Holds one required, read-only session UUID string with no default.
 */
package cn.galritra.agv_landscape.data.response

data class SessionUuidData(
    val sessionUuid: String
)
