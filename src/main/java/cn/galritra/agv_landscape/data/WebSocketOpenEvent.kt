/*
 * Immutable event value holding the okhttp3 WebSocket instance that was opened.
 */
package cn.galritra.agv_landscape.data

import okhttp3.WebSocket

data class WebSocketOpenEvent(val webSocket: WebSocket)
