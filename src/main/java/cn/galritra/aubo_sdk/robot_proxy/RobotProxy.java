/*
 * Wraps an RPC, an RTDE and a script client behind one object that connects, checks and
 * disconnects them as a group, and hands out the RPC modules for the robot currently tracked by
 * RealtimeRobotState. RTDE topic data flows from the RTDE client into one dispatcher lambda, which
 * looks up the channel's TopicCallbackInfo and calls each callback with the value at the same
 * position. Two concurrent maps are kept in step: channel to callback info, and prefixed topic
 * name to channel. Adding topics first removes any earlier subscription for them, then takes the
 * lowest free channel below 90. The dispatcher is registered only by a successful connectServer,
 * and both connectServer and disConnectFromServer clear all topic mappings.
 */
package cn.galritra.aubo_sdk.robot_proxy;

import cn.galritra.aubo_sdk.aubo.RegisterControl;
import cn.galritra.aubo_sdk.aubo.RobotInterface;
import cn.galritra.aubo_sdk.aubo.RuntimeMachine;
import cn.galritra.aubo_sdk.aubo.Serial;
import cn.galritra.aubo_sdk.aubo.Socket;
import cn.galritra.aubo_sdk.aubo.SyncMove;
import cn.galritra.aubo_sdk.aubo.SystemInfo;
import cn.galritra.aubo_sdk.aubo.Trace;
import cn.galritra.aubo_sdk.aubo.exceptions.RobotNotLoggedException;
import cn.galritra.aubo_sdk.aubo.robot.ForceControl;
import cn.galritra.aubo_sdk.aubo.robot.IoControl;
import cn.galritra.aubo_sdk.aubo.robot.MotionControl;
import cn.galritra.aubo_sdk.aubo.robot.RobotAlgorithm;
import cn.galritra.aubo_sdk.aubo.robot.RobotConfig;
import cn.galritra.aubo_sdk.aubo.robot.RobotManage;
import cn.galritra.aubo_sdk.aubo.robot.RobotState;
import cn.galritra.aubo_sdk.aubo_sdk.Rpc;
import cn.galritra.aubo_sdk.aubo_sdk.Rtde;
import cn.galritra.aubo_sdk.aubo_sdk.RtdeRecipe;
import cn.galritra.aubo_sdk.aubo_sdk.Script;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 机器人代理类，封装 Rpc、Rtde 和 Script 客户端，并管理 RTDE 通道与 topic 回调。
 * <p>
 * 具体来说：
 * <ol>
 *     <li>寻找可用 channel</li>
 *     <li>可批量订阅 topic</li>
 *     <li>精准解除多topic的订阅</li>
 *     <li>解除批量订阅时会严格校验要解除的topic与添加时的topic完全一致</li>
 * </ol>
 */
public class RobotProxy {

    private static final Logger log = LoggerFactory.getLogger(RobotProxy.class);
    /**
     * key指RTDE数据流的通道号，用于区分不同的数据流
     * value封装了一个topic回调信息，包含主题名称、回调函数以及相关对象
     */
    private final Map<Integer, TopicCallbackInfo> rtdeChannelNumberWithTopicNameAndCallbackArrMap = new ConcurrentHashMap<>();
    /**
     * key指topic，value代表topic所在的通道号
     */
    private final Map<String, Integer> rtdeTopicNameWithChannelNumberMap = new ConcurrentHashMap<>();

    /**
     * Holds the saved disconnect listener at index 0 and its context at index 1, so the pair can
     * be registered again on each rpc client created by disConnectFromServer.
     */
    private final List<Object> rpcDisconnectEvent = new ArrayList<>(2);

    /**
     * Stopped by shutdown(), which gives running tasks up to 5 seconds before forcing termination.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(4);
    /**
     * Supplies the output topic pool used to validate topic names and to decide whether a name
     * gets the robot prefix.
     */
    private RtdeRecipe rtdeRecipe = null;

    /**
     * 注册通用分发器
     * 将 RTDE 底层原始数据流与具体的回调函数绑定
     */
    private final BiConsumer<Integer, List<Object>> distributeRtdeMsgCallBack = (currentChannelNumber, messageData) -> {
        // 根据当前通道号获取对应的topic回调信息
        TopicCallbackInfo topicCallbackInfo = rtdeChannelNumberWithTopicNameAndCallbackArrMap.get(currentChannelNumber);
        // A message on a channel with no entry, such as one just removed by
        // deleteRtdeTopicCallbacks or cleared by cancelRtdeMsgCallBack, is dropped silently.
        if (topicCallbackInfo == null) {
            return;
        }
        List<String> names = topicCallbackInfo.getTopicNames();
        List<Consumer<Object>> callbacks = topicCallbackInfo.getCallbacks();
        // thisObjs may be shorter than callbacks, or empty, when the caller gave no this objects;
        // the index checks below cover that.
        List<Object> thisObjs = topicCallbackInfo.getThisObjs();

        // 空值检查
        if (names == null || callbacks == null || names.isEmpty() || callbacks.isEmpty()) {
            return;
        }

        // 边界检查：确保消息数据数量不少于主题数量
        if (messageData.size() < names.size()) {
            // Values are matched to callbacks by position, so fewer values than names means
            // positions cannot be trusted and the whole message is dropped. For names [a, b, c],
            // data of size 2 calls nothing, while data of size 4 calls three callbacks and ignores
            // the fourth value.
            log.warn("RTDE message data size {} is less than topic names size {}",
                    messageData.size(), names.size());
            return;
        }

        // 分发消息到具体的回调函数
        try {
            // 根据当前回调信息中的主题名称数量决定处理逻辑
            if (names.size() > 1) {
                // 当有多个主题名称时，按索引将数据分发到对应的回调函数
                for (int i = 0; i < names.size(); i++) {
                    // 边界检查：确保回调列表和消息数据的索引都有效
                    if (i >= callbacks.size() || i >= messageData.size()) {
                        // Skips a position with no callback; the add methods store equal-length
                        // name and callback lists, so this only guards against inconsistent info.
                        continue;
                    }
                    Consumer<Object> callback = callbacks.get(i);
                    Object data = messageData.get(i);
                    if (callback != null) {
                        // 优先使用与回调关联的this对象，如果没有则直接调用回调函数
                        if (i < thisObjs.size() && thisObjs.get(i) != null) {
                            Object thisObj = thisObjs.get(i);
                            // This path wraps the call in its own try/catch, so a throwing
                            // callback is logged and the loop moves on to the next position.
                            invokeCallbackWithThis(callback, thisObj, data);
                        } else {
                            // An exception thrown here reaches the outer catch and ends dispatch
                            // for the remaining positions of this message.
                            callback.accept(data);
                        }
                    }
                }
            } else {
                // 当只有一个主题名称时，直接调用对应的回调函数
                // 而不需要遍历callbacks数组
                if (!callbacks.isEmpty() && !messageData.isEmpty()) {
                    // Single-topic channels, as created by addRtdeTopicCallback, take this path
                    // and use only the first value.
                    Consumer<Object> callback = callbacks.get(0);
                    Object data = messageData.get(0);
                    if (callback != null) {
                        // 优先使用与回调关联的this对象，如果没有则直接调用回调函数
                        if (!thisObjs.isEmpty() && thisObjs.get(0) != null) {
                            invokeCallbackWithThis(callback, thisObjs.get(0), data);
                        } else {
                            // 直接调用回调函数
                            callback.accept(data);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged and swallowed so that a failing callback does not propagate out of
            // the dispatcher.
            log.error("Error distributing RTDE message for channel {}: {}", currentChannelNumber, e.getMessage(), e);
        }
    };
    /**
     * Replaced, together with the other two clients and realtimeRobotState, each time
     * disConnectFromServer rebuilds; callers that kept an instance from a getter still hold the
     * discarded one.
     */
    private Rpc rpcClient;
    private Rtde rtdeClient;
    private Script scriptClient;
    private RealtimeRobotState realtimeRobotState;

    /**
     * 初始化所有的协议客户端实例和状态管理器。
     */
    public RobotProxy() {
        this.rpcClient = new Rpc();
        this.rtdeClient = new Rtde();
        this.scriptClient = new Script();
        // The state manager is built from this proxy's own rpc and rtde clients, so it has to be
        // rebuilt whenever those clients are replaced, as disConnectFromServer does.
        this.realtimeRobotState = new RealtimeRobotState(this.rpcClient, this.rtdeClient);
        this.rtdeRecipe = RtdeRecipe.getInstance();
        // 注册默认断线事件
        if (this.rpcClient.getWsClient() != null && !this.rpcDisconnectEvent.isEmpty()) {
            // Reads the listener at index 0 and the context at index 1, the layout written by
            // registerRpcDisconnectEvent.
            this.rpcClient.getWsClient().registerDisconnectEvent((Rpc.RpcRemote.DisconnectListener) rpcDisconnectEvent.get(0), rpcDisconnectEvent.get(1));
        }
    }

    /**
     * 获取 Rpc 客户端实例。
     *
     * @return Rpc 实例
     */
    public Rpc getRpcClient() {
        return this.rpcClient;
    }

    /**
     * 获取 Rtde 客户端实例。
     *
     * @return Rtde 实例
     */
    public Rtde getRtde() {
        return this.rtdeClient;
    }

    /**
     * 获取 Script 客户端实例。
     *
     * @return Script 实例
     */
    public Script getScript() {
        return this.scriptClient;
    }

    /**
     * 获取实时机器人状态管理器实例。
     *
     * @return RealtimeRobotState 实例
     */
    public RealtimeRobotState getRealtimeRobotState() {
        return this.realtimeRobotState;
    }

    /**
     * 连接到指定的 Rpc, Rtde 和 Script 服务器，并提供统一的连接结果。
     * <p>
     * 连接成功后，会自动注册 RTDE 消息回调并取消任何旧的 RTDE 回调；
     * 未全部连接成功时，会断开已连接的服务。
     *
     * @param ip         服务器的 IP 地址。
     * @param rpcPort    Aubo 控制器 Rpc 服务的端口。
     * @param rtdePort   Aubo 控制器 Rtde 服务的端口。
     * @param scriptPort Aubo 控制器执行 Script 脚本端口。
     * @return 一个 CompletableFuture，当 Rpc, Rtde 和 Script 客户端都连接成功时，其结果为 true。
     * @throws Exception 如果连接过程中出现异常
     */
    public CompletableFuture<Boolean> connectServer(String ip, int rpcPort, int rtdePort, int scriptPort) throws Exception {
        // 连接所有服务器
        CompletableFuture<Boolean> resultFuture = new CompletableFuture<>();
        // The RPC connect (with a 2 000 ms argument) and the script connect are awaited here on
        // the calling thread before this method returns, while the RTDE connect is kept as a
        // future; the values stored in these futures are never read later.
        CompletableFuture<?>[] futures = new CompletableFuture<?>[3];

        // 连接rpc服务
        futures[0] = rpcClient != null ?
                CompletableFuture.completedFuture(rpcClient.connectRpcServer(ip, rpcPort, 2_000).get()) : // 连接rpc服务，并阻塞等待响应
                CompletableFuture.completedFuture(false);

        // 连接rtde服务
        futures[1] = rtdeClient != null ?
                rtdeClient.connectRtdeServer(ip, rtdePort) : // 连接rtde服务
                CompletableFuture.completedFuture(false);

        // 连接script
        futures[2] = scriptClient != null ?
                CompletableFuture.completedFuture(scriptClient.connectScriptServer(ip, scriptPort)) : // 连接script，并阻塞等待响应
                CompletableFuture.completedFuture(false);

        // Runs on the default async executor once all three futures settle; the outcome comes from
        // asking each client again through hasConnected, not from the connect results, and an
        // exception from a connect future is ignored here.
        CompletableFuture.allOf(futures).handleAsync((v, ex) -> {
            try {
                Boolean[] connectResults = new Boolean[3];

                // 连接结果检查
                connectResults[0] = rpcClient != null && rpcClient.hasConnected().get();
                // Blocks inside the async task until the RTDE client reports its state.
                connectResults[1] = rtdeClient != null && rtdeClient.hasConnected().get();
                connectResults[2] = scriptClient != null && scriptClient.hasConnected();

                // 显式检查所有连接是否成功
                if (connectResults[0] && connectResults[1] && connectResults[2]) {
                    // cancelRtdeMsgCallBack also clears both topic maps, so after any successful
                    // connect every earlier topic subscription has to be added again.
                    cancelRtdeMsgCallBack();
                    registeRtdeMsgCallBack(); // 重新注册Rtde回调
                    return true;
                } else {
                    // 清理已连接的资源
                    if (connectResults[0] && rpcClient != null) rpcClient.disconnectRpcServer();
                    // Only services that reported connected are disconnected; for example rpc
                    // true, rtde false, script true disconnects rpc and script and yields false.
                    if (connectResults[1] && rtdeClient != null) rtdeClient.disconnectRtdeServer();
                    if (connectResults[2] && scriptClient != null) scriptClient.disconnectScriptServer();
                    return false;
                }
            } catch (Exception e) {
                // Completing exceptionally takes effect first; the later complete(false) from
                // thenAccept does nothing on an already completed future.
                resultFuture.completeExceptionally(e);
                return false;
            }

        }).thenAccept(resultFuture::complete);

        return resultFuture;
    }


    /**
     * <p>
     * 断开与 Rpc/Rtde 和 Script 服务器的连接，并重新创建各客户端实例。
     *
     * @return 一个 CompletableFuture，当客户端重建完成时，其结果为 true。
     */
    public CompletableFuture<Boolean> disConnectFromServer() {
        CompletableFuture<Boolean> resultFuture = new CompletableFuture<>();
        // All three disconnect calls are made here in order rpc, rtde, script; rpc and script
        // return plain values that are wrapped, while rtde returns its own future.
        CompletableFuture<?>[] futures = new CompletableFuture<?>[3];

        // 断开rpc服务
        futures[0] = rpcClient != null ?
                CompletableFuture.completedFuture(rpcClient.disconnectRpcServer()) :
                CompletableFuture.completedFuture(false);

        // 断开rtde服务
        futures[1] = rtdeClient != null ?
                rtdeClient.disconnectRtdeServer() :
                CompletableFuture.completedFuture(false);

        // 断开script服务
        futures[2] = scriptClient != null ?
                CompletableFuture.completedFuture(scriptClient.disconnectScriptServer()) :
                CompletableFuture.completedFuture(false);

        // The disconnect results and any exception from them are not examined; once all three
        // settle, fresh clients are built regardless of how the disconnects went.
        CompletableFuture.allOf(futures)
                .handleAsync((v, ex) -> { // 使用异步执行，避免阻塞
                    try {
                        // 取消所有RTDE消息回调
                        cancelRtdeMsgCallBack();

                        // New, unconnected clients replace the old ones so that connectServer can
                        // be called again on this same proxy.
                        this.rpcClient = new Rpc();
                        this.rtdeClient = new Rtde();
                        this.scriptClient = new Script();
                        this.realtimeRobotState = new RealtimeRobotState(this.rpcClient, this.rtdeClient);
                        // 为新的rpc实例重新注册已保存的断线事件
                        if (this.rpcClient.getWsClient() != null && !this.rpcDisconnectEvent.isEmpty()) {
                            // The saved disconnect listener is the one registration this method
                            // replays onto the new rpc client.
                            this.rpcClient.getWsClient().registerDisconnectEvent((Rpc.RpcRemote.DisconnectListener) rpcDisconnectEvent.get(0), rpcDisconnectEvent.get(1));
                        }
                        // True means the clients were rebuilt, not that every disconnect
                        // succeeded.
                        return true;
                    } catch (Exception e) {
                        resultFuture.completeExceptionally(e);
                        return false;
                    }
                }).thenAccept(resultFuture::complete);
        return resultFuture;
    }

    /**
     * 检查 Rpc/Rtde 和 Script 客户端是否都已连接到服务器。
     *
     * @param timeout 每个检查的超时时间（毫秒）
     * @return 一个 boolean 值
     */
    public CompletableFuture<Boolean> hasConnect(int timeout) {
        // 默认使用1000毫秒超时时间
        return hasConnect(timeout, 1000);
    }

    /**
     * 检查 Rpc/Rtde 和 Script 客户端是否都已连接到服务器。
     *
     * @param timeout        每个检查的超时时间（毫秒）
     * @param defaultTimeout 默认的超时时间（毫秒）
     * @return 一个 boolean 值
     */
    public CompletableFuture<Boolean> hasConnect(int timeout, int defaultTimeout) {
        CompletableFuture<Boolean> resultFuture = new CompletableFuture<>();
        // These futures only serve as a wait; the answer is taken from the second round of checks
        // inside handleAsync.
        CompletableFuture<?>[] futures = new CompletableFuture<?>[3];

        // 检查所有连接
        futures[0] = rpcClient != null ?
                rpcClient.hasConnected() :
                CompletableFuture.completedFuture(false);

        // Only the RTDE and script checks receive the timeout; the RPC check takes none.
        futures[1] = rtdeClient != null ?
                rtdeClient.hasConnected(timeout) :
                CompletableFuture.completedFuture(false);

        // Evaluated on the calling thread before this method returns, and its result is wrapped
        // into an already completed future.
        futures[2] = scriptClient != null ?
                CompletableFuture.completedFuture(scriptClient.hasConnected(timeout)) :
                CompletableFuture.completedFuture(false);

        CompletableFuture.allOf(futures)
                .handleAsync((v, ex) -> {
                    try {
                        // Each client is asked again without a timeout argument, and these
                        // answers, not the futures above, decide the result.
                        boolean rpcConnected = rpcClient != null && rpcClient.hasConnected().get();
                        boolean rtdeConnected = rtdeClient != null && rtdeClient.hasConnected().get();
                        boolean scriptConnected = scriptClient != null && scriptClient.hasConnected();

                        // 所有连接都正常时才返回true
                        return rpcConnected && rtdeConnected && scriptConnected;
                    } catch (Exception e) {
                        // Any failure while querying, including a failed or interrupted get,
                        // reports not connected instead of failing the returned future.
                        return false;
                    }
                })
                .thenAccept(resultFuture::complete);

        return resultFuture;
    }

    /**
     * 注册rpc服务器掉线事件
     *
     * @param listener 断线监听器
     * @param context  随监听器一同注册的对象
     */
    public void registerRpcDisconnectEvent(Rpc.RpcRemote.DisconnectListener listener, Object context) {
        // Clearing first keeps exactly two entries, listener then context, which the constructor
        // and disConnectFromServer read by index; the pair is saved even when no websocket client
        // exists, so a later rpc client can still receive it.
        rpcDisconnectEvent.clear();
        rpcDisconnectEvent.add(listener);
        rpcDisconnectEvent.add(context);
        if (rpcClient == null || rpcClient.getWsClient() == null) {
            return;
        }
        rpcClient.getWsClient().registerDisconnectEvent(listener, context);
    }

    /**
     * Guards the accessors that call rpcClient directly, turning a null client into an
     * IllegalStateException rather than a NullPointerException.
     */
    private void checkRpcClientObj() {
        if (rpcClient == null) {
            throw new IllegalStateException("current robot proxy not connect");
        }
    }

    /**
     * Same guard for the script client, used by the script callback registration and stop methods.
     */
    private void checkScriptObj() {
        if (scriptClient == null) {
            throw new IllegalStateException("current robot proxy not connect");
        }
    }

    private void checkRtdeObj() {
        if (rtdeClient == null) {
            throw new IllegalStateException("current robot proxy not connect");
        }
    }

    /**
     * 登录到 Rpc 服务器。
     * 登录成功后会更新机器人信息。
     *
     * @param userName 用户名
     * @param password 密码
     * @return 一个 CompletableFuture，当登录操作完成后，其结果为一个 boolean 值，指示是否登录成功。
     * @throws ExecutionException   如果登录过程中出现异常
     * @throws InterruptedException 如果登录过程被中断
     */
    public CompletableFuture<Boolean> login(String userName, String password) throws ExecutionException, InterruptedException {
        // Throws IllegalStateException before any network call when the rpc client is null.
        checkRpcClientObj();
        // rpc客户端登录，并阻塞等待结果
        if (rpcClient.login(userName, password).get()) {
            // 登录成功后更新机器人最新的信息数据
            if (realtimeRobotState != null) {
                // The returned future finishes only after the state manager has refreshed robot
                // information, then maps to true; a failure in that refresh fails the future.
                return realtimeRobotState.updateRobotInformationOnLogin()
                        .thenApply(v -> true);
            }
            return CompletableFuture.completedFuture(true);
        }
        // A rejected login returns a completed false, while exceptions from the blocking login
        // call are thrown to the caller instead.
        return CompletableFuture.completedFuture(false);
    }

    /**
     * 选择指定索引的机器人。
     * 此方法通知实时状态管理器切换当前要跟踪的机器人。
     *
     * @param index 机器人索引
     * @return 0 表示成功，-1 表示失败
     * @throws IOException 如果选择过程中出现异常
     */
    public int selectRobot(int index) throws IOException {
        // Valid indexes run from 0 to the number of robot names minus one; with two names, index 1
        // returns 0, and index 2 or -1 returns -1 without touching the state.
        if (realtimeRobotState != null && index >= 0 && index < realtimeRobotState.getRobotNames().size()) {
            realtimeRobotState.selectRobot(index);
            return 0;
        }
        return -1;
    }

    /**
     * 启动 RTDE 实时状态订阅
     *
     * @throws IOException 操作过程中发生IO错误
     */
    public void startSubscribeRealtimeRobotState() throws IOException {
        if (realtimeRobotState != null) {
            realtimeRobotState.configSubscribe();
        }
    }

    /**
     * 获取机器人名称列表。
     *
     * @return 机器人名称列表
     * @throws IOException 如果获取过程出现异常
     */
    public List<String> getRobotNames() throws IOException {
        // Without an rpc client a new empty list is returned instead of null.
        return rpcClient != null ? rpcClient.getRobotNames() : new ArrayList<>();
    }

    /**
     * 获取指定名称的机器人接口。
     *
     * @param name 机器人名称
     * @return RobotInterface 实例
     * @throws RobotNotLoggedException 如果机器人未登录
     */
    public RobotInterface getRobotInterface(String name) throws RobotNotLoggedException {
        return rpcClient != null ? rpcClient.getRobotInterface(name) : null;
    }

    /**
     * 获取当前选择的机器人索引。
     *
     * @return 机器人索引
     */
    public int getRobotIndex() {
        // -1 signals that there is no state manager.
        return realtimeRobotState != null ? realtimeRobotState.getRobotIndex() : -1;
    }

    /**
     * 注销当前登录并重置实时机器人状态。
     *
     * @return 是否注销成功
     */
    public boolean logout() {
        // The state reset runs whether or not the rpc logout succeeded.
        boolean logoutResult = rpcClient != null && rpcClient.logout();
        // 清空实时机器人状态
        if (realtimeRobotState != null) {
            realtimeRobotState.reset();
        }
        return logoutResult;
    }

    /**
     * 获取当前机器人的名称。
     *
     * @return 当前机器人名称
     */
    public String getCurrentRobotName() {
        // An empty name is returned when there is no state manager; the robot-module getters below
        // pass this name on to the rpc client.
        return realtimeRobotState != null ? realtimeRobotState.getRobotName() : "";
    }

    /**
     * 检查是否已登录。
     *
     * @return 是否已登录
     */
    public boolean hasLogin() {
        return rpcClient != null && rpcClient.hasLogined();
    }

    /**
     * 发送原始消息到 Rpc 服务器。
     *
     * @param msg 要发送的消息
     */
    public void sendMsg2RpcServer(String msg) {
        // Without an rpc client this is a silent no-op.
        if (rpcClient != null) {
            rpcClient.sendMsg2Server(msg);
        }
    }

    /**
     * 获取数学计算模块。
     *
     * @return Math 实例
     */
    public cn.galritra.aubo_sdk.aubo.Math getMath() {
        // Unlike the robot-module getters below, these controller-wide modules need no robot name
        // and throw instead of returning null when the rpc client is missing.
        checkRpcClientObj();
        return rpcClient.getMath();
    }

    /**
     * 获取寄存器控制模块。
     *
     * @return RegisterControl 实例
     */
    public RegisterControl getRegisterControl() {
        checkRpcClientObj();
        return rpcClient.getRegisterControl();
    }

    /**
     * 获取运行时机器类。
     *
     * @return RuntimeMachine 实例
     */
    public RuntimeMachine getRuntimeMachine() {
        checkRpcClientObj();
        return rpcClient.getRuntimeMachine();
    }

    /**
     * 获取串口类。
     *
     * @return Serial 实例
     */
    public Serial getSerial() {
        checkRpcClientObj();
        return rpcClient.getSerial();
    }

    /**
     * 获取Socket连接类
     *
     * @return Socket 实例
     */
    public Socket getSocket() {
        checkRpcClientObj();
        return rpcClient.getSocket();
    }

    /**
     * 获取系统信息类。
     *
     * @return SystemInfo 实例
     */
    public SystemInfo getSystemInfo() {
        checkRpcClientObj();
        return rpcClient.getSystemInfo();
    }

    /**
     * 获取机器人 IO 控制模块。
     *
     * @return IoControl 实例
     * @throws RobotNotLoggedException 如果机器人未登录
     */
    public IoControl getIoControl() throws RobotNotLoggedException {
        // Uses the robot currently selected in realtimeRobotState and returns null, rather than
        // throwing, when the rpc client or the robot interface is missing, so callers must
        // null-check; the other robot-module getters below follow the same pattern.
        String currentRobotName = getCurrentRobotName();
        RobotInterface robotInterface = rpcClient != null ? rpcClient.getRobotInterface(currentRobotName) : null;
        return robotInterface != null ? robotInterface.getIoControl() : null;
    }

    /**
     * 获取机器人力控模块。
     *
     * @return ForceControl 实例
     * @throws RobotNotLoggedException 如果机器人未登录
     */
    public ForceControl getForceControl() throws RobotNotLoggedException {
        String currentRobotName = getCurrentRobotName();
        RobotInterface robotInterface = rpcClient != null ? rpcClient.getRobotInterface(currentRobotName) : null;
        return robotInterface != null ? robotInterface.getForceControl() : null;
    }

    /**
     * 获取机器人运动控制模块。
     *
     * @return MotionControl 实例
     * @throws RobotNotLoggedException 如果机器人未登录
     */
    public MotionControl getMotionControl() throws RobotNotLoggedException {
        String currentRobotName = getCurrentRobotName();
        RobotInterface robotInterface = rpcClient != null ? rpcClient.getRobotInterface(currentRobotName) : null;
        return robotInterface != null ? robotInterface.getMotionControl() : null;
    }

    /**
     * 获取机器人算法模块。
     *
     * @return RobotAlgorithm 实例
     * @throws RobotNotLoggedException 如果机器人未登录
     */
    public RobotAlgorithm getRobotAlgorithm() throws RobotNotLoggedException {
        String currentRobotName = getCurrentRobotName();
        RobotInterface robotInterface = rpcClient != null ? rpcClient.getRobotInterface(currentRobotName) : null;
        return robotInterface != null ? robotInterface.getRobotAlgorithm() : null;
    }

    /**
     * 获取机器人配置模块。
     *
     * @return RobotConfig 实例
     * @throws RobotNotLoggedException 如果机器人未登录
     */
    public RobotConfig getRobotConfig() throws RobotNotLoggedException {
        String currentRobotName = getCurrentRobotName();
        RobotInterface robotInterface = rpcClient != null ? rpcClient.getRobotInterface(currentRobotName) : null;
        return robotInterface != null ? robotInterface.getRobotConfig() : null;
    }

    /**
     * 获取机器人管理模块。
     *
     * @return RobotManage 实例
     * @throws RobotNotLoggedException 如果机器人未登录
     */
    public RobotManage getRobotManage() throws RobotNotLoggedException {
        String currentRobotName = getCurrentRobotName();
        RobotInterface robotInterface = rpcClient != null ? rpcClient.getRobotInterface(currentRobotName) : null;
        return robotInterface != null ? robotInterface.getRobotManage() : null;
    }

    /**
     * 获取机器人状态模块。
     *
     * @return RobotState 实例
     * @throws RobotNotLoggedException 如果机器人未登录
     */
    public RobotState getRobotState() throws RobotNotLoggedException {
        // Returns the RPC-side RobotState module, a different object from the RealtimeRobotState
        // given by getRealtimeRobotState.
        String currentRobotName = getCurrentRobotName();
        RobotInterface robotInterface = rpcClient != null ? rpcClient.getRobotInterface(currentRobotName) : null;
        return robotInterface != null ? robotInterface.getRobotState() : null;
    }

    /**
     * 获取同步移动模块。
     *
     * @return SyncMove 实例
     * @throws RobotNotLoggedException 如果机器人未登录
     */
    public SyncMove getSyncMove() throws RobotNotLoggedException {
        String currentRobotName = getCurrentRobotName();
        RobotInterface robotInterface = rpcClient != null ? rpcClient.getRobotInterface(currentRobotName) : null;
        return robotInterface != null ? robotInterface.getSyncMove() : null;
    }

    /**
     * 获取 Trace 模块。
     *
     * @return Trace 实例
     * @throws RobotNotLoggedException 如果机器人未登录
     */
    public Trace getTrace() throws RobotNotLoggedException {
        String currentRobotName = getCurrentRobotName();
        RobotInterface robotInterface = rpcClient != null ? rpcClient.getRobotInterface(currentRobotName) : null;
        return robotInterface != null ? robotInterface.getTrace() : null;
    }

    /**
     * 通过 scriptClient 的 WebSocket 发送脚本字符串到控制器执行
     *
     * @param scriptStr 脚本字符串
     */
    public void sendScriptStrByWs(String scriptStr) {
        // Silently does nothing without a script client, whereas the callback registration methods
        // throw in that case.
        if (scriptClient != null) {
            scriptClient.sendScriptStrByWs(scriptStr);
        }
    }

    /**
     * 通过HTTP接口发送脚本到控制器执行
     *
     * @param scriptStr 完整的脚本字符串
     * @return 如果脚本发送成功，则返回true；否则返回false
     */
    public CompletableFuture<Boolean> sendScriptStrByHttp(String scriptStr) {
        // The HTTP send runs synchronously on the caller's thread, so the returned future is
        // already complete.
        return scriptClient != null ?
                CompletableFuture.completedFuture(scriptClient.sendScriptStrByHttp(scriptStr)) :
                CompletableFuture.completedFuture(false);
    }

    /**
     * 注册变量变化事件
     * 该方法直接委托给 Script 客户端处理。
     *
     * @param callback 变量变化回调函数
     */
    public void registerVariableChangeEvent(Script.VariableChangeCallback callback) {
        // The null check comes before the client check, so a null callback gives
        // IllegalArgumentException even when there is no script client.
        if (callback == null) {
            throw new IllegalArgumentException("callback must not be null");
        }
        checkScriptObj();
        scriptClient.registerVariableChangeEvent(callback);
    }

    /**
     * 停止脚本数据变量回调
     */
    public void stopCallBackVariableChange() {
        // Throws if there is no script client, unlike stopCallBackScriptError, which then does
        // nothing.
        checkScriptObj();
        scriptClient.stopCallbackVariableChange();
    }

    /**
     * 注册脚本错误回调事件，当脚本执行出错时，会调用该回调
     * 该方法直接委托给 Script 客户端处理。
     *
     * @param callback 脚本错误回调函数
     */
    public void registerScriptError(Script.ScriptErrorCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback must not be null");
        }
        checkScriptObj();
        scriptClient.registerScriptError(callback);
    }

    /**
     * 停止脚本错误回调
     */
    public void stopCallBackScriptError() {
        if (scriptClient != null) {
            scriptClient.stopCallbackScriptError();
        }
    }

    /**
     * Passes only the data to the callback; the try/catch isolates one failing callback so
     * dispatch continues with the next position.
     */
    private void invokeCallbackWithThis(Consumer<Object> callback, Object thisObj, Object data) {
        try {
            callback.accept(data);
        } catch (Exception e) {
            log.error("Error invoking callback with this object: {}", e.getMessage(), e);
        }
    }

    /**
     * Called only from connectServer, right after cancelRtdeMsgCallBack, so dispatching starts
     * with empty topic maps.
     */
    private void registeRtdeMsgCallBack() {
        if (rtdeClient != null) {
            rtdeClient.registeredMsgCallBack(distributeRtdeMsgCallBack);
        }
    }

    /**
     * The maps are cleared even without an RTDE client, after which every channel counts as idle
     * for getAnIdleChannel.
     */
    private void cancelRtdeMsgCallBack() {
        if (rtdeClient != null) {
            rtdeClient.cancellationMsgCallBack();
        }
        // 清理topic和通道号的映射关系
        rtdeTopicNameWithChannelNumberMap.clear();
        rtdeChannelNumberWithTopicNameAndCallbackArrMap.clear();
    }

    /**
     * 获取一个闲置channel，通道号范围为 [0, 90)
     *
     * @return channel
     */
    private int getAnIdleChannel() {
        // Returns the lowest number that is not yet a key of the channel map; with channels 0, 1
        // and 3 in use it returns 2. The number is not reserved until the caller puts it into the
        // map.
        for (int i = 0; i < 90; i++) {
            if (!rtdeChannelNumberWithTopicNameAndCallbackArrMap.containsKey(i)) {
                return i; // 返回找到的第一个空闲通道号
            }
        }
        // Reached when all 90 channels, 0 to 89, hold callback info.
        throw new IllegalStateException("All channel is busy");
    }

    /**
     * Checks run before any change: equal list lengths, no null callback, every name in the
     * recipe's output topic pool; a failure throws IllegalArgumentException and leaves
     * subscriptions untouched. thisObjList may be null or shorter than the callbacks, and the
     * callback list is stored as given, not copied.
     */
    public void batchAddRtdeTopicCallbacks(int robotIndex, List<String> topicNameList, List<Consumer<Object>> callBackList, int frequency, List<Object> thisObjList) {
        if (topicNameList.size() != callBackList.size()) {
            throw new IllegalArgumentException("The two arrays must be the same length");
        }

        for (Consumer<Object> callback : callBackList) {
            if (callback == null) {
                throw new IllegalArgumentException("callback must not be null");
            }
        }

        // 如果有topic名称未存在，抛出异常
        for (String topicName : topicNameList) {
            if (!rtdeRecipe.getAllOutputTopics().containsKey(topicName)) {
                throw new IllegalArgumentException("Topics to subscribe to must exist in the topic pool");
            }
        }

        // 优先处理topic复用情况，删除topic订阅
        deleteRtdeTopicCallbacks(robotIndex, topicNameList);

        // The delete above runs first, so a replaced group frees its channel and may get the same
        // number back. It also refuses a different set: if channel 0 holds [a, b] and this call
        // adds [a, c], the delete finds channel 0 through a, the sets differ, it throws, and
        // nothing is added.
        int channel = getAnIdleChannel();
        List<String> tempTopicNames = new ArrayList<>();
        for (String topicName : topicNameList) {
            // For robotIndex 0 a prefixed topic x becomes R1_x, and for robotIndex 2 it becomes
            // R3_x.
            String name = topicName;
            // 判断是否需要添加机器人前缀 Ri_
            if (rtdeRecipe.getAllOutputTopics().get(name).isNeedPrefix()) {
                // 机器人序号从0开始，前缀从1开始，所以要+1
                name = "R" + (robotIndex + 1) + "_" + topicName;
            }
            // All names of one call share one channel, which lets deleteRtdeTopicCallbacks find
            // the whole group from any single name.
            tempTopicNames.add(name);
            rtdeTopicNameWithChannelNumberMap.put(name, channel);
        }
        // 订阅到channel
        if (rtdeClient != null) {
            // The dispatcher pairs incoming values with callbacks in this same list order.
            rtdeClient.subscribeTopicWithChannel(tempTopicNames, frequency, channel);
        }

        // 更新topic和通道号的映射关系
        rtdeChannelNumberWithTopicNameAndCallbackArrMap.put(channel, new TopicCallbackInfo(tempTopicNames, callBackList, thisObjList == null ? new ArrayList<>() : thisObjList));
    }

    /**
     * 删除掉与指定topicName绑定的订阅与回调，使用这个方法后，topic复用的channel一定会被销毁
     *
     * @param robotIndex 机器人序号
     * @param topicNames topic名称数组
     */
    public void deleteRtdeTopicCallbacks(int robotIndex, List<String> topicNames) {
        // 生成带机器人前缀的topic名称
        List<String> tempTopicNames = new ArrayList<>();
        // Names are prefixed by the same rule as when adding, so callers pass raw names; a name
        // unknown to the topic pool is kept as given.
        for (String topicName : topicNames) {
            String name = topicName;
            // 只有在topic名称存在时才检查是否需要前缀
            if (rtdeRecipe.getAllOutputTopics().containsKey(topicName)) {
                // 判断是否需要添加机器人前缀 Ri_
                if (rtdeRecipe.getAllOutputTopics().get(topicName).isNeedPrefix()) {
                    // 机器人序号从0开始，前缀从1开始，所以要+1
                    name = "R" + (robotIndex + 1) + "_" + topicName;
                }
                tempTopicNames.add(name);
            } else {
                tempTopicNames.add(name);
            }
        }

        // 获取与当前topic对应的RTDE流的channel
        Integer channel = null;
        // The first given name that is mapped decides the channel; the other names are only
        // checked against that channel's group below.
        for (String name : tempTopicNames) {
            if (rtdeTopicNameWithChannelNumberMap.containsKey(name)) {
                channel = rtdeTopicNameWithChannelNumberMap.get(name);
                break;
            }
        }

        // 未订阅过则直接返回
        if (channel == null) {
            // No given name is subscribed, so nothing changes; this is the usual case when an add
            // call has nothing to replace.
            return;
        }

        TopicCallbackInfo topicCallbackInfo = rtdeChannelNumberWithTopicNameAndCallbackArrMap.get(channel);
        if (topicCallbackInfo == null) {
            return;
        }

        // 校验与当前topic对应的channel映射的topic是否与添加时一致
        List<String> tempCurrentTopicnames = topicCallbackInfo.getTopicNames();
        // The given names must match the channel's whole group in any order: if channel 2 holds
        // [R1_x, R1_y] with robotIndex 0, deleting [y, x] removes it, while deleting [x] or [x, z]
        // throws and changes nothing.
        if (tempCurrentTopicnames.size() != tempTopicNames.size() || !tempCurrentTopicnames.containsAll(tempTopicNames)) {
            throw new IllegalArgumentException("The current topic must be the same as when it was added");
        }

        if (rtdeClient != null) {
            // Unsubscribes the whole channel at once; partial removal is refused above because the
            // other topics on that channel would be lost with it.
            rtdeClient.unsubscribeChannel(channel);
        }

        // 将不需要的 topicName 与对应channel映射关系移除
        rtdeChannelNumberWithTopicNameAndCallbackArrMap.remove(channel);
        // After this the channel number is idle again for getAnIdleChannel.
        for (String rtdeTpoic : tempTopicNames) {
            rtdeTopicNameWithChannelNumberMap.remove(rtdeTpoic);
        }
    }

    /**
     * 单值订阅topic
     *
     * @param robotIndex    机器人序号
     * @param topicName     topic名称
     * @param callBack      接收控制器数据的回调函数
     * @param frequency     订阅的频率
     * @param currentThisob 当前对象，用于在回调中访问对象属性
     */
    public void addRtdeTopicCallback(int robotIndex, String topicName, Consumer<Object> callBack, int frequency, Object currentThisob) {
        // Unlike the batch method, the topic need not be in the pool: an unknown topic is
        // subscribed under its name as given, without a prefix.
        if (callBack == null) {
            throw new IllegalArgumentException("callback must not be null");
        }

        String name = topicName;
        // 判断是否需要添加机器人前缀 Ri_
        if (rtdeRecipe.getAllOutputTopics().containsKey(topicName) && rtdeRecipe.getAllOutputTopics().get(topicName).isNeedPrefix()) {
            // 机器人序号从0开始，前缀从1开始，所以要+1
            name = "R" + (robotIndex + 1) + "_" + topicName;
        }

        // 优先处理topic复用情况，删除topic订阅
        deleteRtdeTopicCallbacks(robotIndex, Collections.singletonList(topicName));

        // The delete above passes the raw name; if the topic was added in a batch with others, the
        // groups differ and it throws, so a batch-added topic cannot be replaced on its own.
        int channel = getAnIdleChannel();

        if (rtdeClient != null) {
            rtdeClient.subscribeTopicWithChannel(Collections.singletonList(name), frequency, channel);
        }
        // Here the subscription request is sent before the maps are written, and the singleton
        // lists stored below cannot be modified.
        rtdeTopicNameWithChannelNumberMap.put(name, channel);
        // A null this object becomes an empty list, so the dispatcher calls the callback directly.
        rtdeChannelNumberWithTopicNameAndCallbackArrMap.put(channel, new TopicCallbackInfo(Collections.singletonList(name), Collections.singletonList(callBack), currentThisob != null ? Collections.singletonList(currentThisob) : new ArrayList<>()));
    }

    /**
     * 关闭 RobotProxy 及其资源
     */
    public void shutdown() {
        // Stops only the internal scheduler, waiting up to 5 seconds before forcing it; client
        // connections are left as they are and are closed through disConnectFromServer.
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
            try {
                if (!scheduler.awaitTermination(5, TimeUnit.SECONDS)) {
                    scheduler.shutdownNow();
                }
            } catch (InterruptedException e) {
                scheduler.shutdownNow();
                // Restores the interrupt flag that catching InterruptedException cleared, so
                // callers can still see the interruption.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * 用于封装RTDE topic回调信息的内部类
     */
    private static class TopicCallbackInfo {
        /**
         * Three parallel lists: position i holds a topic name, its callback and an optional this
         * object, while thisObjs may be shorter or empty.
         */
        private final List<String> topicNames;
        private final List<Consumer<Object>> callbacks;
        private final List<Object> thisObjs;

        /**
         * Keeps the given lists by reference, without copying.
         */
        public TopicCallbackInfo(List<String> topicNames, List<Consumer<Object>> callbacks, List<Object> thisObjs) {
            this.topicNames = topicNames;
            this.callbacks = callbacks;
            this.thisObjs = thisObjs;
        }

        public List<String> getTopicNames() {
            return topicNames;
        }

        public List<Consumer<Object>> getCallbacks() {
            return callbacks;
        }

        public List<Object> getThisObjs() {
            return thisObjs;
        }
    }
}
