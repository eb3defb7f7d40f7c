package cn.galritra.agv_landscape.data.response

/**
 * Jog command sent as JSON on the 8186 socket: source 1 while a key is held, 2 for the final stop;
 * speedOptimization is 2 for every sender.
 */
data class WSMoveData(
    val data: Data,
    val source: Int,
    val speedOptimization: Int
)
