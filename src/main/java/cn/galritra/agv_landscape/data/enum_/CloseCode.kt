package cn.galritra.agv_landscape.data.enum_

/**
 * Each code must differ so that the close reasons can be told apart.
 */
enum class CloseCode(val code: Int) {

    /**
     * Exceeds the maximum limit
     */
    EXCEEDS_LIMIT(4001),

    /**
     * Server no heartbeat response
     */
    NOT_RESPONDING(4002)
}
