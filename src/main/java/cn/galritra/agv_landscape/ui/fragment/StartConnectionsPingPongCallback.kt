/*
 * Adapts the ping-pong socket callback for the task fragment. Only raw string messages are used,
 * and each one is relayed to the WebView through the lifecycle scope. Every other callback does
 * nothing.
 */
package cn.galritra.agv_landscape.ui.fragment

import androidx.lifecycle.LifecycleCoroutineScope

import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.connect.WebScopePingPongCallback

import com.google.gson.JsonElement

import kotlinx.coroutines.launch

import okhttp3.WebSocket

internal class StartConnectionsPingPongCallback(
    private val scope: LifecycleCoroutineScope,
    private val fragment: RobotTaskFragment
) : WebScopePingPongCallback {
    override fun onWS(webSocket: WebSocket) = Unit

    override fun onMessageString(messageString: String) {
        scope.launch {
            // The check runs inside the coroutine, so a message is dropped if it arrives before
            // connections start or after the WebView is gone.
            if (fragment.mWebView != null && fragment.connectionsStarted) {
                JsBridgeManager.sendWSToWeb(fragment.mWebView, messageString)
            }
        }
    }

    override fun onMessageData(data: JsonElement) = Unit
    override fun onUnknownType(type: String, data: JsonElement) = Unit
    override fun onOpen(webSocket: WebSocket) = Unit
    override fun onFailure(webSocket: WebSocket?) = Unit
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = Unit
}
