/*
 * Turns each robot status update into popups. Three error codes each trigger their own popup, and
 * the localization-loss flag triggers one only on the visible, opted-in activity. Every check goes
 * through PopupGate.edgeOnce with a 1500 ms cooldown, so a popup fires only when its condition
 * turns from false to true.
 */
package cn.galritra.agv_landscape.app.base

import cn.galritra.agv_landscape.app.status.RobotStatusUiState
import cn.galritra.agv_landscape.data.enum_.RobotErrorCode
import cn.galritra.baseframe.ext.currentActivity
import kotlinx.coroutines.flow.FlowCollector

class RobotStatusUiCollector(
    private val activity: BaseActivity<*, *>,
) : FlowCollector<RobotStatusUiState> {
    override suspend fun emit(value: RobotStatusUiState) {
        // PopupGate is a single object keyed by name, not by activity, so when several activities
        // collect, only the first to see a rising edge shows the popup.
        val errorCodeActive = value.errorCode == RobotErrorCode.CHARGING_PATH_UNREACHABLE.code
        if (PopupGate.edgeOnce("ChargingPathUnreachable", errorCodeActive, cooldownMs = 1500)) {
            activity.showReturnChargingPathPopup()
        }

        val showChargingFailDialog = (value.errorCode == RobotErrorCode.CHARGING_PILE_RECOGNITION_FAILED.code)
        if (PopupGate.edgeOnce("ChargingPileRecognitionFailed", showChargingFailDialog, cooldownMs = 1500)) {
            activity.showChargingPileRecognitionFailedPopup()
        }

        val showUnableToStartPatrolTask = (value.errorCode == RobotErrorCode.UNABLE_TO_START_PATROL_TASK.code)
        if (PopupGate.edgeOnce("UnableToStartPatrolTask", showUnableToStartPatrolTask, cooldownMs = 1500)) {
            activity.showUnableToStartPatrolTaskPopup()
        }

        // 语义：enableLocalizationLossDialog=true 表示“仅当前可见页面触发”
        val canHandleLocalizationLoss = activity.enableLocalizationLossDialog && currentActivity == activity
        // Returning here skips edgeOnce, so this collector neither fires nor records the
        // localization-loss state for hidden or opted-out activities.
        if (!canHandleLocalizationLoss) return

        if (PopupGate.edgeOnce("LocalizationLossDialog", value.showLocalizationLossDialog, cooldownMs = 1500)) {
            activity.showLocalizationLossPopup()
        }
    }
}
