/*
 * Defines a coroutine loop that keeps pushing a move command over the WebSocket until its scope is
 * cancelled.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.app.connect.WebSocketPingPong
import cn.galritra.agv_landscape.data.response.Data
import cn.galritra.agv_landscape.data.response.WSMoveData

import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Resends the move command every 300 ms while the scope is active
suspend fun CoroutineScope.sendDirectionDown(data: Data) {
    // delay throws on cancellation, so the loop can also end while it is waiting.
    while (isActive) {
        // Each pass builds a new WSMoveData from the same data.
        val wsMoveData = WSMoveData(data, 1, 2)
        val json = Gson().toJson(wsMoveData)
        WebSocketPingPong.sendMessage(json)
        delay(300)
    }
}
