/*
 * Pairs a Base64 image string with an optional map id, which defaults to null.
 */
package cn.galritra.agv_landscape.data.request

data class CombineImageBase64Data(
    val data: String,
    val mapId: String? = null
)
