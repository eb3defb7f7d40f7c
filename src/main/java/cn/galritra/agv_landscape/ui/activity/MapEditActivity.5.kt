package cn.galritra.agv_landscape.ui.activity

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.data.enum_.RefreshMapType
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.StationPosePanelController
import cn.galritra.agv_landscape.ui.activity.mapedit.TopPanel
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel

class MapEditActivity : BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {
    private lateinit var stationPosePanelController: StationPosePanelController
    private var suppressStationPoseNotify = false

    /**站点上下文：供站点增删改查与保存回调使用。*/
    var currentMapId: String = ""
    private var globalSessionUuid: String = ""

    private var pendingExitAddAfterSave = false
    private var pendingExitEditAfterSave = false

    private fun setupStationUiCallbacks() {
        // 站点名称：回车结束输入并在只读模式下提交
        val etName = mBind.includePanelMapStationEdit.etStationEditName
        etName.apply {
            setSingleLine(true)
            imeOptions = EditorInfo.IME_ACTION_DONE
            setOnEditorActionListener { v, actionId, event ->
                if (isStationEditHistoryMode()) recordStationHistory(true)
                // Counts the keyboard's Done action, or a hardware Enter that arrives with an
                // unspecified action. Only the key-up event counts, so one press submits once
                // rather than on both down and up.
                val isDone = actionId == EditorInfo.IME_ACTION_DONE ||
                    ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == 0) &&
                        event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP)
                // Returning false leaves every other action to the default handling.
                if (!isDone) return@setOnEditorActionListener false
                // 只读模式下支持"改名+回车立即保存"
                if (mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.VIEW) {
                    // A null text becomes an empty name.
                    val newName = text?.toString().orEmpty()
                    // 改名不改位姿；直接覆盖到当前站点并保存
                    mViewModel.updateStationNickname(newName)
                    mViewModel.saveSelectedStationImmediately()
                }
                if (isStationEditHistoryMode() || isContinuousDeploymentStationMode()) {
                    notifyStationPoseToWebIfValid(true)
                }
                finishImeAction(v)
                // Returning true consumes the action.
                true
            }
        }

        // 顶部"完成"按钮：根据当前 UI 模式执行提交（新增/编辑）
        mBind.includePanelMapTopStationEdit.btnDone.setOnClickListener {
            // A null mode is treated as VIEW, so the button does nothing.
            val mode = mViewModel.stationUiMode.value ?: MapEditViewModel.StationUiMode.VIEW
            val x = mBind.includePanelMapStationEdit.etStationEditX.text?.toString().orEmpty()
            val y = mBind.includePanelMapStationEdit.etStationEditY.text?.toString().orEmpty()
            val yaw = mBind.includePanelMapStationEdit.etStationEditYaw.text?.toString().orEmpty()
            val name = mBind.includePanelMapStationEdit.etStationEditName.text?.toString().orEmpty()
            when (mode) {
                MapEditViewModel.StationUiMode.ADD_STATION -> {
                    // The flag is set before the commit so the save result can leave add mode.
                    pendingExitAddAfterSave = true
                    mViewModel.commitAddStationAndSave(
                        x, y, yaw, name,
                        mViewModel.addStationData.type,
                        currentMapId,
                        globalSessionUuid
                    )
                }
                MapEditViewModel.StationUiMode.EDIT_STATION -> {
                    // With no selected station, nothing is committed and the exit flag stays
                    // unset.
                    val origin = mViewModel.selectStationInfoData.value ?: return@setOnClickListener
                    pendingExitEditAfterSave = true
                    mViewModel.commitEditStationAndSave(x, y, yaw, name, origin.type)
                }
                else -> {}
            }
        }

        // 顶部"取消"按钮：根据当前模式切回对应上层面板
        mBind.includePanelMapTopStationEdit.btnCancel.setOnClickListener {
            when (mViewModel.stationUiMode.value) {
                MapEditViewModel.StationUiMode.ADD_STATION -> exitAddStationModeBackToSite()
                MapEditViewModel.StationUiMode.EDIT_STATION -> exitEditModeBackToViewMode()
                else -> switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
            }
        }

        // 统一：X/Y/Yaw 输入框的编辑变更处理。改值不走 VM，直接通知 Web。
        val etX = mBind.includePanelMapStationEdit.etStationEditX
        val etY = mBind.includePanelMapStationEdit.etStationEditY
        val etYaw = mBind.includePanelMapStationEdit.etStationEditYaw

        listOf(etX, etY, etYaw).forEach { et ->
            et.setSingleLine(true)
            et.imeOptions = EditorInfo.IME_ACTION_DONE
            et.setOnEditorActionListener { v, actionId, event ->
                val isDone = actionId == EditorInfo.IME_ACTION_DONE ||
                    ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == 0) &&
                        event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP)
                if (!isDone) return@setOnEditorActionListener false
                if (isStationEditHistoryMode() || isContinuousDeploymentStationMode()) {
                    // The slider is synced from the typed yaw before history is recorded and Web
                    // is notified.
                    if (et == etYaw) stationPosePanelController.syncYawSliderFromInput()
                    if (isStationEditHistoryMode()) recordStationHistory(true)
                    notifyStationPoseToWebIfValid()
                }
                finishImeAction(v)
                true
            }
            // 失去焦点时同样立即生效
            et.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus && (isStationEditHistoryMode() || isContinuousDeploymentStationMode())) {
                    if (et == etYaw) stationPosePanelController.syncYawSliderFromInput()
                    if (isStationEditHistoryMode()) recordStationHistory(true)
                    notifyStationPoseToWebIfValid()
                }
            }
        }

        // 名称编辑：失焦记录历史，连续模式下立即通知 Web
        etName.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && isStationEditHistoryMode()) recordStationHistory(true)
            if (!hasFocus && isContinuousDeploymentStationMode()) notifyStationPoseToWebIfValid(true)
        }
    }

    private fun setupStationPosePanel() {
        // The controller gets lambdas, so it reads the current mode and suppress flag on each call
        // rather than their values at construction.
        stationPosePanelController = StationPosePanelController(
            binding = mBind.includePanelMapStationEdit,
            isPoseDragMode = { isStationEditHistoryMode() || isContinuousDeploymentStationMode() },
            suppressNotify = { suppressStationPoseNotify },
            syncPreviewFromPose = { apply -> notifyStationPoseToWebIfValid(apply) },
            recordHistory = { recordStationHistory(true) }
        )
    }

    /** 根据 action 的描述推断要刷新的资源类型，通知 Web 进行局部刷新（ALL 兜底） */
    private fun refreshMapByActionType(actionType: String) {
        // The first match wins and matching ignores case. For example, "stationRoute" gives
        // STATION, not ROUTE.
        val key = when {
            actionType.contains("station", true) -> "STATION"
            actionType.contains("route", true) || actionType.contains("path", true) -> "ROUTE"
            actionType.contains("area", true) || actionType.contains("virtual", true) -> "AREA"
            actionType.contains("embellish", true) -> "ALL"
            else -> "ALL"
        }
        // valueOf throws for a key that is not an enum entry; any such key falls back to ALL.
        val value = runCatching { RefreshMapType.valueOf(key).value }.getOrElse { RefreshMapType.ALL.value }
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.REFRESH_MAP.methodName,
            AuboBridgeData.RefreshMapData(value)
        )
    }
}
