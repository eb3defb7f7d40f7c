/*
 * Runs the robot home screen: robot and arm status, a navigation card with pause and stop, a log
 * list, the payload value, and an embedded map WebView that exchanges events with its page through
 * a JavaScript bridge. Data arrives three ways: status flows collected while the view is STARTED,
 * LiveData from two view models, and EventBus events for WebSocket traffic and requests raised by
 * the web page. Calls into the page go through JsBridgeManager.sendEvent on mWebView, and every
 * such call first checks that the WebView exists. initView must run first to register EventBus,
 * wire the controls and create the WebView. onResume and onPause start and stop log polling, and
 * onDestroyView clears popups, jobs and flags so a recreated view starts from scratch.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.app.bridge.AuboBridge
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.bridge.MapRobotNavInfoBridge
import cn.galritra.agv_landscape.app.config.WebUrlProvider
import cn.galritra.agv_landscape.app.connect.DeviceConnectRobot
import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.app.status.RobotStatusUiState
import cn.galritra.agv_landscape.app.status.SoftwareEmergencyStopState
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.MapInitializedFromWebEvent
import cn.galritra.agv_landscape.data.ShowMessageFromWebEvent
import cn.galritra.agv_landscape.data.StartNavFromWebEvent
import cn.galritra.agv_landscape.data.WebSocketClosedEvent
import cn.galritra.agv_landscape.data.WebSocketFailureEvent
import cn.galritra.agv_landscape.data.WebSocketMessageDataEvent
import cn.galritra.agv_landscape.data.WebSocketOpenEvent
import cn.galritra.agv_landscape.data.enum_.AGVNavigationStatus
import cn.galritra.agv_landscape.data.enum_.AGVStatus
import cn.galritra.agv_landscape.data.enum_.RefreshMapType
import cn.galritra.agv_landscape.data.enum_.RobotErrorCode
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.RobotLogPostBean
import cn.galritra.agv_landscape.data.response.RobotModeType
import cn.galritra.agv_landscape.data.response.WSRobotInfo
import cn.galritra.agv_landscape.data.response.operationModeLabelRes
import cn.galritra.agv_landscape.data.response.robotModeLabelRes
import cn.galritra.agv_landscape.databinding.FragmentRobotHomeBinding
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.activity.RobotMapViewActivity
import cn.galritra.agv_landscape.ui.adapter.RobotLogListAdapter
import cn.galritra.agv_landscape.ui.viewmodel.RobotHomeFragmetViewModel
import cn.galritra.agv_landscape.ui.viewmodel.RobotViewViewModel
import cn.galritra.agv_landscape.ui.widget.CenterPowerOnPopupView
import cn.galritra.agv_landscape.ui.widget.CenterReturnChargingPopupView
import cn.galritra.agv_landscape.ui.widget.WebLayout
import cn.galritra.auboweb.AuboWeb
import cn.galritra.auboweb.DefaultWebClient
import cn.galritra.auboweb.WebChromeClient
import cn.galritra.auboweb.WebViewClient
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.grid
import cn.galritra.baseframe.ext.toStartActivity
import cn.galritra.baseframe.util.Logger
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

/**
 * The first type argument is the screen's main view model (mViewModel) and the second is the view
 * binding (mBind); navigation control uses a second view model, navigationViewModel.
 */
class RobotHomeFragment : BaseFragment<RobotHomeFragmetViewModel, FragmentRobotHomeBinding>() {

    companion object {

        /**
         * The arguments Bundle is empty; the fragment needs no arguments and gets all its state at
         * runtime.
         */
        fun newInstance(): RobotHomeFragment {
            val args = Bundle()
            val fragment = RobotHomeFragment()
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Assigned only when AuboWeb yields a WebView in initView, so every later use checks
     * ::mWebView.isInitialized first.
     */
    lateinit var mWebView: WebView
    private val robotLogListAdapter by lazy { RobotLogListAdapter() }
    var auboBridge: AuboBridge? = null
    /**
     * Set once the bridge is attached, so addJsBridge does nothing on later calls; onDestroyView
     * clears it because a recreated view brings a new WebView.
     */
    var addJsBridge: Boolean = false
    /**
     * Tracks registration so the register and unregister helpers can be called more than once
     * without double-registering or unregistering twice.
     */
    private var eventBusRegistered: Boolean = false
    /**
     * Non-null while the stop-navigation confirm is showing; showStopNavigationConfirm returns
     * early while it is set, and updateHomeNavigationStatus and onDestroyView dismiss and clear
     * it.
     */
    internal var stopNavPopup: cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView? =
        null
    internal var disconnectPopup: cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView? =
        null
    /**
     * The log polling loop; logRequestJob is the request it is waiting on, so stopping can cancel
     * both the loop and an in-flight request.
     */
    private var logPollingJob: Job? = null
    private var logRequestJob: Job? = null
    /**
     * Short polling loop that waits for the payload mass to load; cancelled before each restart
     * and in onDestroyView.
     */
    private var payloadRefreshJob: Job? = null
    internal var webMessagePopup: cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView? =
        null
    /**
     * Last navigation state sent to the page, true meaning navigating; sendWebNavigationStatus
     * uses it to skip repeats. It starts false, so a first "not navigating" is only sent when
     * forced.
     */
    private var webNavigationActive: Boolean = false
    /**
     * Cleared on both charging failure paths below; other uses of this flag live in other code.
     */
    internal var isReturnChargingPending: Boolean = false
    /**
     * Last known navigation state for the home card; null means none is known, which hides the
     * card.
     */
    internal var homeNavStatus: AGVNavigationStatus? = null
    internal val navigationViewModel by viewModels<RobotViewViewModel>()

    override fun initView(savedInstanceState: Bundle?) {
        // Any exception during setup is logged and the remaining steps are skipped, so a failure
        // early on can leave later parts, such as the log list, without setup.
        try {
            // Registered first so that web-page and WebSocket events reach this fragment from the
            // moment the view exists.
            registerEventBusIfNeeded()
            initNavigationControls()
            mBind.layoutRobotHomeGoMap.setOnClickListener { openRobotMap() }
            mBind.layoutRobotHomeRelocate.setOnClickListener { openRobotMap(showRelocationPopup = true) }
            mBind.mbtRobotHomePlay.setOnClickListener { showPowerOnPopup() }
            mBind.mbtRobotHomeDisconnect.setOnClickListener { showDisconnectConfirm() }
            updateReturnToChargingButtonState(enabled = true)
            mBind.mbtRobotHomeCharge.setOnClickListener {
                ToastUtils.show(getStringExt(cn.galritra.agv_landscape.R.string.preparing_new_version))
            }
            // Only failures are handled here. Both failure paths clear the pending flag and enable
            // the button again. A missing charging station shows a dedicated popup, and any other
            // error shows the server message or a generic text.
            mViewModel.chargingResultLiveData.observe(viewLifecycleOwner) { result ->
                if (!result.success) {
                    if (result.errorCode == RobotErrorCode.CHARGING_STATION_NOT_CONFIGURED.code) {
                        isReturnChargingPending = false
                        showReturnChargingPopup(CenterReturnChargingPopupView.PopupType.STATION_NOT_CONFIGURED)
                        updateReturnToChargingButtonState(enabled = true)
                        return@observe
                    }
                    isReturnChargingPending = false
                    ToastUtils.show(result.errorMessage ?: getStringExt(R.string.return_to_charge_failed))
                    updateReturnToChargingButtonState(enabled = true)
                }
            }
            // After a successful start the target name is shown and the page is told navigation is
            // running; sendWebNavigationStatus drops this if the page already thinks so.
            mViewModel.navigationStartLiveData.observe(viewLifecycleOwner) { success ->
                if (success == true) {
                    renderNavigationTask()
                    sendWebNavigationStatus(0)
                }
            }
            observeRobotStatusCenter()
            initRobotModelImage()
            loadEffectivePayload()
            // 初始化webView
            val preAuboWeb = AuboWeb.with(this)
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
                .setWebLayout(WebLayout(activity as Activity?))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAuboWeb()
                .ready()
            //主动回去对应的WebView
            val webView = preAuboWeb.get().webCreator.webView
            // If no WebView is produced, the bridge is not attached and no URL is loaded; every
            // later web call then sees mWebView uninitialised and does nothing.
            if (webView != null) {
                mWebView = webView
                // The bridge is added before loading the map URL so the page can reach
                // steeringJsBridge as soon as it loads.
                activity?.let { addJsBridge(webView, it) }
                preAuboWeb.go(WebUrlProvider.MAP)
            }
            // Asks the map page to recentre on the robot; ignored when no WebView was created.
            mBind.ivRobotHomeLocationCar.setOnClickListener {
                if (::mWebView.isInitialized) {
                    JsBridgeManager.sendEvent(
                        mWebView,
                        BridgeMethod.MOVE_ROBOT_CENTER_POSITION.methodName,
                        null,
                    )
                }
            }

            initLog()

        } catch (exception: Exception) {
            Logger.e(exception.message.toString())
        }
    }

    /**
     * A plain open uses the shared start helper; the relocation path builds its own Intent so it
     * can add the boolean extra the map activity reads.
     */
    private fun openRobotMap(showRelocationPopup: Boolean = false) {
        if (!showRelocationPopup) {
            toStartActivity(RobotMapViewActivity::class.java)
            return
        }
        startActivity(Intent(requireContext(), RobotMapViewActivity::class.java).apply {
            putExtra("extra_show_relocation_popup", true)
        })
    }

    private fun initNavigationControls() {
        // Request errors from the navigation view model go to the fragment's common error handler.
        navigationViewModel.loadingChange.showError.observe(viewLifecycleOwner) { info ->
            onRequestError(info)
        }
        // One button toggles: RUNNING sends pause and PAUSED sends resume. Any other state,
        // including null, ignores the tap.
        mBind.btnRobotHomeNavPause.setOnClickListener {
            when (homeNavStatus) {
                AGVNavigationStatus.RUNNING -> navigationViewModel.pauseNavGuide()
                AGVNavigationStatus.PAUSED -> navigationViewModel.resumeNavGuide()
                else -> Unit
            }
        }
        mBind.btnRobotHomeNavStop.setOnClickListener { showStopNavigationConfirm() }
        // Each result is reset to null once handled, so the LiveData does not deliver it again
        // when re-observed; the null check skips that reset emission.
        navigationViewModel.guidePauseData.observe(viewLifecycleOwner) { success ->
            if (success == null) return@observe
            navigationViewModel.guidePauseData.value = null
            updateHomeNavigationStatus(AGVNavigationStatus.PAUSED)
            ToastUtils.show(getString(R.string.pause_navigation))
        }
        navigationViewModel.guideResumeData.observe(viewLifecycleOwner) { success ->
            if (success == null) return@observe
            navigationViewModel.guideResumeData.value = null
            updateHomeNavigationStatus(AGVNavigationStatus.RUNNING)
            ToastUtils.show(getString(R.string.continue_navigation))
        }
        // Only a true stop result changes the card and tells the page navigation ended; a false
        // result is consumed without feedback.
        navigationViewModel.guideEndData.observe(viewLifecycleOwner) { success ->
            if (success == null) return@observe
            navigationViewModel.guideEndData.value = null
            if (success == true) {
                updateHomeNavigationStatus(AGVNavigationStatus.CANCELED)
                sendWebNavigationStatus(1)
                ToastUtils.show(getString(R.string.stop_navigation))
            }
        }
        // repeatOnLifecycle restarts the collection each time the view reaches STARTED and cancels
        // it when the view stops, so no updates arrive for a stopped view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collected only while the view is STARTED.
                collectNavigationStatus()
            }
        }
    }

    /**
     * Updates the navigation card and the pause button icon, and dismisses the stop confirm when
     * navigation is no longer active.
     */
    internal fun updateHomeNavigationStatus(status: AGVNavigationStatus?) {
        // True when the previous state was active. The target name is cleared only when going from
        // active to a non-null inactive state: RUNNING to CANCELED clears it, PAUSED to RUNNING
        // keeps it, and RUNNING to null (socket loss) keeps it.
        val finished = homeNavStatus == AGVNavigationStatus.RUNNING || homeNavStatus == AGVNavigationStatus.PAUSED
        if (finished && status != null && status != AGVNavigationStatus.RUNNING && status != AGVNavigationStatus.PAUSED) {
            mViewModel.navigationTargetName = ""
        }
        homeNavStatus = status
        val visible = status == AGVNavigationStatus.RUNNING || status == AGVNavigationStatus.PAUSED
        mBind.cardRobotHomeNavigation.isVisible = visible
        // Once the card is hidden, an open stop confirm has nothing to act on, so it is closed and
        // the guard field is cleared so a later confirm can open.
        if (!visible) {
            stopNavPopup?.dismiss()
            stopNavPopup = null
            return
        }
        // When paused, the button shows the start icon and the continue label; when running, it
        // shows the pause icon and the pause label.
        val resumable = status == AGVNavigationStatus.PAUSED
        mBind.btnRobotHomeNavPause.setImageResource(
            if (resumable) R.mipmap.icon_home_nav_start else R.mipmap.icon_home_nav_pause
        )
        mBind.btnRobotHomeNavPause.contentDescription =
            getString(if (resumable) R.string.continue_navigation else R.string.pause_navigation)
    }

    /**
     * A blank target name is shown as "--", for example after updateHomeNavigationStatus has
     * cleared it.
     */
    internal fun renderNavigationTask() {
        mBind.tvRobotHomeNavTask.text = getString(
            R.string.home_navigation_target,
            mViewModel.navigationTargetName.ifBlank { "--" },
        )
    }

    private fun showStopNavigationConfirm() {
        // Checking the field stops double taps from stacking confirm dialogs. The confirm is
        // offered only while navigation is running or paused.
        if (stopNavPopup != null) return
        if (homeNavStatus !in listOf(AGVNavigationStatus.RUNNING, AGVNavigationStatus.PAUSED)) return
        val popup = cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView(
            requireContext(),
            title = getString(R.string.stop_navigation),
            tips = getString(R.string.stop_navigation_tip),
            titleIconRes = R.mipmap.amr_ic_error_ff9500,
            leftStr = getString(R.string.cancel),
            rightStr = getString(R.string.stop_action),
            rightBtnBg = R.drawable.shape_bg_f5a505_8,
        )
        // The field is set before show() so a second tap during the show animation is already
        // blocked.
        stopNavPopup = popup
        popup.setOnPopupActionListener(StopNavigationConfirmListener(popup, this))
        XPopup.Builder(requireContext())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(popup)
            .show()
    }

    /**
     * Attaches the JavaScript interface "steeringJsBridge" and the nav-info bridge to this WebView
     * once. Scripts must be enabled before the page loads for the interface to be reachable.
     */
    fun addJsBridge(webView: WebView, activity: Activity) {
        if (addJsBridge) {
            return
        }
        MapRobotNavInfoBridge.bind(webView)

        //WebView 是否支持与JavaScript交互
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        auboBridge = AuboBridge(webView, activity, 3)
        webView.addJavascriptInterface(auboBridge!!, "steeringJsBridge")
        Logger.d("steeringJsBridge","addJsBridge")
        addJsBridge = true
    }

    /**
     * A software emergency stop blocks power-on with a toast. Otherwise the activity's license
     * check runs first and shows the popup in its callback.
     */
    private fun showPowerOnPopup() {
        if (SoftwareEmergencyStopState.isSoftEmergencyStopped) {
            ToastUtils.show(getStringExt(R.string.software_emergency_stop_power_on_blocked))
            return
        }
        val activity = requireActivity() as RobotMainActivity
        activity.checkLicenseBeforePowerOn {
            showAuthorizedPowerOnPopup(activity)
        }
    }

    /**
     * The license callback can arrive after the fragment has left the screen, so the popup is
     * shown only if the fragment is still attached, has a view and is resumed.
     */
    private fun showAuthorizedPowerOnPopup(activity: RobotMainActivity) {
        if (!isAdded || view == null || !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }

        val popup = CenterPowerOnPopupView(
            requireContext(),
            activity.programControlVM,
        )
        XPopup.Builder(requireContext())
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .autoOpenSoftInput(false)
            .popupAnimation(PopupAnimation.ScaleAlphaFromRightBottom)
            .hasNavigationBar(false)
            .asCustom(popup)
            .show()
    }

    private fun showDisconnectConfirm() {
        // Same single-instance guard as the stop confirm: the field blocks a second dialog, and
        // back press and outside taps cannot dismiss it.
        if (disconnectPopup != null) return
        val popup = cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView(
            requireContext(),
            title = getString(R.string.disconnect_connection),
            tips = getString(R.string.disconnect_tip),
            leftStr = getString(R.string.cancel),
            rightStr = getString(R.string.disconnect),
            rightBtnBg = R.drawable.shape_bg_ff3b30_8,
        )
        disconnectPopup = popup
        popup.setOnPopupActionListener(DisconnectConfirmListener(popup, this))
        XPopup.Builder(requireContext())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(popup)
            .show()
    }

    /**
     * A new message from the page replaces any message popup already showing, so at most one is
     * kept in webMessagePopup.
     */
    private fun showWebMessage(data: AuboBridgeData.ShowMessageData) {
        if (!isAdded) return
        webMessagePopup?.dismiss()
        val popup = cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView(
            requireContext(),
            title = data.title,
            tips = data.message,
            leftStr = "",
            rightStr = getString(R.string.confirm),
        )
        webMessagePopup = popup
        popup.setOnPopupActionListener(WebMessageListener(popup, this))
        XPopup.Builder(requireContext())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(popup)
            .show()
    }

    /**
     * IDs are trimmed, and blank waypoints are dropped: [" A ", "", "B"] becomes ["A", "B"]. A
     * blank start or target logs a warning and sends no request; a null target name is passed as
     * an empty string.
     */
    private fun startNavigationFromWeb(data: AuboBridgeData.StartNavData) {
        val startStationId = data.startStationId.trim()
        val targetStationId = data.targetStationId.trim()
        val waypointStationIdList = data.stations
            .map { it.trim() }
            .filter { it.isNotBlank() }
        if (startStationId.isBlank() || targetStationId.isBlank()) {
            Logger.w("startNav 缺少 startStationId 或 targetStationId")
            return
        }
        mViewModel.startNavigation(
            startStationId,
            targetStationId,
            waypointStationIdList,
            data.targetStationName.orEmpty(),
        )
    }

    // navType: 0 = navigating, 1 = not navigating
    private fun sendWebNavigationStatus(navType: Int, force: Boolean = false) {
        // Sends the page a navigation state only when it differs from the last one sent. Two
        // RUNNING updates in a row send 0 once, and force resends it anyway.
        if (!::mWebView.isInitialized) return
        val running = navType == 0
        if (!force && webNavigationActive == running) return
        webNavigationActive = running
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.NAV_STATUS.methodName,
            AuboBridgeData.NavStatusData(navType),
        )
    }

    /**
     * Called when the page reports its map is ready, so the page learns the current state even if
     * it matches what was sent before. The device's live status wins, and homeNavStatus is used
     * when that status is missing or not recognised.
     */
    private fun syncNavigationStatusAfterMapInitialized() {
        val status = DeviceConnectRobot.status.value?.navInfo?.status
        val navStatus = AGVNavigationStatus.fromName(status) ?: homeNavStatus
        val navType = if (navStatus == AGVNavigationStatus.RUNNING || navStatus == AGVNavigationStatus.PAUSED) {
            0
        } else {
            1
        }
        sendWebNavigationStatus(navType, force = true)
    }

    //设置webChromeClient
    var mWebChromeClient: WebChromeClient = WebChromeClient()

    //设置webViewClient
    var mWebViewClient: WebViewClient = object : WebViewClient() {
        // Only a finished load of exactly WebUrlProvider.MAP ends the initial loading phase;
        // refreshMapIfReady does nothing until this happens.
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (url == WebUrlProvider.MAP) {
                isInitialWebLoading = false
            }
        }
    }
    /**
     * True until the map URL first finishes loading; set back to true in onDestroyView for the
     * next view's WebView.
     */
    private var isInitialWebLoading: Boolean = true

    private fun initRobotWebDoubleTap(webView: WebView) {
        val gestureDetector = GestureDetector(
            webView.context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onDown(e: MotionEvent): Boolean = true

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    openRobotMap()
                    return true
                }
            },
        )
        webView.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            false
        }
    }

    /**
     * ensureStarted runs before collection begins; status is then rendered only while the view is
     * STARTED.
     */
    private fun observeRobotStatusCenter() {
        RobotStatusCenter.ensureStarted()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectRobotStatus()
            }
        }
    }

    /**
     * Name and serial number fall back to the last stored values, and the name becomes "--" when
     * both are empty. Only the last six characters of the serial are shown: serial "AB12345678"
     * and name "R1" give "R1 (345678)", and an empty serial shows the name alone.
     */
    internal fun renderRobotHomeStatus(state: RobotStatusUiState) {
        val robotName = state.robotName
            .trim()
            .ifEmpty { AMRSingle.amrRobotName.trim() }
            .ifEmpty { "--" }
        val sn = state.robotSn.trim().ifEmpty { AMRSingle.lastRobotSn.trim() }
        val snSuffix = sn.takeLast(6)
        mBind.tvRobotHomeName.text = if (snSuffix.isEmpty()) robotName else "$robotName ($snSuffix)"

        mBind.tvRobotHomeConfidence.text = formatPercent(state.locationScore)
        mBind.tvRobotHomeBattery.text = "${state.batteryPercent}%"
        renderEffectivePayload()
        updateRobotModelImage(sn)
        // A raw mode with no label resource, or a failed lookup, shows "--" instead of throwing.
        mBind.tvRobotHomeArmStatus.text =
            runCatching { getString(robotModeLabelRes(state.arcsRobotModeRaw)) }.getOrDefault("--")
        mBind.tvRobotHomeArmMode.text =
            runCatching { getString(operationModeLabelRes(state.arcsOperationModeRaw)) }.getOrDefault("--")
        mBind.viewRobotHomeArmStatusDot.setBackgroundResource(armStatusDotResource(state.arcsRobotModeRaw))
        mBind.tvRobotHomeChassisStatus.text = runCatching {
            AGVStatus.text(
                requireContext(),
                state.deviceStatus,
            )
        }.getOrDefault("--")
        mBind.viewRobotHomeChassisStatusDot.setBackgroundResource(chassisStatusDotResource(state.deviceStatus))
    }

    /**
     * Clamps to 0..100, then drops the decimals for whole numbers: 87.0 gives "87%", 87.25 gives
     * "87.3%", 130 gives "100%", and -4 gives "0%".
     */
    private fun formatPercent(value: Double): String {
        val normalized = value.coerceIn(0.0, 100.0)
        return if (normalized % 1.0 == 0.0) {
            "${normalized.toInt()}%"
        } else {
            "${String.format(Locale.getDefault(), "%.1f", normalized)}%"
        }
    }

    /**
     * Matches the raw text against RobotModeType names after trimming, ignoring case: " running "
     * maps to Running and a green dot. Error gives red. A null or unknown mode matches no entry
     * and gives gray.
     */
    private fun armStatusDotResource(rawRobotMode: String?): Int {
        return when (RobotModeType.values().firstOrNull { rawRobotMode?.trim().equals(it.name, ignoreCase = true) }) {
            RobotModeType.PowerOn,
            RobotModeType.BrakeReleasing,
            RobotModeType.BackDrive,
            RobotModeType.Running,
            RobotModeType.Maintaince,
            -> R.drawable.shape_home_status_dot_green
            RobotModeType.Error -> R.drawable.shape_home_status_dot_red
            else -> R.drawable.shape_home_status_dot_gray
        }
    }

    /**
     * The listed fault and blocking states give red. A null from AGVStatus.fromCode gives gray,
     * and any other recognised status gives green.
     */
    private fun chassisStatusDotResource(statusCode: Int?): Int {
        return when (AGVStatus.fromCode(statusCode)) {
            AGVStatus.DEVICE_FAULT,
            AGVStatus.EMERGENCY_STOP,
            AGVStatus.EMERGENCY_SOFT_STOP,
            AGVStatus.COLLISION,
            AGVStatus.CHARGING_PATH_UNREACHABLE,
            AGVStatus.OBSTACLE_BLOCKED,
            AGVStatus.TASK_CONFLICT,
            AGVStatus.CHARGER_RECOGNITION_FAILED,
            AGVStatus.CANNOT_START_LINE_FOLLOWING_TASK,
            -> R.drawable.shape_home_status_dot_red
            null -> R.drawable.shape_home_status_dot_gray
            else -> R.drawable.shape_home_status_dot_green
        }
    }

    /**
     * Requests the default payload, then re-renders every 250 ms up to 40 times (about 10
     * seconds). It stops early once a mass is present, and renders before checking so the loaded
     * value is shown.
     */
    private fun loadEffectivePayload() {
        val activity = requireActivity() as RobotMainActivity
        activity.programControlVM.getRoboticsDefaultPayload()
        payloadRefreshJob?.cancel()
        payloadRefreshJob = viewLifecycleOwner.lifecycleScope.launch {
            repeat(40) {
                renderEffectivePayload()
                if (activity.programControlVM.defaultRoboticsPlaylData.value?.mass != null) return@launch
                delay(250)
            }
        }
    }

    private fun renderEffectivePayload() {
        // Does nothing once the fragment has no RobotMainActivity, which can happen while the
        // payload loop or a status update is still running.
        val activity = activity as? RobotMainActivity ?: return
        val mass = activity.programControlVM.defaultRoboticsPlaylData.value?.mass?.toDouble()
        // With a dot decimal separator, 12.0 shows "12kg", 2.5 formats to "2.50" and is trimmed to
        // "2.5kg", and 3.004 formats to "3.00" and is trimmed to "3kg". A missing mass shows
        // "--kg".
        val massText = if (mass == null) {
            "--"
        } else if (mass % 1.0 == 0.0) {
            mass.toLong().toString()
        } else {
            String.format(Locale.getDefault(), "%.2f", mass).trimEnd('0').trimEnd('.')
        }
        mBind.tvRobotHomePayload.text = "${massText}kg"
    }

    /**
     * A disabled button is also faded to 40% opacity so the state is visible.
     */
    internal fun updateReturnToChargingButtonState(enabled: Boolean) {
        mBind.mbtRobotHomeCharge.isEnabled = enabled
        mBind.mbtRobotHomeCharge.alpha = if (enabled) 1f else 0.4f
    }

    /**
     * Shows the image for the stored serial right away, before any live status arrives;
     * renderRobotHomeStatus later updates it with the live serial.
     */
    private fun initRobotModelImage() {
        updateRobotModelImage(AMRSingle.lastRobotSn)
    }

    private fun updateRobotModelImage(sn: String) {
        mBind.ivRobotHomeModel.setImageResource(getRobotModelImage(sn))
    }

    /**
     * The prefix check ignores case, so "fm01" picks the FM image. An empty or unmatched serial
     * uses the default image.
     */
    private fun getRobotModelImage(sn: String): Int {
        return when {
            sn.startsWith("FM", true) -> R.mipmap.ic_robot_model_fm
            sn.startsWith("HN", true) -> R.mipmap.ic_robot_model_hn
            sn.startsWith("FA", true) -> R.mipmap.ic_robot_model_fa
            else -> R.mipmap.ic_robot_model
        }
    }

    /**
     * A new popup is built each time and nothing keeps a reference to it; back press and outside
     * taps cannot dismiss it.
     */
    private fun showReturnChargingPopup(type: CenterReturnChargingPopupView.PopupType) {
        val popup = CenterReturnChargingPopupView(requireContext())
            .setPopupType(type)
        popup.setOnPopupActionListener(ReturnChargingPopupListener())

        XPopup.Builder(requireContext())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(popup)
            .show()
    }

    /**
     * The adapter's list is replaced on every logList update from the polling loop.
     */
    fun initLog() {
        mBind.recycleRobotHome.grid(1)
        mBind.recycleRobotHome.adapter = robotLogListAdapter
        mViewModel.logList.observe(viewLifecycleOwner) {
            robotLogListAdapter.setList(it)
        }
    }

    private fun registerEventBusIfNeeded() {
        if (eventBusRegistered) return
        EventBus.getDefault().register(this)
        eventBusRegistered = true
    }

    private fun unregisterEventBusIfNeeded() {
        if (!eventBusRegistered) return
        EventBus.getDefault().unregister(this)
        eventBusRegistered = false
    }

    /**
     * Refreshes every map layer on the page, but only once a WebView exists and the first map load
     * has finished, so the page is not sent events before its script is ready.
     */
    private fun refreshMapIfReady() {
        if (!::mWebView.isInitialized) return
        if (isInitialWebLoading) {
            Logger.d("RobotHomeFragment 初始化 loadUrl 未完成，跳过 refreshMap")
            return
        }
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.REFRESH_MAP.methodName,
            AuboBridgeData.RefreshMapData(RefreshMapType.ALL.value),
        )
    }

    /**
     * Only one polling loop runs at a time. Each pass waits for its request to finish and then
     * 3000 ms, so requests never overlap. A null request skips the wait but keeps the delay.
     */
    private fun startGetLogTask() {
        if (logPollingJob?.isActive == true) {
            return
        }

        logPollingJob = viewLifecycleOwner.lifecycleScope.launch {
            while (isActive) {
                val request = mViewModel.getRobotLogList(
                    RobotLogPostBean(8)
                )
                logRequestJob = request
                request?.join()
                // Clears the field only if it still refers to this request, so it never drops a
                // reference set elsewhere after this request began.
                if (logRequestJob === request) {
                    logRequestJob = null
                }
                delay(3000)
            }
        }
    }

    /**
     * Cancelling the loop alone would let an in-flight request finish, so the request job is
     * cancelled too.
     */
    private fun stopGetLogTask() {
        logPollingJob?.cancel()
        logPollingJob = null
        logRequestJob?.cancel()
        logRequestJob = null
    }

    /**
     * Dismisses popups, cancels jobs and resets per-view flags before unregistering EventBus, so
     * events arriving during teardown do not reach a dead binding.
     */
    override fun onDestroyView() {
        stopNavPopup?.dismiss()
        stopNavPopup = null
        // Reset so the next view starts with no known navigation state and a hidden card.
        homeNavStatus = null
        stopGetLogTask()
        payloadRefreshJob?.cancel()
        payloadRefreshJob = null
        disconnectPopup?.dismiss()
        disconnectPopup = null
        webMessagePopup?.dismiss()
        webMessagePopup = null
        webNavigationActive = false
        // A recreated view has a new WebView that needs its bridge and a fresh initial load.
        addJsBridge = false
        isInitialWebLoading = true
        unregisterEventBusIfNeeded()
        super.onDestroyView()
    }

    /**
     * Log polling and the map refresh run only while the fragment is resumed; onPause stops the
     * polling.
     */
    override fun onResume() {
        super.onResume()
        startGetLogTask()
        refreshMapIfReady()
    }

    override fun onPause() {
        stopGetLogTask()
        super.onPause()
    }

    /**
     * Last pose forwarded to the page; a new pose is sent only if it differs from this. It starts
     * at (0, 0, 0), so a first pose exactly at that value is not forwarded.
     */
    var poseTemp: Pose = Pose(0.0, 0.0, 0.0)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketMessageDataEvent(event: WebSocketMessageDataEvent) {
        try {
            // Each WebSocket message is parsed as a robot info object. A parse failure, or any
            // later exception, is logged and that message is dropped.
            val realTiemStatus = Gson().fromJson(event.data, WSRobotInfo::class.java)

            mBind.tvRobotHomeGoMap.text = realTiemStatus.mapName

            // Comparing with the last pose keeps the page from getting repeated identical pose
            // events.
            if (realTiemStatus.pose != null && poseTemp != realTiemStatus.pose) {
                if (::mWebView.isInitialized) {
                    JsBridgeManager.sendEvent(
                        mWebView,
                        BridgeMethod.GET_WS_ROBOT_POSE.methodName,
                        realTiemStatus.pose,
                        false,
                    )
                }
                poseTemp = realTiemStatus.pose
            }
            // Running or paused maps to 0, and finished, failed or cancelled maps to 1. Other or
            // unknown states change nothing, and repeats are filtered by sendWebNavigationStatus.
            when (AGVNavigationStatus.fromName(realTiemStatus.navInfo?.status)) {
                AGVNavigationStatus.RUNNING,
                AGVNavigationStatus.PAUSED,
                -> sendWebNavigationStatus(0)
                AGVNavigationStatus.FINISHED,
                AGVNavigationStatus.FAILED,
                AGVNavigationStatus.CANCELED,
                -> sendWebNavigationStatus(1)
                else -> Unit
            }

        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketOpenEvent(event: WebSocketOpenEvent) {
        // A reconnect restarts polling only when the fragment is resumed; a background fragment
        // waits for onResume.
        if (isResumed) {
            startGetLogTask()
        }
        refreshMapIfReady()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketClosedEvent(event: WebSocketClosedEvent) {
        // A lost connection means the status is unknown, so the card is hidden and any stop
        // confirm closed. The target name is kept because the status is null.
        updateHomeNavigationStatus(null)
        stopGetLogTask()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketFailureEvent(event: WebSocketFailureEvent) {
        updateHomeNavigationStatus(null)
        stopGetLogTask()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowMessageFromWebEvent(event: ShowMessageFromWebEvent) {
        showWebMessage(event.data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStartNavFromWebEvent(event: StartNavFromWebEvent) {
        startNavigationFromWeb(event.data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMapInitializedFromWebEvent(event: MapInitializedFromWebEvent) {
        // Map-ready events from any other WebView are ignored, so only this fragment's page
        // triggers the forced sync.
        if (!::mWebView.isInitialized || event.webView !== mWebView) return
        syncNavigationStatusAfterMapInitialized()
    }
}
