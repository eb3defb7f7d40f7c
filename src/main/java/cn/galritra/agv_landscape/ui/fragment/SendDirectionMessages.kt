/*
 * Sends the given data as a JSON movement message over the websocket every 300 ms, repeating until
 * the calling coroutine scope is cancelled.
 */
package cn.galritra.agv_landscape.ui.fragment

import cn.galritra.agv_landscape.app.connect.WebSocketPingPong
import cn.galritra.agv_landscape.data.response.Data
import cn.galritra.agv_landscape.data.response.WSMoveData
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

private suspend inline fun CoroutineScope.sendDirectionMessages(data: Data) {
    while (isActive) {
        WebSocketPingPong.sendMessage(
            Gson().toJson(
                WSMoveData(data, 1, 2)
            )
        )
        // Cancelling the scope during this pause stops the loop right away, not only at the next
        // isActive check.
        delay(300)
    }
}
