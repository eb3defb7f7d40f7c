/*
 * Immutable event value wrapping one raw string payload, compared by content.
 */
package cn.galritra.agv_landscape.data

data class MapMultipleStationSelectedEvent(val data: String)
