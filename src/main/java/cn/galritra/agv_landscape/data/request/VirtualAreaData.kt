package cn.galritra.agv_landscape.data.request

/**
 * Wraps selected areas in a request; sessionUuid and mapId default to null.
 */
data class VirtualAreaData(
    val virtualArea: List<SelectAreaData>,
    val sessionUuid: String? = null,
    val mapId: String? = null,
)
