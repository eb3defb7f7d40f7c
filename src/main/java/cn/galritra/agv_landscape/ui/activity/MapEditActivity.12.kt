package cn.galritra.agv_landscape.ui.activity

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.data.WebSocketMessageDataEvent
import cn.galritra.agv_landscape.data.request.AreaSpeed
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.data.response.WSRobotInfo
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.EditPanel
import cn.galritra.agv_landscape.ui.activity.mapedit.MapEditNavigationPolicy
import cn.galritra.agv_landscape.ui.activity.mapedit.StationEditHistoryController
import cn.galritra.agv_landscape.ui.activity.mapedit.StationPosePanelController
import cn.galritra.agv_landscape.ui.activity.mapedit.TopPanel
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import com.google.gson.Gson
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MapEditActivity :
    BaseActivity<MapEditViewModel, ActivityMapEditBinding>(){

    /**
     * Polling, notify jobs and the timer are stopped first, so none of them can reach the WebView
     * after it is destroyed below.
     */
    override fun onDestroy() {
        cancelResumeRelocationPointPolling()
        cancelStationPoseNotify()
        lastStationPoseSent = null
        continuousDeploymentStation = null
        lastAreaEditPayloadSent = null
        stopGetPointPositionTimer()
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // The WebView is detached from its parent before it is torn down, so the layout never
        // holds a destroyed view.
        val p = mWebView.parent
        if (p is ViewGroup) p.removeView(mWebView)
        mWebView.stopLoading()
        mWebView.clearHistory()
        mWebView.clearCache(true)
        mWebView.loadUrl("about:blank")
        mWebView.onPause()
        mWebView.removeAllViews()
        // Any exception from removing the bridge is swallowed, so destroy() and super.onDestroy()
        // still run.
        runCatching {
            mWebView.removeJavascriptInterface("steeringJsBridge")
        }
        // destroy() must stay last for the WebView; nothing may touch mWebView after this call.
        mWebView.destroy()
        super.onDestroy()
    }

    /**
     * Sends the panel pose to the web view, but only in add, edit or continuous-deployment mode.
     * It returns silently if X, Y or yaw does not parse. Pass force to resend an unchanged pose.
     */
    private fun notifyStationPoseToWebIfValid(force: Boolean) {
        if (suppressStationPoseNotify) return
        if (!isStationEditHistoryMode() && !isContinuousDeploymentStationMode()) return
        if (!this::mWebView.isInitialized) return
        val xStr = mBind.includePanelMapStationEdit.etStationEditX.text?.toString().orEmpty().trim()
        val yStr = mBind.includePanelMapStationEdit.etStationEditY.text?.toString().orEmpty().trim()
        val yawDegStr = mBind.includePanelMapStationEdit.etStationEditYaw.text?.toString().orEmpty().trim()
        val xInput = xStr.toDoubleOrNull() ?: return
        val yInput = yStr.toDoubleOrNull() ?: return
        val yawDeg = yawDegStr.toDoubleOrNull() ?: return
        // The panel shows yaw in degrees and the web view gets radians. For example, 90 becomes
        // about 1.5708.
        val yawRad = Math.toRadians(yawDeg)
        val newPose = Pose(xInput, yInput, yawRad)
        val last = lastStationPoseSent
        // An exact match on x, y and yaw with the last pose sent skips the send, so repeated text
        // events do not flood the bridge.
        if (!force && last != null &&
            last.x == newPose.x && last.y == newPose.y && last.yaw == newPose.yaw
        ) {
            return
        }
        lastStationPoseSent = newPose

        val nicknameInput = mBind.includePanelMapStationEdit.etStationEditName.text?.toString().orEmpty()
        val payload: StationInfoData = when (mViewModel.stationUiMode.value) {
            MapEditViewModel.StationUiMode.ADD_STATION -> {
                val base = mViewModel.addStationData
                // This mutates the view model's addStationData in place, so the station being
                // added keeps the latest pose and nickname.
                base.pose = newPose
                base.nickname = nicknameInput
                StationInfoData(
                    id = "",
                    mapId = currentMapId,
                    name = base.name.orEmpty(),
                    nickname = nicknameInput,
                    pose = newPose,
                    height = 0L,
                    type = base.type,
                    sessionUuid = globalSessionUuid
                )
            }

            MapEditViewModel.StationUiMode.EDIT_STATION -> {
                val base = mViewModel.selectStationInfoData.value ?: return
                base.copy(
                    mapId = currentMapId,
                    nickname = nicknameInput,
                    pose = newPose,
                    sessionUuid = globalSessionUuid
                )
            }

            MapEditViewModel.StationUiMode.CONTINUOUS_DEPLOYMENT_ROUTE -> {
                // If no deployment station exists yet, a new one is built with an empty id and
                // name and type "ST".
                val base = continuousDeploymentStation ?: StationInfoData(
                    id = "",
                    mapId = currentMapId,
                    name = "",
                    nickname = nicknameInput,
                    pose = newPose,
                    height = 0L,
                    type = "ST",
                    sessionUuid = globalSessionUuid
                )
                base.copy(
                    mapId = currentMapId,
                    nickname = nicknameInput,
                    pose = newPose,
                    sessionUuid = globalSessionUuid
                )
            }

            else -> return
        }

        // The built payload becomes the deployment station, so later sends keep its id, name and
        // type.
        if (mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.CONTINUOUS_DEPLOYMENT_ROUTE) {
            continuousDeploymentStation = payload
        }
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.UPDATE_STATION_INFO.methodName,
            payload
        )
    }

    private fun applyStationPoseFromWeb(pose: Pose) {
        // Filling the fields from the web pose must not be sent back to the web view.
        suppressStationPoseNotify = true
        try {
            // The deployment station follows the web pose even while the panel is only being
            // refreshed.
            if (isContinuousDeploymentStationMode()) {
                val base = continuousDeploymentStation ?: StationInfoData(
                    "",
                    currentMapId,
                    "",
                    mBind.includePanelMapStationEdit.etStationEditName.text?.toString().orEmpty(),
                    pose,
                    0L,
                    "ST",
                    globalSessionUuid
                )
                continuousDeploymentStation = base.copy(pose = pose)
            }
            val yawDegrees = Math.toDegrees(resolveStationYawForWebPose(pose))
            mBind.includePanelMapStationEdit.etStationEditYaw.setText(String.format(Locale.US, "%.2f", yawDegrees))
            stationPosePanelController.renderYaw(yawDegrees)
            mBind.includePanelMapStationEdit.etStationEditY.setText(String.format(Locale.US, "%.3f", pose.y))
            mBind.includePanelMapStationEdit.etStationEditX.setText(String.format(Locale.US, "%.3f", pose.x))
        } finally {
            suppressStationPoseNotify = false
        }
    }

    // While editing a station, a zero yaw from the web keeps the non-zero yaw already in the panel.
    private fun resolveStationYawForWebPose(pose: Pose): Double {
        if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.EDIT_STATION) {
            return pose.yaw
        }
        if (pose.yaw != 0.0) {
            return pose.yaw
        }
        val currentYawRad = mBind.includePanelMapStationEdit.etStationEditYaw.text?.toString()
            .orEmpty()
            .trim()
            .toDoubleOrNull()
            ?.let(Math::toRadians)
        // For example, if the panel shows 45 and the web sends 0, this returns about 0.785 rad.
        // Empty or unparseable text falls back to the web yaw.
        return if (currentYawRad != null && currentYawRad != 0.0) currentYawRad else pose.yaw
    }

    /**
     * In view mode the pose fields and yaw slider are locked while the name and type stay
     * editable. Side navigation is unlocked.
     */
    private fun applyStationViewModeUi() {
        mBind.includePanelMapStationEdit.etStationEditYaw.isEnabled = false
        mBind.includePanelMapStationEdit.sliderStationEditYaw.isEnabled = false
        mBind.includePanelMapStationEdit.etStationEditY.isEnabled = false
        mBind.includePanelMapStationEdit.etStationEditX.isEnabled = false
        mBind.includePanelMapStationEdit.etStationEditName.isEnabled = true
        mBind.includePanelMapStationEdit.actvType.isEnabled = true
        setMapEditNavEnabled(true)
    }

    private fun showStationQuickActions(station: StationInfoData) {
        mBind.spbtEditStation.visibility = android.view.View.VISIBLE
        mBind.spbtEditRoute.visibility = android.view.View.VISIBLE
        // The charging action is offered only for stations of type "CP".
        mBind.spbtEditCharging.visibility = if (station.type == "CP") android.view.View.VISIBLE else android.view.View.GONE

        mBind.spbtEditStation.setOnClickListener { handleEditStationMode(station) }
        mBind.spbtEditRoute.setOnClickListener { handleAddRouteMode(station) }
        mBind.spbtEditCharging.setOnClickListener { generateChargingStationSelect(station) }
    }

    private fun hideStationQuickActions() {
        mBind.spbtEditStation.visibility = android.view.View.GONE
        mBind.spbtEditRoute.visibility = android.view.View.GONE
        mBind.spbtEditCharging.visibility = android.view.View.GONE

        // The listeners capture a station, so they are cleared to stop stale clicks acting on it.
        mBind.spbtEditStation.setOnClickListener(null)
        mBind.spbtEditRoute.setOnClickListener(null)
        mBind.spbtEditCharging.setOnClickListener(null)
    }

    private fun applyStationEditModeUi() {
        mBind.includePanelMapStationEdit.etStationEditYaw.isEnabled = true
        mBind.includePanelMapStationEdit.sliderStationEditYaw.isEnabled = true
        mBind.includePanelMapStationEdit.etStationEditY.isEnabled = true
        mBind.includePanelMapStationEdit.etStationEditX.isEnabled = true
        mBind.includePanelMapStationEdit.etStationEditName.isEnabled = true
        mBind.includePanelMapStationEdit.actvType.isEnabled = true

        mBind.spbtEditStation.visibility = android.view.View.GONE
        mBind.spbtEditRoute.visibility = android.view.View.GONE
        mBind.spbtEditCharging.visibility = android.view.View.GONE
        // Side navigation is locked while a station pose is being edited.
        setMapEditNavEnabled(false)
    }

    private fun setEnabledRecursively(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        // Alpha is always reset to full, so disabled items do not fade.
        view.alpha = 1f
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) {
                setEnabledRecursively(view.getChildAt(i), enabled)
            }
        }
    }

    private fun setSelectedRecursively(view: View, selected: Boolean) {
        view.isSelected = selected
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) {
                setSelectedRecursively(view.getChildAt(i), selected)
            }
        }
    }

    private fun refreshSideNavState() {
        if (!this::navItems.isInitialized) return
        // The selected index comes from the first selected view, then the current panel's nav
        // index, then 0.
        val selectedIndex = navItems.indexOfFirst { it.isSelected }
            .takeIf { it >= 0 }
            ?: currentPanel?.navIndex
            ?: 0
        val renderState = navigationPolicy.resolve(
            itemCount = navItems.size,
            selectedIndex = selectedIndex,
            locked = navLocked,
            panelLocked = currentTopPanel.hardLocksNavigation
        )
        navItems.forEachIndexed { index, view ->
            val state = renderState.items[index]
            setSelectedRecursively(view, state.selected)
            setEnabledRecursively(view, state.enabled)
            view.isClickable = state.clickable
            // Focusability follows clickability, so blocked items cannot be reached by focus
            // either.
            view.isFocusable = state.clickable
        }

        val positioning = mBind.mapEditNav.navPositioning
        setEnabledRecursively(positioning, renderState.positioningEnabled)
        positioning.isClickable = renderState.positioningEnabled
        positioning.isFocusable = renderState.positioningEnabled
    }

    private fun setMapEditNavEnabled(enabled: Boolean) {
        navLocked = !enabled
        refreshSideNavState()
    }

    /**
     * This must run on the main thread because it touches mWebView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketMessageDataEvent(event: WebSocketMessageDataEvent) {
        // Messages that fail to parse, or that carry no pose, are dropped without error.
        val status: WSRobotInfo = runCatching { Gson().fromJson(event.data, WSRobotInfo::class.java) }
            .getOrNull() ?: return
        val pose = status.pose ?: return
        nowPose = pose
        JsBridgeManager.sendEvent(
            webView = mWebView,
            methodName = BridgeMethod.GET_WS_ROBOT_POSE.methodName,
            data = pose,
            triggerError = false
        )
    }

    private var globalSessionUuid = ""
    private var currentMapId = ""
    lateinit var mWebView: WebView
    private val stationEditHistory = StationEditHistoryController()
    private var suppressStationPoseNotify: Boolean = false
    /**
     * This pose is in radians and is reset when the activity is destroyed.
     */
    private var lastStationPoseSent: Pose? = null
    private lateinit var stationPosePanelController: StationPosePanelController
    private var continuousDeploymentStation: StationInfoData? = null

    private var nowPose: Pose = Pose(0.0, 0.0, 0.0)
    private var currentPanel: EditPanel? = null
    private lateinit var navItems: List<View>
    private var navLocked = false
    private val navigationPolicy = MapEditNavigationPolicy()
    private lateinit var currentTopPanel: TopPanel


    companion object {
    }

    private var lastAreaEditPayloadSent: AreaSpeed? = null

    private fun isContinuousDeploymentStationMode(): Boolean =
        mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.CONTINUOUS_DEPLOYMENT_ROUTE

    /**
     * Undo and redo history applies only to adding and editing a station, not to continuous
     * deployment.
     */
    private fun isStationEditHistoryMode(): Boolean =
        mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.ADD_STATION ||
            mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.EDIT_STATION

    private fun clearStationHistory() {
        stationEditHistory.clear()
        updateStationUndoRedoButtons()
    }

    private fun initStationHistory() {
        // The current panel contents become the baseline snapshot for undo.
        stationEditHistory.initialize(captureStationSnapshotFromUi())
        updateStationUndoRedoButtons()
    }
}
