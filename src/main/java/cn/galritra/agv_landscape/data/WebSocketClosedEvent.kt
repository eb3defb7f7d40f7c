/*
 * Immutable event value holding an integer close code and its reason text.
 */
package cn.galritra.agv_landscape.data

data class WebSocketClosedEvent(val code: Int, val reason: String)
