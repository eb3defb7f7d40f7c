/*
 * Shows a robot map in an embedded web page and lets the operator send the robot to a chosen
 * station or relocate it on the map. Native buttons call the view model to start, pause, resume
 * and stop navigation and to relocate. View model LiveData and WebSocket events then move the
 * shared currentNavState between IDLE, RUNNING and PAUSED, and each move refreshes the buttons and
 * the side nav. The page calls back through webToNativeRpcBridge, which is exposed as a JavaScript
 * interface, and native code pushes events to the page with JsBridgeManager.sendEvent. Point
 * relocation is entered from a popup and asks the page for the selected point every 200 ms; that
 * polling pauses while the pose panel is edited by hand, and the mode ends on Done or on a
 * confirmed Cancel. Relocation needs navigation to be IDLE, and while relocation is active the
 * navigation inputs and buttons are disabled.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridge
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.bridge.MapRobotNavInfoBridge
import cn.galritra.agv_landscape.app.config.WebUrlProvider
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.MapMultipleStationSelectedEvent
import cn.galritra.agv_landscape.data.PositionPoseDataEvent
import cn.galritra.agv_landscape.data.ShowToastFromWebEvent
import cn.galritra.agv_landscape.data.WebSocketMessageDataEvent
import cn.galritra.agv_landscape.data.enum_.AGVNavigationStatus
import cn.galritra.agv_landscape.data.enum_.MapEditStatus
import cn.galritra.agv_landscape.data.enum_.MapEditType
import cn.galritra.agv_landscape.data.request.LineGuideData
import cn.galritra.agv_landscape.data.request.MapLisData
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.data.response.WSRobotInfo
import cn.galritra.agv_landscape.databinding.ActivityRobotMapViewBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.RelocationPosePanelController
import cn.galritra.agv_landscape.ui.viewmodel.RobotViewViewModel
import cn.galritra.agv_landscape.ui.widget.BottomConfirmCancelPopupView
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.CenterRelocationSelectPopupView
import cn.galritra.agv_landscape.ui.widget.WebLayout
import cn.galritra.auboweb.AuboWeb
import cn.galritra.auboweb.DefaultWebClient
import cn.galritra.auboweb.WebChromeClient
import cn.galritra.auboweb.WebViewClient
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import cn.galritra.baseframe.util.Logger
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class RobotMapViewActivity : BaseActivity<RobotViewViewModel, ActivityRobotMapViewBinding>() {

    /**
     * Reads the map passed under "mapListToEdit", using the typed overload on API 33 and later. It
     * is null when the extra is absent, and callers then fall back to a default title and an empty
     * map id.
     */
    private val mapInfo by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("mapListToEdit", MapLisData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<MapLisData>("mapListToEdit")
        }
    }

    /**
     * Non-null only while the stop confirmation is open, so a second tap on Stop cannot stack
     * another popup.
     */
    private var stopNavPopup: CenterCommonPopupView? = null
    /**
     * panelIndex must match the child order inside mapEditTopPanelSwitcher.
     */
    private enum class TopPanel(val panelIndex: Int) {
        GUIDE(0),
        RELOCATION(1)
    }

    /**
     * Local navigation state. Only updateNavState writes it, and that call also refreshes every
     * control that depends on it.
     */
    private enum class FreeNavState {
        IDLE,
        RUNNING,
        PAUSED
    }

    /**
     * WebView
     */
    private lateinit var mWebView: WebView
    private val mWebChromeClient = WebChromeClient()
    private val mWebViewClient = WebViewClient()
    /**
     * True from enterPointRelocationMode until finishPointRelocation. Most relocation handlers
     * return early when it is false.
     */
    private var isPointRelocationMode = false
    /**
     * Set while the user types in the pose panel. GET_SELECTION_POINT_POSITION replies from the
     * page are then dropped so they cannot overwrite the typed values.
     */
    private var isRelocationPoseEditedManually = false

    /**
     * AuboBridge
     */
    private var auboBridge: AuboBridge? = null

    /**
     * Makes addJsBridge run its body only once per activity instance. onDestroy resets it.
     */
    private var hasAddJsBridge = false
    private lateinit var relocationPosePanelController: RelocationPosePanelController
    /**
     * Last non-null pose from the WebSocket. Point relocation cannot start without it.
     */
    private var nowPose: Pose? = null

    private var currentNavState: FreeNavState = FreeNavState.IDLE
    /**
     * Kept in the same order as stationAdapter, because the dropdown's click position is used to
     * index into this list.
     */
    private val stationDataList = ArrayList<StationInfoData>()
    private lateinit var stationAdapter: ArrayAdapter<String>
    private var selectedTargetStation: StationInfoData? = null
    /**
     * Station id received from the page that has not yet been found in stationDataList. The next
     * station list update resolves it.
     */
    private var pendingTargetStationId: String? = null

    /**
     * Pose that the Done button sends to reLocation. Both the page polling replies and manual
     * panel edits update it.
     */
    private var tempPose = Pose(0.0, 0.0, 0.0)
    /**
     * Last pose forwarded to the page, used to skip sending an unchanged pose again.
     */
    private var poseTemp = Pose(0.0, 0.0, 0.0)
    /**
     * Polling coroutine for the selected point. Null or cancelled means polling is off.
     */
    private var getPointJob: Job? = null
    /**
     * Pending delayed resume. It is kept so that it can be removed before it runs.
     */
    private var resumeRelocationPointPollingRunnable: Runnable? = null

    // 使用 IO 调度器
    private val pointSelectionScope = CoroutineScope(Dispatchers.IO)
    /**
     * Looked up by id from the root view on first use, which happens in initSideNav after the
     * binding exists.
     */
    private val navViewItem: View by lazy { mBind.root.findViewById(R.id.navView) }
    private val navPositioningItem: View by lazy { mBind.root.findViewById(R.id.navPositioning) }

    override fun showToolBar(): Boolean = false

    /**
     * The order matters. The pose panel controller and stationAdapter are created before anything
     * that uses them, such as renderPose and the station list observer. The final calls set the
     * initial empty selection and the IDLE button layout.
     */
    override fun initView(savedInstanceState: Bundle?) {
        immersive(this, 0, true)
        setNavigationBar(this, false)
        initTopBar()
        initSideNav()
        setupRelocationPosePanel()
        initRelocation()
        initStationInput()
        initControlButtons()
        initWebView()
        observeData()
        getCollisionLevelData()
        val mapInfo = mapInfo
        // An empty id is sent when no map extra was supplied.
        mViewModel.getStationList(mapInfo?.id ?: "")
        updateSelectedTargetStation(null)
        updateNavState(FreeNavState.IDLE)
        // Posting defers the popup until the views set up above have been attached and laid out.
        if (intent.getBooleanExtra(EXTRA_SHOW_RELOCATION_POPUP, false)) {
            mBind.root.post {
                showRelocationSelectPopup()
            }
        }
    }

    /**
     * Both top panels are wired here. The floating Done and Cancel buttons forward through
     * performClick, so they go through the same guards as the top panel buttons.
     */
    private fun initTopBar() {
        switchTopTo(TopPanel.GUIDE)
        mBind.mapEditPanelSwitcher.displayedChild = 0

        // Blank counts as missing, so the title falls back from nickname to name to a default
        // string.
        mBind.includePanelMapTopGuide.tvMapName.text =
            mapInfo?.nickname?.takeIf { it.isNotBlank() }
                ?: mapInfo?.name?.takeIf { it.isNotBlank() }
                ?: getString(R.string.map_name)
        mBind.includePanelMapTopGuide.btnDelete.visibility = View.GONE
        mBind.includePanelMapTopGuide.btnGuideUndo.visibility = View.GONE
        mBind.includePanelMapTopGuide.btnGuideRedo.visibility = View.GONE
        mBind.includePanelMapTopGuide.ivBack.setOnClickListener { finish() }

        mBind.includePanelMapTopRelocation.btnEditRedo.visibility = View.INVISIBLE
        mBind.includePanelMapTopRelocation.btnEditUndo.visibility = View.INVISIBLE
        mBind.includePanelMapTopRelocation.tvRelocationTitle.text = getString(R.string.location)
        // Tells the page to confirm, sends tempPose to the view model, then leaves the mode. The
        // result comes back through apiResponse.
        mBind.includePanelMapTopRelocation.btnDone.setOnClickListener {
            if (!isPointRelocationMode || ::mWebView.isInitialized.not()) return@setOnClickListener
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.CONFIRM_POINT_SELECTION_POSITION.methodName, null)
            mViewModel.reLocation(tempPose)
            finishPointRelocation()
        }
        // Leaving without saving needs a confirmation. The popup is modal, so back presses and
        // outside taps cannot dismiss it.
        mBind.includePanelMapTopRelocation.btnCancel.setOnClickListener {
            if (!isPointRelocationMode) return@setOnClickListener
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasNavigationBar(false)
                .asCustom(buildCancelPointRelocationPopup())
                .show()
        }
        mBind.btnMapEditFloatingDone.setOnClickListener {
            mBind.includePanelMapTopRelocation.btnDone.performClick()
        }
        mBind.btnMapEditFloatingCancel.setOnClickListener {
            mBind.includePanelMapTopRelocation.btnCancel.performClick()
        }
    }

    /**
     * onPoseChanged stores the typed pose in tempPose, so Done uses it, and pushes it to the page
     * so the marker follows the typed values.
     */
    private fun setupRelocationPosePanel() {
        relocationPosePanelController = RelocationPosePanelController(
            binding = mBind.includePanelMapRelocationEdit,
            onUserEditStarted = {
                pauseRelocationPointPolling()
            },
            onUserEditFinished = {
                scheduleResumeRelocationPointPolling()
            },
            onPoseChanged = { pose ->
                if (!isPointRelocationMode || ::mWebView.isInitialized.not()) return@RelocationPosePanelController
                tempPose = pose
                JsBridgeManager.sendEvent(
                    mWebView,
                    BridgeMethod.GET_SELECTION_POINT_POSITION.methodName,
                    pose
                )
            }
        )
    }

    /**
     * Cancelling any pending resume first stops a resume scheduled by an earlier edit from
     * restarting polling in the middle of this one.
     */
    private fun pauseRelocationPointPolling() {
        cancelResumeRelocationPointPolling()
        isRelocationPoseEditedManually = true
        stopGetPointPositionTimer()
    }

    /**
     * Polling resumes 300 ms after an edit ends. The runnable clears its own reference and does
     * nothing if relocation mode has ended by then.
     */
    private fun scheduleResumeRelocationPointPolling() {
        cancelResumeRelocationPointPolling()
        resumeRelocationPointPollingRunnable = Runnable {
            resumeRelocationPointPollingRunnable = null
            if (!isPointRelocationMode) return@Runnable
            isRelocationPoseEditedManually = false
            startGetPointPositionTimer()
        }
        mBind.root.postDelayed(resumeRelocationPointPollingRunnable!!, RELOCATION_POLLING_RESUME_DELAY_MS)
    }

    private fun cancelResumeRelocationPointPolling() {
        resumeRelocationPointPollingRunnable?.let(mBind.root::removeCallbacks)
        resumeRelocationPointPollingRunnable = null
    }

    private fun initRelocation() {
        mBind.mapEditNav.navPositioning.setOnClickListener {
            showRelocationSelectPopup()
        }
    }

    /**
     * Does nothing if relocation is already active. It also refuses, with a toast, unless
     * navigation is IDLE.
     */
    private fun showRelocationSelectPopup() {
        if (isPointRelocationMode) {
            return
        }
        if (currentNavState != FreeNavState.IDLE) {
            ToastUtils.show(getString(R.string.stop_navigation_before_relocation))
            return
        }

        val popup = CenterRelocationSelectPopupView(this).apply {
            setOnPopupActionListener(object : CenterRelocationSelectPopupView.OnPopupActionListener {
                override fun onCancel() {
                    dismiss()
                }

                // 0 = automatic relocation, 1 = pick a point on the map.
                override fun onConfirm(checkNum: Int) {
                    dismiss()
                    // checkNum 0 only asks the view model to restore confidence detection. Any
                    // other value enters point relocation.
                    if (checkNum == 0) restoreConfidenceDetection() else enterPointRelocationMode()
                }
            })
        }

        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .enableDrag(false)
            .asCustom(popup)
            .show()
    }

    /**
     * Starts from a copy of the last WebSocket pose, then switches both panels, disables
     * navigation controls, tells the page to start relocation editing and point selection, and
     * begins polling.
     */
    private fun enterPointRelocationMode() {
        if (!::mWebView.isInitialized || isPointRelocationMode) return
        val pose = nowPose
        if (pose == null) {
            Logger.w("RobotMapViewActivity", "进入选点重定位失败：当前机器人位姿为空")
            ToastUtils.show("当前机器人位姿不可用，请稍后重试")
            return
        }
        isPointRelocationMode = true
        isRelocationPoseEditedManually = false
        tempPose = pose.copy()
        switchTopTo(TopPanel.RELOCATION)
        mBind.mapEditPanelSwitcher.displayedChild = 1
        relocationPosePanelController.renderPose(tempPose)
        mBind.linMapEditFloatingActions.visibility = View.VISIBLE
        updateSideNavState()
        refreshControlState()
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.EDIT_MAP.methodName, AuboBridgeData.EditMapData(MapEditType.MAP_EDIT_TYPE_RELOCATION.value, MapEditStatus.START.value))
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.START_POINT_SELECTION_POSITION.methodName, null)
        startGetPointPositionTimer()
    }

    /**
     * Clears the mode flags first, so the resume runnable and any late page replies see that the
     * mode has ended. The rest undoes what enterPointRelocationMode set up. requestFocus moves
     * focus off the pose panel inputs.
     */
    private fun finishPointRelocation() {
        if (!isPointRelocationMode || ::mWebView.isInitialized.not()) return
        isPointRelocationMode = false
        isRelocationPoseEditedManually = false
        cancelResumeRelocationPointPolling()
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.EDIT_MAP.methodName, AuboBridgeData.EditMapData(MapEditType.MAP_EDIT_TYPE_RELOCATION.value, MapEditStatus.END.value))
        stopGetPointPositionTimer()
        switchTopTo(TopPanel.GUIDE)
        mBind.mapEditPanelSwitcher.displayedChild = 0
        mBind.root.requestFocus()
        mBind.linMapEditFloatingActions.visibility = View.GONE
        updateSideNavState()
        refreshControlState()
    }

    /**
     * Confirming the popup discards the pending pose and leaves the mode without calling
     * reLocation.
     */
    private fun buildCancelPointRelocationPopup(): BottomConfirmCancelPopupView {
        return BottomConfirmCancelPopupView(
            context = this,
            title = getString(cn.galritra.agv_landscape.R.string.exit_relocation_selection),
            tips = getString(cn.galritra.agv_landscape.R.string.confirm_exit_relocation_selection),
        ).apply {
            setOnPopupActionListener(object : BottomConfirmCancelPopupView.OnPopupActionListener {
                override fun onConfirm() {
                    dismiss()
                    finishPointRelocation()
                }

                override fun onCancel() {
                    dismiss()
                }
            })
        }
    }

    private fun switchTopTo(target: TopPanel) {
        mBind.mapEditTopPanelSwitcher.displayedChild = target.panelIndex
    }

    private fun initSideNav() {
        updateSideNavState()
    }

    /**
     * In relocation mode the view item is greyed out and the positioning item is shown as selected
     * but not clickable. Otherwise the view item is selected, and positioning is greyed out and
     * disabled while navigation is RUNNING or PAUSED.
     */
    private fun updateSideNavState() {
        val isNavigating = currentNavState != FreeNavState.IDLE
        if (isPointRelocationMode) {
            navViewItem.isSelected = false
            navViewItem.isEnabled = false
            navViewItem.isClickable = false
            navViewItem.alpha = 0.5f
            navPositioningItem.isSelected = true
            navPositioningItem.isEnabled = true
            navPositioningItem.isClickable = false
            navPositioningItem.alpha = 1f
        } else {
            navViewItem.isSelected = true
            navViewItem.isEnabled = true
            navViewItem.isClickable = true
            navViewItem.alpha = 1f
            navPositioningItem.isSelected = false
            navPositioningItem.isEnabled = !isNavigating
            navPositioningItem.isClickable = !isNavigating
            navPositioningItem.alpha = if (isNavigating) 0.5f else 1f
        }
    }

    /**
     * The station field is pick-only. Taps open the full dropdown, and both the tap and the pick
     * are ignored unless navigation is IDLE.
     */
    private fun initStationInput() {
        stationAdapter = ArrayAdapter(
            this,
            R.layout.simple_list_item_common,
            ArrayList()
        )
        mBind.includeMapViewNavigation.actNavTargetStation.setAdapter(stationAdapter)
        mBind.includeMapViewNavigation.actNavTargetStation.setOnItemClickListener { _, _, position, _ ->
            if (currentNavState != FreeNavState.IDLE) return@setOnItemClickListener
            val station = stationDataList.getOrNull(position) ?: return@setOnItemClickListener
            // syncToWeb is true only for the user's own pick, so a station that came from the page
            // is not echoed back to it.
            updateSelectedTargetStation(station, syncToWeb = true)
        }
        mBind.includeMapViewNavigation.actNavTargetStation.setOnClickListener {
            if (currentNavState != FreeNavState.IDLE) return@setOnClickListener
            mBind.includeMapViewNavigation.actNavTargetStation.showDropDown()
        }
    }

    private fun initControlButtons() {
        mBind.includeMapViewNavigation.btnMapNavStart.setOnClickListener {
            handleStartOrResume()
        }
        mBind.includeMapViewNavigation.btnMapNavPause.setOnClickListener {
            handlePause()
        }

        mBind.includeMapViewNavigation.btnMapNavStop.setOnClickListener {
            handleStop()
        }
    }

    /**
     * Builds the web container inside linRobotWeb and loads the map page. mWebView stays
     * uninitialised if no WebView was created, which is why other methods check isInitialized.
     */
    private fun initWebView() {
        val mAuboWeb = AuboWeb.with(this)
            .setAuboWebParent(
                mBind.linRobotWeb,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            .closeIndicator()
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .setMainFrameErrorView(cn.galritra.auboweb.R.layout.auboweb_error_page, -1)
            .setSecurityType(AuboWeb.SecurityType.STRICT_CHECK)
            .setWebLayout(WebLayout(this))
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAuboWeb()
            .ready()
            .go(WebUrlProvider.MAP)

        val webView = mAuboWeb.webCreator.webView
        if (webView != null) {
            mWebView = webView
            addJsBridge(mWebView)
        }

        // Asks the page to center the view on the robot.
        mBind.ivEditMapCarPosition.setOnClickListener {
            if (::mWebView.isInitialized) {
                JsBridgeManager.sendEvent(
                    mWebView,
                    BridgeMethod.MOVE_ROBOT_CENTER_POSITION.methodName,
                    null
                )
            }
        }
    }

    /**
     * A relocation result of true or false shows its own toast, and both then restore confidence
     * detection. A null value does nothing.
     */
    private fun observeData() {
        mViewModel.apiResponse.observe(this) { success ->
            when (success) {
                true -> {
                    ToastUtils.show(getString(R.string.relocation_success))
                    restoreConfidenceDetection()
                }
                false -> {
                    ToastUtils.show(getStringExt(R.string.relocation_failed))
                    restoreConfidenceDetection()
                }

                else -> {}
            }
        }
        // Rebuilds both station lists in the same order, then reconciles the current or pending
        // selection against the new data.
        mViewModel.stationList.observe(this) { stations ->
            stationDataList.clear()
            stationDataList.addAll(stations.orEmpty())
            stationAdapter.clear()
            stationAdapter.addAll(stationDataList.map { displayName(it) })
            stationAdapter.notifyDataSetChanged()
            syncSelectedTargetStation()
        }

        // State changes only when the view model reports that a command succeeded. The WebSocket
        // status in onWebSocketMessageDataEvent can also move the state.
        mViewModel.guideStartData.observe(this) {
            updateNavState(FreeNavState.RUNNING)
            ToastUtils.show(getString(R.string.start_amr_line_walking))
        }
        mViewModel.guidePauseData.observe(this) {
            updateNavState(FreeNavState.PAUSED)
            ToastUtils.show(getString(R.string.pause_navigation))
        }
        mViewModel.guideResumeData.observe(this) {
            updateNavState(FreeNavState.RUNNING)
            ToastUtils.show(getString(R.string.continue_navigation))
        }
        // Only a true result returns to IDLE. False or null leaves the state as it is.
        mViewModel.guideEndData.observe(this) { ok ->
            if (ok == true) {
                updateNavState(FreeNavState.IDLE)
                ToastUtils.show(getString(R.string.stop_navigation))
            }
        }
    }

    /**
     * RUNNING ignores the tap and PAUSED resumes. IDLE checks the station and both speeds, writes
     * the formatted speeds back into the fields (for example "0.5" becomes "0.50"), and sends the
     * parsed values with an empty start station id, v for line speed and w for angular speed.
     */
    private fun handleStartOrResume() {
        when (currentNavState) {
            FreeNavState.RUNNING -> return
            FreeNavState.PAUSED -> handleResume()
            FreeNavState.IDLE -> {
                val targetStation = selectedTargetStation
                if (targetStation == null) {
                    ToastUtils.show(getString(cn.galritra.agv_landscape.R.string.please_select_station))
                    return
                }
                val lineSpeed = parseSpeedValue(mBind.includeMapViewNavigation.etNavLineSpeed.text?.toString())
                if (lineSpeed == null) {
                    showSpeedInputTip(mBind.includeMapViewNavigation.etNavLineSpeed.text?.toString())
                    return
                }
                val angularSpeed = parseSpeedValue(mBind.includeMapViewNavigation.etNavAngSpeed.text?.toString())
                if (angularSpeed == null) {
                    showSpeedInputTip(mBind.includeMapViewNavigation.etNavAngSpeed.text?.toString())
                    return
                }
                val normalizedLineSpeed = formatSpeedValue(lineSpeed)
                val normalizedAngularSpeed = formatSpeedValue(angularSpeed)
                mBind.includeMapViewNavigation.etNavLineSpeed.setText(normalizedLineSpeed)
                mBind.includeMapViewNavigation.etNavLineSpeed.setSelection(normalizedLineSpeed.length)
                mBind.includeMapViewNavigation.etNavAngSpeed.setText(normalizedAngularSpeed)
                mBind.includeMapViewNavigation.etNavAngSpeed.setSelection(normalizedAngularSpeed.length)
                mViewModel.startLineGuide(
                    LineGuideData(
                        startStationId = "",
                        targetStationId = targetStation.id,
                        w = angularSpeed,
                        v = lineSpeed
                    )
                )
            }
        }
    }

    /**
     * Pause, resume and stop all show the same toast when the current state does not allow them.
     */
    private fun handlePause() {
        if (currentNavState != FreeNavState.RUNNING) {
            ToastUtils.show(getString(R.string.current_state_cannot_stop))
            return
        }
        mViewModel.pauseNavGuide()
    }

    private fun handleResume() {
        if (currentNavState != FreeNavState.PAUSED) {
            ToastUtils.show(getString(R.string.current_state_cannot_stop))
            return
        }
        mViewModel.resumeNavGuide()
    }

    private fun handleStop() {
        if (currentNavState == FreeNavState.IDLE) {
            ToastUtils.show(getString(R.string.current_state_cannot_stop))
            return
        }
        showStopNavPopup()
    }

    /**
     * Both buttons clear stopNavPopup, so a later Stop can open the popup again. Confirm only
     * sends the stop request, and IDLE follows from guideEndData or the WebSocket status.
     */
    private fun showStopNavPopup() {
        if (stopNavPopup != null) return
        stopNavPopup = CenterCommonPopupView(
            context = this,
            title = getString(R.string.stop_navigation),
            tips = getString(R.string.stop_navigation_tip),
            titleIconRes = R.mipmap.amr_ic_error_ff9500,
            leftStr = getString(R.string.cancel),
            rightStr = getString(R.string.stop_action),
            rightBtnBg = R.drawable.shape_bg_f5a505_8
        ).apply {
            setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
                override fun onCancel() {
                    dismiss()
                    stopNavPopup = null
                }

                override fun onConfirm() {
                    dismiss()
                    stopNavPopup = null
                    mViewModel.stopLineGuide()
                }
            })
        }
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(stopNavPopup)
            .show()
    }

    /**
     * RUNNING shows Pause and Stop. PAUSED shows Start, labelled as continue, and Stop. IDLE shows
     * only Start.
     */
    private fun updateNavState(state: FreeNavState) {
        currentNavState = state
        val isNavigating = state != FreeNavState.IDLE
        mBind.includeMapViewNavigation.btnMapNavStart.visibility =
            if (state == FreeNavState.RUNNING) View.GONE else View.VISIBLE
        mBind.includeMapViewNavigation.btnMapNavPause.visibility =
            if (state == FreeNavState.RUNNING) View.VISIBLE else View.GONE
        mBind.includeMapViewNavigation.btnMapNavStop.visibility =
            if (isNavigating) View.VISIBLE else View.GONE
        mBind.includeMapViewNavigation.btnMapNavStart.text =
            if (state == FreeNavState.PAUSED)
                getString(R.string.continue_navigation)
            else
                getString(R.string.start_amr_line_walking)
        updateSideNavState()
        refreshControlState()
    }

    /**
     * For example, PAUSED outside relocation gives inputs disabled, Start enabled, Pause disabled
     * and Stop enabled. In relocation mode all three buttons and all inputs are disabled.
     */
    private fun refreshControlState() {
        val isNavigating = currentNavState != FreeNavState.IDLE
        val navigationInputsEnabled = !isNavigating && !isPointRelocationMode
        setNavigationInputEnabled(navigationInputsEnabled)
        val navigationButtonsEnabled = !isPointRelocationMode
        mBind.includeMapViewNavigation.btnMapNavStart.isEnabled =
            navigationButtonsEnabled && currentNavState != FreeNavState.RUNNING
        mBind.includeMapViewNavigation.btnMapNavPause.isEnabled =
            currentNavState == FreeNavState.RUNNING && navigationButtonsEnabled
        mBind.includeMapViewNavigation.btnMapNavStop.isEnabled =
            isNavigating && navigationButtonsEnabled
    }

    /**
     * When disabling, it also closes the dropdown and drops focus, so an open list or cursor does
     * not stay on a locked field.
     */
    private fun setNavigationInputEnabled(enabled: Boolean) {
        mBind.includeMapViewNavigation.tilNavTargetStation.isEnabled = enabled
        mBind.includeMapViewNavigation.actNavTargetStation.isEnabled = enabled
        mBind.includeMapViewNavigation.actNavTargetStation.isFocusable = enabled
        mBind.includeMapViewNavigation.actNavTargetStation.isFocusableInTouchMode = enabled
        mBind.includeMapViewNavigation.actNavTargetStation.isClickable = enabled
        mBind.includeMapViewNavigation.actNavTargetStation.isLongClickable = enabled
        if (!enabled) {
            mBind.includeMapViewNavigation.actNavTargetStation.dismissDropDown()
            mBind.includeMapViewNavigation.actNavTargetStation.clearFocus()
        }

        mBind.includeMapViewNavigation.tilNavLineSpeed.isEnabled = enabled
        mBind.includeMapViewNavigation.etNavLineSpeed.isEnabled = enabled
        mBind.includeMapViewNavigation.etNavLineSpeed.isFocusable = enabled
        mBind.includeMapViewNavigation.etNavLineSpeed.isFocusableInTouchMode = enabled
        mBind.includeMapViewNavigation.etNavLineSpeed.isClickable = enabled

        mBind.includeMapViewNavigation.tilNavAngSpeed.isEnabled = enabled
        mBind.includeMapViewNavigation.etNavAngSpeed.isEnabled = enabled
        mBind.includeMapViewNavigation.etNavAngSpeed.isFocusable = enabled
        mBind.includeMapViewNavigation.etNavAngSpeed.isFocusableInTouchMode = enabled
        mBind.includeMapViewNavigation.etNavAngSpeed.isClickable = enabled
    }

    /**
     * A pending id from the page wins if the new list contains it. Otherwise the current selection
     * is replaced by the list's entry with the same id, or kept as it is when there is none. A
     * selection with a blank id, such as one built only from a name sent by the page, is cleared.
     */
    private fun syncSelectedTargetStation() {
        pendingTargetStationId?.trim().orEmpty().takeIf { it.isNotBlank() }?.let { pendingStationId ->
            findStationById(pendingStationId)?.let { station ->
                pendingTargetStationId = null
                updateSelectedTargetStation(station)
                return
            }
        }
        val currentStationId = selectedTargetStation?.id.orEmpty()
        if (currentStationId.isBlank()) {
            updateSelectedTargetStation(null)
            return
        }
        updateSelectedTargetStation(
            stationDataList.firstOrNull { it.id == currentStationId } ?: selectedTargetStation
        )
    }

    /**
     * Passing false to setText keeps the AutoCompleteTextView from filtering and opening its
     * dropdown when the text is set from code.
     */
    private fun updateSelectedTargetStation(station: StationInfoData?, syncToWeb: Boolean = false) {
        selectedTargetStation = station
        mBind.includeMapViewNavigation.actNavTargetStation.setText(station?.let(::displayName).orEmpty(), false)
        if (syncToWeb && station != null) {
            syncNavStationInfoToWeb(station)
        }
    }

    /**
     * Ids are trimmed, and a blank id never matches.
     */
    private fun findStationById(stationId: String?): StationInfoData? {
        val normalizedStationId = stationId?.trim().orEmpty()
        if (normalizedStationId.isBlank()) {
            return null
        }
        return stationDataList.firstOrNull { it.id == normalizedStationId }
    }

    /**
     * True when the nickname, or failing that the name, is not blank.
     */
    private fun hasValidDisplayName(station: StationInfoData?): Boolean {
        return station?.let(::displayName)?.isNotBlank() == true
    }

    private fun syncNavStationInfoToWeb(station: StationInfoData) {
        if (::mWebView.isInitialized.not()) return
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.SYNC_NAV_STATION_INFO.methodName,
            station
        )
    }

    /**
     * Collects candidate JSON texts: a trimmed string as it is; for an object, the whole object
     * and then its "station", "targetStation" and "data" entries; for anything else, its Gson
     * serialisation. The first candidate that parses to a station with a non-blank id or display
     * name is returned. For example, a station nested under "data" is used when the outer object
     * has neither.
     */
    private fun parseNavStationInfo(params: Any?): StationInfoData? {
        val stationJsonCandidates = mutableListOf<String>().apply {
            when (params) {
                null, JSONObject.NULL -> Unit
                is String -> params.trim().takeIf { it.isNotEmpty() }?.let(::add)
                is JSONObject -> {
                    add(params.toString())
                    listOf("station", "targetStation", "data").forEach { key ->
                        params.opt(key)
                            ?.takeUnless { it == JSONObject.NULL }
                            ?.toString()
                            ?.takeIf { it.isNotBlank() }
                            ?.let(::add)
                    }
                }
                else -> GsonUtil.toJson(params)!!.takeIf { it.isNotBlank() }?.let(::add)
            }
        }

        for (stationJson in stationJsonCandidates) {
            if (stationJson.isBlank() || stationJson == "null") {
                continue
            }
            // A parse exception or an unusable result moves on to the next candidate instead of
            // failing the whole lookup.
            return runCatching {
                GsonUtil.fromJson(stationJson, StationInfoData::class.java)
            }.getOrNull()?.takeIf { station ->
                station.id.isNotBlank() || hasValidDisplayName(station)
            } ?: continue
        }

        Logger.e("parseNavStationInfo error: invalid params=$params")
        return null
    }

    /**
     * Ignored unless navigation is IDLE. The id is stored as pending in case the station list has
     * not loaded yet. Without a list match, the page's own object is shown only if it has a
     * display name; otherwise nothing changes but the pending id is kept.
     */
    private fun handleSyncNavStationInfo(params: Any?) {
        if (currentNavState != FreeNavState.IDLE) {
            return
        }
        val stationFromWeb = parseNavStationInfo(params) ?: return
        // Bridge calls arrive off the main thread, so the lookup and the view update run on the UI
        // thread.
        runOnUiThread {
            val stationId = stationFromWeb.id.trim()
            if (stationId.isNotBlank()) {
                pendingTargetStationId = stationId
            }
            val matchedStation = findStationById(stationId)
            val displayStation = matchedStation
                ?: stationFromWeb.takeIf { hasValidDisplayName(it) }
                ?: return@runOnUiThread
            if (matchedStation != null) {
                pendingTargetStationId = null
            }
            updateSelectedTargetStation(displayStation)
        }
    }

    /**
     * Returns null for blank, unparsable or out-of-range text. The range is inclusive: " 0.3 "
     * gives 0.3, "1.5" gives 1.5, and "1.6" gives null.
     */
    private fun parseSpeedValue(text: String?): Double? {
        val normalized = text?.trim().orEmpty()
        if (normalized.isEmpty()) {
            return null
        }
        val value = normalized.toDoubleOrNull() ?: return null
        return value.takeIf { it in NAV_SPEED_MIN..NAV_SPEED_MAX }
    }

    /**
     * Chooses the toast to match the reason parseSpeedValue failed. For example, "abc" gets the
     * invalid-value toast, while "2" gets the range tip with "0.01" and "1.50".
     */
    private fun showSpeedInputTip(text: String?) {
        val normalized = text?.trim().orEmpty()
        if (normalized.toDoubleOrNull() == null) {
            ToastUtils.show(getString(R.string.please_enter_correct_value))
            return
        }
        ToastUtils.show(
            getString(
                R.string.nav_speed_range_tip,
                formatSpeedValue(NAV_SPEED_MIN),
                formatSpeedValue(NAV_SPEED_MAX)
            )
        )
    }

    /**
     * Locale.US keeps a dot as the decimal separator on every device. 1.234 becomes "1.23".
     */
    private fun formatSpeedValue(value: Double): String {
        return String.format(Locale.US, "%.2f", value)
    }

    /**
     * 停止获取点位坐标定时器
     */
    private fun stopGetPointPositionTimer() {
        // Setting the job to null lets startGetPointPositionTimer launch a fresh job.
        getPointJob?.cancel()
        getPointJob = null
    }

    private fun restoreConfidenceDetection() {
        mViewModel.restoreConfidenceDetection()
    }

    /**
     * 启动获取点位坐标定时任务
     * 每200ms循环发送GET_SELECTION_POINT_POSITION事件
     */
    private fun startGetPointPositionTimer() {
        // Returns if a job exists and has not been cancelled. Each tick asks the page for the
        // selected point, and the answer comes back through webToNativeRpcBridge as
        // GET_SELECTION_POINT_POSITION. The loop ends only by cancellation.
        if (!::mWebView.isInitialized) return
        if (getPointJob?.isCancelled == false) {
            return
        }
        getPointJob = pointSelectionScope.launch {
            while (isActive) {
                JsBridgeManager.sendEvent(mWebView, BridgeMethod.GET_SELECTION_POINT_POSITION.methodName, null)
                delay(200L)
            }
        }
    }


    /**
     * EventBus数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketMessageDataEvent(event: WebSocketMessageDataEvent) {
        // Malformed status text is logged and dropped before any pose or state changes.
        val realTimeStatus = runCatching {
            Gson().fromJson(event.data, WSRobotInfo::class.java)
        }.getOrNull()
        if (realTimeStatus == null) {
            Logger.w("RobotMapViewActivity", "解析机器人实时状态失败：${event.data}")
            return
        }
        val latestPose = realTimeStatus.pose
        if (latestPose != null) {
            nowPose = latestPose

        } else {
            Logger.w("RobotMapViewActivity", "机器人实时状态中的 pose 为空，保留上次有效位姿")
        }
        // The pose is forwarded only when it differs from poseTemp by equality, so an unchanged
        // pose is not sent again on every message.
        if (latestPose != null && latestPose != poseTemp && ::mWebView.isInitialized) {
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.GET_WS_ROBOT_POSE.methodName, latestPose, false)
            poseTemp = latestPose
        }
        // Finished, failed and cancelled all map to IDLE. Any other value, including an unknown or
        // missing status, leaves the state unchanged.
        when (AGVNavigationStatus.fromName(realTimeStatus.navInfo?.status)) {
            AGVNavigationStatus.RUNNING -> updateNavState(FreeNavState.RUNNING)
            AGVNavigationStatus.PAUSED -> updateNavState(FreeNavState.PAUSED)
            AGVNavigationStatus.FINISHED, AGVNavigationStatus.FAILED, AGVNavigationStatus.CANCELED -> {
                updateNavState(FreeNavState.IDLE)
            }
            else -> {}
        }
    }


    /**
     * Exposes this activity to page scripts as "steeringJsBridge", which is how the page reaches
     * webToNativeRpcBridge.
     */
    fun addJsBridge(webView: WebView) {
        if (hasAddJsBridge) {
            return
        }
        MapRobotNavInfoBridge.bind(webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.addJavascriptInterface(this, "steeringJsBridge")
        Logger.d("steeringJsBridge", "addJsBridge")
        hasAddJsBridge = true
    }

    /**
     * 调用来自 JS 的RPC
     * @param queryAction String
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun webToNativeRpcBridge(queryAction: String) {
        // The message is a JSON object with "id", "method" and an optional "params" of any JSON
        // type. Malformed text throws JSONException from the constructor. Unknown methods are
        // ignored. The call runs on the WebView's bridge thread, so view work is wrapped in
        // runOnUiThread.
        JsBridgeManager.logMapIncomingMessage(queryAction)
        val jsonObject = JSONObject(queryAction)
        jsonObject.optBoolean("request", true)
        val id = jsonObject.optString("id", "")
        val method = jsonObject.optString("method", "")
        val params = if (jsonObject.has("params")) jsonObject.get("params") else null
        if (method == BridgeMethod.GET_DEVICE_IP.methodName) {
            Logger.d("webToNative GET_DEVICE_IP")
            // The reply reuses the request id so the page can match it to its call.
            JsBridgeManager.sendResponse(
                webView = mWebView,
                id = id,
                method = BridgeMethod.GET_DEVICE_IP.methodName,
                params = AuboBridgeData.DeviceIP(
                    AMRSingle.amrIPAddress
                ),
            )
        }else if (method== BridgeMethod.CONFIRM_POINT_SELECTION_POSITION.methodName){
            // The confirmed pose is posted on EventBus and is not applied here.
            val pose = GsonUtil.fromJson(params.toString(), Pose::class.java)
            pose?.let { EventBus.getDefault().post(PositionPoseDataEvent(it)) }
        }else if (method== BridgeMethod.GET_SELECTION_POINT_POSITION.methodName){

            // Replies that fail to parse are dropped, and so are replies that arrive during a
            // manual edit. Otherwise tempPose is updated, and the panel is redrawn only in
            // relocation mode.
            val pose = runCatching {
                GsonUtil.fromJson(params.toString(), Pose::class.java)
            }.getOrElse { return }
            if (isPointRelocationMode && isRelocationPoseEditedManually) {
                return
            }
            tempPose = pose!!
            if (isPointRelocationMode) {
                runOnUiThread {
                    relocationPosePanelController.renderPose(pose)
                }
            }
        } else if (method == BridgeMethod.PICK_POINT_GESTURE_STATE.methodName) {
            // State 0 restarts polling and, in relocation mode, ends any manual-edit pause at
            // once. Any other state stops polling while the gesture is in progress. Polling can
            // therefore also start outside relocation mode.
            val stateData = runCatching {
                GsonUtil.fromJson(params.toString(), AuboBridgeData.StateDate::class.java)
            }.getOrNull() ?: return
            runOnUiThread {
                if (stateData.state == 0) {
                    if (isPointRelocationMode) {
                        cancelResumeRelocationPointPolling()
                        isRelocationPoseEditedManually = false
                    }
                    startGetPointPositionTimer()
                } else {
                    stopGetPointPositionTimer()
                }
            }
        } else if (method==BridgeMethod.SHOW_TOAST.methodName){
            // The toast text is posted on EventBus instead of being shown here.
            val toastMessage = GsonUtil.fromJson(params.toString(), AuboBridgeData.ToastMessageStr::class.java)
            toastMessage?.let { EventBus.getDefault().post(ShowToastFromWebEvent(it)) }

        } else if (method == BridgeMethod.GET_MAP_SOURCE.methodName) {
            // After answering, the current station is resent so the page can show the selection
            // after it loads.
            JsBridgeManager.sendResponse(
                webView = mWebView,
                id = id,
                method = BridgeMethod.GET_MAP_SOURCE.methodName,
                params = AuboBridgeData.MapSourceData(0)
            )
            selectedTargetStation?.let(::syncNavStationInfoToWeb)
        } else if (method == BridgeMethod.SYNC_NAV_STATION_INFO.methodName) {
            handleSyncNavStationInfo(params)
        } else if (method== BridgeMethod.SYNC_MULTIPLE_STATION_DATA.methodName){
            // The raw params text is forwarded, or an empty string when params is absent.
            EventBus.getDefault().post(
                MapMultipleStationSelectedEvent(params?.toString() ?: "")
            )
        }
    }


    /**
     * Pending resume work and polling are stopped before teardown, so neither can reach the
     * WebView after it is destroyed.
     */
    override fun onDestroy() {
        cancelResumeRelocationPointPolling()
        stopNavPopup = null

        stopGetPointPositionTimer()
        super.onDestroy()
        if (::mWebView.isInitialized) {
            mWebView.stopLoading()
            mWebView.removeAllViews()
            mWebView.destroy()
        }
        auboBridge = null
        hasAddJsBridge = false

    }

    companion object {
        /**
         * Intent extra that opens the relocation choice popup as soon as the screen starts.
         */
        const val EXTRA_SHOW_RELOCATION_POPUP = "extra_show_relocation_popup"
        private const val RELOCATION_POLLING_RESUME_DELAY_MS = 300L
        /**
         * Inclusive bounds used for both line and angular speed.
         */
        private const val NAV_SPEED_MIN = 0.01
        private const val NAV_SPEED_MAX = 1.5
    }

    /**
     * A blank or null nickname falls back to the name, and a null name gives an empty string.
     */
    private fun displayName(station: StationInfoData): String {
        return station.nickname?.takeIf { it.isNotBlank() } ?: station.name.orEmpty()
    }

}
