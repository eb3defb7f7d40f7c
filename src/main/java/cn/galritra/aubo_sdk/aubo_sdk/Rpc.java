/*
 * Connects a robot API client to a JSON-RPC 2.0 server over a WebSocket and turns asynchronous
 * replies into blocking calls. Rpc owns one RpcRemote and passes it to the base class's init.
 * Rpc.connect first pings any open link; otherwise it opens the socket through RpcRemote and reads
 * the interface version before reporting an AUBO error code. RpcRemote sends each request with a
 * fresh numeric id and keeps a timeout task and future for each id in requestMap, completing that
 * future when analysisReceiveData sees the matching reply. Liveness checks use a separate text
 * ping keyed in pingPongMap, and a closing socket finishes all pending work before telling
 * disconnect listeners.
 */
package cn.galritra.aubo_sdk.aubo_sdk;

import cn.galritra.aubo_sdk.aubo.AuboApi;
import cn.galritra.aubo_sdk.aubo.enums.AuboErrorCodes;
import cn.galritra.aubo_sdk.aubo.exceptions.RobotException;
import cn.galritra.aubo_sdk.aubo.exceptions.RpcRemoteException;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Facade that keeps one RpcRemote for its whole life and exposes connect, disconnect and login as
 * futures carrying AUBO codes or booleans; connect and login block on the client first and return
 * futures that are already complete.
 */
public final class Rpc extends AuboApi {
    private static final Logger log = LoggerFactory.getLogger(Rpc.class);

    /**
     * Milliseconds; set by the three-argument connectRpcServer and then reused as the default for
     * later two-argument calls.
     */
    private int callTimeout = 2000;

    // API wrapper initialization flag
    private volatile boolean apiInitialized = false;

    /**
     * Created once in the constructor; every connect, ping and disconnect issued by this class
     * goes through this client.
     */
    private final RpcRemote rpcClient;

    public Rpc() {
        this.rpcClient = new RpcRemote();
        // The wrappers are bound before any connection exists, so apiInitialized is already true
        // when the constructor returns.
        initializeApiWrappers(this.rpcClient);
    }

    public RpcRemote getWsClient() {
        return rpcClient;
    }

    public boolean isApiInitialized() {
        return apiInitialized;
    }

    @Override
    public synchronized void init(RpcRemote client) {
        // Uses the same null check and flag update as the constructor, so a null client throws
        // IllegalArgumentException.
        initializeApiWrappers(client);
    }

    public boolean isRpcSocketOpen() {
        // The socket object is replaced on each connect to a new url, so it is fetched fresh here;
        // it is null until the first connect.
        var wsClient = rpcClient.getWsClient();
        return wsClient != null && wsClient.getReadyState() == ReadyState.OPEN;
    }

    private synchronized void initializeApiWrappers(RpcRemote client) {
        if (client == null) {
            throw new IllegalArgumentException("rpc client must not be null");
        }
        // The flag is set only after super.init returns without throwing.
        super.init(client);
        this.apiInitialized = true;
    }

    private void initApiWrappersIfNeeded() {
        if (isApiInitialized()) {
            return;
        }
        initializeApiWrappers(this.rpcClient);
    }

    public CompletableFuture<Boolean> connectRpcServer(String ip, int port) {
        return connectRpcServer(ip, port, this.callTimeout);
    }

    public CompletableFuture<Boolean> connectRpcServer(String ip, int port, int callTimeout) {
        // The timeout is stored before connecting, so later two-argument overloads reuse it.
        this.callTimeout = callTimeout;
        return rpcClient.connect(ip, port)
                .thenApply(connectRes -> {
                    if (connectRes) {
                        // Only a successful open reaches the wrapper check; a refused connection
                        // leaves the wrappers as they were.
                        initApiWrappersIfNeeded();
                        return true;
                    }
                    return false;
                });
    }

    public CompletableFuture<Integer> connect(String ip, int port) throws ExecutionException, InterruptedException, IOException, RpcRemoteException {
        // hasConnected completes false at once when no socket is open, otherwise on a pong or
        // after 1000 ms, so this get blocks for about a second at most.
        var hasConnected = this.hasConnected();
        if (hasConnected.get()) {
            // The RPC server is already connected
            return CompletableFuture.completedFuture(AuboErrorCodes.AUBO_OK.getCode());
        }

        var connectRes = this.connectRpcServer(ip, port);
        // get blocks until the socket opens, fails or RpcRemote's connect limit passes; a socket
        // error surfaces here as ExecutionException rather than as a code.
        if (!connectRes.get()) {
            // The RPC service refused the connection. Make sure that the IP and PORT are correct.
            return CompletableFuture.completedFuture(-AuboErrorCodes.AUBO_CONN_REFUSED.getCode());
        }

        // Runs only once the socket is open, because it reads the interface version through
        // getSystemInfo.
        var compatible = this.checkVersionCompatibility();
        if (!compatible) {
            // If the version of the RPC server is not compatible, it will be disconnected.
            this.disconnectRpcServer();
            // The disconnect is started but not awaited before the code is returned.
            return CompletableFuture.completedFuture(-AuboErrorCodes.AUBO_VERSION_INCOMPAT.getCode());
        }

        return CompletableFuture.completedFuture(AuboErrorCodes.AUBO_OK.getCode());
    }

    private boolean checkVersionCompatibility() throws ExecutionException, InterruptedException {
        // Exceptions from getSystemInfo propagate to the caller of connect.
        var version = this.getSystemInfo().getInterfaceVersionCode();
        var major = version / 1000000;
        var minor = (version % 1000000) / 1000;
        var patch = version % 1000;

        return true;
    }

    public CompletableFuture<Integer> disconnect(){
        // An exceptional result from disconnectRpcServer skips this mapping and passes its
        // exception on to the caller.
        return disconnectRpcServer().thenApply(disconnectRes -> {
            if (disconnectRes) {
                return AuboErrorCodes.AUBO_OK.getCode();
            }
            return -AuboErrorCodes.AUBO_BAD_STATE.getCode();
        });
    }

    public CompletableFuture<Boolean> hasConnected() {
        // One second is the default wait for the pong.
        return this.hasConnected(1000);
    }

    public CompletableFuture<Boolean> hasConnected(int timeOut) {
        return rpcClient.hasConnected(timeOut);
    }

    /**
     * Call the login interface, which updates the robot names before returning.
     * @param usrName The <code>usrName</code> is not used in this interface.
     * @param passwd The <code>passwd</code> is not used in this interface.
     * @return True if successful, otherwise false.
     */
    public CompletableFuture<Boolean>  login(String usrName, String passwd) {
        try {
            // IOException and RobotException become false, while ExecutionException and
            // InterruptedException escape as an unchecked RuntimeException, so callers must handle
            // both outcomes.
            return CompletableFuture.completedFuture(super.updateRobotNames());
        } catch (IOException | RobotException e) {
            return CompletableFuture.completedFuture(false);
        } catch (ExecutionException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends a raw string to the remote server.
     * @param msg The message string that needs to be sent.
     */
    public void sendMsg2Server(String msg) {
        rpcClient.sendMsg2Server(msg);
    }

    /**
     * Returns whether the client is logged in.
     */
    @Override
    public boolean hasLogined() {
        return super.hasLogined();
    }

    /**
     * Logs out.
     */
    @Override
    public boolean logout() {
        return super.logout();
    }

    public int setRequestTimeout(int timeout) {
        // Changes the default for later request calls and the wait used by later connects; calls
        // already waiting keep their own timeout. Always reports AUBO_OK.
        rpcClient.setCallTimeout(timeout);
        return AuboErrorCodes.AUBO_OK.getCode();
    }

    public CompletableFuture<Boolean> disconnectRpcServer() {
        // Completes exceptionally with IllegalStateException when the socket is not open.
        return rpcClient.disconnect();
    }

    /**
     * Remote client interface.
     * <p></p>
     * Connects to the remote server over WebSocket and sends JSON-RPC requests.
     * Asynchronous operations return a <code>CompletableFuture</code>.
     */
    public static class RpcRemote {

        private static final Logger log = LoggerFactory.getLogger(RpcRemote.class);

        /**
         * WebSocket handling of remote servers.
         */
        private WebSocketClient webSocketClient;
        /**
         * URL of the current connection, empty when not connected.
         */
        private String url = "";

        /**
         * Milliseconds; used both as the connectBlocking limit and as the default request timeout.
         */
        private int callTimeout = 2000;

        /**
         * Maps a ping key to its waiting future and timeout task; the pong, the timeout task or a
         * close removes an entry, and whichever does so first completes it.
         */
        private final Map<String, PingPongResolve> pingPongMap = new ConcurrentHashMap<>();
        /**
         * Pending calls by JSON-RPC id; whichever of the reply, the timeout task or
         * cleanupPendingRequests removes an entry first is the one that completes its future.
         */
        private final Map<Long, RequestContext> requestMap = new ConcurrentHashMap<>();
        /**
         * Ids start at 1 and getAndIncrement gives each request a distinct id, also across
         * reconnects.
         */
        private final AtomicLong rpcId = new AtomicLong(1);

        private final Gson gson = new Gson();

        /**
         * The list tolerates iteration while it changes, and disconnectLock makes the
         * contains-then-add during registration one atomic step.
         */
        private final List<DisconnectListener> disconnectListeners = new CopyOnWriteArrayList<>();
        private final Object disconnectLock = new Object();

        /**
         * Two daemon threads run request and ping timeouts and listener notification without
         * keeping the JVM alive; both threads carry the same name.
         */
        private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2, r -> {
            Thread t = new Thread(r, "RpcClient-Scheduler");
            t.setDaemon(true);
            return t;
        });

        public CompletableFuture<Boolean> connect(String ip, int port) {
            String targetUrl = String.format("ws://%s:%d", ip, port);

            if (this.webSocketClient != null &&
                    this.webSocketClient.getReadyState() == ReadyState.OPEN) {
                // Connecting again to the same url just reports success; a different url closes
                // the old socket first, which runs its onClose and so fails its pending calls and
                // fires disconnect listeners.
                if(this.url.equals(targetUrl))
                    return CompletableFuture.completedFuture(true);
                try {
                    this.webSocketClient.closeBlocking();
                } catch (InterruptedException e) {
                    // Interruption is re-flagged on the thread and the new connection is still
                    // attempted.
                    Thread.currentThread().interrupt();
                }
            }

            CompletableFuture<Boolean> future = new CompletableFuture<>();

            try {
                // The future is completed by whichever of onOpen, onError or the connect task
                // finishes first; the isDone checks make the later ones no-ops.
                this.webSocketClient = new WebSocketClient(URI.create(targetUrl)) {
                    @Override
                    public void onOpen(ServerHandshake handshake) {
                        log.info("RPC ws client connected: {}", targetUrl);

                        // The url is set only on a successful open, so getUrl stays empty while a
                        // connection is pending.
                        RpcRemote.this.url = targetUrl;
                        initEventHandleFnc();
                        future.complete(true);
                    }

                    @Override
                    public void onMessage(String message) {
                        handleWebSocketMessage(message);
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        log.info("RPC ws client of closed: code={}, reason={}, remote={}",
                                code, reason, remote);

                        RpcRemote.this.url = "";
                        // Pending requests fail with "Connection closed" and pending pings resolve
                        // false before listeners are told.
                        cleanupPendingRequests("Connection closed");

                        // Code 1000 is the WebSocket normal-closure code; only a locally started
                        // close with that code counts as normal, so a server-side close or any
                        // other code reports false.
                        boolean normalDisconnect = !remote && code == 1000;

                        fireDisconnectEvent(normalDisconnect);
                    }

                    @Override
                    public void onError(Exception ex) {
                        log.error("Failed to RPC ws client: {}", ex.getMessage(), ex);

                        // Errors after the open has completed are only logged, since the future
                        // can be completed only once.
                        if (!future.isDone()) {
                            future.completeExceptionally(ex);
                        }
                    }
                };

                // connectBlocking runs on the common pool so connect returns at once; false means
                // the handshake did not finish within callTimeout.
                CompletableFuture.runAsync(() -> {
                    try {
                        boolean connected = this.webSocketClient.connectBlocking(this.callTimeout, TimeUnit.MILLISECONDS);
                        if (!connected && !future.isDone()) {
                            future.complete(false);
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        if (!future.isDone()) {
                            future.completeExceptionally(e);
                        }
                    } catch (Exception e) {
                        if (!future.isDone()) {
                            future.completeExceptionally(e);
                        }
                    }
                });

            } catch (Exception e) {
                future.completeExceptionally(
                        new RuntimeException("Connection failed: " + e.getMessage(), e)
                );
            }

            return future;
        }

        public void setCallTimeout(int timeout){
            this.callTimeout = timeout;
        }

        @FunctionalInterface
        public interface DisconnectListener{
            void onDisconnect(boolean status);
        }

        /**
         * Registers the disconnect listening event.
         * <p></p>
         * The listener is called asynchronously when the connection closes; <code>status</code> is true
         * for a normal, locally initiated disconnect.
         * @param listener Disconnect event listener.
         */
        public void registerDisconnectEvent(DisconnectListener listener){
            if(listener!= null){
                synchronized (this.disconnectLock){
                    // A listener already present, judged by equals, is not added a second time.
                    if(!this.disconnectListeners.contains(listener)){
                        this.disconnectListeners.add(listener);
                        log.debug("Disconnect listeners are registered, current number of listeners: {}", this.disconnectListeners.size());
                    }
                }
            }
        }

        public void registerDisconnectEvent(DisconnectListener listener, Object thisObj){
            // thisObj is not used; the call behaves like the one-argument form.
            this.registerDisconnectEvent(listener);
        }

        public void unregisterDisconnectEvent(DisconnectListener listener){
            if(listener!= null){
                synchronized (this.disconnectLock){
                    this.disconnectListeners.remove(listener);
                    log.debug("Disconnect listeners are registered, current number of listeners: {}", this.disconnectListeners.size());
                }
            }
        }

        private void fireDisconnectEvent(boolean status){
            List<DisconnectListener> listenersToNotify;

            synchronized(disconnectLock) {
                if(disconnectListeners.isEmpty()) {
                    return;
                }
                // The list is copied under the lock, so listeners added or removed during
                // notification do not change this round.
                listenersToNotify = new ArrayList<>(disconnectListeners);
            }

            try {
                // Listeners run one after another on a scheduler thread rather than the socket
                // thread, and one that throws does not stop the rest.
                this.scheduler.execute(() -> {
                    for (DisconnectListener listener : listenersToNotify) {
                        try {
                            listener.onDisconnect(status);
                        } catch (Exception e) {
                            log.error("Disconnect event listener execution is exceptional", e);
                        }
                    }
                });
            } catch (RejectedExecutionException e) {
                // Once close has shut the scheduler down, notifications are dropped.
                log.debug("RPC scheduler has been shut down, skip disconnect event notification");
            }
        }

        public void clearDisconnectEvents(){
            synchronized (this.disconnectLock){
                this.disconnectListeners.clear();
                log.debug("Cleared all disconnected listeners");
            }
        }

        public CompletableFuture<Boolean> hasConnected(int timeOut) {
            CompletableFuture<Boolean> future = new CompletableFuture<>();

            if (this.webSocketClient == null ||
                    this.webSocketClient.getReadyState() != ReadyState.OPEN) {
                future.complete(false);
                return future;
            }

            try {
                long now = System.currentTimeMillis();
                int random = ThreadLocalRandom.current().nextInt(10000);
                // The key is the current millis followed by a random number below 10000; for now
                // 123456 and random 78 the key is "12345678".
                String key = String.format("%d%d", now, random);

                // If no pong arrives within timeOut ms, this task removes the entry and resolves
                // the future false instead of failing it.
                ScheduledFuture<?> timeoutTask = scheduler.schedule(() -> {
                    PingPongResolve removed = pingPongMap.remove(key);
                    if (removed != null && !removed.future.isDone()) {
                        removed.future.complete(false);
                        log.warn("Ping timeout: {}", key);
                    }
                }, timeOut, TimeUnit.MILLISECONDS);

                pingPongMap.put(key, new PingPongResolve(future, timeoutTask));

                // The server answers "__ping${key}__" with "__pong${key}__", which
                // handlePongMessage matches by key. It is sent after the entry exists, so a pong
                // that comes at once is not lost.
                this.webSocketClient.send("__ping${" + key + "}__");

            } catch (Exception e) {
                // Any failure, including a scheduler already shut down by close, resolves the
                // check to false rather than throwing.
                log.error("Failed to check the connection status", e);
                future.complete(false);
            }

            return future;
        }

        public CompletableFuture<Boolean> disconnect() {
            CompletableFuture<Boolean> future = new CompletableFuture<>();

            if (this.webSocketClient != null &&
                    this.webSocketClient.getReadyState() == ReadyState.OPEN) {

                initEventHandleFnc();
                // A connection-lost timeout of 0 turns off the library's own lost-connection
                // checks so they do not act during the close.
                this.webSocketClient.setConnectionLostTimeout(0);

                CompletableFuture.runAsync(() -> {
                    try {
                        // closeBlocking runs this client's onClose, so pending work is cleaned up
                        // before url is cleared and true is reported.
                        this.webSocketClient.closeBlocking();
                        this.url = "";
                        future.complete(true);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        future.completeExceptionally(e);
                    } catch (Exception e) {
                        future.completeExceptionally(e);
                    }
                });
            } else {
                future.completeExceptionally(
                        new IllegalStateException("The RPC client is not open")
                );
            }

            return future;
        }

        private void checkClientConnectionStatus(){
            // Called before every send, so sending on a closed or never-opened socket fails with
            // IllegalStateException.
            if (this.webSocketClient == null ||
                    this.webSocketClient.getReadyState() != ReadyState.OPEN) {
                throw new IllegalStateException("The RPC client is not currently open");
            }
        }

        public WebSocketClient getWsClient(){
            return this.webSocketClient;
        }

        public String getUrl() {
            return this.url;
        }

        /**
         * Hook called when the connection opens and before disconnecting; currently does nothing.
         */
        private void initEventHandleFnc(){
        }

        private void handleWebSocketMessage(String message) {
            // Pong frames are plain text, not JSON, so they are split off before any JSON parsing.
            if (message.contains("__pong${")) {
                handlePongMessage(message);
            } else {
                analysisReceiveData(message);
            }
        }

        private void handlePongMessage(String message) {
            try {
                // For "__pong${12345678}__" both replacements leave "12345678", the key
                // hasConnected stored.
                String timeKey = message
                        .replace("__pong${", "")
                        .replace("}__", "");

                PingPongResolve resolve = pingPongMap.remove(timeKey);
                if (resolve != null) {
                    // Cancelling stops the timeout task from later acting on this ping; remove
                    // already made this the only completer.
                    resolve.timeout.cancel(false);
                    if (!resolve.future.isDone()) {
                        resolve.future.complete(true);
                    }
                }
            } catch (Exception e) {
                log.error("Failed to process Pong messages", e);
            }
        }

        /**
         * Sends a raw string to the remote server.
         * @param msg The message string that needs to be sent.
         */
        public void sendMsg2Server(String msg) {
            this.checkClientConnectionStatus();
            webSocketClient.send(msg);
        }

        public <T> T request(String method, Object[] args, Class<T> returnType) throws ExecutionException, InterruptedException {
            // Blocks the calling thread; see the four-argument overload.
            return request(method, args,returnType, this.callTimeout);
        }

        public <T> T request(String method, Object[] args, Class<T> returnType, int timeout) throws ExecutionException, InterruptedException {
            CompletableFuture<T> future = new CompletableFuture<>();

            try {
                // The id is taken before the message is built, so the map key and the id field
                // always match.
                long requestId = rpcId.getAndIncrement();

                JsonObject message = new JsonObject();
                message.addProperty("jsonrpc", "2.0");
                message.addProperty("method", method);
                // A null args is sent as an empty params array, so params is always present.
                message.add("params", gson.toJsonTree(args != null ? args : new ArrayList<>()));
                message.addProperty("id", requestId);

                String messageStr = gson.toJson(message);

                // On timeout the entry is removed and the future fails with TimeoutException,
                // which get below rethrows wrapped in ExecutionException.
                ScheduledFuture<?> timeoutTask = scheduler.schedule(() -> {
                    RequestContext removed = requestMap.remove(requestId);
                    if (removed != null && !removed.future.isDone()) {
                        removed.future.completeExceptionally(
                                new TimeoutException("Invoke " + method + " timeout")
                        );
                    }
                }, timeout, TimeUnit.MILLISECONDS);

                requestMap.put(requestId, new RequestContext<>(timeoutTask, future, returnType, method));
                // Sent only once the call is registered, so a reply that comes at once finds it.
                sendMsg2Server(messageStr);

            } catch (Exception e) {
                future.completeExceptionally(e);
            }

            // Blocks until a reply, the timeout, a send failure or a close; every failure reaches
            // the caller as ExecutionException.
            return future.get();
        }

        private <T> T convertResult(Object result, RequestContext<T> context) {
            // A JSON null result yields null whatever the return type.
            if (result == null) {
                return null;
            }

            // Gson's untyped parse gives maps, lists, strings, booleans and Doubles, so a direct
            // cast works only when these already match; otherwise the value is written back to
            // JSON and read as returnType, so a Double 3.0 for Integer becomes the text "3.0"
            // decoded as the requested type.
            if (context.returnType.isInstance(result)) {
                return (T) result;
            }

            try {
                String json = gson.toJson(result);
                return gson.fromJson(json, context.returnType);
            } catch (Exception e) {
                throw new RuntimeException(
                        "Result type conversion failed: " +
                                result.getClass() + " -> " + context.returnType, e);
            }
        }

        private <T> void analysisReceiveData(String messageStr) {
            try {
                @SuppressWarnings("unchecked")
                Map<String, Object> message = gson.fromJson(messageStr, Map.class);

                // Messages without an id, such as notifications, are dropped after a warning.
                if (!message.containsKey("id")) {
                    log.warn("Received an RPC message without an ID: {}", messageStr);
                    return;
                }

                long messageId = ((Number) message.get("id")).longValue();

                // Removing rather than reading the context means a duplicate or late reply for the
                // same id is ignored as unknown.
                RequestContext context = requestMap.remove(messageId);
                if (context == null) {
                    log.debug("Received an RPC response with an unknown ID: {}", messageId);
                    return;
                }

                // Cancelling keeps the timeout task from running for a call that already has its
                // reply.
                context.timeout.cancel(false);

                if (message.containsKey("error")) {
                    Object error = message.get("error");

                    if (error instanceof Map) {
                        Object code = ((Map<?, ?>) error).get("code");
                        if (code instanceof Number) {
                            int errorCode = ((Number) code).intValue();
                            // -32601 is the JSON-RPC method-not-found code; for getAxisNames alone
                            // it yields an empty list, so servers without that method still work.
                            if ("getAxisNames".equals(context.method) && errorCode == -32601) {
                                context.future.complete(new ArrayList<>());
                                return;
                            }
                        }
                    }

                    // Any other error, whatever its form, fails the call with its text.
                    context.future.completeExceptionally(
                            new RuntimeException("RPC error: " + error)
                    );

                } else if (message.containsKey("result")) {
                    try {
                        Object result = message.get("result");
                        // A failed conversion fails only this call and is logged with the method
                        // name.
                        T convertedResult = (T) convertResult(result, context);
                        context.future.complete(convertedResult);

                        log.debug("RPC call succeeds: {}", context.method);

                    } catch (Exception e) {
                        String errorMsg = String.format("RPC response parsing failed: %s", context.method);
                        log.error(errorMsg, e);
                        context.future.completeExceptionally(
                                new RuntimeException(errorMsg, e)
                        );
                    }
                } else {
                    // A reply that has an id but neither error nor result fails the call.
                    context.future.completeExceptionally(
                            new RuntimeException("Invalid RPC response")
                    );
                }

            } catch (Exception e) {
                // A reply that cannot be parsed is only logged; its caller waits until its own
                // timeout.
                log.error("Analysis of received data failed: {}", messageStr, e);
            }
        }

        private void cleanupPendingRequests(String reason) {
            // Timeout tasks are cancelled and waiting calls are failed with the given reason;
            // calls already completed are left alone.
            for (var entry : requestMap.entrySet()) {
                RequestContext context = entry.getValue();
                context.timeout.cancel(false);
                if (!context.future.isDone()) {
                    context.future.completeExceptionally(
                            new RuntimeException(reason)
                    );
                }
            }
            requestMap.clear();

            // Pings resolve false, as on timeout, so hasConnected callers never see an exception
            // from a close.
            for (PingPongResolve resolve : pingPongMap.values()) {
                resolve.timeout.cancel(false);
                if (!resolve.future.isDone()) {
                    resolve.future.complete(false);
                }
            }
            pingPongMap.clear();
        }

        public void close() {
            try {
                // The scheduler stops before the socket, so the disconnect notification from this
                // close is rejected and only logged; running tasks get up to five seconds before
                // being interrupted. Afterwards no timeouts can be scheduled, so requests fail and
                // pings report false.
                if (scheduler != null && !scheduler.isShutdown()) {
                    scheduler.shutdown();
                    if (!scheduler.awaitTermination(5, TimeUnit.SECONDS)) {
                        scheduler.shutdownNow();
                    }
                }

                if (webSocketClient != null) {
                    // Unlike disconnect, this does not wait for the socket to finish closing.
                    webSocketClient.close();
                }

            } catch (Exception e) {
                log.error("Failed to close the RPC client", e);
            }
        }

        /**
         * Pairs a ping's future with its timeout task so the pong can cancel the task and the task
         * can resolve the future.
         */
        private static class PingPongResolve {
            final CompletableFuture<Boolean> future;
            final ScheduledFuture<?> timeout;

            PingPongResolve(CompletableFuture<Boolean> future, ScheduledFuture<?> timeout) {
                this.future = future;
                this.timeout = timeout;
            }
        }

        /**
         * Holds what a reply needs: the timeout to cancel, the future to complete, the target type
         * for conversion and the method name for special cases and logs.
         */
        @SuppressWarnings("unused")
        private static class RequestContext<T> {
            final ScheduledFuture<?> timeout;
            final CompletableFuture<T> future;
            final Class<T> returnType;
            final long timestamp;
            final String method;

            RequestContext(ScheduledFuture<?> timeout, CompletableFuture<T> future,
                           Class<T> returnType, String method) {
                this.timeout = timeout;
                this.future = future;
                this.returnType = returnType;
                this.timestamp = System.currentTimeMillis();
                this.method = method;
            }
        }
    }
}
