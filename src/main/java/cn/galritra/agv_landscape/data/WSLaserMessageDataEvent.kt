/*
 * Immutable event value wrapping a Gson JsonElement, left unparsed for subscribers.
 */
package cn.galritra.agv_landscape.data

import com.google.gson.JsonElement

data class WSLaserMessageDataEvent(val data: JsonElement)
