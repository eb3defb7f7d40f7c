/*
 * Turns native data into JSON and delivers it to a WebView by evaluating JavaScript that calls
 * methods on window.auboJsBridge. RPC responses, events, WebSocket strings and RTDE messages that
 * must all be kept pass through a token bucket: a call that finds a token runs at once, and
 * otherwise it waits in a queue that a main-thread timer drains after refilling tokens every 100
 * ms. Other RTDE messages skip the bucket and are merged per topic, so only the newest pending
 * message is sent, no more often than the topic's minimum interval. A generation counter cancels
 * scheduled RTDE work when pending messages are cleared or the WebView changes, and periodic probe
 * callbacks record whether the page-side bridge accepted a call.
 */
package cn.galritra.agv_landscape.app.bridge

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.webkit.ValueCallback
import android.webkit.WebView
import cn.galritra.baseframe.ext.toJsonStr
import cn.galritra.baseframe.util.Logger
import java.lang.reflect.Array
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONArray
import org.json.JSONObject

object WebScopeJsBridgeManager {

    /**
     * The status is either the value returned by the injected script or a native exception name,
     * and the timestamp feeds agoMs in the probe summary.
     */
    private data class RtdeBridgeProbeResult(
        val status: String,
        val recordedAtMs: Long
    )

    /**
     * Holds tasks that found no token, and flushQueue runs them in arrival order.
     */
    private val queue = ConcurrentLinkedQueue<() -> Unit>()

    // 当前容量
    @Volatile
    private var tokens = MAX_TOKENS

    /**
     * Guards tokens and the queue so that taking a token and running or queueing a task happen as
     * one step; tasks run while this lock is held.
     */
    private val lock = Any()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Keeps only the newest unsent JSON per topic, so an older unsent message is overwritten and
     * never delivered.
     */
    private val pendingRtdeMessages = ConcurrentHashMap<String, String>()
    private val rtdeLastDispatchTimeMs = ConcurrentHashMap<String, Long>()
    /**
     * The interval from the most recent call wins, and clearPendingRtdeMessages does not reset it.
     */
    private val rtdeTopicMinIntervalsMs = ConcurrentHashMap<String, Long>()
    /**
     * Guards the pending map, the scheduled set and the generation checks together, so deciding
     * whether to post a flush cannot race with a clear.
     */
    private val rtdeLock = Any()
    /**
     * A topic is in this set while a flush runnable is posted for it, which keeps at most one
     * flush per topic in flight; it is a plain set, so it is only touched under rtdeLock.
     */
    private val rtdeScheduledTopics = mutableSetOf<String>()
    /**
     * Tasks capture this value when they are enqueued and do nothing if it has changed by the time
     * they run.
     */
    private val rtdeDispatchGeneration = AtomicLong(0)
    private val rtdeLastProbeTimeMs = ConcurrentHashMap<String, Long>()
    private val rtdeProbeResults = ConcurrentHashMap<String, RtdeBridgeProbeResult>()

    // 每 100ms 将 Token 重置为 50 个
    private const val MAX_TOKENS = 50
    private const val INTERVAL_MS = 100L
    /**
     * Each topic is probed at most once per 30 seconds.
     */
    private const val RTDE_BRIDGE_PROBE_INTERVAL_MS = 30000L

    /**
     * Refilling starts on the first access to the object, and it runs on the main looper.
     */
    init {
        startRefill()
    }

    /**
     * 定时补充 Token
     */
    private fun startRefill() {
        handler.postDelayed(object : Runnable {
            override fun run() {
                // Tokens are reset to the cap rather than added to, so unused tokens never carry
                // over past 50.
                synchronized(lock) {
                    tokens = MAX_TOKENS
                }
                flushQueue()
                // The runnable posts itself again, and nothing here removes it, so it keeps
                // ticking for as long as the process lives.
                handler.postDelayed(this, INTERVAL_MS)
            }
        }, INTERVAL_MS)
    }

    /**
     * 队列执行，每次最多执行 50 个
     */
    private fun flushQueue() {
        synchronized(lock) {
            // Example: with 70 queued tasks, 50 run on this tick and 20 wait for the next; new
            // enqueueOrRun calls compete for the same tokens.
            while (tokens > 0 && queue.isNotEmpty()) {
                tokens--
                queue.poll()?.invoke()
            }
        }
    }

    /**
     * 向 WebView 回传 RPC 响应。
     */
    fun sendResponse(webView: WebView, id: String, method: String, params: Any?) {
        val jsonObj = JSONObject()
        // A response carries the web's request id and request=false, so the page can match it to
        // its own pending call.
        jsonObj.put("request", false)
        jsonObj.put("id", id)
        jsonObj.put("method", method)
        putBridgeParams(jsonObj, method, params)
        val jsonString = jsonObj.toString()
        sendToWeb(webView, jsonString)
        Logger.d("JsBridgeManager send: $jsonObj")
    }


    fun sendEvent(webView: WebView, eventName: String, data: Any?) {
        val jsonObj = JSONObject()
        jsonObj.put("request", true)
        // An event starts a new exchange, so it gets a freshly generated id and request=true.
        jsonObj.put("id", WebScopeRpcIdGenerator.next(eventName))
        jsonObj.put("method", eventName)
        putBridgeParams(jsonObj, eventName, data)
        val jsonString = jsonObj.toString()
        sendToWeb(webView, jsonString)
        Logger.d("JsBridgeManager send: $jsonObj")
    }

    private fun sendToWeb(webView: WebView, jsonString: String) {
        enqueueOrRun {
            dispatchJsStringToBridge(webView, "nativeToWebRpcBridge", jsonString)
        }
    }


    @JvmStatic
    fun sendRtdeToWeb(
        webView: WebView,
        topic: String,
        params: Any?,
        minIntervalMs: Long = 0L,
        preserveAllMessages: Boolean = false
    ) {
        val jsonObj = JSONObject()
        jsonObj.put("topic", topic)
        putBridgeParams(jsonObj, topic, params)
        val jsonString = jsonObj.toString()

        // With preserveAllMessages every message is queued through the token bucket and
        // minIntervalMs is ignored; otherwise only the newest message per topic survives.
        if (preserveAllMessages) {
            enqueueRtdeEventMessage(webView, topic, jsonString)
        } else {
            enqueueLatestRtdeMessage(webView, topic, jsonString, minIntervalMs)
        }
    }

    private fun enqueueRtdeEventMessage(webView: WebView, topic: String, jsonString: String) {
        // Captured now so that a message queued before a clear is dropped rather than delivered
        // late.
        val generation = rtdeDispatchGeneration.get()
        enqueueOrRun {
            if (generation != rtdeDispatchGeneration.get()) {
                return@enqueueOrRun
            }
            dispatchJsStringToBridge(webView, "nativeToWebRtdeBridge", jsonString, topic)
        }
    }

    @JvmStatic
    fun clearPendingRtdeMessages() {
        synchronized(rtdeLock) {
            pendingRtdeMessages.clear()
            rtdeLastDispatchTimeMs.clear()
            rtdeScheduledTopics.clear()
            // Bumping the generation turns flush runnables already posted and queued event tasks
            // into no-ops; because the scheduled set is emptied, the next message for a topic can
            // post a fresh flush at once.
            rtdeDispatchGeneration.incrementAndGet()
        }
    }

    @JvmStatic
    fun resetRtdeDispatchForWebViewChange(webView: WebView?) {
        // RTDE dispatch skips any WebView that is not identical to this one, so RTDE messages are
        // delivered only after it has been set to the target WebView.
        currentRtdeWebView = webView
        clearPendingRtdeMessages()
        // With probe times cleared, the next message for each topic is probed again.
        rtdeLastProbeTimeMs.clear()
        rtdeProbeResults.clear()
    }

    @JvmStatic
    fun getRtdeBridgeProbeSummary(): String {
        if (rtdeProbeResults.isEmpty()) {
            return "none"
        }

        val now = SystemClock.elapsedRealtime()
        // Example output: "a{status=ok,agoMs=1200};b{status=method_missing,agoMs=5}", sorted by
        // topic, with negative ages clamped to 0.
        return rtdeProbeResults.entries
            .sortedBy { it.key }
            .joinToString(separator = ";") { (topic, result) ->
                "$topic{status=${result.status},agoMs=${(now - result.recordedAtMs).coerceAtLeast(0L)}}"
            }
    }

    @Volatile
    private var currentRtdeWebView: WebView? = null

    private fun enqueueLatestRtdeMessage(
        webView: WebView,
        topic: String,
        jsonString: String,
        minIntervalMs: Long
    ) {
        var shouldScheduleFlush = false
        var delayMs = 0L
        var generation = 0L

        synchronized(rtdeLock) {
            // Overwritten on every call; if a flush is already scheduled it will pick up this
            // newer message.
            pendingRtdeMessages[topic] = jsonString
            rtdeTopicMinIntervalsMs[topic] = minIntervalMs.coerceAtLeast(0L)

            if (!rtdeScheduledTopics.contains(topic)) {
                rtdeScheduledTopics.add(topic)
                generation = rtdeDispatchGeneration.get()
                val now = SystemClock.elapsedRealtime()
                val lastDispatchAt = rtdeLastDispatchTimeMs[topic]
                val topicMinInterval = rtdeTopicMinIntervalsMs[topic] ?: 0L
                // Example: last dispatch at 1000, interval 200, now 1050 gives a delay of 150 ms;
                // a topic with no recorded dispatch, such as one seen after a clear, flushes at
                // once.
                delayMs = if (lastDispatchAt == null) {
                    0L
                } else {
                    (lastDispatchAt + topicMinInterval - now).coerceAtLeast(0L)
                }
                shouldScheduleFlush = true
            }
        }

        if (shouldScheduleFlush) {
            // Posted outside the lock so the handler call never runs while rtdeLock is held.
            scheduleRtdeFlush(webView, topic, generation, delayMs)
        }
    }

    private fun scheduleRtdeFlush(webView: WebView, topic: String, generation: Long, delayMs: Long) {
        // RTDE flushes run on the main thread through the handler and do not use the token bucket.
        val task = Runnable {
            flushLatestRtdeMessage(webView, topic, generation)
        }
        if (delayMs <= 0L) {
            handler.post(task)
        } else {
            handler.postDelayed(task, delayMs)
        }
    }

    private fun flushLatestRtdeMessage(webView: WebView, topic: String, generation: Long) {
        var latestMessage: String? = null
        var shouldAbort = false
        synchronized(rtdeLock) {
            // A clear happened after scheduling, and the clear already emptied the scheduled set,
            // so nothing is left to undo.
            if (generation != rtdeDispatchGeneration.get()) {
                shouldAbort = true
                return@synchronized
            }
            latestMessage = pendingRtdeMessages.remove(topic)
            // Unmarked before dispatching, so a message arriving from another thread during
            // dispatch can post its own flush.
            rtdeScheduledTopics.remove(topic)
            if (latestMessage != null) {
                rtdeLastDispatchTimeMs[topic] = SystemClock.elapsedRealtime()
            }
        }
        if (shouldAbort) {
            return
        }
        val message = latestMessage ?: return

        dispatchJsStringToBridge(webView, "nativeToWebRtdeBridge", message, topic)

        // A follow-up flush waits the full minimum interval, because a message was just
        // dispatched.
        scheduleNextRtdeFlushIfNeeded(webView, topic, generation)
    }

    private fun scheduleNextRtdeFlushIfNeeded(webView: WebView, topic: String, generation: Long) {
        var shouldScheduleFlush = false
        var delayMs = 0L
        synchronized(rtdeLock) {
            if (generation != rtdeDispatchGeneration.get()) {
                // Because synchronized is inline, this return leaves the whole function.
                return
            }
            if (pendingRtdeMessages.containsKey(topic) && !rtdeScheduledTopics.contains(topic)) {
                rtdeScheduledTopics.add(topic)
                delayMs = (rtdeTopicMinIntervalsMs[topic] ?: 0L).coerceAtLeast(0L)
                shouldScheduleFlush = true
            }
        }
        if (shouldScheduleFlush) {
            scheduleRtdeFlush(webView, topic, generation, delayMs)
        }
    }


    /**
     * WS strings use the token bucket but have no generation, WebView identity check or probe.
     */
    @JvmStatic
    fun sendWSToWeb(webView: WebView, str: String) {
        enqueueOrRun {
            dispatchWSJsStringToBridge(webView, "nativeToWebWsBridge", str)
        }
    }

    /**
     * Recursively builds values JSONObject and JSONArray accept: null map keys are skipped, other
     * keys are stringified, and arrays, including primitive ones, are read by reflection. Any
     * other object is serialized with toJsonStr and parsed back; a result that is a quoted JSON
     * string is decoded by wrapping it in an array, so "\"abc\"" becomes abc. Example: mapOf("a"
     * to listOf(1, null)) becomes {"a":[1,null]}.
     */
    private fun toBridgeJsonValue(value: Any?): Any {
        return when (value) {
            null -> JSONObject.NULL
            is JSONObject, is JSONArray -> value
            is Boolean, is Number, is String -> value
            is Map<*, *> -> {
                val json = JSONObject()
                value.forEach { (key, item) ->
                    if (key != null) {
                        json.put(key.toString(), toBridgeJsonValue(item))
                    }
                }
                json
            }
            is Collection<*> -> {
                val array = JSONArray()
                value.forEach { array.put(toBridgeJsonValue(it)) }
                array
            }
            else -> {
                if (value.javaClass.isArray) {
                    val array = JSONArray()
                    val length = Array.getLength(value)
                    for (index in 0 until length) {
                        array.put(toBridgeJsonValue(Array.get(value, index)))
                    }
                    array
                } else {
                    val json = value.toJsonStr().trim()
                    if (json.startsWith("\"")) {
                        runCatching { JSONArray("[$json]").get(0) }.getOrElse { parseJsonOrRaw(json) }
                    } else {
                        parseJsonOrRaw(json)
                    }
                }
            }
        }
    }

    private fun putBridgeParams(jsonObj: JSONObject, method: String, params: Any?) {
        // Null params leave the params key out entirely.
        if (params == null) {
            return
        }
        runCatching {
            jsonObj.put("params", toBridgeJsonValue(params))
        }.onFailure { error ->
            Logger.e("JsBridgeManager params convert failed, method=$method, error=${error.message}")
            runCatching {
                // If conversion fails, toString text is sent instead; if that also fails, params
                // is left out.
                jsonObj.put("params", params.toString())
            }.onFailure { fallbackError ->
                Logger.e("JsBridgeManager params fallback failed, method=$method, error=${fallbackError.message}")
            }
        }
    }

    /**
     * Only text starting with { or [, or the word null, is parsed; anything else, and any text
     * that fails to parse such as "{bad", is returned trimmed as a plain string.
     */
    private fun parseJsonOrRaw(json: String): Any {
        val trimmed = json.trim()
        return try {
            when {
                trimmed.startsWith("{") -> JSONObject(trimmed)
                trimmed.startsWith("[") -> JSONArray(trimmed)
                trimmed.equals("null", ignoreCase = true) -> JSONObject.NULL
                else -> trimmed
            }
        } catch (error: Exception) {
            trimmed
        }
    }


    /**
     * WS 消息下发入口：
     * 1. 构造 bridgeMethod 调用脚本
     * 2. 注入到页面执行
     */
    private fun dispatchWSJsStringToBridge(
        webView: WebView,
        bridgeMethod: String,
        safeArg: String,
    ) {
        // 脚本统一投递到主线程执行。
        val jsArg = toJsLiteral(safeArg)
        // Unlike dispatchJsStringToBridge, this script has no try/catch and no return status, and
        // it is not checked against the current RTDE WebView.
        val js = """
            (function() {
                if (
                    window.auboJsBridge &&
                    typeof window.auboJsBridge.$bridgeMethod === 'function'
                ) {
                    window.auboJsBridge.$bridgeMethod($jsArg);
                }
            })();
        """.trimIndent()

        runOnMainThread {
            try {
                webView.evaluateJavascript(js, null)
            } catch (e: Exception) {
                Logger.e("JsBridgeManager dispatchJsStringToBridge error: ${e.message}")
            }
        }
    }

    private fun toJsLiteral(raw: String): String {
        // JSON objects, arrays and null are inserted as JavaScript literals, so the page receives
        // parsed values; other text is quoted, so hello arrives as the string "hello".
        return when (val value = parseJsonOrRaw(raw)) {
            is String -> JSONObject.quote(raw)
            else -> value.toString()
        }
    }

    private fun enqueueOrRun(task: () -> Unit) {
        synchronized(lock) {
            // The task runs on the caller's thread while the lock is held; the dispatch helpers it
            // calls then hand work to the main thread.
            if (tokens > 0) {
                tokens--
                task()
            } else {
                queue.offer(task)
            }
        }
    }

    private fun dispatchJsStringToBridge(
        webView: WebView,
        bridgeMethod: String,
        jsonString: String,
        rtdeProbeTopic: String? = null
    ) {
        // Quoted, so the bridge method receives the JSON as a string and must parse it itself.
        val safeArg = JSONObject.quote(jsonString)
        // Decided on the calling thread before posting, so a probe slot is used up even if
        // dispatch is later skipped for a stale WebView.
        val shouldProbe = rtdeProbeTopic != null && shouldProbeRtdeBridge(rtdeProbeTopic)
        val js = """
            (function() {
                try {
                    if (!window.auboJsBridge) {
                        return 'bridge_missing';
                    }
                    if (typeof window.auboJsBridge.$bridgeMethod !== 'function') {
                        return 'method_missing';
                    }
                    window.auboJsBridge.$bridgeMethod($safeArg);
                    return 'ok';
                } catch (error) {
                    return 'error:' + String(error && error.message ? error.message : error).slice(0, 160);
                }
            })();
        """.trimIndent()

        runOnMainThread {
            if (rtdeProbeTopic != null && webView !== currentRtdeWebView) {
                return@runOnMainThread
            }
            try {
                // evaluateJavascript gives the script's return value to this callback as JSON
                // text, so 'ok' arrives quoted.
                val callback = if (shouldProbe && rtdeProbeTopic != null) {
                    ValueCallback<String> { rawResult ->
                        val status = parseJavascriptProbeResult(rawResult)
                        rtdeProbeResults[rtdeProbeTopic] = RtdeBridgeProbeResult(
                            status = status,
                            recordedAtMs = SystemClock.elapsedRealtime()
                        )
                        if (status != "ok") {
                            Logger.w(
                                "JsBridgeManager",
                                "RTDE_BRIDGE_PROBE topic=$rtdeProbeTopic, status=$status, attached=${webView.isAttachedToWindow}"
                            )
                        }
                    }
                } else {
                    null
                }
                webView.evaluateJavascript(js, callback)
            } catch (e: Exception) {
                if (shouldProbe && rtdeProbeTopic != null) {
                    // Native failures are recorded as well, so the summary shows why no JavaScript
                    // result came back.
                    rtdeProbeResults[rtdeProbeTopic] = RtdeBridgeProbeResult(
                        status = "native_error:${e.javaClass.simpleName}",
                        recordedAtMs = SystemClock.elapsedRealtime()
                    )
                }
                Logger.e("JsBridgeManager dispatchJsStringToBridge error: ${e.message}")
            }
        }
    }

    private fun shouldProbeRtdeBridge(topic: String): Boolean {
        val now = SystemClock.elapsedRealtime()
        // Locking the map makes the check and the update one step across threads. Because an
        // unprobed topic counts from 0, it is probed once elapsed realtime reaches 30 seconds.
        synchronized(rtdeLastProbeTimeMs) {
            val lastProbeAt = rtdeLastProbeTimeMs[topic] ?: 0L
            if (now - lastProbeAt >= RTDE_BRIDGE_PROBE_INTERVAL_MS) {
                rtdeLastProbeTimeMs[topic] = now
                return true
            }
        }
        return false
    }

    private fun parseJavascriptProbeResult(rawResult: String?): String {
        // A missing or blank result, or the literal text null, is reported as no_result.
        if (rawResult.isNullOrBlank() || rawResult == "null") {
            return "no_result"
        }
        return runCatching {
            // Wrapping the result in an array decodes the JSON string, so "\"ok\"" becomes ok;
            // line breaks become spaces and the text is capped at 180 characters.
            JSONArray("[$rawResult]").optString(0, rawResult).replace('\n', ' ').replace('\r', ' ').take(180)
        }.getOrElse {
            rawResult.replace('\n', ' ').replace('\r', ' ').take(180)
        }
    }

    /**
     * 在主线程执行任务，非主线程时切换到主线程。
     */
    private fun runOnMainThread(task: () -> Unit) {
        // On the main thread the task runs inline; otherwise it is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task()
        } else {
            handler.post(task)
        }
    }
}
