/*
 * Receives WebSocket lifecycle events (open, closed with code and reason, failure) and incoming
 * JSON payloads split into laser calibration, notified status and polled status. onUnknownType
 * receives any message whose type string matches none of these, together with its data.
 */
package cn.galritra.agv_landscape.app.connect

import com.google.gson.JsonElement
import okhttp3.WebSocket

interface PingPongCallback {
    /**
     * 请求连接WS
     */
    fun onWS(webSocket: WebSocket)

    /**
     * 雷达标定数据
     */
    fun onCalibrationData(data: JsonElement)

    /**
     * 通知型状态
     */
    fun onARCSStatusData(data: JsonElement)

    /**
     * 拉取型状态
     */
    fun onMessageData(data: JsonElement)

    /**
     * 连接websocket成功
     */
    fun onOpen(webSocket: WebSocket)

    /**
     * websocket 关闭
     */

    fun onClosed(webSocket: WebSocket, code: Int, reason: String)

    /**
     * 连接失败
     */
    fun onFailure(webSocket: WebSocket)
    /**
     * 消息类型未知
     */
    fun onUnknownType(type: String,data: JsonElement)
}
