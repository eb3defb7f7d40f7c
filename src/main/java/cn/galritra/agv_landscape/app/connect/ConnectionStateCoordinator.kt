/*
 * Tracks whether three native channels are connected or failed, held in one immutable State that
 * is published through a StateFlow. Only steering and SDK count toward success, failure and the
 * reconnect popup. Callers start a session with beginSession and then pass each channel result to
 * update. reset drops both the session key and the state. Every write happens inside stateLock, so
 * reading the old State and replacing it happen as one step.
 */
package cn.galritra.agv_landscape.app.connect

import cn.galritra.baseframe.util.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Native 通道连接状态协调器。
 *
 * - 跟踪三个通道：AuboStudio / SDK / 转向架，其中转向架与 SDK 为必需通道
 * - 必需通道任一断开超过 [FAILURE_DELAY_MS] 才触发重连弹窗
 * - 开启新的 session 时清空旧 Native 状态，避免沿用上一次连接结果
 */
object ConnectionStateCoordinator {
    private const val TAG = "ConnectionStateCoordinator"
    const val FAILURE_DELAY_MS: Long = 6000L

    enum class Source { STEERING, AUBO_STUDIO, SDK }

    data class State(
        val steering: Boolean? = null,
        val auboStudio: Boolean? = null,
        val sdk: Boolean? = null,
        val steeringFailureAt: Long? = null,
        val auboStudioFailureAt: Long? = null,
        val sdkFailureAt: Long? = null
    ) {
        /** 转向架与 SDK 均连接成功。 */
        val allRequiredConnected: Boolean get() = steering == true && sdk == true

        /** 转向架或 SDK 任一失败都算 Native 连接失败。 */
        val hasRequiredFailure: Boolean get() = steering == false || sdk == false

        /** 等同于 [hasRequiredFailure]。 */
        val hasFailure: Boolean get() = hasRequiredFailure

        /** 等同于 [allRequiredConnected]。 */
        val allConnected: Boolean get() = allRequiredConnected

        /** 失败中的必需通道里最早的失败时间。 */
        val firstFailureAt: Long?
            get() = listOfNotNull(
                if (steering == false) steeringFailureAt else null,
                if (sdk == false) sdkFailureAt else null
            ).minOrNull()

        /** 只有转向架、SDK 任一失败且超过防抖时间后才弹窗。 */
        fun shouldShowReconnectPopup(now: Long = System.currentTimeMillis()): Boolean {
            // Returns false unless steering or SDK is currently false, so AUBO_STUDIO failures
            // never trigger the popup.
            if (!hasFailure) return false
            // Each failed required channel is checked against its own first-failure time. With SDK
            // failed at 1000 and now at 7000, 7000 - 1000 = 6000 meets FAILURE_DELAY_MS, so the
            // popup is due.
            return listOfNotNull(
                if (steering == false) steeringFailureAt else null,
                if (sdk == false) sdkFailureAt else null
            ).any { now - it >= FAILURE_DELAY_MS }
        }
    }

    private var activeSessionKey: String? = null

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()
    private val stateLock = Any()

    /** 新会话开始时直接清空旧状态，避免沿用上一次 Native 结果。 */
    fun beginSession(sessionKey: String): Boolean = synchronized(stateLock) {
        // Repeating the active key returns false and leaves the current state untouched. A
        // different key, or the first call after reset, clears everything.
        if (activeSessionKey == sessionKey) return false
        activeSessionKey = sessionKey
        _state.value = State()
        Logger.i(TAG, "Start New Native Connect sessionKey=$sessionKey")
        true
    }

    /** 单通道状态更新。状态变化时输出 info 日志，持续断开时输出已失败时长。 */
    fun update(source: Source, connected: Boolean) {
        synchronized(stateLock) {
            val old = _state.value
            val oldValue = when (source) {
                Source.STEERING -> old.steering
                Source.AUBO_STUDIO -> old.auboStudio
                Source.SDK -> old.sdk
            }
            // The elvis operator keeps an existing failure time, so repeated false updates do not
            // restart the 6000 ms delay. A true update clears the failure time to null.
            val failureAt = if (connected) null else when (source) {
                Source.STEERING -> old.steeringFailureAt ?: System.currentTimeMillis()
                Source.AUBO_STUDIO -> old.auboStudioFailureAt ?: System.currentTimeMillis()
                Source.SDK -> old.sdkFailureAt ?: System.currentTimeMillis()
            }
            val next = when (source) {
                Source.STEERING -> old.copy(steering = connected, steeringFailureAt = failureAt)
                Source.AUBO_STUDIO -> old.copy(auboStudio = connected, auboStudioFailureAt = failureAt)
                Source.SDK -> old.copy(sdk = connected, sdkFailureAt = failureAt)
            }
            _state.value = next

            // A change of value, including the first report after null, logs at info level. A
            // repeated false logs a warning with the time since the earliest required failure,
            // which is null when only AUBO_STUDIO is failing.
            if (oldValue != connected) {
                Logger.i(TAG, "Native Connect Faile: source=$source, connected=$connected, firstFailureAt=${next.firstFailureAt}")
            } else if (!connected) {
                val delayMs = next.firstFailureAt?.let { System.currentTimeMillis() - it }
                Logger.w(TAG, "Native Connect Faile: source=$source, failedForMs=$delayMs")
            }
        }
    }

    /** 重置协调器，清空会话与连接状态。 */
    fun reset() {
        synchronized(stateLock) {
            activeSessionKey = null
            _state.value = State()
            Logger.i(TAG, "Native 连接会话已重置")
        }
    }
}
