/*
 * Keeps one process-wide OkHttp WebSocket connection to a configured URL, reconnects one second
 * after failures or certain close codes, and reports connect and disconnect changes to a state
 * callback and to ConnectionStateCoordinator. Each start() or close() bumps a generation counter
 * under connectionLifecycleLock, and every listener compares the value it captured, so events from
 * superseded sockets are ignored. Text frames are parsed as JSON tagged with "type": types 0 and 3
 * record client and server ids, type 1 is sent straight back, and everything else goes to
 * WebScopePingPongCallback. initialize() must run before start().
 */
package cn.galritra.agv_landscape.app.connect

import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.baseframe.util.Logger
import com.google.gson.Gson
import com.google.gson.JsonElement
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

object WebScopeBackendSocket {
    val TAG = WebScopeBackendSocket::class.java.simpleName

    /**
     * Delay before a scheduled reconnect runs after a failure or a reconnect-worthy close code.
     */
    private const val RECONNECT_INTERVAL_SECONDS = 1L
    /**
     * Sent by close(); in onClosing the same code means stay closed when isManuallyClosing is set,
     * and reconnect otherwise.
     */
    private const val MANUAL_CLOSE_CODE = 4002
    private const val MANUAL_CLOSE_REASON = "Closing Connection"

    internal val gson: Gson = GsonUtil.getGsonInstance()
    /**
     * Runs only the delayed reconnect tasks; cancelReconnectLocked keeps at most one of them
     * pending.
     */
    private val executorService: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    /**
     * Guards connectionGeneration, reconnectFuture, webSocket assignment and the closed flags, so
     * each check-then-set step is atomic.
     */
    private val connectionLifecycleLock = Any()

    private lateinit var url: String
    private lateinit var callback: WebScopePingPongCallback
    /**
     * Incremented by start() and close(). Example: start() makes it 1 and close() makes it 2, so a
     * late onFailure from the first socket sees 1 != 2 and returns.
     */
    private var connectionGeneration = 0L
    private var reconnectFuture: ScheduledFuture<*>? = null

    @Volatile
    private var backendConnected = false
    private var webSocketConnectStateCallback: WebScopeConnectStateCallback? = null
    /**
     * Separate from the lifecycle lock, so identity updates from message handling never wait on
     * connection setup or teardown.
     */
    private val socketIdentityLock = Any()

    @Volatile
    var webSocket: WebSocket? = null

    @Volatile
    var isClosed: Boolean = false

    @Volatile
    internal var isManuallyClosing: Boolean = false

    @Volatile
    var socketIdentity: SocketIdentity = SocketIdentity()
        private set

    data class SocketIdentity(
        val serverId: String = "",
        val clientId: String = ""
    )

    /**
     * Does not bump the generation or close the socket. setIsClosed(false) leaves
     * isManuallyClosing set, so the generation stays inactive until start().
     */
    fun setIsClosed(closed: Boolean) {
        synchronized(connectionLifecycleLock) {
            isClosed = closed
            if (closed) {
                isManuallyClosing = true
                cancelReconnectLocked()
            }
        }
    }

    fun initialize(url: String, callback: WebScopePingPongCallback) {
        this.url = url
        this.callback = callback
    }

    fun setWebScopeConnectStateCallback(callback: WebScopeConnectStateCallback?) {
        webSocketConnectStateCallback = callback
    }

    val isBackendConnected: Boolean
        get() = backendConnected

    private const val TYPE_CLIENT_ID = 0
    private const val TYPE_SERVER_ID = 3

    /**
     * The whole text must start with { and end with }, apart from surrounding whitespace. Text
     * with a line break never matches because . excludes line terminators, so it goes to
     * onMessageString.
     */
    fun isJsonFormat(text: String): Boolean {
        val jsonPattern = "^\\s*\\{.*\\}\\s*$"
        val regex = Regex(jsonPattern)
        return regex.matches(text)
    }

    /**
     * Detaches the previous socket under the lock but cancels it outside the lock; its later
     * callbacks then fail their generation checks.
     */
    fun start() {
        var previousSocket: WebSocket? = null
        val generation = synchronized(connectionLifecycleLock) {
            connectionGeneration += 1
            connectionGeneration
                .also {
                    cancelReconnectLocked()
                    previousSocket = webSocket
                    webSocket = null
                    isManuallyClosing = false
                    isClosed = false
                }
        }
        previousSocket?.cancel()
        startInternal(generation)
    }

    /**
     * Reached from start() and from scheduled reconnects; the generation check drops a reconnect
     * that was superseded while it waited.
     */
    private fun startInternal(generation: Long) {
        if (!isGenerationActive(generation)) {
            Logger.i(TAG, "忽略已失效连接世代的启动任务, generation=$generation")
            return
        }

        // 检查url是否已初始化
        if (!::url.isInitialized || url.isEmpty()) {
            Logger.e("Url错误")
            return
        }
        // 检查url是否满足基本的WebSocket URL格式
        val validSchemes = listOf("ws://", "wss://", "http://", "https://")
        if (validSchemes.none { url.startsWith(it, ignoreCase = true) }) {
            Logger.e("WebSocket URL格式不合法: $url")
            return
        }
        // 检查url是否包含至少一个点（粗略验证域名存在）
        if (!url.contains(".")) {
            Logger.e("WebSocket URL格式不合法: $url")
            return
        }

        try {
            val request = Request.Builder().url(url).build()
            // Captured so this listener keeps using the callback that was current when the socket
            // was created.
            val connectionCallback = callback
            val newWebSocket = client.newWebSocket(request, object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    // A socket that opens after being superseded is cancelled so it does not stay
                    // connected.
                    if (!isGenerationActive(generation)) {
                        webSocket.cancel()
                        return
                    }
                    // 连接打开时的回调
                    setCurrentSocket(generation, webSocket)
                    Logger.i(TAG, "WebSocket opened, generation=$generation")
                    // Clears ids left over from a previous connection before the callback and the
                    // state change are reported.
                    clearSocketIdentity()
                    connectionCallback.onOpen(webSocket)
                    isClosed = false
                    updateBackendConnectState(true)
                }

                override fun onMessage(webSocket: WebSocket, text: String) {
                    if (!isGenerationActive(generation)) return
                    super.onMessage(webSocket, text)
                    try {
                        if (!isJsonFormat(text)) {
                            // 非JSON格式（字符串）直接返回
                            connectionCallback.onMessageString(text)
                            return
                        }

                        val jsonElement = gson.fromJson(text, JsonElement::class.java)
                        if (!jsonElement.isJsonObject) {
                            // 非标准JSON对象（数组/原始类型）直接返回
                            connectionCallback.onMessageString(text)
                            return
                        }

                        val jsonObject = jsonElement.asJsonObject
                        val typeElement = jsonObject.get("type")
                        if (typeElement == null || !typeElement.isJsonPrimitive) {
                            // 没有type字段或type不是基本类型，作为普通字符串返回
                            connectionCallback.onMessageString(text)
                            return
                        }

                        // A numeric string such as "3" also parses; a non-numeric value throws,
                        // which the catch below only logs.
                        val type = typeElement.asInt
                        val dataElement = jsonObject.get("data")

                        // Types 0 and 3 only update socketIdentity and are not forwarded; type 1
                        // is sent back unchanged through sendMessage, which uses the current
                        // socket and the closed flags.
                        when (type) {
                            TYPE_CLIENT_ID -> {
                                updateSocketIdentity(clientId = dataElement.asSocketIdentityValue())
                            }

                            TYPE_SERVER_ID -> {
                                updateSocketIdentity(serverId = dataElement.asSocketIdentityValue())
                            }

                            1 -> {
                                sendMessage(text)
                            }

                            else -> {
                                if (dataElement == null) {
                                    connectionCallback.onMessageString(text)
                                    return
                                }
                                connectionCallback.onMessageString(text)
                            }
                        }

                    } catch (e: Exception) {
                        Logger.e("WebSocket消息处理异常: ${e.message}, raw=$text")
                    }
                }

                // Binary frames get nothing beyond the generation check.
                override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                    if (!isGenerationActive(generation)) return
                    super.onMessage(webSocket, bytes)
                }

                // Uses isCurrentGeneration, not isGenerationActive, so a failure after
                // setIsClosed(true) still clears the socket. reconnect() then returns early when
                // isManuallyClosing is set.
                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    if (!isCurrentGeneration(generation)) {
                        Logger.i(TAG, "忽略旧连接失败回调, generation=$generation")
                        return
                    }
                    clearCurrentSocket(generation, webSocket)
                    if (!isClosed) {
                        Logger.i(TAG, "WebSocket failed: ${t.message}, generation=$generation")
                        clearSocketIdentity()
                        if (!isManuallyClosing) {
                            connectionCallback.onFailure(webSocket)
                            updateBackendConnectState(false)
                        }
                        reconnect(generation)
                    }
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    if (!isCurrentGeneration(generation)) {
                        Logger.i(TAG, "忽略旧连接关闭回调, generation=$generation, code=$code")
                        return
                    }
                    Logger.i(TAG, "WebSocket onClosed: $reason, generation=$generation")
                    clearCurrentSocket(generation, webSocket)
                    clearSocketIdentity()
                    updateBackendConnectState(false, code, reason)
                }

                // close() bumps the generation, so its own socket's closing events return early.
                // The first branch is reached when the peer sends 4002 after setIsClosed(true).
                // Any code other than 4002 or 4003 notifies the callback and sets isClosed, which
                // blocks reconnects and sends until start().
                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    if (!isCurrentGeneration(generation)) {
                        Logger.i(TAG, "忽略旧连接正在关闭回调, generation=$generation, code=$code")
                        return
                    }
                    super.onClosing(webSocket, code, reason)
                    // Answers the peer's close so the handshake ends and onClosed reports it.
                    webSocket.close(1000, null)
                    Logger.i(TAG, "WebSocket onClosing: code=$code, reason=$reason, generation=$generation")
                    clearSocketIdentity()
                    when {
                        code == MANUAL_CLOSE_CODE && isManuallyClosing -> {
                            isClosed = true
                        }

                        code == MANUAL_CLOSE_CODE || code == 4003 -> {
                            reconnect(generation)
                        }

                        else -> {
                            connectionCallback.onClosed(webSocket, code, reason)
                            isClosed = true
                        }
                    }
                }
            })
            // If start() or close() ran while the socket was being created, this socket is
            // cancelled. onOpen may already have stored the same instance.
            val shouldCancelCreatedSocket = synchronized(connectionLifecycleLock) {
                val accepted = generation == connectionGeneration && !isClosed && !isManuallyClosing
                if (accepted) {
                    webSocket = newWebSocket
                }
                !accepted
            }
            if (shouldCancelCreatedSocket) {
                newWebSocket.cancel()
            }
        } catch (e: Exception) {
            Logger.e("WebSocket URL不合法: $url - ${e.message}")
        }
    }

    /**
     * Replaces any pending reconnect task. The task rechecks the generation and flags after the
     * delay, because start() or close() may have run meanwhile.
     */
    private fun reconnect(generation: Long) {
        synchronized(connectionLifecycleLock) {
            if (generation != connectionGeneration || isClosed || isManuallyClosing) {
                Logger.i(TAG, "忽略已关闭或已失效连接的重连, generation=$generation")
                return
            }
            cancelReconnectLocked()
            Logger.i(TAG, "WebSocket reconnect, generation=$generation")
            reconnectFuture = executorService.schedule({
                val shouldStart = synchronized(connectionLifecycleLock) {
                    if (generation != connectionGeneration || isClosed || isManuallyClosing) {
                        false
                    } else {
                        // Cleared by the task itself before connecting, so a later failure
                        // schedules a fresh reconnect.
                        reconnectFuture = null
                        true
                    }
                }
                if (shouldStart) {
                    startInternal(generation)
                } else {
                    Logger.i(TAG, "取消已失效的 WebSocket 重连, generation=$generation")
                }
            }, RECONNECT_INTERVAL_SECONDS, TimeUnit.SECONDS)
        }
    }

    /**
     * Bumping the generation makes every later event from the current socket a no-op. The state
     * callback gets onClosed(4002, reason) only if the state was connected, and the coordinator is
     * not told. cancel() right after close() drops the connection without waiting for the close
     * handshake.
     */
    fun close() {
        val socketToClose = synchronized(connectionLifecycleLock) {
            connectionGeneration += 1
            cancelReconnectLocked()
            isManuallyClosing = true
            isClosed = true
            webSocket.also { webSocket = null }
        }
        clearSocketIdentity()
        updateBackendConnectState(false, MANUAL_CLOSE_CODE, MANUAL_CLOSE_REASON, reportCoordinator = false)
        socketToClose?.close(MANUAL_CLOSE_CODE, MANUAL_CLOSE_REASON)
        socketToClose?.cancel()
    }

    /**
     * The socket is read under the lock but sent on outside it. When closed or not connected, the
     * message is logged and dropped.
     */
    fun sendMessage(message: String) {
        val currentSocket = synchronized(connectionLifecycleLock) {
            if (isClosed || isManuallyClosing) {
                null
            } else {
                webSocket
            }
        } ?: run {
            Logger.e(TAG, "WebSocket is not open or is closed")
            return
        }

        currentSocket.send(message)
    }

    /**
     * OkHttp sends a ping every second and fails the socket when no pong arrives, which leads to
     * onFailure and a reconnect.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .pingInterval(1_000, TimeUnit.MILLISECONDS)
        .retryOnConnectionFailure(true)
        .connectTimeout(2, TimeUnit.SECONDS)
        .readTimeout(5, TimeUnit.SECONDS)
        .writeTimeout(5, TimeUnit.SECONDS)
        .build()

    /**
     * Only the generation is compared, so failure and close handlers still clean up after
     * setIsClosed(true).
     */
    internal fun isCurrentGeneration(generation: Long): Boolean {
        return synchronized(connectionLifecycleLock) {
            generation == connectionGeneration
        }
    }

    /**
     * Stricter than isCurrentGeneration: open, message and start handling also stop once either
     * closed flag is set.
     */
    private fun isGenerationActive(generation: Long): Boolean {
        return synchronized(connectionLifecycleLock) {
            generation == connectionGeneration && !isClosed && !isManuallyClosing
        }
    }

    private fun setCurrentSocket(generation: Long, socket: WebSocket) {
        synchronized(connectionLifecycleLock) {
            if (generation == connectionGeneration && !isClosed && !isManuallyClosing) {
                webSocket = socket
            }
        }
    }

    /**
     * The identity check keeps a late event from clearing a newer socket of the same generation.
     */
    private fun clearCurrentSocket(generation: Long, socket: WebSocket) {
        synchronized(connectionLifecycleLock) {
            if (generation == connectionGeneration && webSocket === socket) {
                webSocket = null
            }
        }
    }

    /**
     * Callers must hold connectionLifecycleLock. cancel(false) does not interrupt a task that is
     * already running; that task rechecks its generation.
     */
    private fun cancelReconnectLocked() {
        reconnectFuture?.cancel(false)
        reconnectFuture = null
    }

    /**
     * A null argument keeps the existing field. The copy and assignment share one lock so
     * concurrent server and client updates are not lost.
     */
    private fun updateSocketIdentity(
        serverId: String? = null,
        clientId: String? = null
    ) {
        val latestIdentity = synchronized(socketIdentityLock) {
            socketIdentity.copy(
                serverId = serverId ?: socketIdentity.serverId,
                clientId = clientId ?: socketIdentity.clientId
            ).also { socketIdentity = it }
        }
        Logger.i(TAG, "socket identity updated: serverId=${latestIdentity.serverId}, clientId=${latestIdentity.clientId}")
    }

    private fun clearSocketIdentity() {
        synchronized(socketIdentityLock) {
            socketIdentity = SocketIdentity()
        }
    }

    /**
     * Missing or non-primitive data gives an empty string; a number such as 42 becomes "42".
     */
    private fun JsonElement?.asSocketIdentityValue(): String {
        if (this == null || !isJsonPrimitive) return ""
        return runCatching { asString ?: "" }.getOrElse { toString() }
    }

    /**
     * 执行TCP层延迟测量
     * @param timeoutMillis 连接超时时间（毫秒）
     * @return 延迟时间（毫秒），如果测量失败返回null
     */
    fun measureTcpLatency(timeoutMillis: Int = 2000): Long? {
        // Returns null when initialize() has not run.
        if (!::url.isInitialized || url.isEmpty()) {
            return null
        }

        return try {
            val uri = URI(url)
            val host = uri.host
            // Port 80 is used whenever the URL has no explicit port, whatever the scheme.
            val port = if (uri.port > 0) uri.port else 80

            if (host == null) {
                return null
            }

            // Measures only the TCP connect time and blocks the caller for up to timeoutMillis;
            // use closes the socket afterwards.
            val latencyMs = Socket().use { socket ->
                val startTime = System.nanoTime()
                socket.connect(InetSocketAddress(host, port), timeoutMillis)
                (System.nanoTime() - startTime) / 1_000_000 // 转换为毫秒
            }

            latencyMs
        } catch (e: Exception) {
            Logger.w(TAG, "TCP延迟测量失败: ${e.message}")
            null
        }
    }

    /**
     * The coordinator hears every disconnect report but a connect only on change; the state
     * callback fires only on change. Example: two failures in a row send false to the coordinator
     * twice but call onFailure once. onClosed is chosen when both code and reason are given,
     * otherwise onFailure.
     */
    private fun updateBackendConnectState(
        connected: Boolean,
        code: Int? = null,
        reason: String? = null,
        reportCoordinator: Boolean = true
    ) {
        val stateChanged = backendConnected != connected
        if (stateChanged) {
            backendConnected = connected
        }
        // 断开或状态变化时上报状态协调器
        if (reportCoordinator && (!connected || stateChanged)) {
            ConnectionStateCoordinator.update(ConnectionStateCoordinator.Source.AUBO_STUDIO, connected)
        }
        if (stateChanged) {
            Logger.i(TAG, "WebSocket连接状态变化: $connected")
            if (connected) {
                webSocketConnectStateCallback?.onOpen()
            } else if (code != null && reason != null) {
                webSocketConnectStateCallback?.onClosed(code, reason)
            } else {
                webSocketConnectStateCallback?.onFailure()
            }
        }
    }
}
