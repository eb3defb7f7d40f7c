package cn.galritra.agv_landscape.app.status

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 软件急停状态（本会话内）。
 *
 * Set when the robot accepted a soft emergency stop; while set, power-on is refused until the user
 * resets it from the overlay. A disconnect clears it so the next session starts unstopped.
 */
object SoftwareEmergencyStopState {

    private val _stopped = MutableStateFlow(false)

    /** 急停图标按此刷新 */
    val stopped: StateFlow<Boolean> = _stopped.asStateFlow()

    val isSoftEmergencyStopped: Boolean
        get() = _stopped.value

    /** 软急停命令已被机器人接受 */
    fun markStopped() {
        _stopped.value = true
    }

    /** 用户复位软急停，允许再次上电 */
    fun resetForPowerOn() {
        _stopped.value = false
    }

    /** 断开连接时清空 */
    fun clearOnDisconnect() {
        _stopped.value = false
    }
}
