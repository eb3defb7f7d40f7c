package cn.galritra.agv_landscape.app.connect

import com.google.gson.JsonElement
import okhttp3.WebSocket

/**
 * Callbacks for the ping WebSocket. onFailure may get a null socket, while onClosed always gets
 * one; onUnknownType receives a type that matched no defined message type, together with its data.
 */
interface WebScopePingPongCallback {

    /**
     * 当 ping 发送成功，准备启动处理 pong 超时任务时触发此方法。
     *
     * @param webSocket ping 的 WebSocket 连接。
     */
    fun onWS(webSocket: WebSocket)

    /**
     * 当消息类型未定义时，触发此方法。
     *
     * @param type 未定义的消息类型。
     * @param data 接收到的消息数据 JsonElement。
     */
    fun onUnknownType(type: String, data: JsonElement)

    /**
     * 打开 ping 的 WebSocket 连接成功时触发此方法。
     *
     * @param webSocket ping 的 WebSocket 连接。
     */
    fun onOpen(webSocket: WebSocket)

    /**
     * 接收到 ping 的 WebSocket 消息为字符串时触发此方法。
     *
     * @param messageString 接收到的消息字符串。
     */
    fun onMessageString(messageString: String)

    /**
     * 当 ping 发送失败时触发此方法。
     *
     * @param webSocket ping 的 WebSocket 连接。
     */
    fun onFailure(webSocket: WebSocket?)

    /**
     * 当 ping 的 WebSocket 连接关闭时触发此方法。
     *
     * @param webSocket   ping 的 WebSocket 连接。
     * @param code 关闭代码。
     * @param reason 关闭原因。
     */
    fun onClosed(webSocket: WebSocket, code: Int, reason: String)

    /**
     * 解析消息为 JsonElement 对象的回调方法。
     *
     * @param data 解析后的 JsonElement 对象。
     */
    fun onMessageData(data: JsonElement)
}
