package cn.galritra.agv_landscape.data.request

/**
 * Names the map, station or route to delete (also the map to apply). Map edits pass the map and
 * the edit session as well; null fields are left out of the JSON body.
 */
data class DeleteId(
    val id: String,
    val mapId: String? = null,
    val sessionUuid: String? = null,
)
