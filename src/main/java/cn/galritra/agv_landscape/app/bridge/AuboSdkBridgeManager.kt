/*
 * Bridges web-page requests to the robot SDK proxy and pushes SDK event streams back to a WebView,
 * all through one lazily created singleton. Web callers pass a chain of method-name and argument
 * steps, which are resolved by reflection against the proxy. JSON-style numbers and strings are
 * coerced to the parameter types, and when the SDK rejects an Object argument with a typed error
 * message, the call is retried with converted values. RTDE topic subscriptions register
 * identity-checked callbacks whose data flows through dispatchRtdeToWeb to
 * WebScopeJsBridgeManager, with per-topic counters logged every minute. connectSdk saves the
 * target and starts a reconnect job that probes the three ports and runs connect, login and robot
 * selection under a mutex; a polling job then watches the link, and updateSdkConnectState
 * schedules a reconnect on every drop that was not requested through disconnectSdk.
 */
package cn.galritra.agv_landscape.app.bridge

import android.os.SystemClock
import android.webkit.WebView
import cn.galritra.agv_landscape.app.connect.ConnectionStateCoordinator
import cn.galritra.aubo_sdk.robot_proxy.RobotProxy
import cn.galritra.baseframe.util.Logger
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import java.util.function.Consumer
import kotlin.math.abs
import kotlin.math.round
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * aubo_sdk Native 层桥接管理器
 *
 * 设计说明：
 * - 单例持有 RobotProxy 实例，保证 SDK 生命周期统一管理
 * - 暴露 executeSdkCall，以反射方式调用 SDK 方法
 * - 负责 RTDE 长连接实时数据流的转发（dispatchRtdeToWeb）
 */
class AuboSdkBridgeManager private constructor() {
    /**
     * Per-topic RTDE counters. The four counts are reset by logRtdeHealth, so each log line
     * reports only the traffic since the previous one. The two timestamps are elapsedRealtime
     * milliseconds that are never reset, and 0 means nothing was seen yet.
     */
    private data class RtdeTopicHealth(
        val received: AtomicLong = AtomicLong(0),
        val forwarded: AtomicLong = AtomicLong(0),
        val droppedWhileDisabled: AtomicLong = AtomicLong(0),
        val droppedWithoutWebView: AtomicLong = AtomicLong(0),
        val lastReceivedAtMs: AtomicLong = AtomicLong(0),
        val lastForwardedAtMs: AtomicLong = AtomicLong(0)
    )

    /**
     * Connection flag and session counter are published together as one immutable object, so a
     * reader never sees a new flag paired with an old session id.
     */
    data class SdkConnectionSnapshot(
        val connected: Boolean,
        val sessionId: Long
    )

    /**
     * SDK 连接状态回调接口
     */
    fun interface SdkConnectStateCallback {
        /**
         * Called only when the connected flag actually flips. It runs on whatever thread called
         * updateSdkConnectState, and this class does not switch it to the main thread.
         */
        fun onConnectStateChanged(connected: Boolean)
    }

    companion object {
        private const val TAG = "AuboSdkBridgeManager"
        /**
         * One minute between periodic RTDE health log lines.
         */
        private const val RTDE_HEALTH_LOG_INTERVAL_MS = 60_000L
        /**
         * Target spacing between the starts of two port probes in the reconnect loop.
         */
        private const val SDK_PORT_CHECK_INTERVAL_MS = 1_000L
        /**
         * Timeout for each individual TCP connect attempt made by isTcpPortReachable.
         */
        private const val SDK_PORT_CONNECT_TIMEOUT_MS = 500
        /**
         * Tolerance for treating a floating value as a whole number, e.g. 3.0000000001 counts as 3
         * but 3.01 does not.
         */
        private const val INTEGRAL_NUMBER_EPSILON = 1e-9

        /**
         * Regex fragment naming the type words an SDK error may report as expected, optionally
         * prefixed by unsigned. The RPC_EXPECTED_TYPE_PATTERNS wrap it in capture group 1.
         */
        private const val RPC_EXPECTED_TYPE_PART =
            "(unsigned\\s+)?(integer|int|long|short|byte|boolean|bool|string|str|float|double|number)"

        /**
         * Applied to the captured type text in the order integer, boolean, string, floating, so
         * "unsigned int" resolves to INTEGER.
         */
        private val RPC_INTEGER_TYPE_REGEX = Regex("\\b(?:unsigned\\s+)?(?:integer|int|long|short|byte)\\b")
        private val RPC_BOOLEAN_TYPE_REGEX = Regex("\\b(?:boolean|bool)\\b")
        private val RPC_STRING_TYPE_REGEX = Regex("\\b(?:string|str)\\b")
        private val RPC_FLOATING_TYPE_REGEX = Regex("\\b(?:float|double|number)\\b")
        /**
         * All three patterns run against a lowercased message. For example, "Must be int, but is
         * double" becomes "must be int, but is double", the first pattern captures "int", and the
         * result is INTEGER.
         */
        private val RPC_EXPECTED_TYPE_PATTERNS = listOf(
            Regex("\\bmust\\s+be\\s+($RPC_EXPECTED_TYPE_PART)\\b\\s*(?:,|;)?\\s*but\\s+is\\b"),
            Regex("\\bexpected\\s+($RPC_EXPECTED_TYPE_PART)\\b\\s*(?:,|;)?\\s*(?:but\\s+)?(?:got|actual|found)\\b"),
            Regex("\\bexpect\\s+($RPC_EXPECTED_TYPE_PART)\\b\\s*(?:,|;)?\\s*(?:but\\s+)?(?:got|actual|found)\\b")
        )

        /**
         * Volatile so the double-checked locking in getInstance never hands out a half-built
         * instance.
         */
        @Volatile
        private var instance: AuboSdkBridgeManager? = null

        /**
         * Double-checked locking: the unsynchronized read serves the common case, and the
         * synchronized re-check makes sure only one manager and one RobotProxy are ever created.
         */
        fun getInstance(): AuboSdkBridgeManager {
            return instance ?: synchronized(this) {
                instance ?: AuboSdkBridgeManager().also { instance = it }
            }
        }
    }

    /**
     * Starting object for every executeSdkCall chain and target of every connection and
     * subscription call in this class.
     */
    val proxy = RobotProxy()
    /**
     * Runs the health logger, reconnect loop, polling loop and disconnect task. Blocking
     * Future.get and socket calls in them rely on the IO dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())
    /**
     * Guards reads and writes of reconnectJob so that scheduleReconnect and cancelReconnectJob
     * cannot race and start two reconnect loops.
     */
    private val reconnectJobLock = Any()
    /**
     * Serializes connect, disconnect and each polling probe so that only one of them talks to the
     * proxy's connection at a time.
     */
    private val sdkConnectionMutex = Mutex()

    /**
     * Replaced wholesale inside synchronized(this) in updateSdkConnectState. Readers only take the
     * current reference.
     */
    @Volatile
    private var currentSdkConnectionSnapshot: SdkConnectionSnapshot = SdkConnectionSnapshot(
        connected = false,
        sessionId = 0L
    )

    internal val sdkConnected: Boolean
        get() = currentSdkConnectionSnapshot.connected

    val sdkConnectionSnapshot: SdkConnectionSnapshot
        get() = currentSdkConnectionSnapshot

    // 保存连接目标，用于 SDK 断开后自动重连
    internal var savedHost: String? = null

    @Volatile
    private var webView: WebView? = null
    /**
     * Current callback per topic. createRtdeCallback compares against this map by identity, so
     * replacing or removing an entry silences the older callback.
     */
    private val rtdeCallbacks = ConcurrentHashMap<String, Consumer<Any?>>()
    /**
     * Subscription frequency per topic, used by dispatchRtdeToWeb to derive the minimum push
     * interval.
     */
    private val rtdeTopicFrequencies = ConcurrentHashMap<String, Int>()

    @Volatile
    private var rtdeJsBridgeEnabled = true
    private val rtdeTopicHealth = ConcurrentHashMap<String, RtdeTopicHealth>()

    /**
     * Set by disconnectSdk and cleared by connectSdk. While true, the reconnect loop, polling loop
     * and updateSdkConnectState stop trying to reconnect.
     */
    @Volatile
    internal var manualDisconnect: Boolean = false
    /**
     * Only one polling job is kept; startConnectPolling cancels the previous one before launching
     * a new one.
     */
    private var connectPollingJob: Job? = null
    private var reconnectJob: Job? = null

    init {
        // Starts the minute-by-minute health logger for the lifetime of the singleton.
        startRtdeHealthLogging()
    }

    fun setWebView(webView: WebView) {
        // Compares by reference, so setting the same WebView again does not reset the bridge's
        // per-WebView RTDE dispatch state.
        val webViewChanged = this.webView !== webView
        this.webView = webView
        if (webViewChanged) {
            WebScopeJsBridgeManager.resetRtdeDispatchForWebViewChange(webView)
        }
        Logger.i(TAG, "RTDE WebView target updated")
    }

    /**
     * Clears the target only if it is the same instance. A WebView that is torn down after a newer
     * one was set therefore leaves the newer one in place.
     */
    fun clearWebView(webView: WebView) {
        if (this.webView === webView) {
            this.webView = null
            WebScopeJsBridgeManager.resetRtdeDispatchForWebViewChange(null)
            Logger.i(TAG, "RTDE WebView target cleared")
        }
    }

    /**
     * Repeated calls with the same value do nothing. Disabling also drops RTDE messages already
     * queued in the JS bridge so they are not delivered later.
     */
    fun setRtdeJsBridgeEnabled(enabled: Boolean) {
        if (rtdeJsBridgeEnabled == enabled) {
            return
        }
        rtdeJsBridgeEnabled = enabled
        if (!enabled) {
            WebScopeJsBridgeManager.clearPendingRtdeMessages()
        }
        Logger.i(TAG, "RTDE JsBridge enabled: $enabled")
    }

    /**
     * Every message is counted as received before any check, so messages dropped while disabled or
     * without a WebView still appear in the health log. preserveAllMessages is passed through for
     * event-style topics that must not be thinned out.
     */
    private fun dispatchRtdeToWeb(topic: String, params: Any?, preserveAllMessages: Boolean = false) {
        val now = SystemClock.elapsedRealtime()
        val health = rtdeTopicHealth.computeIfAbsent(topic) { RtdeTopicHealth() }
        health.received.incrementAndGet()
        health.lastReceivedAtMs.set(now)

        if (!rtdeJsBridgeEnabled) {
            health.droppedWhileDisabled.incrementAndGet()
            return
        }

        // Read once into a local so a concurrent clearWebView cannot null it between the check and
        // the send.
        val currentWebView = webView
        if (currentWebView == null) {
            health.droppedWithoutWebView.incrementAndGet()
            return
        }

        health.forwarded.incrementAndGet()
        health.lastForwardedAtMs.set(now)
        // minIntervalMs example: a frequency of 50 gives 1000 / 50 = 20 ms, a frequency of 3 gives
        // 333 ms by integer division, and a frequency of 0 or no subscription gives 0.
        WebScopeJsBridgeManager.sendRtdeToWeb(
            webView = currentWebView,
            topic = topic,
            params = params,
            // 按该 topic 的订阅频率限制推送间隔，未订阅或频率为 0 时不限
            minIntervalMs = rtdeTopicFrequencies[topic]?.takeIf { it > 0 }?.let { 1000L / it } ?: 0L,
            preserveAllMessages = preserveAllMessages
        )
    }

    private fun startRtdeHealthLogging() {
        // Loops until the scope is cancelled, logging only after each full interval, so the first
        // line appears one minute after creation.
        scope.launch {
            while (isActive) {
                delay(RTDE_HEALTH_LOG_INTERVAL_MS)
                logRtdeHealth("periodic")
            }
        }
    }

    private fun logRtdeHealth(reason: String) {
        // Skips logging entirely when nothing is subscribed and no topic has ever been counted.
        if (rtdeCallbacks.isEmpty() && rtdeTopicHealth.isEmpty()) {
            return
        }

        val now = SystemClock.elapsedRealtime()
        // Sorted by topic so successive log lines list topics in a stable order.
        val topicSummary = rtdeTopicHealth.entries
            .sortedBy { it.key }
            .joinToString(separator = ";") { (topic, health) ->
                val received = health.received.getAndSet(0)
                val forwarded = health.forwarded.getAndSet(0)
                val droppedWhileDisabled = health.droppedWhileDisabled.getAndSet(0)
                val droppedWithoutWebView = health.droppedWithoutWebView.getAndSet(0)
                // -1 marks a topic that has a health entry but no recorded timestamp. Otherwise
                // the value is the milliseconds elapsed since the last event.
                val lastReceivedAgoMs = health.lastReceivedAtMs.get()
                    .takeIf { it > 0 }
                    ?.let { now - it }
                    ?: -1L
                val lastForwardedAgoMs = health.lastForwardedAtMs.get()
                    .takeIf { it > 0 }
                    ?.let { now - it }
                    ?: -1L
                "$topic{in=$received,toBridge=$forwarded,dropDisabled=$droppedWhileDisabled,dropNoWebView=$droppedWithoutWebView,lastInAgoMs=$lastReceivedAgoMs,lastToBridgeAgoMs=$lastForwardedAgoMs}"
            }
        val webViewPresent = webView != null
        val subscribedTopics = rtdeCallbacks.keys.sorted()
        // Adds the JS-side probe summary so that native counters and web-side delivery can be
        // compared in one line.
        val bridgeProbeSummary = WebScopeJsBridgeManager.getRtdeBridgeProbeSummary()
        Logger.i(
            TAG,
            "RTDE_HEALTH reason=$reason, sdkConnected=$sdkConnected, bridgeEnabled=$rtdeJsBridgeEnabled, webViewPresent=$webViewPresent, subscribedTopics=$subscribedTopics, topics=[$topicSummary], jsProbe=$bridgeProbeSummary"
        )
    }

    /**
     * Each step is invoked on the result of the previous one, starting from proxy. For example,
     * with two steps the first is called on proxy and the second on whatever the first returned.
     * An empty list returns proxy itself. A null result stops the chain with IllegalStateException
     * only if another step follows; a null from the last step is returned as is.
     */
    fun executeSdkCall(steps: List<AuboBridgeData.SdkCallStep>): Any? {
        var currentObject: Any? = proxy
        steps.forEach { step ->
            val nextObject = currentObject ?: throw IllegalStateException("Previous step returned null, cannot continue")
            currentObject = invokeMethod(nextObject, step.name, step.args ?: emptyList())
        }
        return currentObject
    }

    /**
     * Forwards every script error to the web under a fixed topic with preserveAllMessages, so
     * bursts are not rate-limited away. No subscription frequency is stored for this topic.
     */
    fun registerScriptError() {
        Logger.i("registerScriptError")
        proxy.registerScriptError {
            dispatchRtdeToWeb("ProgramScriptErrorTopic", it, preserveAllMessages = true)
            Logger.i("$it")
        }
    }

    fun registerVariableChangeEvent() {
        Logger.i("ProgramScriptVariableChangeTopic")
        // The three callback arguments are packed into one list so the web side receives them as a
        // single params array.
        proxy.registerVariableChangeEvent { arg1, arg2, arg3 ->
            val params = listOf(arg1, arg2, arg3)
            dispatchRtdeToWeb("ProgramScriptVariableChangeTopic", params, preserveAllMessages = true)
        }
    }

    /**
     * 通过反射调用 RobotProxy 或其返回对象的方法
     */
    private fun invokeMethod(obj: Any, methodName: String, args: List<Any?>): Any? {
        // Looks up an overload by name, arity and loose type compatibility, converts each argument
        // to the chosen parameter type, and invokes it. An exception thrown inside the SDK method
        // arrives wrapped in InvocationTargetException and goes to the Object-argument fallback;
        // other reflection errors propagate to the caller.
        val clazz = obj.javaClass

        val targetMethod = findCompatibleMethod(clazz, methodName, args)
            ?: throw NoSuchMethodException("Method $methodName not found with compatible parameters")

        // 转换参数类型：将 Double 转换为 Int（用于整数类型的参数）
        val convertedArgs = args.mapIndexed { index, arg ->
            convertToTargetType(arg, targetMethod.parameterTypes[index])
        }

        // The method comes from getMethods, so it is public, but its declaring class may not be.
        // Enabling access keeps such methods callable.
        targetMethod.isAccessible = true

        return try {
            targetMethod.invoke(obj, *convertedArgs.toTypedArray())
        } catch (e: InvocationTargetException) {
            invokeWithObjectTypeFallback(obj, targetMethod, methodName, convertedArgs, e)
        }
    }

    /**
     * 转换为目标参数类型
     */
    private fun convertToTargetType(arg: Any?, targetType: Class<*>): Any? {
        // A null is passed through unchanged, and findCompatibleMethod has already ruled out
        // primitive parameters for nulls. Values that are already assignable are returned
        // untouched.
        if (arg == null) return null
        if (targetType.isAssignableFrom(arg.javaClass)) return arg
        if (targetType.isEnum && arg is String) {
            // If no enum constant matches, the original String is left in place.
            return parseEnumValue(targetType, arg) ?: arg
        }

        // 类型转换：JSON 反序列化可能将 Int 转为 Double
        return when (arg) {
            is Double -> when {
                // A Double headed for an int parameter is narrowed with toInt, e.g. 3.0 becomes 3.
                // A Double headed for a double parameter falls through unchanged and is unboxed by
                // Method.invoke.
                isIntType(targetType) -> arg.toInt()
                isLongType(targetType) -> arg.toLong()
                isFloatType(targetType) -> arg.toFloat()
                // Short and byte targets go through Int first, because Double and Long are
                // narrowed to those types via toInt.
                isShortType(targetType) -> arg.toInt().toShort()
                isByteType(targetType) -> arg.toInt().toByte()
                else -> arg
            }
            is Long -> when {
                isIntType(targetType) -> arg.toInt()
                isFloatType(targetType) -> arg.toFloat()
                isDoubleType(targetType) -> arg.toDouble()
                isShortType(targetType) -> arg.toInt().toShort()
                isByteType(targetType) -> arg.toInt().toByte()
                else -> arg
            }
            is Int -> when {
                isIntType(targetType) -> arg
                isLongType(targetType) -> arg.toLong()
                isFloatType(targetType) -> arg.toFloat()
                isDoubleType(targetType) -> arg.toDouble()
                isShortType(targetType) -> arg.toShort()
                isByteType(targetType) -> arg.toByte()
                else -> arg
            }
            else -> arg
        }
    }

    /**
     * 仅对 SDK 方法中的 Object 参数生成候选类型重试。
     *
     * 方法已经选中后，根据异常信息中的 expected type 做保守兜底。
     */
    private fun invokeWithObjectTypeFallback(
        obj: Any,
        targetMethod: Method,
        methodName: String,
        initialArgs: List<Any?>,
        firstFailure: InvocationTargetException
    ): Any? {
        // Retries only when the failure names an expected type. Otherwise the original exception
        // is rethrown, and the root-cause message is logged so the SDK's wording can be inspected.
        val initialExpectedType = parseExpectedObjectType(firstFailure)
        if (initialExpectedType == null) {
            Logger.w(
                TAG,
                "Skip SDK Object arg fallback, no parsable type message: ${getRootCauseMessage(firstFailure)}"
            )
            throw firstFailure
        }

        // Only parameters declared as Object are candidates for conversion; parameters with
        // concrete types are never rewritten.
        val objectParamCount = targetMethod.parameterTypes.count { it == Any::class.java }
        if (objectParamCount == 0) {
            throw firstFailure
        }

        // Breadth-first search over argument lists. Each entry pairs an argument list with the
        // failure it produced, and a new entry is queued only when that failure again names a
        // type.
        val queue = mutableListOf<Pair<List<Any?>, InvocationTargetException>>(initialArgs to firstFailure)

        // Keys of every argument list already tried, so the same combination is never invoked
        // twice.
        val visited = mutableSetOf(buildArgsStateKey(initialArgs))
        // Attempt budget scaled by the number of Object parameters and clamped: 1 parameter allows
        // 6 attempts, 3 allow 12, and 7 or more allow 24.
        val maxAttempts = (objectParamCount * 4).coerceIn(6, 24)
        var attempts = 0
        var queueIndex = 0
        var lastFailure = firstFailure

        while (queueIndex < queue.size && attempts < maxAttempts) {
            val (baseArgs, failure) = queue[queueIndex++]
            // Entries whose failure no longer yields a type are skipped. Only the initial entry
            // can reach here with a parsed type, because later entries are queued only after their
            // type was confirmed.
            val expectedType = parseExpectedObjectType(failure) ?: continue
            val retryCandidates = buildObjectTypeRetryArgs(targetMethod.parameterTypes, baseArgs, expectedType)

            for ((paramIndex, retryArgs) in retryCandidates) {
                if (attempts >= maxAttempts) {
                    break
                }

                val retryKey = buildArgsStateKey(retryArgs)
                // Set.add returns false for a key already present, so duplicates are skipped
                // without using up an attempt.
                if (!visited.add(retryKey)) {
                    continue
                }

                attempts++
                try {
                    Logger.w(
                        TAG,
                        "Retry SDK call with Object arg type: $methodName, index=$paramIndex, type=$expectedType"
                    )
                    // The first invocation that does not throw ends the search, and its result is
                    // returned.
                    return targetMethod.invoke(obj, *retryArgs.toTypedArray())
                } catch (e: InvocationTargetException) {
                    lastFailure = e
                    if (parseExpectedObjectType(e) != null) {
                        // A failure that names a type becomes a new starting point. For example,
                        // after converting parameter 0, a complaint about parameter 1 can then be
                        // handled on top of that conversion.
                        queue.add(retryArgs to e)
                    }
                } catch (e: IllegalArgumentException) {
                    Logger.w(
                        TAG,
                        "Skip SDK Object arg fallback candidate: $methodName, index=$paramIndex, reason=${e.message}"
                    )
                }
            }
        }

        Logger.w(
            TAG,
            "SDK Object arg fallback exhausted: $methodName, attempts=$attempts, queued=${queue.size}"
        )
        // Throws the most recent SDK failure rather than the first one, so the caller sees the
        // error from the furthest point reached.
        throw lastFailure
    }

    private enum class RpcObjectExpectedType {
        INTEGER,
        BOOLEAN,
        STRING,
        FLOATING
    }

    /**
     * Walks the whole cause chain, then checks the innermost message first, so the root cause's
     * wording wins over wrapper messages.
     */
    private fun parseExpectedObjectType(e: InvocationTargetException): RpcObjectExpectedType? {
        val messages = generateSequence<Throwable>(e) { it.cause }
            .mapNotNull { throwable -> throwable.message?.trim()?.takeIf { it.isNotEmpty() } }
            .toList()

        messages.asReversed().forEach { message ->
            parseExpectedObjectTypeFromMessage(message)?.let { return it }
        }

        return null
    }

    private fun parseExpectedObjectTypeFromMessage(message: String): RpcObjectExpectedType? {
        val normalizedMessage = message.lowercase()
        for (pattern in RPC_EXPECTED_TYPE_PATTERNS) {
            val match = pattern.find(normalizedMessage) ?: continue
            // Group 1 is the full type phrase, e.g. "unsigned int".
            val expectedPart = match.groupValues.getOrNull(1) ?: continue
            parseExpectedObjectTypeFromText(expectedPart)?.let { return it }
        }

        return null
    }

    private fun parseExpectedObjectTypeFromText(text: String): RpcObjectExpectedType? {
        return when {
            RPC_INTEGER_TYPE_REGEX.containsMatchIn(text) -> RpcObjectExpectedType.INTEGER
            RPC_BOOLEAN_TYPE_REGEX.containsMatchIn(text) -> RpcObjectExpectedType.BOOLEAN
            RPC_STRING_TYPE_REGEX.containsMatchIn(text) -> RpcObjectExpectedType.STRING
            RPC_FLOATING_TYPE_REGEX.containsMatchIn(text) -> RpcObjectExpectedType.FLOATING
            else -> null
        }
    }

    /**
     * Produces one candidate per Object parameter, each changing only that single argument and
     * keeping the rest from the base list.
     */
    private fun buildObjectTypeRetryArgs(
        parameterTypes: Array<Class<*>>,
        args: List<Any?>,
        expectedType: RpcObjectExpectedType
    ): List<Pair<Int, List<Any?>>> {
        val retryCandidates = mutableListOf<Pair<Int, List<Any?>>>()

        parameterTypes.forEachIndexed { index, parameterType ->
            if (parameterType != Any::class.java) {
                return@forEachIndexed
            }

            val convertedArg = convertObjectArgForExpectedType(args[index], expectedType)
            // A candidate is skipped when conversion fails or yields an equal value of the same
            // class. For example, Int 5 under INTEGER becomes Long 5, which differs in class and
            // is retried, while Long 5 stays Long 5 and is skipped.
            if (convertedArg == null || convertedArg.javaClass == args[index]?.javaClass && convertedArg == args[index]) {
                return@forEachIndexed
            }

            val retryArgs = args.toMutableList()
            retryArgs[index] = convertedArg
            retryCandidates.add(index to retryArgs)
        }

        return retryCandidates
    }

    private fun convertObjectArgForExpectedType(arg: Any?, expectedType: RpcObjectExpectedType): Any? {
        return when (expectedType) {
            // The integer conversion always yields Long, and the floating conversion always yields
            // Double, whatever the input width.
            RpcObjectExpectedType.INTEGER -> normalizeIntegralNumber(arg)
            RpcObjectExpectedType.BOOLEAN -> normalizeBoolean(arg)
            RpcObjectExpectedType.STRING -> normalizeString(arg)
            RpcObjectExpectedType.FLOATING -> normalizeFloatingNumber(arg)
        }
    }

    /**
     * Whole values are accepted from any numeric type or a numeric string: "42" gives 42, "42.0"
     * gives 42 via the Double path, and "4.2" or "abc" gives null.
     */
    private fun normalizeIntegralNumber(arg: Any?): Long? {
        return when (arg) {
            is Byte -> normalizeIntegralDouble(arg.toDouble())
            is Short -> normalizeIntegralDouble(arg.toDouble())
            is Int -> normalizeIntegralDouble(arg.toDouble())
            is Long -> arg
            is Float -> normalizeIntegralDouble(arg.toDouble())
            is Double -> normalizeIntegralDouble(arg)
            is String -> {
                val trimmed = arg.trim()
                trimmed.toLongOrNull()
                    ?: trimmed.toDoubleOrNull()?.let { normalizeIntegralDouble(it) }
            }
            else -> null
        }
    }

    private fun normalizeIntegralDouble(value: Double): Long? {
        // NaN, infinities and values beyond the Long range cannot be represented, so they yield
        // null instead of a clamped number.
        if (value.isNaN() || value.isInfinite() || value < Long.MIN_VALUE.toDouble() || value > Long.MAX_VALUE.toDouble()) {
            return null
        }

        // kotlin.math.round rounds half to even, so 2.5 rounds to 2.0, the 0.5 gap exceeds the
        // epsilon, and the result is null.
        val roundedValue = round(value)
        if (abs(value - roundedValue) > INTEGRAL_NUMBER_EPSILON) {
            return null
        }

        return roundedValue.toLong()
    }

    /**
     * Returns the last non-null message along the cause chain. If no throwable in the chain has a
     * message, it falls back to the wrapper's class name.
     */
    private fun getRootCauseMessage(e: InvocationTargetException): String {
        return generateSequence<Throwable>(e) { it.cause }
            .mapNotNull { it.message }
            .lastOrNull()
            ?: e.javaClass.simpleName
    }

    /**
     * Accepts only real Booleans or the words true and false, ignoring case and surrounding
     * spaces. Numbers such as 1 yield null.
     */
    private fun normalizeBoolean(arg: Any?): Boolean? {
        return when (arg) {
            is Boolean -> arg
            is String -> when (arg.trim().lowercase()) {
                "true" -> true
                "false" -> false
                else -> null
            }
            else -> null
        }
    }

    /**
     * Scalars are stringified with toString, e.g. 5.0 becomes "5.0". Other objects yield null and
     * are therefore never retried as strings.
     */
    private fun normalizeString(arg: Any?): String? {
        return when (arg) {
            is String -> arg
            is Number, is Boolean, is Char -> arg.toString()
            else -> null
        }
    }

    /**
     * Parses trimmed numeric strings, e.g. " 3.5 " gives 3.5. A NaN or infinite result is rejected
     * as null.
     */
    private fun normalizeFloatingNumber(arg: Any?): Double? {
        val value = when (arg) {
            is Double -> arg
            is Float -> arg.toDouble()
            is Number -> arg.toDouble()
            is String -> arg.trim().toDoubleOrNull()
            else -> null
        }
        return value?.takeIf { !it.isNaN() && !it.isInfinite() }
    }

    /**
     * Each argument is keyed by its class name plus a value form. Scalars are keyed by value,
     * enums by name, and other objects by identity hash, so Int 5 and Long 5 produce different
     * keys.
     */
    private fun buildArgsStateKey(args: List<Any?>): List<Pair<String, String>> {
        return args.map { arg ->
            if (arg == null) {
                return@map "null" to "null"
            }

            val argType = arg.javaClass.name
            val valueKey = when {
                arg is String -> "string:${arg.compactStateValue()}"
                arg is Number || arg is Boolean || arg is Char -> "value:${arg.toString().compactStateValue()}"
                arg is Enum<*> -> "enum:${arg.name}"
                else -> "identity:${System.identityHashCode(arg)}"
            }
            argType to valueKey
        }
    }

    private fun String.compactStateValue(): String {
        // Strings longer than 64 characters are reduced to their length and hashCode to keep the
        // visited-set keys small.
        return if (length <= 64) {
            this
        } else {
            "len=${length},hash=${hashCode()}"
        }
    }

    /**
     * 查找兼容的方法（支持参数类型转换）
     */
    private fun findCompatibleMethod(clazz: Class<*>, methodName: String, args: List<Any?>): Method? {
        // Returns the first public method, including inherited ones, that matches name, arity and
        // per-argument compatibility. getMethods has no defined order, so among several compatible
        // overloads the choice is not fixed.
        return clazz.methods.find { method ->
            if (method.name != methodName || method.parameterTypes.size != args.size) {
                return@find false
            }

            // 仅调用 SDK 对象自身的方法，不暴露 java.lang.Object 的通用方法（如 getClass）
            if (method.declaringClass == Any::class.java) {
                return@find false
            }

            // An empty argument list matches any zero-parameter method with the right name.
            args.indices.all { index ->
                val paramType = method.parameterTypes[index]
                val argType = args[index]?.javaClass

                // 检查类型兼容性
                isCompatibleType(paramType, argType)
            }
        }
    }

    /**
     * 判断参数类型是否兼容（包含 JSON 自动转换）
     */
    private fun isCompatibleType(paramType: Class<*>, argType: Class<*>?): Boolean {
        // A null argument fits any reference parameter but no primitive one, because a primitive
        // cannot be unboxed from null.
        if (argType == null) {
            return !paramType.isPrimitive
        }

        // 直接兼容
        if (paramType.isAssignableFrom(argType)) {
            return true
        }

        // Enum parameters accept any String here; matching the actual constant happens later in
        // parseEnumValue.
        if (paramType.isEnum && argType == String::class.java) {
            return true
        }

        // 数字类型兼容：数字类型之间可以转换
        if (isNumericType(paramType) && isNumericType(argType)) {
            return true
        }

        // 原始类型与包装类型兼容
        return when {
            // Pairs each primitive with its wrapper class, chiefly so that a java.lang.Boolean
            // argument matches a boolean parameter.
            paramType.isPrimitive -> when (paramType) {
                Int::class.javaPrimitiveType -> isIntType(argType)
                Long::class.javaPrimitiveType -> isLongType(argType)
                Boolean::class.javaPrimitiveType -> isBooleanType(argType)
                Float::class.javaPrimitiveType -> isFloatType(argType)
                Double::class.javaPrimitiveType -> isDoubleType(argType)
                else -> false
            }
            paramType == Int::class.javaObjectType -> isIntType(argType) || isLongType(argType)
            paramType == Int::class.javaObjectType -> isLongType(argType)
            else -> false
        }
    }

    /**
     * An exact name match is preferred; a case-insensitive match is used only if no exact match
     * exists. No match yields null.
     */
    private fun parseEnumValue(enumType: Class<*>, value: String): Any? {
        val constants = enumType.enumConstants ?: return null
        return constants.firstOrNull { (it as Enum<*>).name == value }
            ?: constants.firstOrNull { (it as Enum<*>).name.equals(value, ignoreCase = true) }
    }

    /**
     * 判断是否为数字类型
     */
    private fun isNumericType(clazz: Class<*>): Boolean {
        // Covers the six JVM numeric primitives and their wrappers; BigDecimal or other Number
        // subclasses are not included.
        return isIntType(clazz) || isLongType(clazz) ||
                isFloatType(clazz) || isDoubleType(clazz) ||
                isShortType(clazz) || isByteType(clazz)
    }

    // 类型判断辅助函数
    private fun isIntType(clazz: Class<*>): Boolean =
        clazz == Int::class.javaPrimitiveType || clazz == Int::class.javaObjectType

    private fun isLongType(clazz: Class<*>): Boolean =
        clazz == Long::class.javaPrimitiveType || clazz == Long::class.javaObjectType

    private fun isFloatType(clazz: Class<*>): Boolean =
        clazz == Float::class.javaPrimitiveType || clazz == Float::class.javaObjectType

    private fun isDoubleType(clazz: Class<*>): Boolean =
        clazz == Double::class.javaPrimitiveType || clazz == Double::class.javaObjectType

    private fun isShortType(clazz: Class<*>): Boolean =
        clazz == Short::class.javaPrimitiveType || clazz == Short::class.javaObjectType

    private fun isByteType(clazz: Class<*>): Boolean =
        clazz == Byte::class.javaPrimitiveType || clazz == Byte::class.javaObjectType

    private fun isBooleanType(clazz: Class<*>): Boolean =
        clazz == Boolean::class.javaPrimitiveType || clazz == Boolean::class.javaObjectType

    /**
     * 添加 RTDE Topic 数据回调订阅
     */
    fun addRtdeTopicCallback(robotIndex: Int, topicName: String, frequency: Int): Boolean {
        // The callback is handed to the SDK before it is stored, so data arriving in between fails
        // the identity check and is dropped. The local maps are updated only if the proxy call
        // does not throw, and any exception is reported as false.
        return try {
            val callback = createRtdeCallback(topicName)
            proxy.addRtdeTopicCallback(robotIndex, topicName, callback, frequency, null)
            rtdeCallbacks[topicName] = callback
            rtdeTopicFrequencies[topicName] = frequency
            Logger.i(TAG, "RTDE subscription added, topic=$topicName, robotIndex=$robotIndex, frequency=$frequency")
            true
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to add RTDE callback for $topicName", e)
            false
        }
    }

    /**
     * 批量添加 RTDE Topic 数据回调订阅
     */
    fun batchAddRtdeTopicCallbacks(robotIndex: Int, topicNames: List<String>, frequency: Int): Boolean {
        return try {
            // Duplicates are removed first so that the callbacks list lines up index-for-index
            // with the topic names given to the SDK.
            val uniqueTopicNames = topicNames.distinct()
            val callbacks = uniqueTopicNames.map { createRtdeCallback(it) }
            proxy.batchAddRtdeTopicCallbacks(
                robotIndex,
                ArrayList(uniqueTopicNames),
                callbacks,
                frequency,
                ArrayList()
            )

            // Registration is all-or-nothing on the local side: the maps change only after the
            // batch call returned without an exception.
            uniqueTopicNames.forEachIndexed { index, topicName ->
                rtdeCallbacks[topicName] = callbacks[index]
                rtdeTopicFrequencies[topicName] = frequency
            }
            Logger.i(TAG, "RTDE subscriptions added, topics=$uniqueTopicNames, robotIndex=$robotIndex, frequency=$frequency")
            true
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to batch add RTDE callbacks", e)
            false
        }
    }

    /**
     * 创建 RTDE 回调，数据转发给 Web 层
     */
    private fun createRtdeCallback(topicName: String): Consumer<Any?> {
        // lateinit lets the lambda refer to itself, so it can check that it is still the
        // registered callback for its topic. Re-subscribing or removing a topic thus mutes older
        // callbacks that the SDK may keep invoking.
        lateinit var callback: Consumer<Any?>
        callback = Consumer { params ->
            // 仅当该回调仍为当前订阅时才转发给 Web 层
            if (rtdeCallbacks[topicName] === callback) {
                dispatchRtdeToWeb(topicName, params)
            }
        }
        return callback
    }

    /**
     * 移除 RTDE Topic 回调订阅
     */
    fun removeRtdeTopicCallback(topicName: String) {
        // Only local state is dropped; the proxy is not called. Later SDK callbacks for this topic
        // are ignored by the identity check in createRtdeCallback.
        rtdeCallbacks.remove(topicName)
        rtdeTopicFrequencies.remove(topicName)
        rtdeTopicHealth.remove(topicName)
    }

    /**
     * 清空所有 RTDE 回调
     */
    fun clearAllRtdeCallbacks() {
        // Also discards RTDE messages still queued in the JS bridge, so nothing from old
        // subscriptions reaches the page.
        rtdeCallbacks.clear()
        rtdeTopicFrequencies.clear()
        rtdeTopicHealth.clear()
        WebScopeJsBridgeManager.clearPendingRtdeMessages()
    }

    // ==================== SDK 连接管理 ====================

    /** SDK 连接状态变更回调 */
    private var sdkConnectStateCallback: SdkConnectStateCallback? = null

    fun setSdkConnectStateCallback(callback: SdkConnectStateCallback?) {
        sdkConnectStateCallback = callback
    }

    fun isSdkConnected(): Boolean = sdkConnected

    /**
     * 连接 SDK 并登录、选择机器人
     *
     * 流程：connectServer → login → getRobotNames → selectRobot
     */
    fun connectSdk(
        host: String,
        rpcPort: Int = 9012,
        rtdePort: Int = 9013,
        scriptPort: Int = 30003,
        username: String = "aubo_studio_app",
        password: String = "123456",
        lastRobotIndex: Int
    ) {
        // 保存参数用于后续重连
        savedHost = host
        // Every saved value is read again at each reconnect attempt, so a later connectSdk call
        // changes the target for subsequent retries.
        savedRpcPort = rpcPort
        savedRtdePort = rtdePort
        savedScriptPort = scriptPort
        savedUsername = username
        savedPassword = password
        savedLastRobotIndex = lastRobotIndex
        // Clearing the manual flag before scheduling is required, because scheduleReconnect
        // returns immediately while it is set.
        manualDisconnect = false
        // Existing reconnect and polling jobs are stopped first, so the new target starts from a
        // single fresh immediate reconnect loop.
        cancelReconnectJob()
        stopConnectPolling()
        scheduleReconnect(immediate = true)
    }

    // 保存连接参数
    internal var savedRpcPort = 9012
    internal var savedRtdePort = 9013
    internal var savedScriptPort = 30003
    private var savedUsername = "aubo_studio_app"
    private var savedPassword = "123456"
    private var savedLastRobotIndex = 0

    /**
     * 实际执行 SDK 连接逻辑（在连接互斥锁内执行）
     */
    internal suspend fun executeConnectSdk() {
        // Sequence: connectServer, login, robot names, then selectRobot, with 5-second timeouts on
        // the blocking Future calls. Any failed step, timeout or exception marks the SDK as
        // disconnected, and the surrounding reconnect loop retries. The early return below also
        // leaves the lock, because withLock is inline.
        sdkConnectionMutex.withLock {
            try {
                val host = savedHost ?: return
                // Returns without doing anything when the user disconnected or a connection is
                // already up, so overlapping triggers do not reconnect twice.
                if (manualDisconnect || sdkConnected) {
                    return
                }

                val startMs = SystemClock.elapsedRealtime()
                Logger.i(
                    TAG,
                    "Start connecting SDK, host=$host, rpcPort=$savedRpcPort, rtdePort=$savedRtdePort, scriptPort=$savedScriptPort"
                )
                // Polling is stopped before reconnecting so that a stale poll cannot report the
                // state of the old session.
                stopConnectPolling()
                val connectResult = proxy.connectServer(host, savedRpcPort, savedRtdePort, savedScriptPort)
                    .get(5, TimeUnit.SECONDS)
                // Each blocking call is followed by a cancellation check, so a cancelled reconnect
                // job does not go on to the next step.
                currentCoroutineContext().ensureActive()
                if (!connectResult) {
                    Logger.e(TAG, "connectServer failed")
                    updateSdkConnectState(false)
                    return
                }
                Logger.i(TAG, "connectServer succeeded, elapsedMs=${SystemClock.elapsedRealtime() - startMs}")

                val loginResult = proxy.login(savedUsername, savedPassword)
                    .get(5, TimeUnit.SECONDS)
                currentCoroutineContext().ensureActive()
                Logger.i(TAG, "login result: $loginResult, elapsedMs=${SystemClock.elapsedRealtime() - startMs}")
                if (!loginResult) {
                    Logger.e(TAG, "login failed")
                    updateSdkConnectState(false)
                    return
                }

                val robotNames = ensureRobotNamesReady()
                currentCoroutineContext().ensureActive()
                if (robotNames.isEmpty()) {
                    Logger.e(TAG, "Robot name list is empty, SDK has not fully recovered yet")
                    updateSdkConnectState(false)
                    return
                }

                // Clamps the saved index to the available robots. For example, index 3 with two
                // names selects 1, and a negative index selects 0.
                val targetRobotIndex = savedLastRobotIndex.coerceIn(0, robotNames.lastIndex)
                val selectRobotResult = proxy.selectRobot(targetRobotIndex)
                currentCoroutineContext().ensureActive()
                // selectRobot reports success as 0; any other code counts as failure.
                if (selectRobotResult != 0) {
                    Logger.e(TAG, "selectRobot failed, result=$selectRobotResult, targetRobotIndex=$targetRobotIndex")
                    updateSdkConnectState(false)
                    return
                }
                // The clamped index is stored so the next reconnect targets the robot that was
                // actually selected.
                savedLastRobotIndex = targetRobotIndex
                Logger.i(TAG, "selectRobot succeeded, lastRobotIndex=$savedLastRobotIndex, elapsedMs=${SystemClock.elapsedRealtime() - startMs}")

                updateSdkConnectState(true)
                // The new polling job waits on the same mutex, so its first probe starts only
                // after this connect attempt releases the lock.
                startConnectPolling()
            } catch (e: CancellationException) {
                Logger.i(TAG, "SDK connect task canceled")
                throw e
            } catch (e: Exception) {
                Logger.e(TAG, "Failed to connect SDK", e)
                updateSdkConnectState(false)
            }
        }
    }

    private suspend fun ensureRobotNamesReady(): List<String> {
        // A missing or empty name list gets exactly one re-login followed by a second query. If
        // that query is still empty or fails, an empty list is returned and the caller treats it
        // as failure.
        val initialRobotNames = try {
            proxy.getRobotNames()
        } catch (e: Exception) {
            emptyList()
        }
        if (initialRobotNames.isNotEmpty()) {
            return initialRobotNames
        }

        Logger.w(TAG, "Robot name list is empty, retry login once to refresh the cache")
        val refreshLoginResult = proxy.login(savedUsername, savedPassword)
            .get(5, TimeUnit.SECONDS)
        currentCoroutineContext().ensureActive()
        if (!refreshLoginResult) {
            return emptyList()
        }

        return try {
            proxy.getRobotNames()!!
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * 手动断开 SDK 连接，阻止自动重连
     */
    fun disconnectSdk() {
        // Setting the flag and clearing savedHost first stops running reconnect and polling loops
        // and prevents the disconnected state from scheduling a new reconnect.
        manualDisconnect = true
        cancelReconnectJob()
        stopConnectPolling()
        savedHost = null

        scope.launch {
            // Taken under the connection mutex, so the disconnect waits for an in-flight connect
            // or poll to finish before tearing the link down. The state becomes disconnected
            // whether or not the SDK call succeeds.
            sdkConnectionMutex.withLock {
                try {
                    proxy.disConnectFromServer().get(5, TimeUnit.SECONDS)
                    Logger.i(TAG, "SDK disconnected successfully")
                    updateSdkConnectState(false)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Logger.e(TAG, "Failed to disconnect SDK", e)
                    updateSdkConnectState(false)
                }
            }
        }
    }

    /** 启动 SDK 连接状态轮询 */
    private fun startConnectPolling() {
        // Checks the link about once a second, with the SDK allowed 3000 ms and the Future 3500
        // ms. The loop ends at the first negative answer or error, and because
        // updateSdkConnectState(false) then schedules a reconnect, polling is restarted only after
        // a successful reconnect.
        stopConnectPolling()
        connectPollingJob = scope.launch {
            try {
                while (isActive && !manualDisconnect) {
                    val connected = sdkConnectionMutex.withLock {
                        proxy.hasConnect(3000)
                            .get(3500, TimeUnit.MILLISECONDS)
                    }
                    currentCoroutineContext().ensureActive()
                    updateSdkConnectState(connected)
                    if (!connected) {
                        Logger.i(TAG, "Polling detected SDK disconnected")
                        break
                    }
                    delay(1_000)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.e(TAG, "Polling SDK connection state failed", e)
                updateSdkConnectState(false)
            }
        }
    }

    /** 停止 SDK 连接状态轮询 */
    private fun stopConnectPolling() {
        // Cancellation takes effect at the poll's next suspension point, so a probe already inside
        // the blocking get still finishes.
        connectPollingJob?.cancel()
        connectPollingJob = null
    }

    private fun cancelReconnectJob() {
        synchronized(reconnectJobLock) {
            reconnectJob?.cancel()
            reconnectJob = null
        }
    }

    private fun isReconnectJobActive(): Boolean {
        return synchronized(reconnectJobLock) {
            reconnectJob?.isActive == true
        }
    }

    /** 并发探测 SDK 端口，返回不可达的端口列表 */
    internal suspend fun findUnavailableSdkPorts(host: String, ports: List<Int>): List<Int> = coroutineScope {
        // All ports are probed concurrently and results keep the input order. For example, probing
        // the three default ports where only the script port is closed returns a list holding just
        // that port.
        ports.map { port -> async { port to isTcpPortReachable(host, port) } }
            .awaitAll()
            .filterNot { it.second }
            .map { it.first }
    }

    /**
     * Opens and immediately closes a plain TCP socket, with a 500 ms timeout. Any failure,
     * including an unknown host or timeout, counts as unreachable.
     */
    internal fun isTcpPortReachable(host: String, port: Int): Boolean {
        return try {
            Socket().use { socket ->
                socket.connect(InetSocketAddress(host, port), SDK_PORT_CONNECT_TIMEOUT_MS)
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    /** 等待到下一次端口探测时间点（按探测开始时间对齐检查间隔） */
    internal suspend fun waitForNextPortCheck(probeStartedAtNanos: Long) {
        // Spaces probe starts about 1 second apart. A probe that took 300 ms waits another 700 ms,
        // while one that took 1200 ms continues at once.
        val elapsedMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - probeStartedAtNanos)
        val remainingMs = (SDK_PORT_CHECK_INTERVAL_MS - elapsedMs).coerceAtLeast(0L)
        if (remainingMs > 0L) {
            delay(remainingMs)
        }
    }

    private fun scheduleReconnect(immediate: Boolean) {
        synchronized(reconnectJobLock) {
            // Does nothing after a manual disconnect or when no target was ever saved.
            if (manualDisconnect || savedHost == null) {
                return
            }
            // Only one reconnect loop may run. A second trigger while one is active is logged and
            // ignored.
            if (reconnectJob?.isActive == true) {
                Logger.i(TAG, "Reconnect job already exists, skip duplicate creation")
                return
            }

            reconnectJob = scope.launch {
                if (!immediate) {
                    waitForNextPortCheck(System.nanoTime())
                }
                // Connects only when all three SDK ports accept TCP connections, avoiding the
                // 5-second SDK timeouts while the controller is still down. The loop exits once a
                // connection is up, the user disconnects, or the job is cancelled.
                while (isActive && !manualDisconnect && !sdkConnected) {
                    val host = savedHost ?: break
                    val probeStartedAtNanos = System.nanoTime()
                    val unavailablePorts = findUnavailableSdkPorts(
                        host,
                        listOf(savedRpcPort, savedRtdePort, savedScriptPort)
                    )
                    if (unavailablePorts.isEmpty()) {
                        executeConnectSdk()
                    }
                    if (sdkConnected) {
                        break
                    }
                    waitForNextPortCheck(probeStartedAtNanos)
                }
            }
        }
    }

    /** 更新 SDK 连接状态，回调通知，断开则自动重连 */
    private fun updateSdkConnectState(connected: Boolean) {
        // Updates the snapshot atomically, always reports to the app-wide coordinator, and runs
        // the callback and health log only on a real change. Then it either cancels reconnecting,
        // when connected, or ensures a reconnect loop exists, when disconnected.
        val snapshot: SdkConnectionSnapshot
        val changed: Boolean
        synchronized(this) {
            val previousSnapshot = currentSdkConnectionSnapshot
            changed = previousSnapshot.connected != connected
            // The session id grows only on a false-to-true transition. Starting at 0, a first
            // connect gives 1, repeated connected reports keep 1, a drop keeps 1, and the next
            // connect gives 2.
            val nextSessionId = previousSnapshot.sessionId + if (connected && !previousSnapshot.connected) {
                1L
            } else {
                0L
            }
            snapshot = SdkConnectionSnapshot(connected, nextSessionId)
            currentSdkConnectionSnapshot = snapshot
        }
        // Called on every update, including the once-per-second results from polling, not just on
        // changes.
        ConnectionStateCoordinator.update(ConnectionStateCoordinator.Source.SDK, connected)
        if (changed) {
            Logger.i(TAG, "SDK connection state changed: $connected, sdkSessionId=${snapshot.sessionId}")
            sdkConnectStateCallback?.onConnectStateChanged(connected)
            // Logged from a separate coroutine so the health summary, which resets the per-topic
            // counters, does not run on the caller's thread.
            scope.launch { logRtdeHealth("connection_changed_$connected") }
        }

        // 如果断开且非手动断开，自动重连
        if (connected) {
            cancelReconnectJob()
            return
        }
        // When this runs inside the reconnect loop itself, the job is still active, so a failed
        // attempt does not spawn a second loop; the existing loop retries instead.
        if (!manualDisconnect && savedHost != null && !isReconnectJobActive()) {
            Logger.i(TAG, "SDK disconnected, schedule reconnect")
            scheduleReconnect(immediate = true)
        }
    }

}
