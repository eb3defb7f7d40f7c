package cn.galritra.agv_landscape.ui.activity

import android.view.View
import android.webkit.WebView
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.data.enum_.MapEditStatus
import cn.galritra.agv_landscape.data.enum_.MapEditType
import cn.galritra.agv_landscape.data.response.MapId
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.data.response.StationNameData
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.EditPanel
import cn.galritra.agv_landscape.ui.activity.mapedit.RelocationPosePanelController
import cn.galritra.agv_landscape.ui.activity.mapedit.StationEditHistoryController
import cn.galritra.agv_landscape.ui.activity.mapedit.StationPosePanelController
import cn.galritra.agv_landscape.ui.activity.mapedit.TopPanel
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import cn.galritra.agv_landscape.ui.widget.BottomConfirmCancelPopupView
import cn.galritra.agv_landscape.ui.widget.CenterRelocationSelectPopupView
import com.lxj.xpopup.XPopup
import java.util.Locale

/**
 * Map editing screen: station add and edit panels and point relocation, kept in step with the web
 * map through JsBridgeManager events.
 */
class MapEditActivity : BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {

    lateinit var mWebView: WebView

    /** 当前左侧面板（普通编辑模式） */
    private var currentPanel: EditPanel? = null

    /** 站点位姿面板控制器 */
    private lateinit var stationPosePanelController: StationPosePanelController

    /** 重定位面板控制器 */
    private lateinit var relocationPosePanelController: RelocationPosePanelController

    /** 当前地图 ID */
    @JvmField var currentMapId: String = ""

    /** 当前位姿 */
    @JvmField var nowPose: Pose = Pose(0.0, 0.0, 0.0)

    /**
 * 重定位模式下的临时位姿，用户手动调整位姿时更新，确认时用于重定位。
 */
    private var tempPose: Pose = Pose(0.0, 0.0, 0.0)

    /**
 * 用户手动调整重定位位姿期间为 true（此时暂停点位轮询），恢复轮询时重置为 false。
 * */
    private var isRelocationPoseEditedManually: Boolean = false

    /** 是否处于重定位点编辑模式 */
    private var isPointRelocationMode: Boolean = false
    /**
     * Pending delayed resume of point polling, kept so it can be cancelled.
     */
    private var resumeRelocationPointPollingRunnable: Runnable? = null

    private fun handleAddStationMode() {
        switchTo(EditPanel.STATION_EDIT, addToHistory = false)
        switchTopTo(TopPanel.PANEL_MAP_TOP_STATION_EDIT)

        mViewModel.startAddStationMode("ST")
        renderAddStationFields()
        mBind.spbtEditStation.visibility = View.GONE
        mBind.spbtEditRoute.visibility = View.GONE
        mBind.spbtEditCharging.visibility = View.GONE
        applyStationEditModeUi()
        bindStationTypeDropdownForAdd()

        JsBridgeManager.sendEvent(
            webView = mWebView,
            methodName = BridgeMethod.EDIT_MAP.methodName,
            data = AuboBridgeData.EditMapData(
                editType = MapEditType.MAP_EDIT_TYPE_STATION_ADD.value,
                editStatus = MapEditStatus.START.value,
                stationNameData = StationNameData(name = "", nickname = "")
            )
        )
        // The START event above carries empty names. Once the generated name arrives,
        // applyGeneratedAddStationName sends START again with the real name data.
        requestGenerateAddStationName(mViewModel.getAddStationData().type)
        // History is initialised only after the fields and dropdown are rendered, so its starting
        // state matches what the panel shows.
        initStationHistory()
        // setOnClickListener replaces any earlier listener, so entering this mode repeatedly does
        // not stack undo/redo handlers.
        mBind.includePanelMapTopStationEdit.btnEditUndo.setOnClickListener { undoStationStep() }
        mBind.includePanelMapTopStationEdit.btnEditRedo.setOnClickListener { redoStationStep() }
    }

    private fun requestGenerateAddStationName(typeCode: String?) {
        // A null type code fails this comparison and falls through to the ordinary name request.
        // The "CP" match ignores case.
        if (typeCode.equals("CP", ignoreCase = true)) {
            mViewModel.getCPStationNameData(MapId(id = currentMapId))
        } else {
            mViewModel.getStationNameData(MapId(id = currentMapId))
        }
    }

    private fun applyGeneratedAddStationName(data: StationNameData) {
        // The name reply is asynchronous and may arrive after add mode was left. It is then
        // dropped so it cannot overwrite an edit-mode form.
        if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.ADD_STATION) {
            return
        }
        mViewModel.getAddStationData().name = data.name.orEmpty()
        mViewModel.getAddStationData().nickname = data.nickname.orEmpty()
        val et = mBind.includePanelMapStationEdit.etStationEditName
        val current = et.text?.toString().orEmpty()
        val newNick = data.nickname.orEmpty()
        // Only overwrite the name field if the user has not typed a custom name
        val state =
            if (current.isBlank() || current == lastGeneratedAddNickname) {
                et.setText(newNick)
                lastGeneratedAddNickname = newNick
                true
            } else {
                false
            }
        JsBridgeManager.sendEvent(
            webView = mWebView,
            methodName = BridgeMethod.EDIT_MAP.methodName,
            data = AuboBridgeData.EditMapData(
                editType = MapEditType.MAP_EDIT_TYPE_STATION_ADD.value,
                editStatus = MapEditStatus.START.value,
                stationNameData = data
            )
        )
        // In history mode, a name that arrives before any user step replaces the initial snapshot,
        // so it cannot be undone. If the user already typed their own name, it is recorded as a
        // forced step instead. After other steps, an applied name replaces the latest snapshot
        // rather than adding an undo step.
        if (isStationEditHistoryMode()) {
            val snap = captureStationSnapshotFromUi()
            if (stationEditHistory.isPristine) {
                if (state) {
                    stationEditHistory.replaceInitialIfPristine(snap)
                } else {
                    recordStationHistory(force = true)
                }
                updateStationUndoRedoButtons()
            } else if (state) {
                if (stationEditHistory.replaceLatestSnapshot(snap)) {
                    updateStationUndoRedoButtons()
                }
            }
        }
    }

    private fun handleEditStationMode(selectStationInfo: StationInfoData) {
        switchTo(EditPanel.STATION_EDIT, addToHistory = false)
        switchTopTo(TopPanel.PANEL_MAP_TOP_STATION_EDIT)

        mViewModel.enterEditStationMode()
        renderStationFields(selectStationInfo)
        mBind.spbtEditStation.visibility = View.GONE
        mBind.spbtEditRoute.visibility = View.GONE
        mBind.spbtEditCharging.visibility = View.GONE
        applyStationEditModeUi()
        bindStationTypeDropdown(selectStationInfo)
        JsBridgeManager.sendEvent(
            webView = mWebView,
            methodName = BridgeMethod.EDIT_MAP.methodName,
            data = AuboBridgeData.EditMapData(
                editType = MapEditType.MAP_EDIT_TYPE_STATION_EDIT.value,
                editStatus = MapEditStatus.START.value,
            )
        )
        initStationHistory()
        mBind.includePanelMapTopStationEdit.btnEditUndo.setOnClickListener { undoStationStep() }
        mBind.includePanelMapTopStationEdit.btnEditRedo.setOnClickListener { redoStationStep() }
    }

    private fun setupRelocationPosePanel() {
        relocationPosePanelController = RelocationPosePanelController(
            includeBinding = mBind.includePanelMapRelocationEdit,
            onTransientPausePolling = { pauseRelocationPointPolling() },
            onResumeAfterPause = { scheduleResumeRelocationPointPolling() },
            onPoseFloatValuesChanged = { newPose ->
                if (isPointRelocationMode && this::mWebView.isInitialized) {
                    tempPose = newPose
                    JsBridgeManager.sendEvent(
                        mWebView,
                        BridgeMethod.GET_SELECTION_POINT_POSITION.methodName,
                        tempPose
                    )
                }
            }
        )
    }

    private fun pauseRelocationPointPolling() {
        // Any pending resume is cancelled first, so polling stays paused while edits keep coming.
        // It resumes 300 ms after the last one.
        cancelResumeRelocationPointPolling()
        isRelocationPoseEditedManually = true
        stopGetPointPositionTimer()
    }

    private fun scheduleResumeRelocationPointPolling() {
        cancelResumeRelocationPointPolling()
        resumeRelocationPointPollingRunnable = Runnable {
            resumeRelocationPointPollingRunnable = null
            // Relocation may have ended during the 300 ms delay. The timer must not restart then.
            if (!isPointRelocationMode) {
                return@Runnable
            }
            isRelocationPoseEditedManually = false
            startGetPointPositionTimer()
        }
        mBind.root.postDelayed(resumeRelocationPointPollingRunnable!!, 300L)
    }

    private fun cancelResumeRelocationPointPolling() {
        resumeRelocationPointPollingRunnable?.let { mBind.root.removeCallbacks(it) }
        resumeRelocationPointPollingRunnable = null
    }

    private fun initRelocation() {
        mBind.mapEditNav.navPositioning.setOnClickListener {
            val centerPopupView = CenterRelocationSelectPopupView(this)
            centerPopupView.setOnPopupActionListener(object : CenterRelocationSelectPopupView.OnPopupActionListener {
                override fun onPointRelocation() {
                    centerPopupView.dismiss()
                    enterPointRelocationMode()
                }

                override fun onCancel() {
                    centerPopupView.dismiss()
                }
            })
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasNavigationBar(false)
                .enableDrag(false)
                .asCustom(centerPopupView)
                .show()
        }
    }

    /**
     * Does nothing, and leaves all state unchanged, until the WebView is initialised.
     */
    internal fun enterPointRelocationMode() {
        if (!this::mWebView.isInitialized) {
            return
        }
        isPointRelocationMode = true
        isRelocationPoseEditedManually = false
        // Edits work on a copy, so adjusting tempPose leaves nowPose as it was.
        tempPose = nowPose.copy()
        switchTopTo(TopPanel.PANEL_MAP_TOP_RELOCATION)
        // The switcher is set directly instead of through switchTo, so currentPanel keeps the
        // normal-mode panel for restoring later.
        mBind.mapEditPanelSwitcher.displayedChild = EditPanel.RELOCATION_EDIT.panelIndex
        relocationPosePanelController.renderPose(tempPose)
        setMapEditNavEnabled(false)
        hideStationQuickActions()
        JsBridgeManager.sendEvent(
            webView = mWebView,
            methodName = BridgeMethod.EDIT_MAP.methodName,
            data = AuboBridgeData.EditMapData(
                editType = MapEditType.MAP_EDIT_TYPE_RELOCATION.value,
                editStatus = MapEditStatus.START.value,
            )
        )
        JsBridgeManager.sendEvent(
            webView = mWebView,
            methodName = BridgeMethod.START_POINT_SELECTION_POSITION.methodName,
            data = null
        )
        startGetPointPositionTimer()
        mBind.includePanelMapTopRelocation.btnEditUndo.setOnClickListener {
            JsBridgeManager.sendEvent(
                webView = mWebView,
                methodName = BridgeMethod.UNDO_AND_REDO.methodName,
                data = AuboBridgeData.UndoAndRedoData(0)
            )
        }
        mBind.includePanelMapTopRelocation.btnEditRedo.setOnClickListener {
            JsBridgeManager.sendEvent(
                webView = mWebView,
                methodName = BridgeMethod.UNDO_AND_REDO.methodName,
                data = AuboBridgeData.UndoAndRedoData(1)
            )
        }
        // The web selection is confirmed, relocation runs with the last tempPose, and only then is
        // the mode ended, which sends END.
        mBind.includePanelMapTopRelocation.btnDone.setOnClickListener {
            JsBridgeManager.sendEvent(
                webView = mWebView,
                methodName = BridgeMethod.CONFIRM_POINT_SELECTION_POSITION.methodName,
                data = null
            )
            mViewModel.reLocation(tempPose)
            finishPointPositon()
        }
        mBind.includePanelMapTopRelocation.btnCancel.setOnClickListener {
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(buildCancelPointRelocationPopup())
                .show()
        }
    }

    /**
     * Confirming leaves relocation without calling reLocation. Cancelling keeps the mode open.
     */
    private fun buildCancelPointRelocationPopup(): BottomConfirmCancelPopupView {
        return BottomConfirmCancelPopupView(
            context = this,
            title = "退出选点重定位",
            message = "确认退出当前选点重定位？"
        ).also { popupView ->
            popupView.setOnPopupActionListener(object : BottomConfirmCancelPopupView.OnPopupActionListener {
                override fun onConfirm() {
                    popupView.dismiss()
                    finishPointPositon()
                }

                override fun onCancel() {
                    popupView.dismiss()
                }
            })
        }
    }

    /**
     * The flags are cleared first, so a pending resume runnable or a late pose callback sees
     * relocation as ended and does nothing.
     */
    internal fun finishPointPositon() {
        isPointRelocationMode = false
        isRelocationPoseEditedManually = false
        cancelResumeRelocationPointPolling()
        JsBridgeManager.sendEvent(
            webView = mWebView,
            methodName = BridgeMethod.EDIT_MAP.methodName,
            data = AuboBridgeData.EditMapData(
                editType = MapEditType.MAP_EDIT_TYPE_RELOCATION.value,
                editStatus = MapEditStatus.END.value,
            )
        )
        stopGetPointPositionTimer()
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        // Restores the panel shown before relocation, which never changed currentPanel. If none
        // was chosen, it falls back to VIEW.
        mBind.mapEditPanelSwitcher.displayedChild = (currentPanel ?: EditPanel.VIEW).panelIndex
        mBind.root.requestFocus()
        setMapEditNavEnabled(true)
    }

    private var stationPoseNotifyRunnable: Runnable? = null
    /**
     * While true, scheduleNotifyStationPoseToWeb returns without scheduling anything.
     */
    private var suppressStationPoseNotify: Boolean = false

    /**
     * Last nickname written into the name field from a generated name. A field still equal to it
     * is treated as untouched by the user.
     */
    private var lastGeneratedAddNickname: String = ""

    /** 站点位姿通知 Web 的防抖间隔（毫秒） */
    private val STATION_POSE_NOTIFY_DEBOUNCE_MS = 200L

    private val stationEditHistory = StationEditHistoryController()

    private fun renderStationFields(station: StationInfoData) {
        mBind.includePanelMapStationEdit.tilType.visibility = View.VISIBLE
        // Yaw is kept in radians and shown in degrees, e.g. 1.5708 rad is shown as "90.00".
        // Locale.US forces '.' as the decimal separator in every field.
        val yawDegrees = Math.toDegrees(station.pose.yaw)
        mBind.includePanelMapStationEdit.etStationEditYaw.setText(
            String.format(Locale.US, "%.2f", yawDegrees)
        )
        stationPosePanelController.renderYaw(yawDegrees)
        mBind.includePanelMapStationEdit.etStationEditY.setText(
            String.format(Locale.US, "%.3f", station.pose.y)
        )
        mBind.includePanelMapStationEdit.etStationEditX.setText(
            String.format(Locale.US, "%.3f", station.pose.x)
        )
        mBind.includePanelMapStationEdit.etStationEditName.setText(station.nickname)
    }

    private fun cancelStationPoseNotify() {
        stationPoseNotifyRunnable?.let { mBind.root.removeCallbacks(it) }
        stationPoseNotifyRunnable = null
    }

    /**
     * Debounced: each call cancels the pending notify, so only the last pose within 200 ms reaches
     * the web. It is skipped while suppressed, outside history or continuous deployment modes, or
     * before the WebView exists.
     */
    private fun scheduleNotifyStationPoseToWeb() {
        if (suppressStationPoseNotify) {
            return
        }
        if (!isStationEditHistoryMode() && !isContinuousDeploymentStationMode()) {
            return
        }
        if (!this::mWebView.isInitialized) {
            return
        }
        cancelStationPoseNotify()
        stationPoseNotifyRunnable = Runnable {
            // The reference is cleared before notifying, so a new schedule from inside the notify
            // starts fresh.
            stationPoseNotifyRunnable = null
            notifyStationPoseToWebIfValid()
        }
        mBind.root.postDelayed(stationPoseNotifyRunnable!!, STATION_POSE_NOTIFY_DEBOUNCE_MS)
    }
}
