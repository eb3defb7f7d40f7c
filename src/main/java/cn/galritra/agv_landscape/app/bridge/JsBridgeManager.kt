/*
 * Delivers native-to-web messages to a WebView as JavaScript calls, throttled by a token bucket.
 * Each send method builds a JSON envelope with request, id, method and optional params, then hands
 * the text to sendToBridge. sendToBridge wraps that text in a script and posts evaluateJavascript
 * to the WebView. A main-looper timer refills the tokens every 100 ms, and a dispatch that finds
 * none waits in a queue drained on the next refill. Web-scope and RTDE calls are forwarded to
 * WebScopeJsBridgeManager.
 */
package cn.galritra.agv_landscape.app.bridge

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import cn.galritra.baseframe.ext.toJsonStr
import cn.galritra.baseframe.util.Logger
import java.util.concurrent.ConcurrentLinkedQueue
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object JsBridgeManager {
    /**
     * With 50 tokens per 100 ms, steady throughput is at most about 500 dispatches per second, and
     * a burst beyond 50 inside one tick waits for the next tick.
     */
    private const val MAX_TOKENS = 50
    private const val INTERVAL_MS = 100L

    /**
     * Created on first use of the object, so the refill timer starts then and keeps reposting
     * itself; it is never removed.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val queue = ConcurrentLinkedQueue<() -> Unit>()
    private val lock = Any()
    /**
     * Read and written only inside lock. A refill sets it back to MAX_TOKENS rather than adding,
     * so unused tokens never pile up past 50.
     */
    private var tokens = MAX_TOKENS

    init {
        // 每个周期补满令牌并处理排队的任务
        handler.postDelayed(object : Runnable {
            override fun run() {
                synchronized(lock) { tokens = MAX_TOKENS }
                // Flushing right after the refill lets queued tasks use the fresh tokens. With 120
                // queued, 50 run this tick, 50 the next and the last 20 the one after.
                flushQueue()
                handler.postDelayed(this, INTERVAL_MS)
            }
        }, INTERVAL_MS)
    }

    /**
     * If a token is left, runs the task at once on the caller's thread while holding lock;
     * otherwise it queues the task. The task only builds a script and posts it, so the lock is
     * held briefly.
     */
    private fun enqueue(task: () -> Unit) {
        synchronized(lock) {
            if (tokens > 0) {
                tokens--
                task()
            } else {
                queue.offer(task)
            }
        }
    }

    private fun flushQueue() {
        synchronized(lock) {
            while (tokens > 0) {
                val task = queue.poll() ?: break
                tokens--
                task()
            }
        }
    }

    fun logMapIncomingMessage(message: String, source: String = "webToNativeRpcBridge") {
        // Logs the message unless its JSON has method or action equal to getWSRobotNavInfo. Text
        // that is not valid JSON is always logged, because the check then defaults to false.
        val isNavInfo = runCatching {
            val json = JSONObject(message)
            json.optString("method") == BridgeMethod.GET_WS_ROBOT_NAV_INFO.methodName ||
                    json.optString("action") == BridgeMethod.GET_WS_ROBOT_NAV_INFO.methodName
        }.getOrDefault(false)
        if (!isNavInfo) {
            Logger.d("$source, queryAction: $message")
        }
    }

    /**
     * Web <- Native：响应 WebView 上一条 RPC 请求。
     */
    fun sendResponse(webView: WebView, id: String, method: String, params: Any?) {
        val obj = JSONObject().apply {
            // request=false together with the caller's id marks this as a reply. Replies go
            // through sendRpc with logging off.
            put("request", false)
            put("id", id)
            put("method", method)
            putBridgeParams(this, params)
        }
        val argument = obj.toString()
        sendRpc(webView, argument)
        if (method == BridgeMethod.GET_MAP_SOURCE.methodName) {
            MapRobotNavInfoBridge.syncLatest(webView)
        }
    }

    /**
     * Web <- Native：主动事件。
     */
    fun sendEvent(webView: WebView, eventName: String, data: Any?, printLog: Boolean? = true) {
        val obj = JSONObject().apply {
            put("request", true)
            put("id", RpcIdGenerator.next(eventName))
            put("method", eventName)
            putBridgeParams(this, data)
        }
        val argument = obj.toString()
        sendRpc(
            webView,
            argument,
            printLog == true && eventName != BridgeMethod.GET_WS_ROBOT_NAV_INFO.methodName
        )
        if (eventName == BridgeMethod.GET_MAP_SOURCE.methodName) {
            MapRobotNavInfoBridge.syncLatest(webView)
        }
    }

    /**
     * Web <- Native：ARCS 页面专用响应（独立 JS 对象）。
     */
    fun sendResponseARCS(webView: WebView, id: String, method: String, params: Any?) {
        val obj = JSONObject().apply {
            put("request", false)
            put("id", id)
            put("method", method)
            putBridgeParams(this, params)
        }
        val argument = obj.toString()
        // ARCS messages target window.auboJsBridge instead of the default steeringJsBridge, and
        // they are always logged.
        sendToBridge(webView, "nativeToWebRpcBridge", argument, true, "auboJsBridge")
    }

    @Throws(JSONException::class)
    fun sendResponseWebScope(webView: WebView, id: String, method: String, params: Any?) {
        WebScopeJsBridgeManager.sendResponse(webView, id, method, params)
    }

    fun sendEventWebScope(webView: WebView, eventName: String, data: Any?, printLog: Boolean = false) {
        WebScopeJsBridgeManager.sendEvent(webView, eventName, data)
    }

    /**
     * Web <- Native：ARCS 主动事件（独立 JS 对象）。
     */
    fun sendEventARCS(webView: WebView, eventName: String, data: Any?) {
        val obj = JSONObject().apply {
            put("request", true)
            put("id", RpcIdGenerator.next(eventName))
            put("method", eventName)
            putBridgeParams(this, data)
        }
        val argument = obj.toString()
        sendToBridge(webView, "nativeToWebRpcBridge", argument, true, "auboJsBridge")
    }

    private fun sendRpc(webView: WebView, argument: String, printLog: Boolean = false) {
        sendToBridge(webView, "nativeToWebRpcBridge", argument, printLog)
    }

    fun sendRtdeToWeb(
        webView: WebView,
        topic: String,
        params: Any?,
        minIntervalMs: Long,
        preserveAllMessages: Boolean
    ) {
        WebScopeJsBridgeManager.sendRtdeToWeb(webView, topic, params, minIntervalMs, preserveAllMessages)
    }

    fun sendWSToWeb(webView: WebView, message: String) {
        WebScopeJsBridgeManager.sendWSToWeb(webView, message)
    }

    fun clearPendingRtdeMessages() {
        WebScopeJsBridgeManager.clearPendingRtdeMessages()
    }

    fun resetRtdeDispatchForWebViewChange(webView: WebView) {
        WebScopeJsBridgeManager.resetRtdeDispatchForWebViewChange(webView)
    }

    fun getRtdeBridgeProbeSummary(): String {
        return WebScopeJsBridgeManager.getRtdeBridgeProbeSummary()
    }

    private fun sendToBridge(
        webView: WebView,
        method: String,
        rawArgument: String,
        printLog: Boolean = false,
        objectName: String = "steeringJsBridge"
    ) {
        // The task is what gets throttled: quoting, posting and logging all happen when it runs,
        // so a queued message is logged only once its token arrives.
        val task: () -> Unit = {
            val jsArg = JSONObject.quote(rawArgument)
            val script = "(function(){try{if(window.$objectName&&typeof window.$objectName.$method==='function'){window.$objectName.$method($jsArg);}}catch(e){}})();"
            val wrapped: () -> Unit = {
                try {
                    webView.evaluateJavascript(script, null)
                } catch (e: Throwable) {
                    Logger.e("JsBridgeManager dispatch failed", e)
                }
            }
            webView.post(wrapped)
            if (printLog) Logger.d("JsBridgeManager send: $rawArgument")
        }
        enqueue(task)
    }

    private fun putBridgeParams(target: JSONObject, params: Any?) {
        // Null params leave the params key out entirely, while nested nulls become
        // JSONObject.NULL.
        if (params == null) return
        target.put("params", toBridgeJsonValue(params))
    }

    private fun toBridgeJsonValue(value: Any?): Any {
        return when (value) {
            null -> JSONObject.NULL
            is JSONObject, is JSONArray, is String, is Number, is Boolean -> value
            is Map<*, *> -> JSONObject().apply {
                value.forEach { (k, v) ->
                    if (k != null) put(k.toString(), toBridgeJsonValue(v))
                }
            }
            is Iterable<*> -> JSONArray().apply {
                value.forEach { put(toBridgeJsonValue(it)) }
            }
            else -> if (value.javaClass.isArray) {
                JSONArray().apply {
                    repeat(java.lang.reflect.Array.getLength(value)) { index ->
                        put(toBridgeJsonValue(java.lang.reflect.Array.get(value, index)))
                    }
                }
            } else {
                // 其他对象先序列化为 JSON 字符串，失败时退回 toString()
                // A JSON string (an enum, for example) is decoded, so the page gets it without quotes.
                val json = runCatching { value.toJsonStr() }.getOrDefault(value.toString()).trim()
                // A quoted result like "RUNNING" is read as the only element of ["RUNNING"], which
                // yields the bare text RUNNING. If that fails, it falls back to parseJsonOrRaw.
                if (json.startsWith("\"")) {
                    runCatching { JSONArray("[$json]").get(0) }.getOrElse { parseJsonOrRaw(json) }
                } else {
                    parseJsonOrRaw(json)
                }
            }
        }
    }

    /**
     * Returns JSONObject.NULL for null and a parsed object or array for text starting with { or [.
     * Any other text, or any parse failure, returns the raw string, so a result of 42 reaches the
     * page as the string "42", not a number.
     */
    private fun parseJsonOrRaw(value: String): Any {
        return runCatching {
            when (value.trim()) {
                "null" -> JSONObject.NULL
                else -> {
                    when {
                        value.trim().startsWith("{") -> JSONObject(value)
                        value.trim().startsWith("[") -> JSONArray(value)
                        else -> value
                    }
                }
            }
        }.getOrDefault(value)
    }

}
