/*
 * Immutable event value holding the okhttp3 WebSocket instance that the failure concerns.
 */
package cn.galritra.agv_landscape.data

import okhttp3.WebSocket

data class WebSocketFailureEvent(val webSocket: WebSocket)
