/*
 * Holds one OkHttp WebSocket for the URL given to initialize. One lock and a generation counter
 * keep it in order: start and close bump the counter, and each Listener, connect call and
 * reconnect task carries the generation it was made for, so anything from an older connection is
 * ignored or cancelled. initialize must run before start. After close, start connects again only
 * once setIsClosed(false) clears the closed flag, because start leaves that flag as it is. socket
 * is the connection being made or held, openSocket only one that reached onOpen, and sendMessage
 * reads openSocket.
 */
package cn.galritra.agv_landscape.app.connect

import cn.galritra.agv_landscape.data.enum_.CloseCode
import cn.galritra.baseframe.util.Logger
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * 转向架长连接（ws://ip:8186，STEERING 通道）。
 *
 * - 心跳：OkHttp 每秒发送 ping，对端未及时回 pong 即判定连接失败；
 * - 连接失败或对端关闭后每秒自动重连，直到 [close] 或 `setIsClosed(true)`；
 *   对端以 [CloseCode.EXCEEDS_LIMIT]（连接数超限）关闭时不再重连；
 * - 入站文本帧为 `{"type": <类型>, "data": {...}}`，按 type 分发给 [PingPongCallback]：
 *   "messageData" → onMessageData，"laserData" → onCalibrationData，
 *   "ARCSStatus" → onARCSStatusData，其他 → onUnknownType。没有 data 字段时整帧作为数据。
 * - 出站：[sendMessage] 只在连接已打开时发送，断线期间的指令直接丢弃，不会在重连后补发。
 */
object WebSocketPingPong {
    private const val TAG = "WebSocketPingPong"

    private const val TYPE_MESSAGE_DATA = "messageData"
    private const val TYPE_LASER_DATA = "laserData"
    private const val TYPE_ARCS_STATUS = "ARCSStatus"

    private const val RECONNECT_DELAY_MS = 1_000L
    /**
     * 1000 is the WebSocket status code for a normal closure, used both when this side closes and
     * when it answers a peer's close.
     */
    private const val NORMAL_CLOSURE = 1000

    /**
     * A late pong makes OkHttp fail the socket through onFailure, which is the path that schedules
     * a reconnect.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .pingInterval(1_000, TimeUnit.MILLISECONDS)
        .connectTimeout(2, TimeUnit.SECONDS)
        .readTimeout(5, TimeUnit.SECONDS)
        .writeTimeout(5, TimeUnit.SECONDS)
        .build()

    /**
     * One thread runs reconnect attempts one after another; as a daemon thread it does not keep
     * the process alive.
     */
    private val scheduler = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, TAG).apply { isDaemon = true }
    }
    /**
     * Guards url, callback, generation, socket, openSocket, reconnectTask and isClosed, which
     * OkHttp listener threads, the scheduler and callers all touch.
     */
    private val lock = Any()

    private var url: String = ""
    private var callback: PingPongCallback? = null

    /** start()/close() 递增世代，旧连接的回调与重连任务据此失效 */
    private var generation = 0L
    private var socket: WebSocket? = null
    private var openSocket: WebSocket? = null
    private var reconnectTask: ScheduledFuture<*>? = null
    /**
     * Set by close and setIsClosed(true); start does not reset it, so a closed instance stays idle
     * until setIsClosed(false).
     */
    private var isClosed = false

    fun initialize(WS_URL: String, callback: PingPongCallback) {
        synchronized(lock) {
            url = WS_URL
            this.callback = callback
        }
    }

    /**
     * true stops any pending reconnect and blocks new connections and sends; false allows them
     * again before [start].
     */
    fun setIsClosed(closed: Boolean) {
        synchronized(lock) {
            isClosed = closed
            if (closed) cancelReconnectLocked()
        }
    }

    /** Drops any current connection and connects again to the initialized URL. */
    fun start() {
        // The old socket is detached and the generation bumped under the lock, so when it is
        // cancelled below its listener is already stale and reports nothing or schedules nothing.
        val (gen, previous) = synchronized(lock) {
            cancelReconnectLocked()
            openSocket = null
            (++generation to socket).also { socket = null }
        }
        previous?.cancel()
        // newWebSocket returns at once and connects in the background, so start does not block the
        // caller.
        connect(gen)
    }

    /** Closes the connection without reporting it to the callback; no reconnect follows. */
    fun close() {
        val previous = synchronized(lock) {
            // The bump makes the listener of the socket being closed stale, so the closing
            // handshake triggers no callback and no reconnect.
            generation++
            isClosed = true
            cancelReconnectLocked()
            openSocket = null
            socket.also { socket = null }
        }
        // close returns false when OkHttp cannot start a graceful close, for example when one is
        // already under way; cancel then drops the socket at once.
        if (previous != null && !previous.close(NORMAL_CLOSURE, null)) previous.cancel()
    }

    /** Returns false, sending nothing, while the connection is not open. */
    fun sendMessage(message: String): Boolean {
        // The socket is read under the lock and used outside it; ws.send can still return false if
        // OkHttp will not enqueue the message.
        val ws = synchronized(lock) { if (isClosed) null else openSocket }
        if (ws == null) {
            Logger.d(TAG, "sendMessage dropped, not connected")
            return false
        }
        return ws.send(message)
    }

    private fun connect(gen: Long) {
        val request: Request
        val cb: PingPongCallback
        synchronized(lock) {
            // A reconnect task from an older generation, or one that runs after close, stops here.
            if (gen != generation || isClosed) return
            // Without a callback nothing is connected and no retry is scheduled, because retries
            // are only scheduled from listener events.
            cb = callback ?: run {
                Logger.e(TAG, "connect skipped: initialize() was not called")
                return
            }
            // url throws IllegalArgumentException for a URL it cannot parse; this attempt then
            // ends with no retry.
            request = try {
                Request.Builder().url(url).build()
            } catch (e: IllegalArgumentException) {
                Logger.e(TAG, "invalid WebSocket url: $url")
                return
            }
        }
        // The socket is created outside the lock, so the state is checked again below in case
        // start or close ran in between.
        val ws = client.newWebSocket(request, Listener(gen, cb))
        val accepted = synchronized(lock) {
            (gen == generation && !isClosed).also { if (it) socket = ws }
        }
        // A socket that lost that race is cancelled; its listener is stale, so the cancel is not
        // reported.
        if (!accepted) {
            ws.cancel()
            return
        }
        // onWS receives the socket before it is open.
        cb.onWS(ws)
    }

    private fun isCurrent(gen: Long): Boolean = synchronized(lock) { gen == generation && !isClosed }

    private fun scheduleReconnect(gen: Long) {
        synchronized(lock) {
            if (gen != generation || isClosed) return
            // Any pending task is cancelled first, so at most one reconnect waits at a time.
            cancelReconnectLocked()
            Logger.i(TAG, "reconnect in ${RECONNECT_DELAY_MS}ms: $url")
            // The task carries gen, so a start or close before it fires makes connect drop it.
            reconnectTask = scheduler.schedule(Runnable { connect(gen) }, RECONNECT_DELAY_MS, TimeUnit.MILLISECONDS)
        }
    }

    private fun cancelReconnectLocked() {
        // cancel(false) does not interrupt a connect that is already running.
        reconnectTask?.cancel(false)
        reconnectTask = null
    }

    /**
     * Callback methods run on the thread that delivered the frame, not on the main thread.
     */
    private fun dispatch(cb: PingPongCallback, text: String) {
        val root = try {
            JsonParser.parseString(text)
        } catch (e: JsonParseException) {
            Logger.w(TAG, "non-JSON frame dropped: $text")
            return
        }
        // Arrays and bare values have no type field and are dropped like objects without one.
        val frame = if (root.isJsonObject) root.asJsonObject else null
        val typeElement = frame?.get("type")
        if (frame == null || typeElement == null || !typeElement.isJsonPrimitive) {
            Logger.w(TAG, "frame without type dropped: $text")
            return
        }
        // A numeric type becomes its text, so {"type":1} reaches onUnknownType with "1".
        val type = typeElement.asString
        // An explicit "data": null is treated like a missing field, so
        // {"type":"laserData","data":null} passes the whole frame.
        val data: JsonElement = frame.get("data")?.takeUnless { it.isJsonNull } ?: frame
        when (type) {
            TYPE_MESSAGE_DATA -> cb.onMessageData(data)
            TYPE_LASER_DATA -> cb.onCalibrationData(data)
            TYPE_ARCS_STATUS -> cb.onARCSStatusData(data)
            else -> cb.onUnknownType(type, data)
        }
    }

    /**
     * One listener per socket. Only the first of close and failure is reported, and nothing once
     * the generation is stale.
     */
    private class Listener(
        private val gen: Long,
        private val cb: PingPongCallback,
    ) : WebSocketListener() {
        /**
         * OkHttp can report onClosing and then onClosed, or a failure after closing, for one
         * socket; this flag lets only the first one notify and reconnect.
         */
        private val ended = AtomicBoolean(false)

        override fun onOpen(webSocket: WebSocket, response: Response) {
            val current = synchronized(lock) {
                (gen == generation && !isClosed).also { if (it) openSocket = webSocket }
            }
            // A socket that opens after start or close has moved on is cancelled without calling
            // onOpen.
            if (!current) {
                webSocket.cancel()
                return
            }
            Logger.i(TAG, "WebSocket opened: $url")
            cb.onOpen(webSocket)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (!isCurrent(gen)) return
            dispatch(cb, text)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // The peer's close is answered even for a stale socket, so the handshake completes.
            webSocket.close(NORMAL_CLOSURE, null)
            if (!isCurrent(gen) || !ended.compareAndSet(false, true)) return
            Logger.i(TAG, "WebSocket closed by server: code=$code reason=$reason")
            markEnded(webSocket)
            cb.onClosed(webSocket, code, reason)
            if (code != CloseCode.EXCEEDS_LIMIT.code) scheduleReconnect(gen)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            if (!isCurrent(gen) || !ended.compareAndSet(false, true)) return
            markEnded(webSocket)
            cb.onClosed(webSocket, code, reason)
            if (code != CloseCode.EXCEEDS_LIMIT.code) scheduleReconnect(gen)
        }

        /**
         * Unlike a close, a failure always schedules a reconnect when current, whatever the
         * response.
         */
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            if (!isCurrent(gen) || !ended.compareAndSet(false, true)) return
            Logger.w(TAG, "WebSocket failure: ${t.message}")
            markEnded(webSocket)
            cb.onFailure(webSocket)
            scheduleReconnect(gen)
        }

        /**
         * The fields are cleared only when they still point at this socket, so a newer socket set
         * by a later connect is kept.
         */
        private fun markEnded(webSocket: WebSocket) {
            synchronized(lock) {
                if (openSocket === webSocket) openSocket = null
                if (socket === webSocket) socket = null
            }
        }
    }
}
