package cn.galritra.agv_landscape.app.status

import cn.galritra.agv_landscape.app.util.GlobalMoveSpeedStore
import cn.galritra.agv_landscape.data.enum_.AGVStatus
import cn.galritra.agv_landscape.data.enum_.RobotErrorCode
import cn.galritra.agv_landscape.data.response.ARCSStatus

/**
 * 机器人状态的 UI 快照（底盘 messageData + 机械臂 ARCS 状态），由 [RobotStatusCenter] 汇总。
 *
 * RobotStatusUiState() is the "not connected" state: empty texts, null modes and statuses, and
 * the locally stored move speed.
 */
data class RobotStatusUiState(
    val robotSn: String = "",
    val robotName: String = "",
    /** 底盘设备状态码（[AGVStatus]），未收到 messageData 时为 null */
    val deviceStatus: Int? = null,
    /** 底盘错误码（[RobotErrorCode]），0 表示无错误 */
    val errorCode: Int = 0,
    val showLocalizationLossDialog: Boolean = false,
    /** 电量百分比 0..100 */
    val batteryPercent: Int = 0,
    val isCharging: Boolean = false,
    /** 定位置信度百分比 0..100 */
    val locationScore: Double = 0.0,
    /** 最近一次 ARCS 状态，未收到时为 null */
    val lastArcsStatus: ARCSStatus? = null,
    val arcsRobotModeRaw: String? = null,
    val arcsSafetyModeRaw: String? = null,
    val arcsOperationModeRaw: String? = null,
    val runtimeStateRaw: String? = null,
    val isSimulationEnabled: Boolean = false,
    /** 运行速度百分比 0..100：ARCS 上报的 speedFraction，未收到时为本地保存值 */
    val moveSpeedPercent: Int = GlobalMoveSpeedStore.get(),
) {
    /**
     * A return-to-charge request has ended: the robot is charging, or the chassis reported one of
     * the charging failures.
     */
    fun isReturnChargingTerminalState(): Boolean {
        if (isCharging) return true
        val status = AGVStatus.fromCode(deviceStatus)
        if (status == AGVStatus.CHARGING || status == AGVStatus.PAUSED_CHARGING) return true
        return when (RobotErrorCode.fromCode(errorCode)) {
            RobotErrorCode.CHARGING_PATH_UNREACHABLE,
            RobotErrorCode.CHARGING_STATION_NOT_CONFIGURED,
            RobotErrorCode.CHARGING_PILE_RECOGNITION_FAILED -> true
            else -> false
        }
    }
}
