package cn.galritra.agv_landscape.app.status

import cn.galritra.agv_landscape.app.connect.DeviceConnectArcs
import cn.galritra.agv_landscape.app.connect.DeviceConnectRobot
import cn.galritra.agv_landscape.app.util.GlobalMoveSpeedStore
import cn.galritra.agv_landscape.data.response.ARCSStatus
import cn.galritra.agv_landscape.data.response.BatteryStatus
import cn.galritra.agv_landscape.data.response.RunningInfo
import cn.galritra.agv_landscape.data.response.WSRobotInfo
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * 机器人状态中心：把 8186 长连接解析出的底盘快照（[DeviceConnectRobot.status]，messageData）与
 * 机械臂状态（[DeviceConnectArcs.status]，ARCS）合成一个 [RobotStatusUiState]，供底部状态栏、
 * 首页、弹窗和 BaseActivity 的全局弹窗共同订阅。
 */
object RobotStatusCenter {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val started = AtomicBoolean(false)

    /** 通过 HTTP 机器人信息取得的名称，长连接快照里没有名称时使用 */
    private val infoRobotName = MutableStateFlow("")

    private val _uiState = MutableStateFlow(RobotStatusUiState())
    val uiState: StateFlow<RobotStatusUiState> = _uiState.asStateFlow()

    /**
     * Starts the aggregation once per process; later calls do nothing. Before the first call
     * uiState keeps its initial value.
     */
    fun ensureStarted() {
        if (!started.compareAndSet(false, true)) return
        scope.launch {
            combine(DeviceConnectRobot.status, DeviceConnectArcs.status, infoRobotName, ::buildState)
                .collect { _uiState.value = it }
        }
    }

    fun updateRobotName(name: String) {
        infoRobotName.value = name.trim()
    }

    /**
     * Back to the not-connected state at once. The sources are cleared by the caller beforehand,
     * so the aggregation settles on the same state.
     */
    fun clearConnectionState() {
        infoRobotName.value = ""
        _uiState.value = RobotStatusUiState()
    }

    private fun buildState(info: WSRobotInfo?, arcs: ARCSStatus?, infoName: String): RobotStatusUiState {
        // Gson builds WSRobotInfo without its constructor, so an object field missing from the
        // frame is null despite its type; every read below goes through a nullable type.
        val running: RunningInfo? = info?.runningInfo
        val wsName: String? = info?.name
        val batteryStatus = running?.batteryStatus?.let(BatteryStatus::fromCode)
        return RobotStatusUiState(
            robotSn = info?.sn.orEmpty(),
            robotName = wsName?.trim()?.takeIf { it.isNotEmpty() } ?: infoName,
            deviceStatus = info?.deviceStatus,
            errorCode = info?.errorcode ?: 0,
            showLocalizationLossDialog = info?.showLocalizationLossDialog ?: false,
            batteryPercent = running?.capacity?.toInt()?.coerceIn(0, 100) ?: 0,
            // Same rule as the discovery list: the charge mark shows while charging and when full.
            isCharging = batteryStatus == BatteryStatus.CHARGING || batteryStatus == BatteryStatus.FULL,
            locationScore = running?.locationScore ?: 0.0,
            lastArcsStatus = arcs,
            arcsRobotModeRaw = arcs?.robotMode,
            arcsSafetyModeRaw = arcs?.safetyMode,
            arcsOperationModeRaw = arcs?.operationalMode,
            runtimeStateRaw = arcs?.runtimeState,
            isSimulationEnabled = arcs?.isSimulationEnabled ?: false,
            moveSpeedPercent = arcs?.speedFraction?.coerceIn(0, 100) ?: GlobalMoveSpeedStore.get(),
        )
    }
}
