/*
 * Keeps a WebSocket link to an RTDE server: it sends topic recipes as JSON arrays such as
 * ["set_recipe", {...}], and it sends each JSON array it receives to callbacks chosen by the
 * channel number in element 0. A caller connects first through connect or connectRtdeServer.
 * setTopic, subscribeTopicWithChannel and unsubscribeChannel need the socket open, and close
 * releases the thread pools at the end. A ping/pong exchange keyed by a generated string checks
 * whether the link is live, and a per-instance scheduler runs timeouts and sends. All instances
 * share one static callback pool, counted by callbackUsers and shut down when the last instance
 * closes.
 */
package cn.galritra.aubo_sdk.aubo_sdk;

import cn.galritra.aubo_sdk.aubo.enums.AuboErrorCodes;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RTDE (Real-Time Data Exchange) - RTDE topic data communication interface over WebSocket.
 */
public class Rtde {

    // Resource management
    public Rtde(){
        // Locking on the class keeps the shared pool and its user count consistent when instances
        // are built on several threads. A pool left shut down by an earlier last close() is
        // replaced here.
        synchronized (Rtde.class) {
            if (callbackExecutor == null || callbackExecutor.isShutdown()) {
                callbackExecutor = Executors.newFixedThreadPool(4, r -> {
                    Thread t = new Thread(r, "Rtde-Callback");
                    t.setDaemon(true);
                    return t;
                });
            }
            // Each live instance holds one count, and close() gives it back once; the pool is shut
            // down when the count reaches zero.
            callbackUsers++;
        }
        // init channel map
        this.reservedInputChannels = new CopyOnWriteArraySet<>();
        this.reservedOutputChannels = new CopyOnWriteArraySet<>();
        this.outputMap = new ConcurrentHashMap<>();
        this.inputMap = new ConcurrentHashMap<>();
        this.toServerRecipes = new ConcurrentHashMap<>();
        this.fromServerRecipes = new ConcurrentHashMap<>();
        this.inputCbs = new ConcurrentHashMap<>();
        this.pingPongMap = new ConcurrentHashMap<>();
        this.gson = new Gson();
        // Both free sets start as channels 0..99, so allocateChannel may hand out any of them,
        // including the realtime range from 90 up.
        for (int i = 0; i < MAX_CHANNELS; i++) {
            this.reservedInputChannels.add(i);
            this.reservedOutputChannels.add(i);
        }
        // outputMap is filled from every output topic of the RtdeRecipe singleton as topic name to
        // topic id. inputMap starts empty, so a to-server recipe with any names passes checkRecipe
        // only after entries are put into the live map that getInputMaps returns.
        this.rtdeRecipe=RtdeRecipe.getInstance();
        Map<String, RtdeRecipe.TopicConfig> topicOutputPool=this.rtdeRecipe.getAllOutputTopics();
        for (Map.Entry<String, RtdeRecipe.TopicConfig> entry : topicOutputPool.entrySet()) {
            RtdeRecipe.TopicConfig element=entry.getValue();
            this.outputMap.put(element.getTopicName(),element.getTopicId());
        }
    }


    // RTDE State Management
    private WebSocketClient wsClient = null;
    /**
     * Receives every message on channels below REALTIME_CHANNEL_START, before the per-channel
     * subscriber in inputCbs.
     */
    private BiConsumer<Integer, List<Object>> onMessageCallback = null;
    /**
     * Receives only messages on channels REALTIME_CHANNEL_START and above.
     */
    private CallbackHolder onRealtimeRobotMessageCallBack = null;

    // Connection parameters
    private static final int DEFAULT_CONNECT_TIMEOUT = 5;
    /**
     * DEFAULT_CONNECT_TIMEOUT is in seconds and is used both for the overall timeout and for
     * connectBlocking; the ping timeout is in milliseconds.
     */
    private static final int DEFAULT_PING_TIMEOUT = 1000; // milliseconds
    private static final int MAX_CHANNELS = 100;
    /**
     * Split point in processReceivedMessage: a channel at or above this value goes to the realtime
     * callback, and a channel below it goes to the topic callbacks.
     */
    private static final int REALTIME_CHANNEL_START = 90;

    // Logging and thread pools
    private static final Logger log = LoggerFactory.getLogger(Rtde.class);
    /**
     * Two daemon threads run connect timeouts, ping timeouts, the blocking connect, every outgoing
     * send and the setTopic continuation, and they do not keep the JVM alive. After close() shuts
     * it down, new tasks are rejected.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2, r -> {
        Thread t = new Thread(r, "Rtde-Scheduler");
        t.setDaemon(true);
        return t;
    });
    /**
     * Static and shared by every instance. It is created lazily in the constructor and runs
     * message dispatch and InputCallbackHolder async callbacks.
     */
    private static ExecutorService callbackExecutor = null;
    private static int callbackUsers = 0;
    /**
     * Makes close() give back this instance's count at most once, so callbackUsers cannot be
     * decremented twice by repeated close calls.
     */
    private boolean callbackReleased = false;

    // Track current connection status
    private String currentUrl = null;
    /**
     * Set by disconnectRtdeServer and completed with true by onClose of the current client.
     */
    private CompletableFuture<Boolean> disconnectFuture;

    // Connection state tracking
    private final AtomicLong connectionIdGenerator = new AtomicLong(1);
    /**
     * Connect timeout tasks keyed by ids from connectionIdGenerator. A task is removed when its
     * connect opens, fails or times out, and all are cancelled in cleanupPendingTasks.
     */
    private final Map<Long, ScheduledFuture<?>> pendingTasks = new ConcurrentHashMap<>();

    // Channel management
    private final Set<Integer> reservedInputChannels;
    /**
     * A channel is in one of these sets while it is still free to allocate; allocateChannel
     * removes it when handing it out.
     */
    private final Set<Integer> reservedOutputChannels;
    private final Map<String, Integer> outputMap;
    private final Map<String, Integer> inputMap;
    private final Map<Integer, RtdeRecipeObj> toServerRecipes;
    /**
     * Recipes keyed by their allocated channel. An entry in fromServerRecipes is what lets
     * unsubscribeChannel put the channel back into reservedOutputChannels.
     */
    private final Map<Integer, RtdeRecipeObj> fromServerRecipes;
    /**
     * One subscriber per channel; a later subscribe on the same channel replaces the earlier one.
     */
    private final Map<Integer, InputCallbackHolder> inputCbs;
    /**
     * Outstanding pings keyed by the generated ping key, holding the future to settle and its
     * timeout task.
     */
    private final Map<String, PingPongResolve> pingPongMap;
    private final Gson gson;

    // RTDE Recipe Configuration
    private final RtdeRecipe rtdeRecipe;

    /**
     * Connect to RTDE server with timeout
     */
    public CompletableFuture<Boolean> connectRtdeServer(String ip, int port) {
        // The future completes true once onOpen fires. It completes exceptionally on the timeout,
        // on onError before open, or when connectBlocking throws; it is never completed with
        // false.
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        final String url= String.format("ws://%s:%d",ip,port);
        long taskId = connectionIdGenerator.getAndIncrement();

        // Check if already connected
        if (wsClient != null && wsClient.getReadyState() == org.java_websocket.enums.ReadyState.OPEN&&this.currentUrl.equals(url)) {
            future.complete(true);
            return future;
        }

        try {
            // Create timeout task
            ScheduledFuture<?> timeoutTask = scheduler.schedule(() -> {
                if (!future.isDone()) {
                    future.completeExceptionally(new TimeoutException("Connection timeout"));
                    pendingTasks.remove(taskId);
                }
            }, DEFAULT_CONNECT_TIMEOUT, java.util.concurrent.TimeUnit.SECONDS);

            pendingTasks.put(taskId, timeoutTask);

            // The old client is closed while wsClient is replaced right after. The close happens
            // asynchronously, and the old client's onClose sees wsClient != this and leaves the
            // new connection's state alone.
            if (wsClient != null && wsClient.getReadyState() == org.java_websocket.enums.ReadyState.OPEN) {
                wsClient.close();
            }

            // 创建WebSocket客户端
            wsClient = new WebSocketClient(URI.create(url)) {
                @Override
                public void onOpen(ServerHandshake serverHandshake) {
                    log.info("RTDE WebSocket connection established: {}", url);
                    // currentUrl is set only on a real open and cleared in onClose. The early
                    // return at the top of this method compares against it.
                    currentUrl = url;
                    timeoutTask.cancel(false);
                    pendingTasks.remove(taskId);
                    future.complete(true);
                }

                @Override
                public void onMessage(String message) {
                    handleWebSocketMessage(message);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    log.warn("RTDE WebSocket closed: code={}, reason={}, remote={}", code, reason, remote);
                    // Only the current client may reset shared state. Without this check, the
                    // close of a replaced client would clear currentUrl and cancel the new
                    // connection's timeout and pings.
                    if (wsClient != this) {
                        return;
                    }
                    currentUrl = null;

                    // Complete pending operations
                    if(disconnectFuture != null&&!disconnectFuture.isDone()) {
                        disconnectFuture.complete(true);
                        disconnectFuture = null;
                    }
                    // Cancels all connect timeouts and completes any outstanding ping futures with
                    // false, so hasConnected callers do not wait out their timeouts.
                    cleanupPendingTasks();
                }

                @Override
                public void onError(Exception e) {
                    log.error("RTDE WebSocket error: {}", e.getMessage(), e);
                    // Before open, this fails the connect future. After open the future is already
                    // done, so the error is only logged.
                    timeoutTask.cancel(false);
                    pendingTasks.remove(taskId);
                    if (!future.isDone()) {
                        future.completeExceptionally(e);
                    }
                }
            };

            // 异步连接
            CompletableFuture.runAsync(() -> {
                // connectBlocking can block for up to DEFAULT_CONNECT_TIMEOUT seconds, so it runs
                // on a scheduler thread. Its boolean result is not used: the outcome arrives
                // through onOpen, onError or the timeout task.
                try {
                    wsClient.connectBlocking(DEFAULT_CONNECT_TIMEOUT, java.util.concurrent.TimeUnit.SECONDS);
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
            }, scheduler);

        } catch (Exception e) {
            // Reached when scheduling itself throws, for example a RejectedExecutionException once
            // close() has shut the scheduler down.
            future.completeExceptionally(
                    new RuntimeException("Connection failed: " + e.getMessage(), e)
            );
        }

        return future;
    }

    private void handleWebSocketMessage(String message) {
        // Handle ping-pong messages
        if (message.contains("__pong${")) {
            handlePongMessage(message);
        } else {
            // Handle regular messages
            analysisReceiveData(message);
        }
    }

    /**
     * 处理Pong消息
     */
    private void handlePongMessage(String message) {
        try {
            // Strips the prefix and the suffix to recover the ping key: "__pong${100042}__" gives
            // "100042".
            String timeKey = message.replace("__pong${", "").replace("}__", "");
            // Removing the entry ensures a pong settles its ping at most once, and the timeout
            // task then finds nothing and does nothing.
            PingPongResolve resolve = pingPongMap.remove(timeKey);
            if (resolve != null) {
                ScheduledFuture<?> timeout = resolve.getCheckPongTimeout();
                if (timeout != null) {
                    timeout.cancel(false);
                }
                CompletableFuture<Boolean> future = resolve.getFuture();
                if (!future.isDone()) {
                    future.complete(true);
                }
            }
        } catch (Exception e) {
            log.error("Error handling pong message", e);
        }
    }

    /**
     * Connect to RTDE server
     */
    public CompletableFuture<Integer> connect(String ip, int port) {
        // When a ping already succeeds it returns the literal 1. Otherwise it returns the AUBO_OK
        // code on open, and the negated AUBO_BAD_STATE code on any failure, timeout included. The
        // returned future never completes exceptionally.
        return hasConnected()
                .thenCompose(connected -> {
                    if (connected) {
                        return CompletableFuture.completedFuture(1);
                    }

                    return connectRtdeServer(ip, port)
                            .thenApply(connectRes -> {
                                if (connectRes) {
                                    return AuboErrorCodes.AUBO_OK.getCode();
                                } else {
                                    return -AuboErrorCodes.AUBO_BAD_STATE.getCode();
                                }
                            })
                            .exceptionally(throwable -> {
                                log.error("Connection failed", throwable);
                                return -AuboErrorCodes.AUBO_BAD_STATE.getCode();
                            });
                });
    }

    /**
     * Disconnect from RTDE server
     */
    public CompletableFuture<Integer> disconnect() {
        // Maps true to the AUBO_OK code, and maps false or any exception to the negated
        // AUBO_BAD_STATE code.
        return disconnectRtdeServer()
                .thenApply(disconnectRes -> {
                    if (disconnectRes) {
                        return AuboErrorCodes.AUBO_OK.getCode();
                    } else {
                        return -AuboErrorCodes.AUBO_BAD_STATE.getCode();
                    }
                })
                .exceptionally(throwable -> {
                    log.error("Disconnection failed", throwable);
                    return -AuboErrorCodes.AUBO_BAD_STATE.getCode();
                });
    }

    /**
     * Disconnect from RTDE server
     */
    public CompletableFuture<Boolean> disconnectRtdeServer() {
        // Completes false at once when no client is open. Otherwise it completes true from
        // onClose, or exceptionally if close throws.
        CompletableFuture<Boolean> future = new CompletableFuture<>();

        if (wsClient != null && wsClient.getReadyState() == org.java_websocket.enums.ReadyState.OPEN) {
            // Stored before the close is scheduled so that onClose can find and complete it.
            disconnectFuture = future;

            scheduler.execute(() -> {
                try {
                    wsClient.close(1000, "Normal closure");
                } catch (Exception e) {
                    future.completeExceptionally(e);
                }
            });
        } else {
            future.complete(false);
        }

        return future;
    }

    /**
     * Analyze received data from RTDE server
     */
    private void analysisReceiveData(String data) {
        try {
            // Expects an array whose first element is the channel: [5, 1.0, "x"] gives channel 5
            // and payload [1.0, "x"]. A non-array frame or a non-numeric first element throws and
            // is only logged.
            JsonArray jsonArray = JsonParser.parseString(data).getAsJsonArray();
            if (jsonArray.size() < 1) {
                return;
            }

            int channel = jsonArray.get(0).getAsInt();
            List<Object> msg = parseJsonArrayToObjects(jsonArray);

            // Dispatch runs on the shared four-thread pool, so the WebSocket thread is not
            // blocked. Two messages can be processed concurrently, and callbacks may see them out
            // of arrival order.
            callbackExecutor.execute(() -> processReceivedMessage(channel, msg));

        } catch (Exception e) {
            log.error("Error parsing received data: {}", data, e);
        }
    }

    private List<Object> parseJsonArrayToObjects(JsonArray jsonArray) {
        List<Object> result = new ArrayList<>();

        // Index 0 is the channel, so the list passed to callbacks holds only the payload. Numbers
        // stay as Number, arrays become Object[] (RealtimeRobotState reads them so), and null and
        // objects stay as JsonElement.
        for (int i = 1; i < jsonArray.size(); i++) {
            JsonElement element = jsonArray.get(i);

            // Attempt to parse as primitive type
            if (element.isJsonPrimitive()) {
                if (element.getAsJsonPrimitive().isNumber()) {
                    result.add(element.getAsNumber());
                } else if (element.getAsJsonPrimitive().isString()) {
                    result.add(element.getAsString());
                } else if (element.getAsJsonPrimitive().isBoolean()) {
                    result.add(element.getAsBoolean());
                } else {
                    result.add(element); // Fallback to JsonElement
                }
            } else if (element.isJsonArray()) {
                // Gson maps nested elements of an Object[] by its default rules, so numbers inside
                // arrays arrive as Double, unlike the top-level Number values.
                result.add(gson.fromJson(element, Object[].class));
            } else {
                result.add(element); // Keep non-primitive as is
            }
        }

        return result;
    }

    private void processReceivedMessage(int channel, List<Object> msg) {
        // For example, channel 92 reaches only the realtime callback, while channel 5 reaches
        // onMessageCallback first and then the subscriber for channel 5.
        if (channel >= REALTIME_CHANNEL_START) {
            // Realtime Robot State Msg Receive Chan (90-99)
            if (onRealtimeRobotMessageCallBack != null) {
                onRealtimeRobotMessageCallBack.invoke(channel, msg);
            }
        } else {
            // Publish topic Receive Chan (0-89)
            if (onMessageCallback != null) {
                onMessageCallback.accept(channel, msg);
            }

            InputCallbackHolder holder = inputCbs.get(channel);
            if (holder != null) {
                holder.invoke(msg);
            }
        }
    }


    /**
     * Check if client has connected to RTDE server with timeout
     */
    public CompletableFuture<Boolean> hasConnected() {
        return hasConnected(DEFAULT_PING_TIMEOUT);
    }

    /**
     * Check if client has connected to RTDE server with custom timeout
     * Implements ping-pong mechanism to verify actual connection
     */
    public CompletableFuture<Boolean> hasConnected(int timeout) {
        // The future completes false when no socket is open, when no matching pong arrives within
        // timeout milliseconds, when sending fails, or when the connection closes. It completes
        // true only on the matching pong.
        CompletableFuture<Boolean> future = new CompletableFuture<>();

        if (wsClient == null || wsClient.getReadyState() != org.java_websocket.enums.ReadyState.OPEN) {
            future.complete(false);
            return future;
        }

        try {
            // Generate unique key for ping-pong
            long now = System.currentTimeMillis();
            // The key joins the millis and a random number in 0..9999 as digits: now=1000 and
            // random=42 give "100042".
            int random = ThreadLocalRandom.current().nextInt(10000);
            String key = String.format("%d%d", now, random);

            // Set timeout for pong response
            ScheduledFuture<?> timeoutTask = scheduler.schedule(() -> {
                PingPongResolve removed = pingPongMap.remove(key);
                // Checking removed != null means only one of the pong and the timeout settles the
                // future; whichever removes the entry first wins.
                if (removed != null && !future.isDone()) {
                    future.complete(false);
                    log.warn("Ping timeout for key: {}", key);
                }
            }, timeout, TimeUnit.MILLISECONDS);

            // Store ping-pong resolver for matching pong response
            pingPongMap.put(key, PingPongResolve.builder()
                    .future(future)
                    .checkPongTimeout(timeoutTask)
                    .build());

            // Send ping message, once its entry exists, so a pong that comes at once is not lost
            wsClient.send("__ping${" + key + "}__");

        } catch (Exception e) {
            log.error("Error checking connection", e);
            future.complete(false);
        }

        return future;
    }

    /**
     *
     * @param toServer           topic direction
     * @param names              topic nameList
     * @param freq               publish frequency
     * @param expectedChannel    expect channel number
     * @return the allocated channel, or a negative error code
     */
    public CompletableFuture<Integer> setTopic(boolean toServer, List<String> names, int freq, int expectedChannel) {
        // The continuation runs on the scheduler. The result is the allocated channel, or a
        // negative code: the negated AUBO_BAD_STATE code for no connection, a failed name check or
        // an exception, and -2 when no channel is left.
        return hasConnected().thenComposeAsync(connected -> {
            if (!connected) {
                return CompletableFuture.completedFuture(-AuboErrorCodes.AUBO_BAD_STATE.getCode());
            }

            try {
                RtdeRecipeObj recipe = createRecipe(toServer, names, freq, expectedChannel);
                // The channel is reserved and recorded in the recipe map before the recipe is
                // sent, so the recipe carries its chanel when serialized.
                int actualChannel = allocateChannel(toServer, recipe, expectedChannel);

                if (actualChannel < 0) {
                    return CompletableFuture.completedFuture(actualChannel);
                }

                sendMsg2Server("set_recipe", recipe);
                return CompletableFuture.completedFuture(actualChannel);

            } catch (Exception e) {
                log.error("Error setting topic", e);
                return CompletableFuture.completedFuture(-AuboErrorCodes.AUBO_BAD_STATE.getCode());
            }
        }, scheduler);
    }

    // Helper methods

    private RtdeRecipeObj createRecipe(boolean toServer, List<String> names, int freq, int channel) {
        // chanel is left unset here; allocateChannel fills it in once a channel is chosen.
        return RtdeRecipeObj.builder()
                .to_server(toServer)
                .trigger(0)
                .frequency(freq)
                .segments(names)
                .build();
    }

    /**
     * Checks run in order: the names must all be known in the direction's map, a free channel must
     * exist, then the expected channel is tried, then the first free one.
     */
    private int allocateChannel(boolean toServer, RtdeRecipeObj recipe, int expectedChannel) {
        // unsubscribeChannel adds an output channel back to its set once it releases it.
        Set<Integer> reservedChannels = toServer ? reservedInputChannels : reservedOutputChannels;
        Map<Integer, RtdeRecipeObj> recipes = toServer ? toServerRecipes : fromServerRecipes;
        Map<String, Integer> checkMap = toServer ? inputMap : outputMap;

        // Check recipe validity
        if (!checkRecipe(recipe.getSegments(), checkMap)) {
            log.error("Check recipe failed for segments: {}", recipe.getSegments());
            return -AuboErrorCodes.AUBO_BAD_STATE.getCode();
        }

        // Check if channels available
        if (reservedChannels.isEmpty()) {
            log.error("Run out of {} channels", toServer ? "input" : "output");
            // -2: no channel left
            return -2;
        }

        // Try expected channel first
        if (reservedChannels.remove(expectedChannel)) {
            recipe.setChanel(expectedChannel);
            recipes.put(expectedChannel, recipe);
            return expectedChannel;
        }

        // Otherwise use first available channel
        for (int chan : reservedChannels) {
            // remove can fail when another thread took the channel after the snapshot; the loop
            // then moves on to the next one.
            if (reservedChannels.remove(chan)) {
                recipe.setChanel(chan);
                recipes.put(chan, recipe);
                return chan;
            }
        }

        log.error("No available {} channels", toServer ? "input" : "output");
        // -2: no channel left
        return -2;
    }

    private void sendMsg2Server(String msgType, Object msgPayload) {
        // Throws IllegalStateException on the caller's thread when the socket is not open.
        // Otherwise the text is built now and sent later on the scheduler.
        checkClientConnectionStatus();

        // Gson uses the Java field names as keys and leaves out null fields by default, so a
        // recipe without a channel serializes with no chanel key.
        String message = String.format("[%s,%s]",
                gson.toJson(msgType),
                gson.toJson(msgPayload));

        scheduler.execute(() -> {
            try {
                wsClient.send(message);
            } catch (Exception e) {
                log.error("Failed to send message to server", e);
            }
        });
    }

    /**
     * subscribe topics with channel
     *
     * @param topicNames
     * @param frequency    publish frequency
     * @param channel
     */
    public void subscribeTopicWithChannel(List<String> topicNames, int frequency, int channel){
        // Unlike setTopic, this neither checks names nor reserves the channel. A closed socket
        // makes sendMsg2Server throw inside the task, where it is only logged.
        if (channel < 0 || channel >= MAX_CHANNELS) {
            throw new IllegalArgumentException("Unsupported channel number: " + channel);
        }

        scheduler.execute(()->{
            try {
                Rtde.RtdeRecipeObj recipe = Rtde.RtdeRecipeObj.builder()
                        .chanel(channel)
                        .to_server(false)
                        .trigger(0)
                        .frequency(frequency)
                        .segments(topicNames)
                        .build();
                this.sendMsg2Server("set_recipe", recipe);
            } catch (Exception e) {
                log.error("Failed to subscribe topic", e);
            }
        });
    }

    private void checkClientConnectionStatus() {
        if (wsClient == null || wsClient.getReadyState() != org.java_websocket.enums.ReadyState.OPEN) {
            throw new IllegalStateException("RTDE client is not in open status");
        }
    }

    /**
     * An empty list passes, because the loop never rejects anything.
     */
    private boolean checkRecipe(List<String> names, Map<String, Integer> recipeMap) {
        for (String name : names) {
            if (!recipeMap.containsKey(name)) {
                return false;
            }
        }
        return true;
    }

    private void cleanupPendingTasks() {
        for (ScheduledFuture<?> task : pendingTasks.values()) {
            if (!task.isDone()) {
                task.cancel(false);
            }
        }
        pendingTasks.clear();

        // Completing with false lets hasConnected callers return at once instead of waiting for a
        // timeout that was just cancelled.
        for (PingPongResolve resolve : pingPongMap.values()) {
            ScheduledFuture<?> timeout = resolve.getCheckPongTimeout();
            if (timeout != null && !timeout.isDone()) {
                timeout.cancel(false);
            }
            if (!resolve.getFuture().isDone()) {
                resolve.getFuture().complete(false);
            }
        }
        pingPongMap.clear();
    }

    /**
     * Close client and release resources
     */
    public void close() {
        try {
            // 关闭WebSocket客户端
            if (wsClient != null) {
                wsClient.close();
            }

            // Cancel pending tasks
            cleanupPendingTasks();

            // Shutdown thread pools
            scheduler.shutdown();
            // Waits up to five seconds for queued sends and timeouts, then interrupts whatever is
            // left.
            if (!scheduler.awaitTermination(5, TimeUnit.SECONDS)) {
                scheduler.shutdownNow();
            }

            ExecutorService sharedCallbackExecutor = null;
            synchronized (Rtde.class) {
                if (!callbackReleased) {
                    callbackReleased = true;
                    callbackUsers--;
                    if (callbackUsers == 0) {
                        sharedCallbackExecutor = callbackExecutor;
                        // Shut down inside the lock so no constructor can hand out a closing pool.
                        // The wait happens outside the lock so other instances are not blocked for
                        // up to five seconds.
                        sharedCallbackExecutor.shutdown();
                    }
                }
            }
            if (sharedCallbackExecutor != null) {
                if (!sharedCallbackExecutor.awaitTermination(5, TimeUnit.SECONDS)) {
                    sharedCallbackExecutor.shutdownNow();
                }
            }

            log.info("RTDE client closed successfully");
        } catch (Exception e) {
            log.error("Error closing RTDE client", e);
        }
    }


    // Public API methods

    public Map<String, Integer> getInputMaps() {
        // Returns the live map; entries put into it change what checkRecipe accepts for to-server
        // recipes.
        return inputMap;
    }

    public Map<String, Integer> getOutputMaps() {
        return outputMap;
    }

    /**
     * Subscribe to messages on a specific channel
     */
    public int subscribe(int channel, Consumer<List<Object>> callBack) {
        return subscribe(channel, callBack, null);
    }

    /**
     * Subscribe to messages on a specific channel with context
     */
    public int subscribe(int channel, Consumer<List<Object>> callBack, Object thisObj) {
        // The channel is not range-checked, and success is always reported as 0.
        inputCbs.put(channel, new InputCallbackHolder(callBack, thisObj));
        return 0; // success
    }

    /**
     * Register callback for receiving messages
     */
    public void registeredMsgCallBack(BiConsumer<Integer, List<Object>> callBack) {
        if (callBack == null) {
            throw new IllegalArgumentException("Callback must not be null");
        }
        this.onMessageCallback = callBack;
    }

    /**
     * Register callback for receiving realtime robot state messages
     */
    public void registeredRealtimeRobotStateMsgCallBack(BiConsumer<Integer, List<Object>> callback) {
        registeredRealtimeRobotStateMsgCallBack(callback, null);
    }

    /**
     * Register callback for receiving realtime robot state messages with context
     */
    public void registeredRealtimeRobotStateMsgCallBack(BiConsumer<Integer, List<Object>> callback, Object thisObj) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null");
        }
        // Wrapped in a CallbackHolder; a non-null thisObj makes each call run asynchronously on
        // the common fork-join pool.
        this.onRealtimeRobotMessageCallBack = new CallbackHolder(callback, thisObj);
    }

    /**
     * Cancel message callback registration
     */
    public void cancellationMsgCallBack() {
        this.onMessageCallback = null;
    }

    /**
     * Cancel realtime robot state message callback registration
     */
    public void cancellationRealtimeRobotStateMsgCallBack() {
        this.onRealtimeRobotMessageCallBack = null;
    }

    /**
     * Remove topic and release channel
     */
    public void unsubscribeChannel(int channel) {
        // Sends an empty recipe with frequency 0 for the channel, then drops its subscriber. The
        // channel returns to the free output set only if setTopic had allocated it as an output
        // channel.
        if (channel < 0 || channel >= MAX_CHANNELS) {
            throw new IllegalArgumentException("Unsupported channel number: " + channel);
        }

        scheduler.execute(() -> {
            RtdeRecipeObj recipe = RtdeRecipeObj.builder()
                    .chanel(channel)
                    .to_server(false)
                    .trigger(0)
                    .frequency(0)
                    .segments(Lists.newArrayList())
                    .build();
            this.sendMsg2Server("set_recipe", recipe);
            inputCbs.remove(channel);
            // The channel goes back to the free set only when a recipe was recorded for it, so a
            // channel that was never allocated through setTopic, or a duplicate release, does not
            // re-add it.
            if (fromServerRecipes.remove(channel) != null) {
                reservedOutputChannels.add(channel);
            }
        });
    }

    // Supporting classes

    @Getter
    @Setter
    @Builder
    public static class PingPongResolve {
        private CompletableFuture<Boolean> future;
        private ScheduledFuture<?> checkPongTimeout;
    }

    @Getter
    @Setter
    @lombok.Builder
    public static class RtdeRecipeObj {
        /**
         * These field names become the JSON keys of the set_recipe payload through Gson, so
         * renaming one changes what the server receives.
         */
        private Boolean to_server;
        private Integer chanel;
        private Integer frequency;
        private Integer trigger;
        private List<String> segments;
    }

    /**
     * Holder for the realtime robot state callback
     */
    @Getter
    @Setter
    @Builder
    static class CallbackHolder {
        private BiConsumer<Integer, List<Object>> callback;
        private Object thisObj;

        public CallbackHolder(BiConsumer<Integer, List<Object>> callback, Object thisObj) {
            this.callback = callback;
            this.thisObj = thisObj;
        }

        /**
         * With thisObj set, the callback runs later on the common fork-join pool. Otherwise it
         * runs on the shared callback-pool thread that is processing the message.
         */
        public void invoke(Integer channel, List<Object> data) {
            if (callback != null) {
                if (thisObj != null) {
                    // Runs on the common fork-join pool
                    CompletableFuture.runAsync(() -> callback.accept(channel, data));
                } else {
                    callback.accept(channel, data);
                }
            }
        }
    }

    /**
     * Holder for a subscribe callback
     */
    @Getter
    @Setter
    @Builder
    static class InputCallbackHolder {
        private Consumer<List<Object>> callBack;
        private Object thisObj;

        public InputCallbackHolder(Consumer<List<Object>> callBack, Object thisObj) {
            this.callBack = callBack;
            this.thisObj = thisObj;
        }

        public void invoke(List<Object> data) {
            if (callBack != null) {
                if (thisObj != null) {
                    // Unlike CallbackHolder, the async case runs on the shared callback pool,
                    // which is rejected once the last close() has shut that pool down.
                    CompletableFuture.runAsync(() -> callBack.accept(data), callbackExecutor);
                } else {
                    callBack.accept(data);
                }
            }
        }
    }
}
