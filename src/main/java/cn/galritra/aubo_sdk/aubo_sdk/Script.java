/*
 * Manages one WebSocket session to a script server. connect opens a client and waits on a latch
 * until onOpen or onError fires. Incoming frames are parsed as JSON and dispatched to
 * variable-change or script-error callbacks on a two-thread scheduler, and scripts go out either
 * over the socket with a blank-line terminator or by HTTP POST to the same host. Liveness is
 * checked by a ping whose key waits in pingPongMap until the matching pong, a timeout task or
 * connection cleanup completes it. Caller threads and WebSocket callback threads share state
 * through the isConnected, url and wsClient fields, and each open clears the event callbacks, so
 * they must be registered after connecting.
 */
package cn.galritra.aubo_sdk.aubo_sdk;

import cn.galritra.aubo_sdk.aubo.enums.AuboErrorCodes;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Script控制器类
 * 提供脚本服务端的连接管理、消息处理和脚本执行功能
 */
public class Script {
    // 默认超时时间（毫秒）
    private static final int DEFAULT_PING_TIMEOUT_MS = 1000;
    /**
     * Used by connect(ip, port) and as the connect, read and write timeout of the HTTP client;
     * connectScriptServer(ip, port) instead waits 2000 ms.
     */
    private static final int DEFAULT_TIMEOUT_MS = 10000;
    private static final int callTimeout = 2000;
    //script结束符
    private static final String BAN_STRING = "\r\n\r\n";


    private static final Logger log = LoggerFactory.getLogger(Script.class);

    private String url = "";
    /**
     * Replaced on each connect; onClose compares against it so that close events from an older
     * client are ignored.
     */
    private WebSocketClient wsClient;
    /**
     * Pending pings keyed by the string sent inside __ping${...}__; an entry is removed by the
     * matching pong, by its timeout task, or by cleanupResources when the socket closes.
     */
    private final Map<String, PingPongResolve> pingPongMap = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    // 连接管理
    private final Object connectionLock = new Object();
    /**
     * Written by WebSocket callback threads and read by callers, hence volatile; the status checks
     * combine it with the client's ready state being OPEN.
     */
    private volatile boolean isConnected = false;

    // 线程池用于异步操作
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2, r -> {
        // Both threads share one name and are daemons, so pending callbacks or ping timeouts do
        // not keep the JVM alive.
        Thread t = new Thread(r, "Script-Scheduler");
        t.setDaemon(true);
        return t;
    });

    // HTTP客户端用于备用连接
    private OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .writeTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .build();

    // 事件回调
    private VariableChangeCallback variableChangeCallback;
    private ScriptErrorCallback scriptErrorCallback;
    private DisconnectListener disconnectListener;

    /**
     * 内部类用于处理ping/pong响应
     */
    private static class PingPongResolve {
        private final CompletableFuture<Boolean> future;
        private final ScheduledFuture<?> timeout;

        public PingPongResolve(CompletableFuture<Boolean> future, ScheduledFuture<?> timeout) {
            this.future = future;
            this.timeout = timeout;
        }

        /**
         * Called for a pong (true) or by the timeout task (false); cancelling the timer and the
         * isDone check mean whichever path arrives first decides the result, and later calls do
         * nothing.
         */
        public void complete(boolean result) {
            if (timeout != null && !timeout.isDone()) {
                timeout.cancel(false);
            }
            if (!future.isDone()) {
                future.complete(result);
            }
        }

        /**
         * Used by cleanupResources when the socket closes, so a caller blocked in hasConnected
         * gets an ExecutionException and returns false.
         */
        public void completeExceptionally(Throwable ex) {
            if (timeout != null && !timeout.isDone()) {
                timeout.cancel(false);
            }
            if (!future.isDone()) {
                future.completeExceptionally(ex);
            }
        }
    }

    // ===========================================================================
    // 连接管理部分
    // ===========================================================================

    public boolean connectScriptServer(String ip, int port) {
        // Uses a 2000 ms wait, unlike connect(ip, port), which waits DEFAULT_TIMEOUT_MS.
        return connectScriptServer(ip, port, 2000); // 默认2秒超时
    }

    /**
     * 连接到脚本服务器
     *
     * @param ip   服务器IP地址
     * @param port 服务器端口
     * @return 连接是否成功
     */
    public boolean connectScriptServer(String ip, int port, int timeoutMs) {
        // The lock keeps two connect or disconnect calls from replacing or closing wsClient at the
        // same time; the socket callbacks themselves run outside it.
        synchronized (connectionLock) {
            String targetUrl = String.format("ws://%s:%d", ip, port);

            // 如果已经连接到相同地址，直接返回成功
            if (isConnected && wsClient != null &&
                    wsClient.getReadyState() == ReadyState.OPEN && this.url.equals(targetUrl)) {
                return true;
            }

            // 如果之前有连接，先断开
            if (wsClient != null) {
                // The old client is closed first, and since wsClient is then replaced, its later
                // onClose leaves the new session's state alone.
                disconnectScriptServer();
            }


            try {
                // 创建CountDownLatch来等待连接完成
                CountDownLatch connectLatch = new CountDownLatch(1);
                AtomicBoolean connectResult = new AtomicBoolean(false);

                wsClient = new WebSocketClient(URI.create(targetUrl)) {
                    @Override
                    public void onOpen(ServerHandshake handshakedata) {
                        log.info("Script ws client established: {}", targetUrl);
                        // If an error or a failed connect call already released the latch, the
                        // caller was told the connect failed, so a client that opens afterwards is
                        // closed instead of adopted.
                        if (connectLatch.getCount() == 0) {
                            // The connect wait has already ended, so this client is not used.
                            close();
                            return;
                        }
                        Script.this.url = targetUrl;
                        Script.this.isConnected = true;
                        // Clears both event callbacks, so registrations made for an earlier
                        // session do not carry over and must be made again after each open.
                        initEventHandlers();
                        connectResult.set(true);
                        connectLatch.countDown();
                    }

                    @Override
                    public void onMessage(String message) {
                        handleWebSocketMessage(message);
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        log.info("Script ws client closed: code={}, reason={}, remote={}", code, reason, remote);
                        // A close from a client that has since been replaced must not reset the
                        // state of the current one.
                        if (Script.this.wsClient != this) {
                            return;
                        }
                        Script.this.url = "";
                        Script.this.isConnected = false;
                        // Remote closes are reported with true only for code 1000, e.g. 1001 gives
                        // false; local closes with other codes such as 1006 are reported with
                        // false.
                        if (disconnectListener != null && (remote || code != 1000)) {
                            // Only close code 1000 is reported as a normal closure. A local close
                            // with code 1000 was already reported by disconnectScriptServer.
                            disconnectListener.onDisconnect(code == 1000);
                        }
                        // Fails every pending ping so waiting hasConnected calls return at once
                        // instead of waiting out their timeout.
                        cleanupResources("Connection closed");
                    }

                    @Override
                    public void onError(Exception ex) {
                        log.error("Script ws client error: {}", ex.getMessage(), ex);
                        // Errors after the connect wait has ended are only logged; any resulting
                        // close arrives through onClose.
                        if (connectLatch.getCount() != 0) {
                            // 如果是连接过程中的错误
                            connectResult.set(false);
                            connectLatch.countDown();
                        }
                    }
                };

                // 异步连接
                CompletableFuture.runAsync(() -> {
                    try {
                        wsClient.connect();
                    } catch (Exception e) {
                        log.error("Script connection failed", e);
                        connectResult.set(false);
                        connectLatch.countDown();
                    }
                });

                // 等待连接完成或超时
                if (connectLatch.await(timeoutMs, TimeUnit.MILLISECONDS)) {
                    return connectResult.get();
                } else {
                    // 超时处理
                    log.warn("Script connection timeout: {}ms", timeoutMs);
                    wsClient.close();
                    return false;
                }

            } catch (InterruptedException e) {
                // Restores the interrupt flag so callers further up still see the interruption.
                Thread.currentThread().interrupt();
                log.error("Script connection was interrupted", e);
                return false;
            } catch (Exception e) {
                log.error("Script connection exception", e);
                return false;
            }
        }
    }

    public int connect(String ip, int port) {
        return connect(ip, port, DEFAULT_TIMEOUT_MS);
    }

    /**
     * Maps the boolean outcome to AUBO_OK or the negated AUBO_BAD_STATE code, the convention the
     * other int-returning wrappers here also use.
     */
    public int connect(String ip, int port, int timeoutMs) {
        boolean connected = connectScriptServer(ip, port, timeoutMs);
        if (connected) {
            return AuboErrorCodes.AUBO_OK.getCode();
        } else {
            return -AuboErrorCodes.AUBO_BAD_STATE.getCode();
        }
    }

    public int disconnect() {
        boolean disconnected = disconnectScriptServer();
        return disconnected ? AuboErrorCodes.AUBO_OK.getCode()
                : -AuboErrorCodes.AUBO_BAD_STATE.getCode();
    }

    /**
     * 断开与脚本服务器的连接
     *
     * @return 断开连接是否成功
     */
    public boolean disconnectScriptServer() {
        synchronized (connectionLock) {
            // Only an OPEN client is closed; when there is none, or it is still connecting or
            // already closing, the method logs and still returns true.
            if (wsClient != null && wsClient.getReadyState() == ReadyState.OPEN) {
                try {
                    // The listener hears true before the close is sent, and onClose then skips
                    // local code 1000, so a normal local disconnect is reported once.
                    if (disconnectListener != null) {
                        disconnectListener.onDisconnect(true);
                    }
                    wsClient.close(1000, "Normal closure");
                    isConnected = false;
                    return true;
                } catch (Exception e) {
                    log.error("Script disconnection exception", e);
                    return false;
                }
            }
            log.warn("Script not connected or disconnected");
            return true;
        }
    }

    // ===========================================================================
    // 事件处理部分
    // ===========================================================================

    /**
     * 初始化事件处理器
     */
    private void initEventHandlers() {
        variableChangeCallback = null;
        scriptErrorCallback = null;
    }

    /**
     * 处理WebSocket消息
     */
    private void handleWebSocketMessage(String message) {
        // Pongs are recognised by the marker anywhere in the text; every other frame is treated as
        // event data.
        if (message.contains("__pong${")) {
            handlePongMessage(message);
        } else {
            analysisReceiveData(message);
        }
    }

    /**
     * 处理Pong消息
     */
    private void handlePongMessage(String message) {
        try {
            // Stripping both markers from __pong${123456}__ leaves 123456, the key hasConnected
            // stored; an unknown or already expired key matches nothing and is ignored.
            String timeKey = message.replace("__pong${", "").replace("}__", "");
            PingPongResolve resolve = pingPongMap.remove(timeKey);
            if (resolve != null) {
                resolve.complete(true);
            }
        } catch (Exception e) {
            log.error("Failed to process Pong messages", e);
        }
    }

    /**
     * 分析接收到的数据
     */
    private void analysisReceiveData(String data) {
        try {
            // 尝试按JSON数组解析
            Type listType = new TypeToken<List<Object>>() {
            }.getType();
            // Gson throws when the text is not a JSON array, so a single object, or several frames
            // joined by the blank-line delimiter, ends up in processRawData; Gson returns null for
            // empty input, and that null reaches triggerCallback, which ignores it.
            List<Object> messages = gson.fromJson(data, listType);

            if (messages != null) {
                for (Object message : messages) {
                    triggerCallback(message);
                }
            } else {
                // 如果不是数组，尝试解析单个对象
                triggerCallback(gson.fromJson(data, Object.class));
            }
        } catch (Exception e) {
            // 如果JSON解析失败，按分隔符处理
            processRawData(data);
        }
    }

    /**
     * 处理原始数据
     */
    private void processRawData(String data) {
        try {
            List<Object> objArr = new ArrayList<>();
            // Splits on the same delimiter that sendScriptStrByWs appends, e.g. {"a":1} and
            // [{"b":2}] joined by \r\n\r\n yield an object and a list; a fragment that fails to
            // parse is logged and skipped without stopping the rest.
            String[] objStrArr = data.trim().split("\r\n\r\n"); // BAN_STRING

            for (String objStr : objStrArr) {
                String aimObjStr = objStr.trim();
                if (!aimObjStr.isEmpty()) {
                    try {
                        Object obj = gson.fromJson(aimObjStr, Object.class);
                        objArr.add(obj);
                    } catch (Exception e) {
                        log.warn("Parsing message fragment failed: {}", aimObjStr);
                    }
                }
            }

            for (Object obj : objArr) {
                // A fragment that is itself an array is flattened one level, so each of its
                // elements is dispatched separately.
                if (obj instanceof List<?> list) {
                    for (Object o : list) {
                        triggerCallback(o);
                    }
                } else {
                    triggerCallback(obj);
                }
            }
        } catch (Exception error) {
            log.error("Analysis of received data failed: {}", data, error);
        }
    }

    /**
     * 触发回调
     */
    private void triggerCallback(Object msg) {
        // Gson maps JSON objects to Map instances, so only objects can carry an event field;
        // arrays, strings, numbers and null are ignored, as are events other than updateVariable
        // and error.
        if (msg instanceof Map) {
            Map<String, Object> messageMap = (Map<String, Object>) msg;
            Object event = messageMap.get("event");

            if ("updateVariable".equals(event)) {
                // 变量改变事件
                if (variableChangeCallback != null) {
                    String name = (String) messageMap.get("name");
                    Object value = messageMap.get("value");
                    // The type name is the Java class Gson chose, e.g. Double for any JSON number,
                    // String, Boolean, or a map or list class for nested values.
                    String valueType = value != null ? value.getClass().getSimpleName() : "null";

                    // Callbacks run on the two scheduler threads, not the socket thread, so a slow
                    // callback does not hold up reading; two events may therefore run concurrently
                    // or finish out of order.
                    scheduler.execute(() -> {
                        try {
                            variableChangeCallback.onVariableChange(name, valueType, value);
                        } catch (Exception e) {
                            log.error("Variable change callback execution exception", e);
                        }
                    });
                }
            } else if ("error".equals(event)) {
                // 脚本错误事件
                if (scriptErrorCallback != null) {
                    scheduler.execute(() -> {
                        try {
                            // The whole parsed map is passed on, including its event field.
                            scriptErrorCallback.onScriptError(msg);
                        } catch (Exception e) {
                            log.error("Script error callbacks execution abnormally", e);
                        }
                    });
                }
            }
        }
    }

    // ===========================================================================
    // 脚本执行部分
    // ===========================================================================

    /**
     * 检查客户端连接状态
     */
    private void checkClientConnectionStatus() {
        // Thrown as IllegalStateException so sendString can tell a missing connection apart from a
        // rejected script.
        if (!isConnected || wsClient == null || wsClient.getReadyState() != ReadyState.OPEN) {
            throw new IllegalStateException("Script client not connected");
        }
    }

    /**
     * 通过WebSocket发送脚本字符串
     *
     * @param script 要发送的脚本字符串
     */
    public void sendScriptStrByWs(String script) {
        checkClientConnectionStatus();

        // Trimming first drops trailing newlines before the check, so only a delimiter inside the
        // script is rejected, e.g. " a=1\n" is sent as "a=1\r\n\r\n".
        String trimmed = script.trim();
        if (trimmed.contains(BAN_STRING)) {
            throw new IllegalArgumentException("Script contains \\r\\n\\r\\n in the middle.");
        }

        // The appended delimiter marks the end of one script for the receiver, which is why it may
        // not appear inside the script.
        String finalScript = trimmed + BAN_STRING;

        try {
            wsClient.send(finalScript);
        } catch (Exception e) {
            throw new RuntimeException("Send script failed: " + e.getMessage(), e);
        }
    }

    /**
     * Each failure (no connection, rejected script or send error) returns the negated
     * AUBO_BAD_STATE code; only the log message differs.
     */
    public int sendString(String script) {
        try {
            sendScriptStrByWs(script);
            return AuboErrorCodes.AUBO_OK.getCode();
        } catch (IllegalStateException e) {
            log.warn("Send script failed: script client not connected");
            return -AuboErrorCodes.AUBO_BAD_STATE.getCode();
        } catch (IllegalArgumentException e) {
            log.warn("Send script failed: {}", e.getMessage());
            return -AuboErrorCodes.AUBO_BAD_STATE.getCode();
        } catch (Exception e) {
            log.error("Send script exception", e);
            return -AuboErrorCodes.AUBO_BAD_STATE.getCode();
        }
    }

    /**
     * 通过HTTP发送脚本字符串
     *
     * @param script 要发送的脚本字符串
     * @return 是否发送成功
     */
    public boolean sendScriptStrByHttp(String script) {
        // url is empty unless a WebSocket session is open, so HTTP sending needs a connect first
        // even though it does not use the socket.
        if (httpClient == null || url.isEmpty()) {
            return false;
        }

        try {
            // 构建HTTP URL
            String httpUrl = "http://" + url.replace("ws://", "")
                                            .replaceFirst(":\\d+", ":9012") + "/aubo_script";

            Request request = new Request.Builder()
                    .url(httpUrl)
                    .post(RequestBody.create(script, MediaType.parse("text/plain")))
                    .build();

            // Blocks for up to the client's 10-second timeouts; try-with-resources closes the
            // response, and any 2xx status counts as success.
            try (Response response = httpClient.newCall(request).execute()) {
                return response.isSuccessful();
            }
        } catch (Exception e) {
            log.error("HTTP send script exception", e);
            return false;
        }
    }

    // ===========================================================================
    // 回调管理部分
    // ===========================================================================

    /**
     * 注册变量改变回调
     *
     * @param callback 回调函数 (name, valueType, value) -> void
     */
    public void registerVariableChangeEvent(VariableChangeCallback callback) {
        // Rejects a null callback and requires an open session; since each new open clears
        // callbacks, registration only lasts for the current session.
        if (callback == null) {
            throw new IllegalArgumentException("Callback function cannot be null");
        }
        checkClientConnectionStatus();
        this.variableChangeCallback = callback;
    }

    /**
     * 订阅变量更新事件
     *
     * @param callback 回调函数 (name, valueType, value) -> void
     * @return 操作结果
     */
    public int subscribeVariableUpdate(VariableChangeCallback callback) {
        registerVariableChangeEvent(callback);
        return AuboErrorCodes.AUBO_OK.getCode();
    }

    /**
     * 停止变量改变回调
     */
    public void stopCallbackVariableChange() {
        this.variableChangeCallback = null;
    }

    /**
     * 注册脚本错误回调
     *
     * @param callback 回调函数 (errorInfo) -> void
     */
    public void registerScriptError(ScriptErrorCallback callback) {
        // Same rules as registerVariableChangeEvent: non-null callback, open session, and cleared
        // again by the next open.
        if (callback == null) {
            throw new IllegalArgumentException("Callback function cannot be null");
        }
        checkClientConnectionStatus();
        this.scriptErrorCallback = callback;
    }

    /**
     * 订阅脚本错误事件
     *
     * @param callback 回调函数 (errorInfo) -> void
     * @return 操作结果
     */
    public int subscribeScriptError(ScriptErrorCallback callback) {
        registerScriptError(callback);
        return AuboErrorCodes.AUBO_OK.getCode();
    }

    /**
     * 停止脚本错误回调
     */
    public void stopCallbackScriptError() {
        this.scriptErrorCallback = null;
    }

    /**
     * 注册断开连接回调
     *
     * @param listener 断开连接监听器
     */
    public void registerDisconnectEvent(DisconnectListener listener) {
        // Unlike the event callbacks, this needs no connection, accepts null to remove the
        // listener, and is kept across reconnects.
        this.disconnectListener = listener;
    }

    // ===========================================================================
    // 连接状态检查部分
    // ===========================================================================

    /**
     * 使用ping命令检测连接状态
     *
     * @return 是否连接正常
     */
    public boolean hasConnected() {
        return hasConnected(DEFAULT_PING_TIMEOUT_MS);
    }

    public boolean hasConnected(int timeoutMs) {
        // Returns false at once, without sending a ping, when the local state already shows no
        // open socket.
        if (!isConnected || wsClient == null || wsClient.getReadyState() != ReadyState.OPEN) {
            return false;
        }

        try {
            // 生成ping消息
            long now = System.currentTimeMillis();
            // The key is the current millisecond time followed by a random number below 10000,
            // e.g. 1234 and 56 give 123456, sent as __ping${123456}__.
            String key = now + String.valueOf(ThreadLocalRandom.current().nextInt(10000));

            // 创建等待响应的CompletableFuture
            CountDownLatch latch = new CountDownLatch(1);
            AtomicBoolean result = new AtomicBoolean(false);

            CompletableFuture<Boolean> future = new CompletableFuture<>();
            // After timeoutMs without a pong this removes the entry and completes the future with
            // false, so unanswered pings do not stay in the map.
            ScheduledFuture<?> timeoutTask = scheduler.schedule(() -> {
                // 超时处理
                PingPongResolve resolve = pingPongMap.remove(key);
                if (resolve != null) {
                    resolve.complete(false);
                }
            }, timeoutMs, TimeUnit.MILLISECONDS);

            // 注册到pingPongMap
            pingPongMap.put(key, new PingPongResolve(future, timeoutTask));

            // 发送ping消息
            wsClient.send("__ping${" + key + "}__");

            // 等待响应
            try {
                // Waits the same timeoutMs as the timer; whichever fires first, the result is
                // false, while a pong gives true and cleanup on close gives an ExecutionException
                // caught below.
                result.set(future.get(timeoutMs, TimeUnit.MILLISECONDS));
            } catch (TimeoutException e) {
                result.set(false);
            }

            return result.get();

        } catch (Exception e) {
            log.error("Failed to check the connection status", e);
            return false;
        }
    }

    /**
     * 检查是否已连接
     */
    public boolean isConnected() {
        // True only when the flag, the client reference and the client's OPEN ready state all
        // agree; unlike hasConnected it sends nothing over the socket.
        return isConnected && wsClient != null && wsClient.getReadyState() == ReadyState.OPEN;
    }

    /**
     * 获取当前连接状态
     */
    public ReadyState getCurrentWsClientStatus() {
        // NOT_YET_CONNECTED is returned before the first connect attempt has created a client.
        return wsClient != null ? wsClient.getReadyState() : ReadyState.NOT_YET_CONNECTED;
    }

    // ===========================================================================
    // 工具方法部分
    // ===========================================================================

    /**
     * 清理资源
     */
    private void cleanupResources(String reason) {
        // 清理所有pending的ping请求
        for (PingPongResolve resolve : pingPongMap.values()) {
            // Completing exceptionally rather than with false lets a waiting hasConnected fail
            // straight away; clear then drops the entries that their timers would otherwise
            // remove.
            resolve.completeExceptionally(new RuntimeException(reason));
        }
        pingPongMap.clear();
    }

    /**
     * 关闭客户端和清理资源
     */
    public void close() {
        try {
            // 1. 断开WebSocket连接
            if (isConnected()) {
                disconnectScriptServer();
            }

            // 2. 关闭调度器
            if (scheduler != null && !scheduler.isShutdown()) {
                scheduler.shutdown();
                // Waits up to 5 seconds for queued callbacks and timers, then interrupts whatever
                // remains; the scheduler is final and cannot restart, so later pings and event
                // dispatch are rejected.
                if (!scheduler.awaitTermination(5, TimeUnit.SECONDS)) {
                    scheduler.shutdownNow();
                }
            }

            // 3. 关闭HTTP客户端
            if (httpClient != null) {
                // Stops OkHttp's call executor and drops pooled connections, so no HTTP worker
                // threads or idle connections remain after close.
                httpClient.dispatcher().executorService().shutdown();
                httpClient.connectionPool().evictAll();
                if (httpClient.cache() != null) {
                    httpClient.cache().close();
                }
            }

            log.info("Script client is closed");
        } catch (Exception e) {
            log.error("Failed to closed script client", e);
        }
    }

    /**
     * 获取连接的URL
     */
    public String getUrl() {
        return url;
    }

    /**
     * 获取底层的WebSocketClient（供高级用户使用）
     */
    public WebSocketClient getWsClient() {
        return wsClient;
    }

    // ===========================================================================
    // 接口定义
    // ===========================================================================

    /**
     * 变量改变回调接口
     */
    @FunctionalInterface
    public interface VariableChangeCallback {
        /**
         * name is cast from the event's name field; valueType is the simple class name of value,
         * or the text null when the value is absent.
         */
        void onVariableChange(String name, String valueType, Object value);
    }

    /**
     * 脚本错误回调接口
     */
    @FunctionalInterface
    public interface ScriptErrorCallback {
        /**
         * Receives the raw parsed event map of an error event.
         */
        void onScriptError(Object errorInfo);
    }

    /**
     * 断开连接监听器接口
     */
    @FunctionalInterface
    public interface DisconnectListener {
        /**
         * normalClosure is true for a local disconnect through disconnectScriptServer or a remote
         * close with code 1000, and false for any other close code.
         */
        void onDisconnect(boolean normalClosure);
    }
}
