/*
 * Runs the map editing screen: a web map loaded into a WebView, a bottom panel switcher and a top
 * action bar, which change together as the user moves between station, route, continuous
 * deployment, area, embellish, rotate, origin and point relocation modes. Native code drives the
 * page with JsBridgeManager.sendEvent and BridgeMethod names, and the page calls back into
 * webToNativeRpcBridge, which dispatches on the "method" field. Mode entry methods send EDIT_MAP
 * with a START status, and the matching exit paths send END. The state these paths share is
 * mViewModel.stationUiMode, currentPanel, currentTopPanel and navLocked. A set of suppress flags
 * keeps values that were filled in by code, or that arrived from the page, from being sent
 * straight back. Server results come in through ViewModel LiveData observers, which finish exits
 * that were left pending when a save was started.
 */
package cn.galritra.agv_landscape.ui.activity

import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.isVisible
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData.RefreshMapData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.bridge.MapRobotNavInfoBridge
import cn.galritra.agv_landscape.app.config.WebUrlProvider
import cn.galritra.agv_landscape.app.util.CombineImages
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.WebSocketMessageDataEvent
import cn.galritra.agv_landscape.data.enum_.MapEditStatus
import cn.galritra.agv_landscape.data.enum_.MapEditType
import cn.galritra.agv_landscape.data.enum_.PathType
import cn.galritra.agv_landscape.data.enum_.RefreshMapType
import cn.galritra.agv_landscape.data.request.AreaSpeed
import cn.galritra.agv_landscape.data.request.ContinuousDeploymentRouteData
import cn.galritra.agv_landscape.data.request.DeleteId
import cn.galritra.agv_landscape.data.request.MapLisData
import cn.galritra.agv_landscape.data.request.ModifyMapOriginData
import cn.galritra.agv_landscape.data.request.RotateMapOriginData
import cn.galritra.agv_landscape.data.request.SelectAreaData
import cn.galritra.agv_landscape.data.request.SelectNowAreaData
import cn.galritra.agv_landscape.data.request.VirtualAreaData
import cn.galritra.agv_landscape.data.response.EditRouteData
import cn.galritra.agv_landscape.data.response.MapId
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.RouteInfoData
import cn.galritra.agv_landscape.data.response.RouteOriginData
import cn.galritra.agv_landscape.data.response.SessionUuidData
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.data.response.StationNameData
import cn.galritra.agv_landscape.data.response.SyncAddStationData
import cn.galritra.agv_landscape.data.response.WSRobotInfo
import cn.galritra.agv_landscape.data.response.stationTypeOptions
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.AddRouteSyncPolicy
import cn.galritra.agv_landscape.ui.activity.mapedit.DropdownToggleController
import cn.galritra.agv_landscape.ui.activity.mapedit.EditPanel
import cn.galritra.agv_landscape.ui.activity.mapedit.EmbellishBrushPolicy
import cn.galritra.agv_landscape.ui.activity.mapedit.EmbellishBrushState
import cn.galritra.agv_landscape.ui.activity.mapedit.MapEditNavigationPolicy
import cn.galritra.agv_landscape.ui.activity.mapedit.MapEditTopActionController
import cn.galritra.agv_landscape.ui.activity.mapedit.RelocationPosePanelController
import cn.galritra.agv_landscape.ui.activity.mapedit.StationEditHistoryController
import cn.galritra.agv_landscape.ui.activity.mapedit.StationEditSnapshot
import cn.galritra.agv_landscape.ui.activity.mapedit.StationPosePanelController
import cn.galritra.agv_landscape.ui.activity.mapedit.TopPanel
import cn.galritra.agv_landscape.ui.adapter.TypeDropDownAdapter
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel.StationUiMode
import cn.galritra.agv_landscape.ui.widget.BottomConfirmCancelPopupView
import cn.galritra.agv_landscape.ui.widget.CenterChargingPopupView
import cn.galritra.agv_landscape.ui.widget.CenterChargingStationNewPopupView
import cn.galritra.agv_landscape.ui.widget.CenterRadioButtonPopupView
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
import java.util.ArrayList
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

/**
 * Map editing screen hosting the web map view together with its edit panels.
 * 地图编辑页：底部面板与顶部面板按状态切换。
 * Station add and edit panels and point relocation are kept in step with the web map through
 * JsBridgeManager events.
 */
class MapEditActivity : BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {

    /**
     * Work launched in this scope runs on the Default dispatcher, so it must not touch views
     * directly.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    /**
     * Handle to the coroutine that polls the page for the selection point; it is null when no
     * polling runs, and stopGetPointPositionTimer cancels it and clears it.
     */
    private var getPointJob: Job? = null
    /**
     * Passed to the AuboWeb builder in initWeb; the instance is created once with the activity.
     */
    private var mWebChromeClient: WebChromeClient = WebChromeClient()
    private var mWebViewClient: WebViewClient = WebViewClient()
    /**
     * Assigned only in initWeb when the builder yields a WebView. Reading it before then throws,
     * so many methods check isInitialized before sending.
     */
    lateinit var mWebView: WebView

    /**
     * 重定位模式下的临时位姿，用户手动调整位姿时更新，确认时用于重定位。
     */
    private var tempPose: Pose = Pose(0.0, 0.0, 0.0)

    /**
     * Set once the JavaScript interface is registered, so that addJsBridge never adds the bridge
     * or binds MapRobotNavInfoBridge a second time.
     */
    private var addJsBridge = false

    var jsPostData: AuboBridgeData.JSPostData? = null

    /** 当前地图 ID；站点上下文：供站点增删改查与保存回调使用。*/
    internal var currentMapId = ""

    // 当前全局会话标识
    private var globalSessionUuid = ""

    /** 当前位姿 */
    internal var nowPose = Pose(0.0, 0.0, 0.0)

    /**
     * Read by topActionController through the lambda passed in initView, and by
     * refreshSideNavState, where hardLocksNavigation of this panel decides whether the side nav is
     * locked outright.
     */
    private var currentTopPanel: TopPanel = TopPanel.PANEL_MAP_TOP_GUIDE

    /** 当前左侧面板（普通编辑模式） */
    private var currentPanel: EditPanel? = null

    /**
     * Ordered view, site, area, decor; selectNav compares each list index with EditPanel.navIndex,
     * so this order has to match those indexes.
     */
    private lateinit var navItems: List<View>
    /**
     * True while a mode has disabled navigation; onNavClick then only accepts VIEW, which it
     * treats as a request to leave the current mode.
     */
    private var navLocked = false
    private lateinit var topActionController: MapEditTopActionController

    /**
     * Nickname most recently generated by the server and written into the name field. A field
     * still holding this value is treated as not typed by the user, so a newer generated name may
     * replace it.
     */
    private var lastGeneratedAddNickname: String = ""

    /**
     * Builds the first add-route draft, stamps map and session ids onto routes, and remembers the
     * last payload sent, so that the page echoing it back can be recognised and ignored.
     */
    private val addRouteSyncPolicy = AddRouteSyncPolicy()

    /**
     * Lazy because it needs display metrics, which are only reliable once the activity exists;
     * unselected brushes sit this far (24dp) below their raised position.
     */
    private val embellishInitialTranslationY: Float by lazy { dpToPx(24f) }

    /**
     * Holds which brush is selected and decides which brushes are raised; it also clamps thickness
     * levels and turns them into the pixel label.
     */
    private val embellishBrushPolicy = EmbellishBrushPolicy()

    /** 站点位姿通知 Web 的防抖间隔（毫秒） */
    private val STATION_POSE_NOTIFY_DEBOUNCE_MS = 200L

    /**
     * Undo and redo stack of field snapshots, used only while adding or editing a station.
     */
    private val stationEditHistory = StationEditHistoryController()
    /**
     * Turns item count, selected index and lock flags into the enabled, selected and clickable
     * state of each nav item and of the positioning button.
     */
    private val navigationPolicy = MapEditNavigationPolicy()
    private val dropdownToggleController = DropdownToggleController()
    private var addRouteEndAdapter: TypeDropDownAdapter? = null

    /** 添加路线时起点/终点站点下拉，用于与 ViewModel 同步高亮 */
    private var addRouteStartAdapter: TypeDropDownAdapter? = null

    /**
     * Kept so renderAreaExtraOptions can move the highlight when a selected area's values are
     * loaded from the page.
     */
    private var areaAudioSwitchAdapter: TypeDropDownAdapter? = null
    private var areaLaserStopSwitchAdapter: TypeDropDownAdapter? = null

    //站点类型适配器
    private var stationTypeAdapter: TypeDropDownAdapter? = null

    /**
     * Area panel listeners are bound on the first area entry only; later entries reuse them.
     */
    private var areaUiBound = false
    /**
     * Same once-only guard for the embellish brush and thickness listeners.
     */
    private var embellishUiBound = false
    /**
     * Station shown in the continuous deployment panel. It is the base copied into
     * UPDATE_STATION_INFO payloads and is updated by both page poses and local edits.
     */
    private var continuousDeploymentStation: StationInfoData? = null
    private var ignoreNextWebAddRouteUpdate = false

    /**
     * 是否处于地图位置定位模式
     */
    private var isPointRelocationMode = false

    // 用户是否手动编辑过重定位位姿
    private var isRelocationPoseEditedManually = false

    /**
     * Last EDIT_AREA payload sent. A commit without force that builds an equal payload is dropped;
     * hiding the speed editor resets it to null.
     */
    private var lastAreaEditPayloadSent: AreaSpeed? = null

    /**
     * Last pose pushed with UPDATE_STATION_INFO. A call without force that would send the same x,
     * y and yaw returns early; mode exits reset it to null so the next session always sends its
     * first pose.
     */
    private var lastStationPoseSent: Pose? = null

    /**
     * True from the moment Done sends COMPLETE_CONTINUOUS_DEPLOYMENT_ROUTE until the server
     * answers or the mode exits. The page reply and the result observer are both ignored while it
     * is false, and Done is disabled while it is true.
     */
    private var pendingContinuousDeploymentCompletion = false
    /**
     * Set by Done in add mode; the addStationBoolean observer leaves add mode only when this is
     * set, so a successful save made from elsewhere does not close the panel.
     */
    private var pendingExitAddAfterSave = false
    /**
     * Same role for edit mode and the editStationBoolean observer.
     */
    private var pendingExitEditAfterSave = false

    /**
     * True while the page is being asked whether embellish mode may close; internal so the popup
     * listener classes can clear it. exitEmbellishModeBackToView always resets it.
     */
    internal var pendingExitEmbellishAfterWebCheck = false

    /**
     * Set when a pick gesture ends in add or edit mode, so the next position reply from the page
     * records a history step holding the final point rather than an intermediate one.
     */
    private var pendingRecordStationHistoryAfterPointSync = false

    /** 重定位面板控制器 */
    private lateinit var relocationPosePanelController: RelocationPosePanelController

    /**
     * Pending task that restarts relocation polling after the user stops editing the pose; it is
     * kept so a newer edit or a mode exit can cancel it.
     */
    private var resumeRelocationPointPollingRunnable: Runnable? = null

    /**
     * Pending debounced station pose notification posted on the root view; it is cancelled on mode
     * exits and in onDestroy.
     */
    private var stationPoseNotifyRunnable: Runnable? = null

    /** 站点位姿面板控制器 */
    private lateinit var stationPosePanelController: StationPosePanelController

    /**
     * Raised while area fields are filled by code; commitAreaOptionsIfValid returns at once while
     * it is set.
     */
    private var suppressAreaOptionNotify = false

    /**
     * Raised while the thickness slider is moved by code, so its listener does not rewrite brush
     * data or notify the page.
     */
    private var suppressEmbellishThicknessCallback = false

    /**
     * Raised while origin fields are filled by code or from the page, so
     * notifyModifyOriginToWebIfValid sends nothing back.
     */
    private var suppressModifyOriginNotify = false

    /**
     * Same for the rotate angle field and notifyRotateMapToWebIfValid.
     */
    private var suppressRotateMapNotify = false

    /** 避免程序化 setText/setSelectedIndex 再次触发 push */
    private var suppressRouteSelectorCallback = false

    /**
     * Raised while station fields are filled from the page or from a history snapshot.
     * Notifications are skipped and the pose panel controller is told that callbacks are
     * suppressed.
     */
    private var suppressStationPoseNotify = false

    //地图ID
    private var mMapId: String? = null

    private var isPanelVisible = false
    private var isSpeedPanelVisible = false
    private var isExtraPanelVisible = false
    private var lastModeIdForPanelReset: String? = null
    private var backButtonPressedTime = 0L

    /**
     * Each bind pairs a dropdown text field with its input layout; only the station type pair gets
     * an extra callback, which drops focus once the toggle is handled.
     */
    private fun setupMapEditDropdownToggleBehavior() {
        dropdownToggleController.bind(
            mBind.includePanelMapStationEdit.actvType,
            mBind.includePanelMapStationEdit.tilType,
        ) {
            // The root takes focus before the field and its layout clear theirs, so the type field
            // does not keep a caret after a choice.
            mBind.root.requestFocus()
            mBind.includePanelMapStationEdit.actvType.clearFocus()
            mBind.includePanelMapStationEdit.tilType.clearFocus()
        }
        dropdownToggleController.bind(
            mBind.includePanelMapRouteEdit.actvStartStation,
            mBind.includePanelMapRouteEdit.tilStartStation,
        )
        dropdownToggleController.bind(
            mBind.includePanelMapRouteEdit.actvEndStation,
            mBind.includePanelMapRouteEdit.tilEndStation,
        )
        dropdownToggleController.bind(
            mBind.includePanelMapAreaEditList.actvAreaAudio,
            mBind.includePanelMapAreaEditList.tilAreaAudio,
        )
        dropdownToggleController.bind(
            mBind.includePanelMapAreaEditList.actvAreaLaserStop,
            mBind.includePanelMapAreaEditList.tilAreaLaserStop,
        )
    }

    /**
     * The car button only asks the page to center the view on the robot; the robot pose itself
     * comes from onWebSocketMessageDataEvent.
     */
    private fun initMapTools() {
        mBind.ivEditMapCarPosition.setOnClickListener {
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.MOVE_ROBOT_CENTER_POSITION.methodName, null)
        }
    }

    /**
     * Setup order matters. Nav items must exist before switchTo and refreshSideNavState use them,
     * topActionController must exist before any switchTopTo, and both pose panel controllers must
     * exist before fields are rendered. Any exception is only logged, and the steps after it are
     * left unrun.
     */
    override fun initView(savedInstanceState: Bundle?) {
        try {
            immersive(this, 0, true)
            setNavigationBar(this, false)

            // The typed getParcelableExtra overload exists from API 33 (TIRAMISU); older devices
            // use the deprecated untyped call.
            val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("mapListToEdit", MapLisData::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<MapLisData>("mapListToEdit")
            }
            val mapName = data?.nickname.orEmpty()
            mBind.includePanelMapTopGuide.tvMapName.text = mapName
            // An empty id is kept when the extra is missing; origin saving and continuous
            // deployment Done both refuse a blank map id.
            currentMapId = data?.id.orEmpty()
            // A blank session makes the guide undo and redo buttons only show a toast, and Done in
            // continuous deployment refuses.
            globalSessionUuid = intent.getStringExtra(EXTRA_SESSION_UUID).orEmpty()

            setupSideNav()

            topActionController = MapEditTopActionController(mBind) { currentTopPanel }
            topActionController.render(currentTopPanel)
            setupMapEditDropdownToggleBehavior()
            // Forced so the panel switcher and nav highlight are set on first display whatever
            // currentPanel holds.
            switchTo(EditPanel.VIEW, true)
            setupStationUiCallbacks()
            setupStationPosePanel()
            setupRelocationPosePanel()
            observeViewModel()
            initWeb()
            setupEmbellishUiCallbacks()
            setupMapMoreUiCallbacks()
            initPanelMapEditStationAndRouteEditList()
            initMapTopGuide()
            initRelocation()
            initMapTools()
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

    private fun initMapTopGuide() {
        mBind.includePanelMapTopGuide.ivBack.setOnClickListener { finish() }

        // Guide undo and redo go through the ViewModel with the session id, not through the page's
        // UNDO_AND_REDO used by the mode top bars.
        mBind.includePanelMapTopGuide.btnGuideUndo.setOnClickListener {
            if (globalSessionUuid.isBlank()) {
                ToastUtils.show(getString(R.string.session_uuid_empty))
                return@setOnClickListener
            }
            mViewModel.undoEditMap(globalSessionUuid)
        }

        mBind.includePanelMapTopGuide.btnGuideRedo.setOnClickListener {
            if (globalSessionUuid.isBlank()) {
                ToastUtils.show(getString(R.string.session_uuid_empty))
                return@setOnClickListener
            }
            mViewModel.redoEditMap(globalSessionUuid)
        }

        mBind.includePanelMapTopGuide.btnDelete.setOnClickListener {
            handleDeleteClick()
        }
    }

    /**
     * In the area panel, delete goes straight to the page for its current selection with no
     * confirmation. Otherwise deletion is refused while a station or route edit mode is active,
     * and then applies to the selected station in VIEW or the selected route in VIEW_ROUTE after a
     * confirmation popup.
     */
    private fun handleDeleteClick() {
        val panel = currentPanel
        if (panel == EditPanel.AREA) {
            notifyDeleteAreaToWeb()
            return
        }

        // These four modes hold unsaved drafts, so the user must leave them before anything can be
        // deleted.
        when (mViewModel.stationUiMode.value) {
            MapEditViewModel.StationUiMode.ADD_STATION,
            MapEditViewModel.StationUiMode.CONTINUOUS_DEPLOYMENT_ROUTE,
            MapEditViewModel.StationUiMode.EDIT_STATION,
            MapEditViewModel.StationUiMode.ADD_ROUTE -> {
                ToastUtils.show(getString(R.string.please_exit_edit_mode_first))
                return
            }
            else -> Unit
        }

        when (mViewModel.stationUiMode.value) {
            MapEditViewModel.StationUiMode.VIEW -> {
                // A blank id means nothing is selected, so the user is asked to select a station
                // first.
                val stationId = mViewModel.selectStationInfoData.value?.id.orEmpty()
                if (stationId.isBlank()) {
                    ToastUtils.show(getString(R.string.please_select_station_first))
                    return
                }
                confirmDeleteStation(stationId)
            }

            MapEditViewModel.StationUiMode.VIEW_ROUTE -> {
                val routeId = mViewModel.selectRouteInfoData.value?.id.orEmpty()
                if (routeId.isBlank()) {
                    ToastUtils.show(getString(R.string.please_select_route_first))
                    return
                }
                confirmDeleteRoute(routeId)
            }

            else -> {
                ToastUtils.show(getString(R.string.current_state_does_not_support_delete))
            }
        }
    }

    /**
     * The id, map and session go in one DeleteId; the result arrives in the deleteStationBoolean
     * observer, which resets the screen to view mode.
     */
    private fun confirmDeleteStation(stationId: String) {
        val title = getString(R.string.delete_station_title)
        val content = getString(R.string.confirm_delete_station)
        showConfirmPopup(title, content) {
            mViewModel.deleteStation(
                DeleteId(
                    stationId,
                    currentMapId,
                    globalSessionUuid
                )
            )
        }
    }

    /**
     * Result arrives in deleteRouteBoolean, which clears the selected route and refreshes the
     * route layer.
     */
    private fun confirmDeleteRoute(routeId: String) {
        val title = getString(R.string.delete_route_title)
        val content = getString(R.string.confirm_delete_route)
        showConfirmPopup(title, content) {
            mViewModel.deleteRoute(
                DeleteId(
                    routeId,
                    currentMapId,
                    globalSessionUuid
                )
            )
        }
    }

    private fun showConfirmPopup(
        title: String,
        content: String,
        onConfirm: () -> Unit
    ) {
        // ConfirmPopupActionListener receives the popup and the callback. Back press, outside taps
        // and dragging are all turned off below, so the popup closes only through its own buttons.
        val popupView = BottomConfirmCancelPopupView(
            this,
            title,
            content
        )
        popupView.setOnPopupActionListener(ConfirmPopupActionListener(popupView, onConfirm))

        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .enableDrag(false)
            .asCustom(popupView)
            .show()
    }

    /**
     * No payload is sent; the page deletes whatever area it has selected.
     */
    private fun notifyDeleteAreaToWeb() {
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.DELETE_SELECTION.methodName, null)
    }

    private fun initPanelMapEditStationAndRouteEditList() {
        // The continuous deployment entry is forced visible each time this list is set up.
        mBind.includePanelMapEditStationAndRouteEditList.linMapEditContinuousDeploymentRoute.visibility = View.VISIBLE
        // 添加站点
        mBind.includePanelMapEditStationAndRouteEditList.linEditListAddStation.setOnClickListener {
            handleAddStationMode()
        }
        // 添加路线
        mBind.includePanelMapEditStationAndRouteEditList.linEditListAddRoute.setOnClickListener {
            handleAddRouteMode()
        }
        // 添加充电站
        mBind.includePanelMapEditStationAndRouteEditList.linEditListAddChargingSation.setOnClickListener {
            generateChargingStation()
        }
        // 连续点位
        mBind.includePanelMapEditStationAndRouteEditList.linMapEditContinuousDeploymentRoute.setOnClickListener {
            handleContinuousDeploymentRouteMode()
        }
    }

    /**
     * On success the popup has already changed the charging station, so only immersive mode is
     * reapplied and the station layer refreshed; onGotoMove does nothing here.
     */
    private fun generateChargingStation() {
        val bottomSheet = CenterChargingStationNewPopupView(this, mViewModel)
        bottomSheet.setOnPopupActionListener(object : CenterChargingStationNewPopupView.OnPopupActionListener {
            override fun onGotoMove() {}

            override fun onSuccess() {
                this@MapEditActivity.immersive(-1, true)

                JsBridgeManager.sendEvent(
                    mWebView,
                    BridgeMethod.REFRESH_MAP.methodName,
                    AuboBridgeData.RefreshMapData(RefreshMapType.STATION.value)
                )
            }
        })
        val builder = XPopup.Builder(this)
            .dismissOnBackPressed(false)//返回键不允许关闭
            .dismissOnTouchOutside(false)//点击外部不允许关闭
            .hasNavigationBar(false)
        builder.asCustom(bottomSheet).show()
    }

    /**
     * checkNum 0 pushes the edited station to the page as UPDATE_CHARGING_STATION, 1 refreshes the
     * station layer, and any other value does nothing.
     */
    private fun generateChargingStationSelect(selectStationInfo: StationInfoData) {
        val bottomSheet = CenterChargingPopupView(this, mViewModel, selectStationInfo)
        bottomSheet.setOnPopupActionListener(object : CenterChargingPopupView.OnPopupActionListener {
            override fun onCancel() {}

            override fun onConfirm(checkNum: Int, data: StationInfoData) {
                when (checkNum) {
                    0 -> {
                        JsBridgeManager.sendEvent(
                            mWebView,
                            BridgeMethod.UPDATE_CHARGING_STATION.methodName,
                            data
                        )
                    }

                    1 -> {
                        JsBridgeManager.sendEvent(
                            mWebView,
                            BridgeMethod.REFRESH_MAP.methodName,
                            AuboBridgeData.RefreshMapData(RefreshMapType.STATION.value)
                        )
                    }
                }
            }
        })
        val builder = XPopup.Builder(this)
            .dismissOnBackPressed(false)//返回键不允许关闭
            .dismissOnTouchOutside(false)//点击外部不允许关闭
            .hasNavigationBar(false)
        builder.asCustom(bottomSheet).show()
    }

    private fun setupSideNav() {
        val nav = mBind.mapEditNav
        val navView = nav.navView
        val navSite = nav.navSite
        val navArea = nav.navArea
        val navDecor = nav.navDecor

        navItems = listOf(navView, navSite, navArea, navDecor)

        // DECOR and AREA get special handling in onNavClick; VIEW and SITE only switch panels.
        navView.setOnClickListener { onNavClick(EditPanel.VIEW) }
        navSite.setOnClickListener { onNavClick(EditPanel.SITE) }
        navArea.setOnClickListener { onNavClick(EditPanel.AREA) }
        navDecor.setOnClickListener { onNavClick(EditPanel.DECOR) }
    }

    /**
     * While locked, the VIEW item acts as a "leave this mode" button and every other item shows a
     * toast. When unlocked, DECOR first hides the station quick actions, AREA enters area editing,
     * which also notifies the page, and other targets just switch panels.
     */
    private fun onNavClick(target: EditPanel) {
        if (navLocked) {
            if (target == EditPanel.VIEW) {
                tryExitCurrentMode()
            } else {
                ToastUtils.show(getString(R.string.please_exit_current_mode))
            }
            return
        }

        when (target) {
            EditPanel.DECOR -> {
                hideStationQuickActions()
                switchTo(EditPanel.DECOR)
            }

            EditPanel.AREA -> {
                handleAreaMapMode()
            }

            else -> {
                switchTo(target)
            }
        }
    }

    /**
     * Picks the exit path that matches the current station UI mode. In modes with no exit path of
     * their own, point relocation is closed first and otherwise the area panel; with neither
     * active, nothing happens.
     */
    private fun tryExitCurrentMode() {
        when (mViewModel.stationUiMode.value) {
            // 站点编辑
            MapEditViewModel.StationUiMode.ADD_STATION -> exitAddStationModeBackToSite()
            MapEditViewModel.StationUiMode.EDIT_STATION -> exitEditModeBackToViewMode()
            MapEditViewModel.StationUiMode.ADD_ROUTE -> exitAddRouteModeBackToSite()
            MapEditViewModel.StationUiMode.CONTINUOUS_DEPLOYMENT_ROUTE ->
                exitContinuousDeploymentRouteModeBackToSite()

            // 更多功能
            MapEditViewModel.StationUiMode.EMBELLISH_MAP ->
                requestExitEmbellishMap()

            MapEditViewModel.StationUiMode.ROTATE_MAP -> {
                exitRotateMapModeBackToMore()
            }

            MapEditViewModel.StationUiMode.MODIFY_ORIGIN -> {
                exitModifyOriginModeBackToMore()
            }

            else -> {
                // Relocation is not a stationUiMode value, so it is checked through its own flag.
                if (isPointRelocationMode) {
                    // 点位定位模式
                    finishPointPositon()
                    return
                }
                if (currentPanel == EditPanel.AREA) {
                    // 返回地图查看模式
                    exitAreaModeBackToView()
                }
            }
        }
    }

    /**
     * Also called for each SELECT_AREA from the page. Each call sends START again, while switchTo
     * skips the panel change and the END when AREA is already shown. The cancel listener is
     * replaced on every call.
     */
    private fun handleAreaMapMode() {
        switchTo(EditPanel.AREA)
        setupAreaUiCallbacks()
        resetAreaUiDefault()
        hideStationQuickActions()
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(
                MapEditType.MAP_EDIT_TYPE_AREA_MAP.value,
                MapEditStatus.START.value
            )
        )
        mBind.includePanelMapTopAreaMap.btnCancel.setOnClickListener {
            exitAreaModeBackToView()
        }
    }

    /**
     * Runs once because of areaUiBound. Wall and deceleration entries set areaData.areaType to 0
     * or 1 and ask the page to start drawing that kind of area with ADD_AREA.
     */
    private fun setupAreaUiCallbacks() {
        if (areaUiBound) return
        areaUiBound = true
        val p = mBind.includePanelMapAreaEditList
        setupAreaExtraOptionInputs()
        p.linEditListWallArea.setOnClickListener {
            showAreaSpeedEditor(show = false)
            mViewModel.areaData.areaType = 0
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.ADD_AREA.methodName,
                mViewModel.areaData
            )
        }

        p.linEditListDecelerationArea.setOnClickListener {
            // Both stop distances are reset to "0" before the editor opens, so a speed typed next
            // forms a valid payload without the user filling them.
            p.etFrontStopDistance.setText("0")
            p.etSideStopDistance.setText("0")
            showAreaSpeedEditor(show = true)
            mViewModel.areaData.areaType = 1
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.ADD_AREA.methodName,
                mViewModel.areaData
            )
        }

        // Hiding the editor also clears the last sent payload through showAreaSpeedEditor.
        p.ivClose.setOnClickListener {
            showAreaSpeedEditor(show = false)
        }

        // Signed decimal input; the accepted range is checked later, in
        // buildAreaEditPayloadOrNull.
        p.etMaxSpeed.inputType =
            InputType.TYPE_CLASS_NUMBER or
            InputType.TYPE_NUMBER_FLAG_DECIMAL or
            InputType.TYPE_NUMBER_FLAG_SIGNED
        p.etMaxSpeed.setSingleLine(true)
        p.etMaxSpeed.imeOptions = EditorInfo.IME_ACTION_DONE
        // Counts the soft keyboard's Done, or a hardware Enter on key up when no IME action is
        // set. Both commit with force, so the same values are resent.
        p.etMaxSpeed.setOnEditorActionListener { v, actionId, event ->
            // 软键盘“完成”或回车键抬起
            val imeDone = actionId == EditorInfo.IME_ACTION_DONE ||
                (actionId == EditorInfo.IME_ACTION_UNSPECIFIED &&
                    event != null && event.keyCode == KeyEvent.KEYCODE_ENTER &&
                    event.action == KeyEvent.ACTION_UP)
            if (imeDone) {
                commitAreaOptionsIfValid(force = true)
                finishImeAction(v)
                true
            } else {
                false
            }
        }
        // Leaving the field also commits, so values typed without pressing Done still reach the
        // page.
        p.etMaxSpeed.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                commitAreaOptionsIfValid(force = true)
            }
        }
    }

    /**
     * The six numeric fields share one configuration. They use isImeDone, which also accepts GO
     * and SEND, and any commit from them is forced.
     */
    private fun setupAreaExtraOptionInputs() {
        val p = mBind.includePanelMapAreaEditList
        val frontBackInputs = listOf(
            p.etFrontStopDistance,
            p.etSideStopDistance,
            p.etMaxTranslationSpeed,
            p.etMaxRotationSpeed,
            p.etAreaAcceleration,
            p.etAreaDeceleration
        )
        frontBackInputs.forEach { editText ->
            editText.inputType =
                InputType.TYPE_CLASS_NUMBER or
                InputType.TYPE_NUMBER_FLAG_DECIMAL or
                InputType.TYPE_NUMBER_FLAG_SIGNED
            editText.setSingleLine(true)
            editText.imeOptions = EditorInfo.IME_ACTION_DONE
            editText.setOnEditorActionListener { v, actionId, event ->
                if (isImeDone(actionId, event)) {
                    commitAreaOptionsIfValid(force = true)
                    finishImeAction(v)
                    true
                } else {
                    false
                }
            }
            editText.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    commitAreaOptionsIfValid(force = true)
                }
            }
        }
        // 音频开启状态、激光停障状态
        val switchOptions = listOf(
            getString(R.string.switch_enabled),
            getString(R.string.switch_disabled)
        )
        bindAreaSwitchDropdown(switchOptions, defaultEnabled = true)
    }

    /**
     * options[0] must be the enabled label and options[1] the disabled one, because defaultIndex
     * and isAreaSwitchEnabled depend on that order. The audio and laser stop dropdowns get
     * separate adapters so each keeps its own highlight.
     */
    private fun bindAreaSwitchDropdown(
        options: List<String>,
        defaultEnabled: Boolean
    ) {
        val p = mBind.includePanelMapAreaEditList
        val defaultIndex = if (defaultEnabled) 0 else 1
        val defaultText = options[defaultIndex]

        val audioAdapter = TypeDropDownAdapter(this, options)
        p.actvAreaAudio.setAdapter(audioAdapter)
        // Passing false to setText stops the dropdown from filtering its list on the new text.
        p.actvAreaAudio.setText(defaultText, false)
        audioAdapter.setSelected(defaultText)
        areaAudioSwitchAdapter = audioAdapter
        p.actvAreaAudio.setOnItemClickListener { _, _, position, _ ->
            val selected = options.getOrNull(position) ?: return@setOnItemClickListener
            p.actvAreaAudio.setText(selected, false)
            audioAdapter.setSelected(selected)
            commitAreaOptionsIfValid(force = true)
        }

        val laserStopAdapter = TypeDropDownAdapter(this, options)
        p.actvAreaLaserStop.setAdapter(laserStopAdapter)
        p.actvAreaLaserStop.setText(defaultText, false)
        laserStopAdapter.setSelected(defaultText)
        areaLaserStopSwitchAdapter = laserStopAdapter
        p.actvAreaLaserStop.setOnItemClickListener { _, _, position, _ ->
            val selected = options.getOrNull(position) ?: return@setOnItemClickListener
            p.actvAreaLaserStop.setText(selected, false)
            laserStopAdapter.setSelected(selected)
            commitAreaOptionsIfValid(force = true)
        }
    }

    /**
     * Both area type entries are shown again and the speed editor is hidden, which also drops the
     * last sent payload.
     */
    private fun resetAreaUiDefault() {
        val p = mBind.includePanelMapAreaEditList
        p.linEditListWallArea.visibility = View.VISIBLE
        p.linEditListDecelerationArea.visibility = View.VISIBLE
        showAreaSpeedEditor(show = false)
    }

    /**
     * Only the max speed, the two stop distances and the close icon change visibility here. Hiding
     * clears lastAreaEditPayloadSent, so reopening sends the values even if they are unchanged.
     */
    private fun showAreaSpeedEditor(show: Boolean) {
        val p = mBind.includePanelMapAreaEditList
        p.tilMaxSpeed.visibility = if (show) View.VISIBLE else View.GONE
        p.tilFrontStopDistance.visibility = if (show) View.VISIBLE else View.GONE
        p.tilSideStopDistance.visibility = if (show) View.VISIBLE else View.GONE
        p.ivClose.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) {
            lastAreaEditPayloadSent = null
        }
    }

    /**
     * Checks run in this order: programmatic fill in progress, speed editor hidden (wall area or
     * nothing selected), invalid input, then a duplicate when force is false. Only a payload
     * passing all of them is stored and sent as EDIT_AREA.
     */
    private fun commitAreaOptionsIfValid(
        showToast: Boolean = true,
        force: Boolean = false
    ) {
        val p = mBind.includePanelMapAreaEditList
        if (suppressAreaOptionNotify) return
        if (p.tilMaxSpeed.visibility != View.VISIBLE) return
        val payload = buildAreaEditPayloadOrNull(showToast = showToast) ?: return
        if (!force && payload == lastAreaEditPayloadSent) return

        lastAreaEditPayloadSent = payload
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_AREA.methodName,
            payload
        )
    }

    /**
     * A blank speed returns null silently, so a half-filled form sends nothing. The speed must lie
     * strictly between 0 and 1.5: "1.2" passes, while "0" and "1.5" show the range toast. The stop
     * distances and the four extra numbers must parse as well.
     */
    private fun buildAreaEditPayloadOrNull(showToast: Boolean = true): AreaSpeed? {
        val p = mBind.includePanelMapAreaEditList
        val speedText = p.etMaxSpeed.text?.toString().orEmpty().trim()
        if (speedText.isBlank()) return null

        val widthSpeed = speedText.toDoubleOrNull()
        if (widthSpeed == null) {
            if (showToast) {
                ToastUtils.show(getString(R.string.please_enter_correct_value))
            }
            return null
        }
        if (!(widthSpeed > 0.0 && widthSpeed < 1.5)) {
            if (showToast) {
                ToastUtils.show(getString(R.string.deceleration_zone_max_speed_range))
            }
            return null
        }
        // 前障碍停车距离、侧障碍停车距离
        val frontStopText = p.etFrontStopDistance.text?.toString().orEmpty()
        val frontStopDistance = readAreaStopDistanceOrNull(
            text = frontStopText,
            label = getString(R.string.area_front_stop_distance_hint),
            showToast = showToast
        ) ?: return null
        val sideStopText = p.etSideStopDistance.text?.toString().orEmpty()
        val sideStopDistance = readAreaStopDistanceOrNull(
            text = sideStopText,
            label = getString(R.string.area_side_stop_distance_hint),
            showToast = showToast
        ) ?: return null

        val extraOptions = readAreaExtraOptionsOrNull(showToast = showToast) ?: return null

        // Arguments are positional in this AreaSpeed order. Translation speed, acceleration and
        // deceleration are multiplied by 1000, so 0.8 becomes 800.0, while rotation speed and both
        // stop distances go through unchanged.
        return AreaSpeed(
            widthSpeed,
            metersToMillimeters(extraOptions.maxTranslationSpeed),
            extraOptions.maxRotationSpeed,
            metersToMillimeters(extraOptions.acceleration),
            metersToMillimeters(extraOptions.deceleration),
            extraOptions.audioEnabled,
            extraOptions.laserStopEnabled,
            frontStopDistance,
            sideStopDistance
        )
    }

    /**
     * Unlike readNumber, a blank field here is an error and shows the toast. Negative and
     * non-finite values are rejected too, so "-1" fails and "0" or "2.5" pass.
     */
    private fun readAreaStopDistanceOrNull(
        text: String,
        label: String,
        showToast: Boolean
    ): Double? {
        val value = text.trim().toDoubleOrNull()
        if (value == null || !value.isFinite() || value < 0.0) {
            if (showToast) {
                ToastUtils.show(
                    getString(
                        R.string.area_stop_distance_range,
                        label
                    )
                )
            }
            return null
        }
        return value
    }

    private fun setupMapMoreUiCallbacks() {
        val moreEditList = mBind.includePanelMapMoreEditList
        // Rotate and origin entries are forced visible every time this setup runs.
        moreEditList.linMoreRotateMap.visibility = View.VISIBLE
        moreEditList.linMoreModifyOrigin.visibility = View.VISIBLE

        moreEditList.linMoreEmbellishMap.setOnClickListener {
            handleEmbellishMapMode()
        }
        moreEditList.linMoreRotateMap.setOnClickListener {
            handleRotateMapMode()
        }
        moreEditList.linMoreModifyOrigin.setOnClickListener {
            handleModifyOriginMode()
        }

        // 旋转地图：角度按 1° 步进
        bindNumberStepper(
            input = mBind.includePanelMapRotateEdit.etMapRotateAngle,
            minus = mBind.includePanelMapRotateEdit.btnMapRotateMinus,
            plus = mBind.includePanelMapRotateEdit.btnMapRotatePlus,
            step = 1.0,
            decimals = 2,
            onChanged = { notifyRotateMapToWebIfValid() },
        )

        // 修改原点：x/y 按 0.01 步进
        bindNumberStepper(
            input = mBind.includePanelMapOriginEdit.etMapOriginX,
            minus = mBind.includePanelMapOriginEdit.btnMapOriginXMinus,
            plus = mBind.includePanelMapOriginEdit.btnMapOriginXPlus,
            step = 0.01,
            decimals = 2,
            onChanged = {
                updateOriginCoordinatePreview()
                notifyModifyOriginToWebIfValid()
            },
        )
        bindNumberStepper(
            input = mBind.includePanelMapOriginEdit.etMapOriginY,
            minus = mBind.includePanelMapOriginEdit.btnMapOriginYMinus,
            plus = mBind.includePanelMapOriginEdit.btnMapOriginYPlus,
            step = 0.01,
            decimals = 2,
            onChanged = {
                updateOriginCoordinatePreview()
                notifyModifyOriginToWebIfValid()
            },
        )

        bindRotateMapInputListeners()
        bindModifyOriginInputListeners()
    }

    /**
     * The mode is set before resetRotateMapUi and START, so notifications check against
     * ROTATE_MAP. Done converts the typed degrees to radians and calls the ViewModel. The
     * rotateMapOriginBoolean observer then saves on the page and exits without sending a second
     * END. Listeners are replaced on each entry.
     */
    private fun handleRotateMapMode() {
        switchTo(EditPanel.ROTATE_MAP, isUpdateNav = false)
        switchTopTo(TopPanel.PANEL_MAP_TOP_ROTATE_MAP)
        setMapEditNavEnabled(false)
        hideStationQuickActions()
        mViewModel.stationUiMode.value = MapEditViewModel.StationUiMode.ROTATE_MAP

        // 进入时重置显示值
        resetRotateMapUi()

        // 进入旋转地图即发送编辑模式开始
        sendEditMapMode(MapEditType.MAP_EDIT_TYPE_ROTATE_MAP, MapEditStatus.START)

        mBind.includePanelMapTopRotateMap.btnDone.setOnClickListener {
            val data = readRotateMapOriginData()
            // Only an empty or unparsable angle fails here; no range is enforced.
            if (data == null) {
                ToastUtils.show(getString(R.string.input_invalid_value))
                return@setOnClickListener
            }
            mViewModel.rotateMapOrigin(data)
        }
        mBind.includePanelMapTopRotateMap.btnCancel.setOnClickListener {
            // 点击取消：退出编辑状态
            exitRotateMapModeBackToMore()
        }

        bindGenericUndoRedo(
            mBind.includePanelMapTopRotateMap.btnEditUndo,
            mBind.includePanelMapTopRotateMap.btnEditRedo,
        )
    }

    /**
     * Same shape as rotate mode. Fields reset to 0.00 after START, with notifications suppressed,
     * so the page is not told the origin moved to zero. Done needs a non-blank map id and both
     * numbers, and the modifyMapOriginBoolean observer finishes the exit.
     */
    private fun handleModifyOriginMode() {
        switchTo(EditPanel.ORIGIN_EDIT, isUpdateNav = false)
        switchTopTo(TopPanel.PANEL_MAP_TOP_MODIFY_ORIGIN)
        setMapEditNavEnabled(false)
        hideStationQuickActions()
        mViewModel.stationUiMode.value = MapEditViewModel.StationUiMode.MODIFY_ORIGIN
        sendEditMapMode(MapEditType.MAP_EDIT_TYPE_MODIFY_ORIGIN, MapEditStatus.START)

        // 进入时重置显示值
        resetModifyOriginUi()

        mBind.includePanelMapTopModifyOrigin.btnDone.setOnClickListener {
            val data = readModifyMapOriginData()
            if (data == null) {
                ToastUtils.show(getString(R.string.input_invalid_value))
                return@setOnClickListener
            }
            mViewModel.modifyMapOrigin(data)
        }
        mBind.includePanelMapTopModifyOrigin.btnCancel.setOnClickListener {
            // 点击取消：退出编辑状态
            exitModifyOriginModeBackToMore()
        }

        bindGenericUndoRedo(
            mBind.includePanelMapTopModifyOrigin.btnEditUndo,
            mBind.includePanelMapTopModifyOrigin.btnEditRedo,
        )
    }

    /**
     * +/- 增减绑定：点击按钮时以 step 为增量，保留 decimals 位小数显示
     */
    private fun bindNumberStepper(
        input: TextView,
        minus: View,
        plus: View,
        step: Double,
        decimals: Int,
        onChanged: (() -> Unit)? = null,
    ) {
        fun update(direction: Int) {
            val cur = (input.text?.toString() ?: "").trim().toDoubleOrNull() ?: 0.0
            val next = direction * step + cur
            input.setText(String.format(Locale.US, "%.${decimals}f", next))
            onChanged?.invoke()
        }

        minus.setOnClickListener { update(-1) }
        plus.setOnClickListener { update(+1) }
    }

    private fun resetRotateMapUi() {
        // The flag makes notifyRotateMapToWebIfValid return early if anything reaches it during
        // the reset.
        suppressRotateMapNotify = true
        mBind.includePanelMapRotateEdit.etMapRotateAngle.setText("0.00")
        suppressRotateMapNotify = false
    }

    private fun resetModifyOriginUi() {
        // The preview is updated after the flag is lowered, so it shows "[0.00,0.00]".
        suppressModifyOriginNotify = true
        mBind.includePanelMapOriginEdit.etMapOriginX.setText("0.00")
        mBind.includePanelMapOriginEdit.etMapOriginY.setText("0.00")
        suppressModifyOriginNotify = false
        updateOriginCoordinatePreview()
    }

    private fun bindRotateMapInputListeners() {
        // Done, or Enter on key up with IME_NULL, sends the angle and then drops focus and hides
        // the keyboard.
        mBind.includePanelMapRotateEdit.etMapRotateAngle.setOnEditorActionListener { v, actionId, event ->
            val isDone = actionId == EditorInfo.IME_ACTION_DONE ||
                (actionId == EditorInfo.IME_NULL && event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP)
            if (!isDone) return@setOnEditorActionListener false
            notifyRotateMapToWebIfValid()
            finishImeAction(v!!)
            true
        }
        mBind.includePanelMapRotateEdit.etMapRotateAngle.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) notifyRotateMapToWebIfValid()
        }
    }

    /**
     * readNumber returns null for blank text without a toast, and shows the format toast with the
     * field label only for text that does not parse. All four numbers are required. The switch
     * values come from the dropdown text, compared against the disabled label.
     */
    private fun readAreaExtraOptionsOrNull(showToast: Boolean = true): AreaExtraOptions? {
        val includeBinding = mBind.includePanelMapAreaEditList
        fun readNumber(raw: String, label: String): Double? {
            val text = raw.trim()
            if (text.isBlank()) return null
            val value = text.toDoubleOrNull()
            if (value == null) {
                if (showToast) ToastUtils.show(getString(R.string.param_format_error, label))
                return null
            }
            return value
        }

        val maxTranslationSpeed = readNumber(
            includeBinding.etMaxTranslationSpeed.text?.toString().orEmpty(),
            getString(R.string.area_max_translation_speed_hint),
        ) ?: return null
        val maxRotationSpeed = readNumber(
            includeBinding.etMaxRotationSpeed.text?.toString().orEmpty(),
            getString(R.string.area_max_rotation_speed_hint),
        ) ?: return null
        val acceleration = readNumber(
            includeBinding.etAreaAcceleration.text?.toString().orEmpty(),
            getString(R.string.area_acceleration_hint),
        ) ?: return null
        val deceleration = readNumber(
            includeBinding.etAreaDeceleration.text?.toString().orEmpty(),
            getString(R.string.area_deceleration_hint),
        ) ?: return null

        val audioEnabled = isAreaSwitchEnabled(includeBinding.actvAreaAudio.text?.toString().orEmpty())
        val laserStopEnabled = isAreaSwitchEnabled(includeBinding.actvAreaLaserStop.text?.toString().orEmpty())
        return AreaExtraOptions(
            maxTranslationSpeed = maxTranslationSpeed,
            maxRotationSpeed = maxRotationSpeed,
            acceleration = acceleration,
            deceleration = deceleration,
            audioEnabled = audioEnabled,
            laserStopEnabled = laserStopEnabled,
        )
    }

    /**
     * Any text other than the disabled label counts as enabled, including an empty field.
     */
    private fun isAreaSwitchEnabled(label: String): Boolean {
        return label != getString(R.string.switch_disabled)
    }

    /**
     * Applied to translation speed, acceleration and deceleration before sending;
     * renderAreaExtraOptions divides by 1000 when values come back.
     */
    private fun metersToMillimeters(value: Double): Double = value * 1000.0

    /**
     * Formats to three decimals, then strips trailing zeros and a trailing dot: 1.5 gives "1.5",
     * 2.0 gives "2", 0.125 gives "0.125", and 0.0 gives "0".
     */
    private fun formatAreaOptionValue(value: Double): String {
        return String.format(Locale.US, "%.3f", value)
            .trimEnd('0')
            .trimEnd('.')
    }

    /**
     * Null stop distances are shown as "0", while other null values leave their field as it was.
     * Millimetre values are divided by 1000, so 800 shows as "0.8". The flag sits in try/finally,
     * so it is lowered even if a setText throws.
     */
    private fun renderAreaExtraOptions(item: SelectNowAreaData) {
        val includeBinding = mBind.includePanelMapAreaEditList
        suppressAreaOptionNotify = true
        try {
            includeBinding.etFrontStopDistance.setText(formatAreaOptionValue(item.frontStopDistance ?: 0.0))
            includeBinding.etSideStopDistance.setText(formatAreaOptionValue(item.sideStopDistance ?: 0.0))

            item.maxTranslationSpeed?.let {
                includeBinding.etMaxTranslationSpeed.setText(formatAreaOptionValue(it / 1000.0))
            }

            item.maxRotationSpeed?.let {
                includeBinding.etMaxRotationSpeed.setText(formatAreaOptionValue(it))
            }

            item.acceleration?.let {
                includeBinding.etAreaAcceleration.setText(formatAreaOptionValue(it / 1000.0))
            }

            item.deceleration?.let {
                includeBinding.etAreaDeceleration.setText(formatAreaOptionValue(it / 1000.0))
            }

            item.audioEnabled?.let {
                val label = getAreaSwitchLabel(it)
                includeBinding.actvAreaAudio.setText(label, false)
                areaAudioSwitchAdapter?.setSelected(label)
            }

            item.laserStopEnabled?.let {
                val label = getAreaSwitchLabel(it)
                includeBinding.actvAreaLaserStop.setText(label, false)
                areaLaserStopSwitchAdapter?.setSelected(label)
            }
        } finally {
            suppressAreaOptionNotify = false
        }
    }

    private fun getAreaSwitchLabel(enabled: Boolean): String {
        return getString(if (enabled) R.string.switch_enabled else R.string.switch_disabled)
    }

    /**
     * Switching away from AREA already runs onExitAreaPanel, which sends END and resets the panel;
     * the reset here repeats only the local UI part.
     */
    private fun exitAreaModeBackToView() {
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        switchTo(EditPanel.VIEW, force = true, isUpdateNav = true)
        setMapEditNavEnabled(true)
        resetAreaUiDefault()
    }

    /**
     * Shows the raw field text, for example "[1.25,-0.40]", without checking that it parses.
     */
    private fun updateOriginCoordinatePreview() {
        val x = mBind.includePanelMapOriginEdit.etMapOriginX.text?.toString().orEmpty()
        val y = mBind.includePanelMapOriginEdit.etMapOriginY.text?.toString().orEmpty()
        mBind.includePanelMapOriginEdit.tvMapOriginCoordinate.text = "[$x,$y]"
    }

    private fun bindModifyOriginInputListeners() {
        listOf(
            mBind.includePanelMapOriginEdit.etMapOriginX,
            mBind.includePanelMapOriginEdit.etMapOriginY
        ).forEach { editText ->
            editText.setOnEditorActionListener { v, actionId, event ->
                val isImeDone = actionId == EditorInfo.IME_ACTION_DONE
                // Enter counts only on key up with IME_NULL, so a single press does not send
                // twice.
                val isEnterDown = actionId == EditorInfo.IME_NULL &&
                    event?.keyCode == KeyEvent.KEYCODE_ENTER &&
                    event.action == KeyEvent.ACTION_UP

                if (!isImeDone && !isEnterDown) {
                    return@setOnEditorActionListener false
                }

                notifyModifyOriginToWebIfValid()
                finishImeAction(v)
                true
            }
            editText.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    updateOriginCoordinatePreview()
                    notifyModifyOriginToWebIfValid()
                }
            }
        }
    }

    /**
     * Sends only in ROTATE_MAP mode with a WebView and a parsable angle, as radians under "yaw";
     * 90 degrees goes out as about 1.5708.
     */
    private fun notifyRotateMapToWebIfValid() {
        if (suppressRotateMapNotify) return
        if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.ROTATE_MAP) return
        if (!::mWebView.isInitialized) return

        val degText = mBind.includePanelMapRotateEdit.etMapRotateAngle.text?.toString().orEmpty().trim()
        val degrees = degText.toDoubleOrNull() ?: return
        val yawRad = Math.toRadians(degrees)

        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.ROTATE_MAP_ORIGIN.methodName,
            mapOf("yaw" to yawRad),
        )
    }

    /**
     * Converts the page's radians to degrees with two decimals, for example 3.14159 becomes
     * "180.00". The flag stops the new text from being echoed back.
     */
    private fun applyRotateMapFromWeb(yawRad: Double) {
        suppressRotateMapNotify = true
        try {
            val degrees = Math.toDegrees(yawRad)
            mBind.includePanelMapRotateEdit.etMapRotateAngle.setText(
                String.format(java.util.Locale.US, "%.2f", degrees),
            )
        } finally {
            suppressRotateMapNotify = false
        }
    }

    /**
     * For example "180" becomes about 3.14159 radians; no range check is applied.
     */
    private fun readRotateMapOriginData(): RotateMapOriginData? {
        val degText = mBind.includePanelMapRotateEdit.etMapRotateAngle.text?.toString().orEmpty().trim()
        val degrees = degText.toDoubleOrNull() ?: return null
        return RotateMapOriginData(Math.toRadians(degrees))
    }

    /**
     * X and y are sent exactly as typed, with no unit conversion, and only in MODIFY_ORIGIN mode
     * with both fields parsable.
     */
    private fun notifyModifyOriginToWebIfValid() {
        if (suppressModifyOriginNotify) return
        if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.MODIFY_ORIGIN) return
        val x = mBind.includePanelMapOriginEdit.etMapOriginX.text?.toString().orEmpty().trim()
            .toDoubleOrNull() ?: return
        val y = mBind.includePanelMapOriginEdit.etMapOriginY.text?.toString().orEmpty().trim()
            .toDoubleOrNull() ?: return
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.MODIFY_MAP_ORIGIN.methodName,
            AuboBridgeData.ModifyMapOriginData(x, y),
        )
    }

    /**
     * Values from the page are shown with two decimals; the preview is refreshed after the flag is
     * lowered.
     */
    private fun applyModifyOriginFromWeb(origin: AuboBridgeData.ModifyMapOriginData) {
        suppressModifyOriginNotify = true
        try {
            mBind.includePanelMapOriginEdit.etMapOriginX.setText(
                String.format(java.util.Locale.US, "%.2f", origin.x),
            )
            mBind.includePanelMapOriginEdit.etMapOriginY.setText(
                String.format(java.util.Locale.US, "%.2f", origin.y),
            )
        } finally {
            suppressModifyOriginNotify = false
        }
        updateOriginCoordinatePreview()
    }

    /**
     * A blank map id or either field failing to parse gives null, and Done shows the invalid-value
     * toast.
     */
    private fun readModifyMapOriginData(): ModifyMapOriginData? {
        val mapID = currentMapId
        if (mapID.isBlank()) return null
        val x = mBind.includePanelMapOriginEdit.etMapOriginX.text?.toString().orEmpty().trim().toDoubleOrNull() ?: return null
        val y = mBind.includePanelMapOriginEdit.etMapOriginY.text?.toString().orEmpty().trim().toDoubleOrNull() ?: return null
        return ModifyMapOriginData(x, y, mapID)
    }

    // 撤销 / 重做 按钮统一下发 UNDO_AND_REDO（0 撤销，1 重做）
    private fun bindGenericUndoRedo(undo: View, redo: View) {
        // These act on the page's own edit stack, unlike the guide buttons, which undo and redo
        // through the ViewModel with the session id.
        undo.setOnClickListener {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.UNDO_AND_REDO.methodName,
                AuboBridgeData.UndoAndRedoData(0)
            )
        }
        redo.setOnClickListener {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.UNDO_AND_REDO.methodName,
                AuboBridgeData.UndoAndRedoData(1)
            )
        }
    }

    /**
     * 退出「更多」下的旋转地图子模式，并刷新地图。
     */
    private fun exitRotateMapModeBackToMore(sendEnd: Boolean = true) {
        // sendEnd is false when a successful save already sent END; the full map refresh runs on
        // either path.
        exitMoreSubModeBackToMore(MapEditType.MAP_EDIT_TYPE_ROTATE_MAP, sendEnd)
        refreshMapAfterOriginAdjustmentExit()
    }

    private fun exitModifyOriginModeBackToMore(sendEnd: Boolean = true) {
        exitMoreSubModeBackToMore(MapEditType.MAP_EDIT_TYPE_MODIFY_ORIGIN, sendEnd)
        refreshMapAfterOriginAdjustmentExit()
    }

    /**
     * A full refresh, because rotating or moving the origin affects every layer.
     */
    private fun refreshMapAfterOriginAdjustmentExit() {
        if (!::mWebView.isInitialized) return
        JsBridgeManager.sendEvent(
            mWebView, BridgeMethod.REFRESH_MAP.methodName, AuboBridgeData.RefreshMapData(RefreshMapType.ALL.value)
        )
    }

    private fun exitMoreSubModeBackToMore(editType: MapEditType, sendEnd: Boolean) {
        // Returns to the DECOR panel with nav re-enabled and the mode back to VIEW; the caller
        // decides whether the page still needs END.
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        switchTo(EditPanel.DECOR, force = true, isUpdateNav = true)
        setMapEditNavEnabled(true)
        mViewModel.stationUiMode.value = MapEditViewModel.StationUiMode.VIEW
        if (sendEnd) {
            sendEditMapMode(editType, MapEditStatus.END)
        }
    }

    private fun sendEditMapMode(editType: MapEditType, status: MapEditStatus) {
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(editType.value, status.value)
        )
    }

    /**
     * 装饰地图模式进入：
     * - BOTTOM：panel_map_edit_embellish_type
     * - TOP：panel_map_top_embellish_map
     * - 隐藏站点快捷条、禁用底部导航、锁定地图手势
     * - 顶栏：完成 → SAVE_EMBELLISH_MAP，取消 → 请求退出装饰地图
     */
    private fun handleEmbellishMapMode() {
        // With force false, nothing changes if the embellish panel is already shown; nav highlight
        // is left alone because this panel has no nav item.
        switchTo(EditPanel.EMBELLISH_EDIT, force = false, isUpdateNav = false)
        switchTopTo(TopPanel.PANEL_MAP_TOP_EMBELLISH_MAP)

        // 2) 禁用底部 tab + 锁地图手势 + 隐藏站点快捷条
        setMapEditNavEnabled(false)
        // The mode must be EMBELLISH_MAP before resetEmbellishUiDefault below, because
        // notifySelectBrushToWeb sends the default brush only in that mode.
        mViewModel.stationUiMode.value = MapEditViewModel.StationUiMode.EMBELLISH_MAP
        mViewModel.mapInitialized = false // 锁定地图手势
        hideStationQuickActions()

        // 3) 下发进入编辑 START
        sendEditMapMode(MapEditType.MAP_EDIT_TYPE_EMBELLISH_MAP, MapEditStatus.START)

        // 4) 顶部按钮事件
        mBind.includePanelMapTopEmbellishMap.btnDone.setOnClickListener {
        // 完成：保存装饰地图
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.SAVE_EMBELLISH_MAP.methodName,
                null
            )
        }


        mBind.includePanelMapTopEmbellishMap.btnCancel.setOnClickListener {
          // 取消：请求退出装饰地图
            requestExitEmbellishMap()
        }

        // Resets brush type, position and thickness, then sends one SELECT_BRUSH so the page
        // starts with the same brush the panel shows.
        resetEmbellishUiDefault()


        // The embellish bar sends the page's UNDO_AND_REDO directly, as bindGenericUndoRedo does
        // for the rotate and origin bars.
        mBind.includePanelMapTopEmbellishMap.btnEditUndo.setOnClickListener {
            // 撤销
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.UNDO_AND_REDO.methodName,
                AuboBridgeData.UndoAndRedoData(0)
            )
        }
        mBind.includePanelMapTopEmbellishMap.btnEditRedo.setOnClickListener {
            // 重做
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.UNDO_AND_REDO.methodName,
                AuboBridgeData.UndoAndRedoData(1)
            )
        }
    }

    /**
     * 装饰 / 区域 / 更多 及各更多子模式互相切换时使用，保证只显示当前一份面板。
     */
    private fun switchTo(target: EditPanel, force: Boolean = false,isUpdateNav:Boolean = true) {
        if (!force && currentPanel == target) return
        // 离开「区域」即发 END；其已是当前态时不再重复发（由 early return 挡住）
        val leaving = currentPanel
        // currentPanel is updated before onExitAreaPanel runs; the area END is sent only when
        // moving from AREA to a different panel.
        currentPanel = target
        if (leaving == EditPanel.AREA && target != EditPanel.AREA) {
            onExitAreaPanel()
        }

        if (isUpdateNav) {
            selectNav(target.navIndex)
        }
        // panelIndex chooses the switcher child. With isUpdateNav false, the side nav highlight
        // stays where it was, which is what sub-panels without a nav item rely on.
        mBind.mapEditPanelSwitcher.displayedChild = target.panelIndex
    }

    /**
     * 仅离开「区域」下级面板时向 WebView 下发 END；统一在此「出口」发送（与 switchTo 中一致）。
     * 编辑类型：MAP_EDIT_TYPE_AREA_MAP（区域编辑）；状态：MAP_EDIT_STATUS_END（结束）。
     */
    private fun onExitAreaPanel() {
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(
                MapEditType.MAP_EDIT_TYPE_AREA_MAP.value,
                MapEditStatus.END.value
            )
        )

        // Leaves the speed editor hidden, so the next area entry starts with wall and deceleration
        // choices only.
        resetAreaUiDefault()
    }

    private fun switchTopTo(target: TopPanel) {
        // Nav state is refreshed because whether the top panel hard-locks navigation depends on
        // the new panel.
        currentTopPanel = target
        mBind.mapEditTopPanelSwitcher.displayedChild = target.panelIndex
        topActionController.render(target)
        refreshSideNavState()

    }

    private fun selectNav(selectedIndex: Int) {
        // refreshSideNavState reads these selected flags back to find the selected index before
        // the policy re-renders every item.
        navItems.forEachIndexed { index, item ->
            setSelectedRecursively(item, index == selectedIndex)
        }
        refreshSideNavState()


    }

    private fun setupStationUiCallbacks() {
        // 站点名称：回车结束输入并在只读模式下提交
        val etName = mBind.includePanelMapStationEdit.etStationEditName
        // The name field records a history step on every editor action, before the Done check.
        // Done in VIEW renames and saves at once. In add, edit or continuous modes it forces a
        // notification, so the new nickname reaches the page even when the pose is unchanged.
        etName.apply {
            setSingleLine(true)
            imeOptions = EditorInfo.IME_ACTION_DONE
            setOnEditorActionListener { v, actionId, event ->
                if (isStationEditHistoryMode()) recordStationHistory(true)
                val isDone = actionId == EditorInfo.IME_ACTION_DONE ||
                    ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == 0) &&
                        event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP)
                if (!isDone) return@setOnEditorActionListener false
                // 只读模式下支持"改名+回车立即保存"
                if (mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.VIEW) {
                    val newName = text?.toString().orEmpty()
                    // 改名不改位姿；直接覆盖到当前站点并保存
                    mViewModel.updateStationNickname(newName)
                    mViewModel.saveSelectedStationImmediately()
                }
                if (isStationEditHistoryMode() || isContinuousDeploymentStationMode()) {
                    // force is needed because the duplicate check compares only the pose, not the
                    // nickname.
                    notifyStationPoseToWebIfValid(true)
                }
                finishImeAction(v)
                true
            }
        }

        // 顶部"完成"按钮：根据当前 UI 模式执行提交（新增/编辑）
        mBind.includePanelMapTopStationEdit.btnDone.setOnClickListener {
            // Add mode sets the pending flag before saving, so the addStationBoolean observer
            // closes the panel on success. Edit mode needs a selected station and keeps its type.
            // Other modes do nothing.
            val mode = mViewModel.stationUiMode.value ?: MapEditViewModel.StationUiMode.VIEW
            val x = mBind.includePanelMapStationEdit.etStationEditX.text?.toString().orEmpty()
            val y = mBind.includePanelMapStationEdit.etStationEditY.text?.toString().orEmpty()
            val yaw = mBind.includePanelMapStationEdit.etStationEditYaw.text?.toString().orEmpty()
            val name = mBind.includePanelMapStationEdit.etStationEditName.text?.toString().orEmpty()
            when (mode) {
                MapEditViewModel.StationUiMode.ADD_STATION -> {
                    pendingExitAddAfterSave = true
                    mViewModel.commitAddStationAndSave(
                        x, y, yaw, name,
                        mViewModel.addStationData.type,
                        currentMapId,
                        globalSessionUuid
                    )
                }
                MapEditViewModel.StationUiMode.EDIT_STATION -> {
                    val origin = mViewModel.selectStationInfoData.value ?: return@setOnClickListener
                    pendingExitEditAfterSave = true
                    mViewModel.commitEditStationAndSave(x, y, yaw, name, origin.type)
                }
                else -> {}
            }
        }

        // 顶部"取消"按钮：根据当前模式切回对应上层面板
        mBind.includePanelMapTopStationEdit.btnCancel.setOnClickListener {
            // Outside add and edit modes, cancel only brings back the guide bar.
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

        // X, Y and Yaw changes go straight to the page instead of through the ViewModel. The Yaw
        // field also moves the slider first, and add or edit modes record a history step before
        // sending.
        listOf(etX, etY, etYaw).forEach { et ->
            et.setSingleLine(true)
            et.imeOptions = EditorInfo.IME_ACTION_DONE
            et.setOnEditorActionListener { v, actionId, event ->
                val isDone = actionId == EditorInfo.IME_ACTION_DONE ||
                    ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == 0) &&
                        event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP)
                if (!isDone) return@setOnEditorActionListener false
                if (isStationEditHistoryMode() || isContinuousDeploymentStationMode()) {
                    if (et == etYaw) stationPosePanelController.syncYawSliderFromInput()
                    if (isStationEditHistoryMode()) recordStationHistory(true)
                    // Not forced, so an unchanged pose is not resent.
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
        // canUserEdit limits slider edits to add, edit and continuous modes.
        // isUiCallbackSuppressed reads suppressStationPoseNotify, so programmatic fills stay
        // quiet. onEditFinished records one history step when a slider drag ends.
        stationPosePanelController = StationPosePanelController(
            binding = mBind.includePanelMapStationEdit,
            canUserEdit = { isStationEditHistoryMode() || isContinuousDeploymentStationMode() },
            isUiCallbackSuppressed = { suppressStationPoseNotify },
            onPoseChanged = { apply -> notifyStationPoseToWebIfValid(apply) },
            onEditFinished = { recordStationHistory(true) }
        )
    }

    /** 根据 action 的描述推断要刷新的资源类型，通知 Web 进行局部刷新（ALL 兜底） */
    private fun refreshMapByActionType(actionType: String) {
        // Case-insensitive substring checks in this order, so "station" wins first:
        // "updateStationRoute" gives STATION and "deletePath" gives ROUTE. Embellish and unknown
        // actions refresh everything. If the enum has no constant named by the key, valueOf throws
        // and ALL is used.
        val key = when {
            actionType.contains("station", true) -> "STATION"
            actionType.contains("route", true) || actionType.contains("path", true) -> "ROUTE"
            actionType.contains("area", true) || actionType.contains("virtual", true) -> "AREA"
            actionType.contains("embellish", true) -> "ALL"
            else -> "ALL"
        }
        val value = runCatching { RefreshMapType.valueOf(key).value }.getOrElse { RefreshMapType.ALL.value }
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.REFRESH_MAP.methodName,
            AuboBridgeData.RefreshMapData(value)
        )
    }

    private fun observeViewModel() {
        // Relocation result: true and false show toasts, and null is ignored.
        mViewModel.apiResponse.observe(this) {
            when (it) {
                true -> ToastUtils.show(getString(R.string.relocation_success))
                false -> ToastUtils.show(getStringExt(R.string.relocation_failed))
                else -> {}
            }
        }


        // Both the plain and the CP name requests feed the same handler, which ignores results
        // outside add mode.
        mViewModel.stationNameData.observe(this) {
            it?.let { applyGeneratedAddStationName(it) }
        }
        mViewModel.stationCPNameData.observe(this) { it?.let { applyGeneratedAddStationName(it) } }
        // A successful delete clears the selection, goes back to view mode on the VIEW panel with
        // nav enabled, and refreshes only the station layer.
        mViewModel.deleteStationBoolean.observe(this) {
            when (it) {
                true -> {
                    ToastUtils.show(getString(R.string.delete_success))
                    mViewModel.clearSelectedStation()
                    hideStationQuickActions()
                    mViewModel.enterViewMode()
                    switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
                    switchTo(EditPanel.VIEW, force = true, isUpdateNav = true)
                    setMapEditNavEnabled(true)
                    //刷新站点
                    JsBridgeManager.sendEvent(
                        mWebView,
                        BridgeMethod.REFRESH_MAP.methodName,
                        RefreshMapData(RefreshMapType.STATION.value)
                    )
                }
                false -> {
                    ToastUtils.show(getString(R.string.delete_failure))
                }
                else -> {}
            }
        }

        // Refreshes the ROUTE layer, falling back to STATION if the enum has no ROUTE constant.
        mViewModel.deleteRouteBoolean.observe(this) {
            when (it) {
                true -> {
                    ToastUtils.show(getString(R.string.delete_success))
                    mViewModel.clearSelectedRoute()
                    mViewModel.enterViewMode()
                    switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
                    switchTo(EditPanel.VIEW, force = true, isUpdateNav = true)
                    setMapEditNavEnabled(true)
                    //刷新路线
                    JsBridgeManager.sendEvent(
                        mWebView,
                        BridgeMethod.REFRESH_MAP.methodName,
                        RefreshMapData(runCatching { RefreshMapType.valueOf("ROUTE").value }.getOrDefault(RefreshMapType.STATION.value))
                    )
                }
                false -> {
                    ToastUtils.show(getString(R.string.delete_failure))
                }
                else -> {}
            }
        }

        // Results that arrive after the user has left origin mode are ignored. On success the page
        // saves with SAVE_AND_CONFIRM, END is sent once here, and the exit runs with sendEnd false
        // and a full refresh.
        mViewModel.modifyMapOriginBoolean.observe(this) {
            if (mViewModel.stationUiMode.value != StationUiMode.MODIFY_ORIGIN) return@observe
            when (it) {
                true -> {
                    //更新地图
                    JsBridgeManager.sendEvent(
                        mWebView,
                        BridgeMethod.SAVE_AND_CONFIRM.methodName,
                        null
                    )
                    sendEditMapMode(MapEditType.MAP_EDIT_TYPE_MODIFY_ORIGIN, MapEditStatus.END)
                    exitModifyOriginModeBackToMore(sendEnd = false)
                    ToastUtils.show(getString(R.string.modify_success))
                }
                false -> {
                    ToastUtils.show(getString(R.string.modify_failure))
                }
                else -> {}
            }
        }


        // Same sequence as the origin result, for rotate mode.
        mViewModel.rotateMapOriginBoolean.observe(this) {
            if (mViewModel.stationUiMode.value != StationUiMode.ROTATE_MAP) return@observe
            when (it) {
                true -> {
                    //更新地图
                    JsBridgeManager.sendEvent(
                        mWebView,
                        BridgeMethod.SAVE_AND_CONFIRM.methodName,
                        null
                    )
                    sendEditMapMode(MapEditType.MAP_EDIT_TYPE_ROTATE_MAP, MapEditStatus.END)
                    exitRotateMapModeBackToMore(sendEnd = false)
                    ToastUtils.show(getString(R.string.modify_success))
                }
                false -> {
                    ToastUtils.show(getString(R.string.modify_failure))
                }
                else -> {}
            }
        }

        // ===== API 结果观察 =====
        mViewModel.addVirtualAreaBoolean.observe(this) {
            // Only failures matter, and only while the area panel is shown, where they show a
            // toast.
            Logger.i( "SAVE_ADD_AREA 接口结果: ok=$it, currentPanel=$currentPanel")
            if (currentPanel != EditPanel.AREA) return@observe
            if (it == true) {
                // 成功时这里不做任何处理
            } else {
                ToastUtils.show(getString(R.string.modify_failure))
            }
        }

        // An operation with no action is ignored; otherwise the action type picks which layer to
        // refresh.
        mViewModel.mapEditOperationLiveData.observe(this) { data ->
            if (data.action == null) return@observe
            val actionType = data.action.actionType ?: ""
            refreshMapByActionType(actionType)

        }
        // Only true results count. A pending edit exit runs first. In add-route mode the station
        // list is reloaded so the dropdowns show the change, and the station layer is always
        // refreshed.
        mViewModel.editStationBoolean.observe(this) {
            if (it != true) return@observe
            if (pendingExitEditAfterSave) {
                pendingExitEditAfterSave = false
                exitEditModeBackToViewMode()
            }
            if (mViewModel.stationUiMode.value == StationUiMode.ADD_ROUTE) {
                mViewModel.getStationList(MapId(currentMapId))
            }
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.REFRESH_MAP.methodName,
                RefreshMapData(RefreshMapType.STATION.value)
            )

        }

        //添加站点返回
        mViewModel.addStationBoolean.observe(this) {
            // Same sequence as the edit result, but tied to pendingExitAddAfterSave.
            if (it != true) return@observe
            if (pendingExitAddAfterSave) {
                pendingExitAddAfterSave = false
                exitAddStationModeBackToSite()
            }
            if (mViewModel.stationUiMode.value == StationUiMode.ADD_ROUTE) {
                mViewModel.getStationList(MapId(currentMapId))
            }
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.REFRESH_MAP.methodName,
                RefreshMapData(RefreshMapType.STATION.value)
            )
        }
        mViewModel.editRouteBoolean.observe(this) {

        }
        // Lists that arrive outside add-route mode are ignored. Rebinding the dropdowns replaces
        // both adapters, and the current draft is rendered again, so the start and end texts match
        // the new list.
        mViewModel.stationList.observe(this) {
            if (mViewModel.stationUiMode.value != StationUiMode.ADD_ROUTE) return@observe
            bindAddRouteStationDropdowns(it ?: arrayListOf())
            (mViewModel.addRouteSyncData.value as? SyncAddStationData)?.let { sync -> renderAddRouteUi(sync) }
        }
        // A successful batch save leaves add-route mode, which sends the route END, and refreshes
        // the route layer.
        mViewModel.batchAddRouteBoolean.observe(this) {
            if (it != true) return@observe
            //退出批量添加模式
            exitAddRouteModeBackToSite()
            //刷新路线
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.REFRESH_MAP.methodName,
                RefreshMapData(runCatching { RefreshMapType.valueOf("ROUTE").value }.getOrDefault(RefreshMapType.STATION.value))
            )

        }

        // Ignored unless a completion is pending. Success exits and refreshes everything; failure
        // only re-enables Done, so the user can retry.
        mViewModel.continuousDeploymentRouteBoolean.observe(this) { success ->
            if (!pendingContinuousDeploymentCompletion) return@observe
            when (success) {
                true -> {
                    pendingContinuousDeploymentCompletion = false
                    exitContinuousDeploymentRouteModeBackToSite()
                    JsBridgeManager.sendEvent(
                        mWebView,
                        BridgeMethod.REFRESH_MAP.methodName,
                        RefreshMapData(RefreshMapType.ALL.value)
                    )
                }
                false -> {
                    resetContinuousDeploymentCompletionState()
                }
                else -> Unit
            }
        }

        // Ignored outside embellish mode. Success refreshes the whole map and exits, which sends
        // the embellish END.
        mViewModel.embellishMap.observe(this) {
            if (mViewModel.stationUiMode.value != StationUiMode.EMBELLISH_MAP) return@observe
            if (it == true) {
                runOnUiThread {
                    //刷新地图
                    JsBridgeManager.sendEvent(
                        mWebView,
                        BridgeMethod.REFRESH_MAP.methodName,
                        RefreshMapData(RefreshMapType.ALL.value)
                    )
                }
                ToastUtils.show(getString(R.string.save_embellish_map_success))
                exitEmbellishModeBackToView()
            } else {
                ToastUtils.show(getString(R.string.save_failed))
            }
        }
        // A save-as result adds the new map's name to the success toast before exiting.
        mViewModel.saveAsMapData.observe(this) {
            if (mViewModel.stationUiMode.value != StationUiMode.EMBELLISH_MAP) return@observe
            if (it.success) {
                ToastUtils.show(getString(R.string.save_as_embellish_map_success) + "\"${it.name}\"")
                exitEmbellishModeBackToView()
            } else {
                ToastUtils.show(getString(R.string.save_failed))
            }
        }

    }

    /**
     * Bound once. Brush indices 0, 1 and 2 match brushType, and each tap sets the label, moves the
     * brushes and sends SELECT_BRUSH. Slider progress is zero-based, so the default thickness 6
     * sits at progress 5.
     */
    private fun setupEmbellishUiCallbacks() {
        if (embellishUiBound) return
        embellishUiBound = true

        val p = mBind.includePanelMapEmbellishEdit

        p.brush1.setOnClickListener {
            mViewModel.brushData.brushType = 0
            p.tvBrushType.text = getString(R.string.wall)
            handleBrushClick(0, p.brush1)
            notifySelectBrushToWeb()
        }
        p.brush2.setOnClickListener {
            mViewModel.brushData.brushType = 1
            p.tvBrushType.text = getString(R.string.unknown_area)
            handleBrushClick(1, p.brush2)
            notifySelectBrushToWeb()
        }
        p.brush3.setOnClickListener {
            mViewModel.brushData.brushType = 2
            p.tvBrushType.text = getString(R.string.eraser)
            handleBrushClick(2, p.brush3)
            notifySelectBrushToWeb()
        }

        setEmbellishThickness(6, notifyWeb = false)
        p.sliderLaserSpeed.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (suppressEmbellishThicknessCallback) return
                // Progress 0 becomes level 1, and the policy clamps the result to its allowed
                // range.
                val value = embellishBrushPolicy.clampThickness(progress + 1)
                mViewModel.brushData.brushThickness = value
                p.tvBrushPx.text = thicknessToPxLabel(value)
                // Only user drags notify the page; programmatic moves are already blocked by the
                // suppress flag.
                if (fromUser) notifySelectBrushToWeb()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
        })
    }

    private fun setEmbellishThickness(thickness: Int, notifyWeb: Boolean) {
        val p = mBind.includePanelMapEmbellishEdit
        // The clamped value, not the requested one, goes to brush data, label and slider; a
        // thickness of 6 puts the slider at progress 5.
        val value = embellishBrushPolicy.clampThickness(thickness)
        mViewModel.brushData.brushThickness = value
        p.tvBrushPx.text = thicknessToPxLabel(value)
        // Keep the slider listener from echoing this programmatic change
        suppressEmbellishThicknessCallback = true
        try {
            p.sliderLaserSpeed.progress = value - 1
        } finally {
            suppressEmbellishThicknessCallback = false
        }
        if (notifyWeb) notifySelectBrushToWeb()
    }

    /**
     * Brush 0 is selected and the brushes jump to place without animation. selectState goes to 0
     * and thickness to 6, then one SELECT_BRUSH is sent.
     */
    private fun resetEmbellishUiDefault() {
        val p = mBind.includePanelMapEmbellishEdit
        mViewModel.brushData.brushType = 0
        p.tvBrushType.text = getString(R.string.wall)
        renderBrushState(embellishBrushPolicy.reset(), animate = false)

        mViewModel.brushData.selectState = 0
        setEmbellishThickness(6, notifyWeb = false)
        notifySelectBrushToWeb()
    }

    private fun notifySelectBrushToWeb() {
        // Only in embellish mode and only once the WebView exists.
        if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.EMBELLISH_MAP) return
        if (!::mWebView.isInitialized) return
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.SELECT_BRUSH.methodName, data = mViewModel.brushData)
    }

    /**
     * Outside embellish mode, or before the WebView exists, it exits at once. Otherwise it asks
     * the page, whose EXIT_EMBELLISH_MAP reply either allows the exit or opens the unsaved-changes
     * popup.
     */
    private fun requestExitEmbellishMap() {
        if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.EMBELLISH_MAP) {
            exitEmbellishModeBackToView()
            return
        }
        if (!::mWebView.isInitialized) {
            exitEmbellishModeBackToView()
            return
        }
        pendingExitEmbellishAfterWebCheck = true
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.EXIT_EMBELLISH_MAP.methodName, data = null)
    }

    /**
     * Internal so the popup listener classes can call it. It always clears the pending web-check
     * flag and sends the embellish END when a WebView exists.
     */
    internal fun exitEmbellishModeBackToView() {
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        switchTo(EditPanel.VIEW, force = true, isUpdateNav = true)
        setMapEditNavEnabled(true)
        mViewModel.stationUiMode.value = MapEditViewModel.StationUiMode.VIEW
        pendingExitEmbellishAfterWebCheck = false
        // Tell the web page that embellish editing has ended.
        if (::mWebView.isInitialized) {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.EDIT_MAP.methodName,
                data = AuboBridgeData.EditMapData(
                    MapEditType.MAP_EDIT_TYPE_EMBELLISH_MAP.value,
                    MapEditStatus.END.value
                )
            )
        }
    }

    private fun showExitEmbellishMapPopup() {
        val popup = BottomConfirmCancelPopupView(
            context = this,
            title = getString(R.string.exit_map_modification),
            tips = getString(R.string.exit_unsaved_map_modification_warning)
        )
        // ExitEmbellishActionListener receives the popup and this activity; the popup can close
        // only through its buttons.
        popup.setOnPopupActionListener(ExitEmbellishActionListener(popup, this))
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .enableDrag(false)
            .asCustom(popup)
            .show()
    }

    /**
     * Tapping the brush that is already selected only raises it if it sits lowered. Another brush
     * goes through the policy and is animated into place. selectState is 0 after either path.
     */
    private fun handleBrushClick(selectedBrush: Int, brush: ImageView) {
        if (embellishBrushPolicy.selectedBrush == selectedBrush) {
            if (brush.translationY != 0f) animateBrush(brush, 0f)
            mViewModel.brushData.selectState = 0
            return
        }

        renderBrushState(embellishBrushPolicy.select(selectedBrush), animate = true)

        mViewModel.brushData.selectState = 0
    }

    private fun renderBrushState(state: EmbellishBrushState, animate: Boolean) {
        val p = mBind.includePanelMapEmbellishEdit
        val targetY = embellishInitialTranslationY
        listOf(p.brush1, p.brush2, p.brush3).forEachIndexed { index, brush ->
            val translationY = if (state.expandedBrushes[index]) 0f else targetY
            if (brush.translationY != translationY) {
                if (animate) {
                    animateBrush(brush, translationY)
                } else {
                    brush.translationY = translationY
                }
            }
        }
    }

    private fun animateBrush(brush: ImageView, targetY: Float) {
        // A 300 ms translationY animation starting from the brush's current offset.
        ObjectAnimator.ofFloat(brush, "translationY", targetY).apply {
            duration = 300
            start()
        }
    }

    private fun dpToPx(dp: Float): Float {
        return dp * resources.displayMetrics.density
    }

    private fun thicknessToPxLabel(level: Int): String = embellishBrushPolicy.thicknessLabel(level)

    /**
     * History is cleared before the mode changes, so later field updates are not recorded. END
     * uses the STATION_ADD type that the add entry started with.
     */
    private fun exitAddStationModeBackToSite() {
        clearStationHistory()
        mViewModel.enterViewMode()
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        switchTo(EditPanel.SITE, force = true, isUpdateNav = true)
        setMapEditNavEnabled(true)
        // Notify web the add-station flow has ended.
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            data = AuboBridgeData.EditMapData(
                MapEditType.MAP_EDIT_TYPE_STATION_ADD.value,
                MapEditStatus.END.value
            )
        )
    }

    /**
     * Shows the ViewModel draft: yaw in degrees with two decimals, x and y with three, for example
     * yaw 1.5708 becomes "90.00".
     */
    private fun renderAddStationFields() {
        mBind.includePanelMapStationEdit.tilType.visibility = View.VISIBLE
        val draft = mViewModel.addStationData
        val yawDegrees = Math.toDegrees(draft.pose.yaw)
        mBind.includePanelMapStationEdit.etStationEditYaw.setText(String.format(Locale.US, "%.2f", yawDegrees))
        stationPosePanelController.renderYaw(yawDegrees)
        mBind.includePanelMapStationEdit.etStationEditY.setText(String.format(Locale.US, "%.3f", draft.pose.y))
        mBind.includePanelMapStationEdit.etStationEditX.setText(String.format(Locale.US, "%.3f", draft.pose.x))
        mBind.includePanelMapStationEdit.etStationEditName.setText(draft.nickname)
    }

    /**
     * Called with null on entry, which blanks x, y, yaw and name and puts the slider at 0. Name
     * and type are locked, because only the pose can change in this mode.
     */
    private fun renderContinuousDeploymentStation(station: StationInfoData?) {
        continuousDeploymentStation = station
        switchTo(EditPanel.STATION_EDIT, isUpdateNav = false)
        mBind.includePanelMapStationEdit.tilType.visibility = View.GONE
        mBind.includePanelMapStationEdit.etStationEditName.isEnabled = false
        mBind.includePanelMapStationEdit.etStationEditX.isEnabled = true
        mBind.includePanelMapStationEdit.etStationEditY.isEnabled = true
        mBind.includePanelMapStationEdit.etStationEditYaw.isEnabled = true
        mBind.includePanelMapStationEdit.sliderStationEditYaw.isEnabled = true
        val yawDegrees = station?.pose?.yaw?.let { Math.toDegrees(it) }
        mBind.includePanelMapStationEdit.etStationEditYaw.setText(yawDegrees?.let {
            String.format(Locale.US, "%.2f", it)
        } ?: "")
        stationPosePanelController.renderYaw(yawDegrees ?: 0.0)
        mBind.includePanelMapStationEdit.etStationEditY.setText(station?.pose?.y?.let {
            String.format(Locale.US, "%.3f", it)
        } ?: "")
        mBind.includePanelMapStationEdit.etStationEditX.setText(station?.pose?.x?.let {
            String.format(Locale.US, "%.3f", it)
        } ?: "")
        mBind.includePanelMapStationEdit.etStationEditName.setText(station?.nickname ?: "")
    }

    /**
     * History is cleared even when nothing is selected; in that case the method stops there.
     */
    private fun exitEditModeBackToViewMode() {
        clearStationHistory()
        val station = mViewModel.selectStationInfoData.value ?: return
        mViewModel.enterViewMode()
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        renderStationFields(station)
        applyStationViewModeUi()
        // Notify web that station editing has ended.
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            data = AuboBridgeData.EditMapData(
                MapEditType.MAP_EDIT_TYPE_STATION_EDIT.value,
                MapEditStatus.END.value
            )
        )
        // The pending debounce is cancelled and the duplicate check reset, so the next session
        // sends its first pose.
        cancelStationPoseNotify()
        lastStationPoseSent = null
    }

    fun initWeb() {
        // The page loads WebUrlProvider.MAP inside linRobotWeb. If webCreator has no WebView,
        // mWebView stays unassigned and no bridge is added.
        val mAuboWeb = AuboWeb.with(this)
            .setAuboWebParent(mBind.linRobotWeb, LinearLayout.LayoutParams(-1, -1))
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
        mAuboWeb.webCreator.webView?.let {
            mWebView = it
            addJsBridge(it)
        }
    }

    fun addJsBridge(webView: WebView) {
        // The activity itself is registered as "steeringJsBridge", so the page reaches
        // webToNativeRpcBridge through that name.
        if (addJsBridge) {
            return
        }
        MapRobotNavInfoBridge.bind(webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.addJavascriptInterface(this, "steeringJsBridge")
        Logger.d("steeringJsBridge", "addJsBridge")
        addJsBridge = true
    }

    /**
     * JS与原生的交互通道
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun webToNativeRpcBridge(queryAction: String) {
        // JavascriptInterface methods are called on a WebView background thread, which is why the
        // branches below move view work into runOnUiThread. Messages are JSON with an id, a method
        // name and optional params; GET_* methods answer through sendResponse with the same id.
        JsBridgeManager.logMapIncomingMessage(queryAction)
        // 检查 WebView 是否已初始化
        if (!::mWebView.isInitialized) {
            Logger.d("webview is not initialized")
            return
        }
        // Malformed JSON throws JSONException here, which the method declares.
        val json = JSONObject(queryAction)
        json.optBoolean("request", true)
        val callbackId = json.optString("id", "")
        val method = json.optString("method", "")
        // Params may be an object or an array; a missing key gives null, which turns into the text
        // "null" wherever it is passed to toString.
        val params = if (json.has("params")) {
            json.get("params")
        } else {
            null
        }

        // Method names not listed below are ignored.
        when (method) {
            // 获取当前设备IP地址
            BridgeMethod.GET_DEVICE_IP.methodName -> {
                JsBridgeManager.sendResponse(
                    mWebView, callbackId, method, AuboBridgeData.DeviceIP(
                        AMRSingle.amrIPAddress
                    )
                )
            }

            // 获取地图来源
            BridgeMethod.GET_MAP_SOURCE.methodName -> {
                JsBridgeManager.sendResponse(
                    mWebView, callbackId, method, AuboBridgeData.MapSourceData(
                        7
                    )
                )
            }

            BridgeMethod.GET_SESSION_UUID.methodName -> {
                JsBridgeManager.sendResponse(mWebView, callbackId, method, SessionUuidData(globalSessionUuid))

            }

            BridgeMethod.GET_SELECTION_POINT_POSITION.methodName -> {
                // Relocation mode shows the point in the relocation panel; other modes fill the
                // station fields. While the user edits the relocation pose by hand, replies are
                // dropped, so the poll does not overwrite the typed pose.
                val selectionPose =
                    GsonUtil.fromJson(params.toString(), Pose::class.java)
                runOnUiThread {
                    if (isPointRelocationMode && isRelocationPoseEditedManually) {
                        return@runOnUiThread
                    }
                    tempPose = selectionPose
                    if (isPointRelocationMode) {
                        relocationPosePanelController.renderPose(tempPose)
                    } else {
                        applyStationPoseFromWeb(tempPose)
                    }
                    // The history step owed by a finished pick gesture is recorded once, with the
                    // pose that just arrived.
                    if (pendingRecordStationHistoryAfterPointSync) {
                        pendingRecordStationHistoryAfterPointSync = false
                        if (isStationEditHistoryMode()) {
                            recordStationHistory(force = true)
                        }
                    }
                }
            }

            // 修改地图原点
            BridgeMethod.MODIFY_MAP_ORIGIN.methodName -> {
                val originData = GsonUtil.fromJson(
                    params.toString(), AuboBridgeData.ModifyMapOriginData::class.java
                )
                runOnUiThread {
                    applyModifyOriginFromWeb(originData)
                }
            }

            BridgeMethod.ROTATE_MAP_ORIGIN.methodName -> {
                // A missing yaw falls back to 0.0 radians.
                val yaw = JSONObject(params.toString()).optDouble("yaw", 0.0)
                runOnUiThread {
                    applyRotateMapFromWeb(yaw)
                }
            }

            // 选择站点
            BridgeMethod.SELECTION_STATION.methodName -> {
                val selectStationInfo =
                    GsonUtil.fromJson(params.toString(), StationInfoData::class.java)
                Logger.i("params: " + params.toString())
                // In continuous deployment the selected station only fills the panel. Elsewhere
                // the VIEW nav item is highlighted and the station opens in read-only view.
                runOnUiThread {
                    if (mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.CONTINUOUS_DEPLOYMENT_ROUTE) {
                        renderContinuousDeploymentStation(selectStationInfo)
                        return@runOnUiThread
                    }
                    selectNav(EditPanel.VIEW.navIndex)
                    handleSelectStationMode(selectStationInfo)
                }
            }

            // 点选位姿手势状态：0=开始，其他=结束
            BridgeMethod.PICK_POINT_GESTURE_STATE.methodName -> {
                val module =
                    GsonUtil.fromJson(params.toString(), AuboBridgeData.StateDate::class.java)
                runOnUiThread {
                    // Parsed on the bridge thread, applied on the UI thread.
                    handlePickPointGestureState(module.state)
                }
            }

            // 选择连接路线
            BridgeMethod.SELECTION_ROUTE.methodName -> {
                val selectRouteModule =
                    GsonUtil.fromJson(params.toString(), RouteOriginData::class.java)
                val routeInfoData = selectRouteModule.origin
                runOnUiThread {
                    // The VIEW nav item is highlighted first because route editing has no nav item
                    // of its own.
                    selectNav(EditPanel.VIEW.navIndex)
                    handleSelectRouteMode(routeInfoData)
                }
            }

            BridgeMethod.UPDATE_ROUTE_DATA.methodName -> {
                val selectRouteModule =
                    GsonUtil.fromJson(params.toString(), RouteOriginData::class.java)
                // The route edited on the page is tagged with this map and session. The UI update
                // is posted to the UI thread, while the save is started from the bridge thread
                // without a loading indicator.
                val routeInfoData = selectRouteModule.origin.copy(mapId = currentMapId, sessionUuid = globalSessionUuid)

                runOnUiThread {
                    mViewModel.replaceSelectedRoute(routeInfoData)
                    renderRouteSelectors(routeInfoData)
                }
                mViewModel.editRouteNoLoading(routeInfoData)
            }

            BridgeMethod.UPDATE_ADD_ROUTE_DATA.methodName -> {
                val incoming =
                    GsonUtil.fromJson(params.toString(), SyncAddStationData::class.java)
                // Drops payloads the policy recognises as our own last send coming back from the
                // page.
                if (isAddRouteEcho(incoming)) return
                val current = mViewModel.addRouteSyncData.value
                // If the page omits drawingData, the current drawing data is kept, or an empty map
                // is used when there is none.
                val merged =
                    if (incoming.drawingData == null) incoming.copy(drawingData = current?.drawingData ?: mutableMapOf<String, Any>())
                    else incoming
                runOnUiThread {
                    mViewModel.updateAddRouteSyncData(merged)
                    renderAddRouteUi(merged)
                }
            }

            BridgeMethod.UPDATE_STATION_INFO.methodName -> {
                // Only continuous deployment uses this message; a missing or unparsable payload is
                // logged and dropped.
                if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.CONTINUOUS_DEPLOYMENT_ROUTE) {
                    return
                }
                val paramsText = params?.toString() ?: return
                val station = try {
                    GsonUtil.fromJson(paramsText, StationInfoData::class.java)
                } catch (e: Exception) {
                    Logger.e("解析快速部署站点信息失败: ${e.message}")
                    null
                } ?: return
                runOnUiThread {
                    renderContinuousDeploymentStation(station)
                }
            }

            // 完成添加连接路线
            BridgeMethod.COMPLETE_ADD_ROUTE.methodName -> {
                // 先使用 Gson 的数组适配器解析
                val routeDatas = GsonUtil.fromJson(
                    params.toString(),
                    Array<EditRouteData>::class.java
                )

                // Every route is stamped with this map and session before the batch save;
                // batchAddRouteBoolean then closes the mode.
                val routeList = ArrayList(
                    routeDatas.map { item ->
                        item.copy(mapId = currentMapId, sessionUuid = globalSessionUuid)
                    }
                )
                mViewModel.batchAddRoute(routeList)
            }

            BridgeMethod.COMPLETE_CONTINUOUS_DEPLOYMENT_ROUTE.methodName -> {
                // Replies are accepted only while Done is waiting in continuous mode, so a late or
                // unrequested completion is ignored.
                if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.CONTINUOUS_DEPLOYMENT_ROUTE || !pendingContinuousDeploymentCompletion) {
                    return
                }
                val routeData = try {
                    GsonUtil.fromJson(
                        params?.toString(),
                        ContinuousDeploymentRouteData::class.java
                    )
                } catch (e: Exception) {
                    Logger.e("解析连续部署路线数据失败: ${e.message}")
                    null
                }
                // A missing or empty station list re-enables Done and shows a toast instead of
                // calling the server.
                if (routeData == null || routeData.stations.isNullOrEmpty()) {
                    runOnUiThread {
                        resetContinuousDeploymentCompletionState()
                        ToastUtils.show("连续部署路线数据为空")
                    }
                    return
                }
                mViewModel.connectRouteByOrder(
                    routeData.copy(
                        mapId = currentMapId,
                        sessionUuid = globalSessionUuid
                    )
                )

            }

            BridgeMethod.SAVE_EMBELLISH_MAP.methodName -> {
                val drawMap = GsonUtil.fromJson(
                    params.toString(),
                    AuboBridgeData.EmbellishMapData::class.java
                )
                // Both images arrive base64 encoded. The drawing layer goes through
                // processBitmapToTransparent and is then combined with the original map. The
                // result is encoded back to base64 and handed to the save-choice popup.
                val mapData = CombineImages.base64ToBitmap(drawMap.originalMap)
                val mapCombine = CombineImages.processBitmapToTransparent(
                    CombineImages.base64ToBitmap(drawMap.drawMap)
                )
                val mapResult =
                    CombineImages.bitmapToBase64(CombineImages.combineImages(mapData, mapCombine))
                runOnUiThread {
                    val popupView = CenterRadioButtonPopupView(this)
                    popupView.setOnPopupActionListener(SaveEmbellishedMapActionListener(popupView, this, mapResult))
                    XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                        .hasNavigationBar(false).asCustom(popupView).show()
                }
            }

            BridgeMethod.EXIT_EMBELLISH_MAP.methodName -> {
                val exitData =
                    GsonUtil.fromJson(params.toString(), AuboBridgeData.ExitEmbellishMap::class.java)
                runOnUiThread {
                    // The page decides: exit at once, or ask the user about unsaved changes.
                    if (exitData.isExitAllowed) {
                        pendingExitEmbellishAfterWebCheck = false
                        exitEmbellishModeBackToView()
                    } else {
                        showExitEmbellishMapPopup()
                    }
                }
            }

            BridgeMethod.MAP_INITIALIZED.methodName -> {
                val mapInit = GsonUtil.fromJson(params.toString(), AuboBridgeData.MapInit::class.java)
                // The page reports when its map is ready; embellish entry sets this flag to false.
                mViewModel.mapInitialized = mapInit.isInitCompleted
            }

            BridgeMethod.GET_MAP_ID.methodName -> {

                JsBridgeManager.sendResponse(
                    mWebView, callbackId, method, MapId(
                        currentMapId
                    )
                )
            }

            // 添加区域
            BridgeMethod.SAVE_ADD_AREA.methodName -> {
                // SelectAreaListType supplies the generic list type, so Gson builds a
                // List<SelectAreaData>.
                val type = SelectAreaListType().type
                val selectAreaList = GsonUtil.fromJson<List<SelectAreaData>>(params.toString(), type)
                Logger.i("SAVE_ADD_AREA 收到前端区域数量: ${selectAreaList.size}")
                val sessionUuid = globalSessionUuid.takeIf { it.isNotBlank() }
                val mapId = currentMapId.takeIf { it.isNotBlank() }
                // A blank session or map id is passed on as null; this only logs a warning and the
                // save still goes ahead.
                if (sessionUuid.isNullOrBlank() || mapId.isNullOrBlank()) {
                    Logger.w("SAVE_ADD_AREA 缺少编辑上下文: sessionUuid=${sessionUuid.orEmpty()}, mapId=${mapId.orEmpty()}")
                }
                Logger.i("SAVE_ADD_AREA 调用接口: count=${selectAreaList.size}, sessionUuid=${sessionUuid.orEmpty()}, mapId=${mapId.orEmpty()}")
                mViewModel.addVirtualArea(
                    VirtualAreaData(
                        selectAreaList,
                        sessionUuid,
                        mapId
                    )
                )
            }

            BridgeMethod.SELECT_AREA.methodName -> {
                val selectNowAreaData =
                    GsonUtil.fromJson(params.toString(), SelectNowAreaData::class.java)
                // Selecting an area re-enters area mode, which sends START again.
                runOnUiThread {
                    handleAreaMapMode()
                    // A SLOW_DOWN area opens the speed editor and loads its values with commits
                    // suppressed. The payload built from those values is then stored as last sent,
                    // so loading them does not count as an edit. Other area types hide the editor.
                    if (selectNowAreaData.type == "SLOW_DOWN") {
                        // 选中减速区域时打开限速编辑
                        showAreaSpeedEditor(true)
                        suppressAreaOptionNotify = true
                        try {
                            // 前端上报的是当前区域 widthSpeed，直接回填到限速输入框
                            mBind.includePanelMapAreaEditList.etMaxSpeed.setText(selectNowAreaData.widthSpeed.toString())
                            renderAreaExtraOptions(selectNowAreaData)
                        } finally {
                            suppressAreaOptionNotify = false
                        }
                        lastAreaEditPayloadSent = buildAreaEditPayloadOrNull(showToast = false)
                        mViewModel.areaData.areaType = 1
                    } else {
                        showAreaSpeedEditor(false)
                        mViewModel.areaData.areaType = 0
                    }
                }
            }

            BridgeMethod.SHOW_TOAST.methodName -> {
                val toastData =
                    GsonUtil.fromJson(params.toString(), AuboBridgeData.ToastMessageStr::class.java)
                // Shows the page's message text as it is.
                ToastUtils.show(toastData.message)
            }

            BridgeMethod.CLICK_EMPTY_VIEW.methodName -> {
                // A tap on empty map clears both selections and returns to the VIEW panel, which
                // also highlights its nav item and sends the area END if the area panel was shown.
                runOnUiThread {
                    mViewModel.clearSelectedStation()
                    mViewModel.clearSelectedRoute()
                    hideStationQuickActions()
                    switchTo(EditPanel.VIEW, true)
                }
            }
        }
    }

    /**
     * State 0 starts a gesture: relocation drops any pending resume and the manual-edit flag so
     * page positions apply again, then polling starts. Any other state ends the gesture: one last
     * position request, a history record marked pending for add or edit modes, and polling
     * stopped.
     */
    private fun handlePickPointGestureState(state: Int) {
        if (state == 0) {
            if (isPointRelocationMode) {
                cancelResumeRelocationPointPolling()
                isRelocationPoseEditedManually = false
            }
            pendingRecordStationHistoryAfterPointSync = false
            startGetPointPositionTimer()
            return
        }
        pendingRecordStationHistoryAfterPointSync = isStationEditHistoryMode()
        requestSelectionPointPositionOnce()
        stopGetPointPositionTimer()
    }

    private fun requestSelectionPointPositionOnce() {
        // Only asks the page; the answer comes back as GET_SELECTION_POINT_POSITION through the
        // bridge.
        if (!::mWebView.isInitialized) return
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.GET_SELECTION_POINT_POSITION.methodName, null)
    }

    fun stopGetPointPositionTimer() {
        getPointJob?.cancel()
        getPointJob = null
    }

    /**
     * Sends one request at once, then one every 200 ms. If a poll is already running, only the
     * immediate request is sent and no second loop starts. The loop ends when the job is
     * cancelled.
     */
    fun startGetPointPositionTimer() {
        requestSelectionPointPositionOnce()
        if (getPointJob?.isActive == true) {
            return
        }
        // Polls the web map for the selection point position every 200 ms
        getPointJob = coroutineScope.launch {
            while (isActive) {
                delay(200)
                requestSelectionPointPositionOnce()
            }
        }
    }

    /**
     * The type is matched case-insensitively; an unknown or missing code falls back to the first
     * option and is written back into the station object. A pick in VIEW saves at once, and a pick
     * in EDIT_STATION records a history step.
     */
    private fun bindStationTypeDropdown(selectStationInfo: StationInfoData) {
        val actvType = mBind.includePanelMapStationEdit.actvType
        val tilType = mBind.includePanelMapStationEdit.tilType
        val adapter = TypeDropDownAdapter(this, stationTypeOptions.map { it.label })
        actvType.setAdapter(adapter)

        val current = stationTypeOptions.firstOrNull {
            it.code.equals(selectStationInfo.type, ignoreCase = true)
        } ?: stationTypeOptions.first()
        selectStationInfo.type = current.code
        adapter.setSelected(current.label)
        actvType.setText(current.label, false)

        actvType.setOnItemClickListener { _, _, position, _ ->
            val selected = stationTypeOptions.getOrNull(position) ?: return@setOnItemClickListener
            mViewModel.updateStationType(selected.code)
            adapter.setSelected(selected.label)
            actvType.setText(selected.label, false)
            if (mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.VIEW) {
                mViewModel.saveSelectedStationImmediately()
            }
            if (mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.EDIT_STATION) {
                recordStationHistory(force = true)
            }
            actvType.dismissDropDown()
        }

        stationTypeAdapter = adapter
    }

    /**
     * The draft's type is matched the same way and then written back through the ViewModel. Each
     * pick also requests a new generated name, because CP stations use a different naming call.
     */
    private fun bindStationTypeDropdownForAdd() {
        val actvType = mBind.includePanelMapStationEdit.actvType
        val adapter = TypeDropDownAdapter(this, stationTypeOptions.map { it.label })
        actvType.setAdapter(adapter)

        val current = stationTypeOptions.firstOrNull {
            it.code.equals(mViewModel.addStationData.type, ignoreCase = true)
        } ?: stationTypeOptions.first()
        mViewModel.updateAddStationType(current.code)
        adapter.setSelected(current.label)
        actvType.setText(current.label, false)

        actvType.setOnItemClickListener { _, _, position, _ ->
            val selected = stationTypeOptions.getOrNull(position) ?: return@setOnItemClickListener
            mViewModel.updateAddStationType(selected.code)
            adapter.setSelected(selected.label)
            actvType.setText(selected.label, false)
            requestGenerateAddStationName(selected.code)
            if (mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.ADD_STATION) {
                recordStationHistory(force = true)
            }
        }

        stationTypeAdapter = adapter
    }

    /**
     * Shows a station read-only, with the guide bar on top; the quick actions and the type
     * dropdown are bound to this station.
     */
    private fun handleSelectStationMode(selectStationInfo: StationInfoData) {
        switchTo(EditPanel.STATION_EDIT, isUpdateNav = false)
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        mViewModel.setSelectedStation(selectStationInfo)
        renderStationFields(selectStationInfo)
        showStationQuickActions(selectStationInfo)
        applyStationViewModeUi()
        bindStationTypeDropdown(selectStationInfo)
    }

    /**
     * Direction codes map to segment indexes 1→0, 2→1 and 0→2; shape LINE→0 and BEZIER→1. Unknown
     * values leave the selection unchanged. The flag keeps the listeners from treating this as a
     * user change.
     */
    private fun renderRouteSelectors(routeInfoData: RouteInfoData) {
        suppressRouteSelectorCallback = true
        try {
            when (routeInfoData.direction) {
                0 -> mBind.includePanelMapRouteEdit.segRouteDirection.setSelectedIndex(2)
                1 -> mBind.includePanelMapRouteEdit.segRouteDirection.setSelectedIndex(0)
                2 -> mBind.includePanelMapRouteEdit.segRouteDirection.setSelectedIndex(1)
            }

            when (routeInfoData.shape) {
                PathType.LINE.type -> mBind.includePanelMapRouteEdit.segRouteType.setSelectedIndex(0)
                PathType.BEZIER.type -> mBind.includePanelMapRouteEdit.segRouteType.setSelectedIndex(1)
            }
        } finally {
            suppressRouteSelectorCallback = false
        }
    }

    private fun notifyRouteToWeb(routeInfoData: RouteInfoData) {
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.UPDATE_ROUTE_DATA.methodName, RouteOriginData(routeInfoData))
    }

    /**
     * Hides the parts used only when adding routes. Listeners are rebuilt on every selection, and
     * fall back to the route passed in when the ViewModel has none selected.
     */
    private fun handleSelectRouteMode(routeInfoData: RouteInfoData) {
        switchTo(EditPanel.ROUTE_EDIT, force = true, isUpdateNav = false)
        mViewModel.setSelectedRoute(routeInfoData)
        mBind.includePanelMapRouteEdit.linEditRouteTop.visibility = View.GONE
        mBind.includePanelMapRouteEdit.layoutStationSelectionMode.visibility = View.GONE

        mBind.includePanelMapRouteEdit.segRouteDirection.setOnItemSelectedListener { _, position ->
            if (suppressRouteSelectorCallback) {
                return@setOnItemSelectedListener
            }

            val currentRoute = mViewModel.selectRouteInfoData.value ?: routeInfoData
            // The inverse of renderRouteSelectors: segment 0 means direction 1, 1 means 2, and 2
            // means 0. An unchanged value sends nothing. Otherwise the route is updated in the
            // ViewModel, pushed to the page and saved.
            val newDirection = when (position) {
                0 -> 1
                1 -> 2
                2 -> 0
                else -> currentRoute.direction
            }
            if (currentRoute.direction == newDirection) {
                return@setOnItemSelectedListener
            }

            val updatedRoute = currentRoute.copy(
                direction = newDirection,
                sessionUuid = globalSessionUuid
            )
            mViewModel.replaceSelectedRoute(updatedRoute)
            notifyRouteToWeb(updatedRoute)
            mViewModel.editRouteNoLoading(updatedRoute)
        }

        mBind.includePanelMapRouteEdit.segRouteType.setOnItemSelectedListener { _, position ->
            if (suppressRouteSelectorCallback) {
                return@setOnItemSelectedListener
            }

            val currentRoute = mViewModel.selectRouteInfoData.value ?: routeInfoData
            // Same pattern for shape: segment 0 is LINE and 1 is BEZIER.
            val newShape = when (position) {
                0 -> PathType.LINE.type
                1 -> PathType.BEZIER.type
                else -> currentRoute.shape
            }
            if (currentRoute.shape == newShape) {
                return@setOnItemSelectedListener
            }

            val updatedRoute = currentRoute.copy(
                shape = newShape,
                sessionUuid = globalSessionUuid
            )
            mViewModel.replaceSelectedRoute(updatedRoute)
            notifyRouteToWeb(updatedRoute)
            mViewModel.editRouteNoLoading(updatedRoute)
        }

        renderRouteSelectors(routeInfoData)
    }

    /**
     * Reuses the route edit top bar. Done is guarded against double sends, needs both map and
     * session ids, and stays disabled until the server answers or the mode exits.
     */
    private fun handleContinuousDeploymentRouteMode() {
        switchTopTo(TopPanel.PANEL_MAP_TOP_ROUTE_EDIT)
        mViewModel.startContinuousDeploymentRouteMode()
        lastStationPoseSent = null
        renderContinuousDeploymentStation(null)
        hideStationQuickActions()
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(
                editType = MapEditType.MAP_EDIT_CONTINUOUS_DEPLOYMENT_ROUTE.value,
                editStatus = MapEditStatus.START.value,
            )
        )
        setMapEditNavEnabled(false)
        mBind.includePanelMapTopRouteEdit.btnDone.setOnClickListener {
            if (pendingContinuousDeploymentCompletion) return@setOnClickListener

            if (currentMapId.isBlank() || globalSessionUuid.isBlank()) {
                ToastUtils.show(getString(R.string.session_uuid_empty))
                return@setOnClickListener
            }

            pendingContinuousDeploymentCompletion = true
            mBind.includePanelMapTopRouteEdit.btnDone.setEnabled(false)
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.COMPLETE_CONTINUOUS_DEPLOYMENT_ROUTE.methodName, null)
        }
        mBind.includePanelMapTopRouteEdit.btnCancel.setOnClickListener {
            exitContinuousDeploymentRouteModeBackToSite()
        }
        mBind.includePanelMapTopRouteEdit.btnEditUndo.setOnClickListener {
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.UNDO_AND_REDO.methodName, AuboBridgeData.UndoAndRedoData(type = 0))
        }
        mBind.includePanelMapTopRouteEdit.btnEditRedo.setOnClickListener {
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.UNDO_AND_REDO.methodName, AuboBridgeData.UndoAndRedoData(type = 1))
        }
    }

    /**
     * A station passed in from the quick actions seeds the draft's start point. The page gets
     * START, then the initial draft. The station list load is answered in the stationList
     * observer, which binds the dropdowns.
     */
    private fun handleAddRouteMode(selectStationInfo: StationInfoData? = null) {
        switchTo(EditPanel.ROUTE_EDIT, true, false)
        switchTopTo(TopPanel.PANEL_MAP_TOP_ROUTE_EDIT)
        mBind.includePanelMapRouteEdit.linEditRouteTop.isVisible = true
        mBind.includePanelMapRouteEdit.layoutStationSelectionMode.isVisible = true

        val initDraft = alignRouteIds(buildInitialAddRouteDraft(selectStationInfo))
        mViewModel.startAddRouteMode(initDraft)

        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(
                MapEditType.MAP_EDIT_TYPE_ROUTE_EDIT.value,
                MapEditStatus.START.value
            )
        )

        // 把初始 payload 推给 Web
        notifyAddRouteToWeb(initDraft)
        mViewModel.getStationList(MapId(currentMapId))

        renderAddRouteUi(initDraft)

        mBind.includePanelMapTopRouteEdit.btnDone.setOnClickListener {
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.COMPLETE_ADD_ROUTE.methodName, null)
        }
        mBind.includePanelMapTopRouteEdit.btnCancel.setOnClickListener {
            exitAddRouteModeBackToSite()
        }

        mBind.includePanelMapRouteEdit.segStationSelectionMode.setOnItemSelectedListener { _, index ->
            if (suppressRouteSelectorCallback) return@setOnItemSelectedListener
            val current = mViewModel.addRouteSyncData.value ?: return@setOnItemSelectedListener
            // 分段索引与协议取值不同，需要映射
            val newOperationType = when (index) {
                // Segment 0 maps to operation type 1 and segment 1 to 0; the same mapping runs in
                // reverse in renderAddRouteUi.
                0 -> 1
                1 -> 0
                else -> current.operationType
            }
            if (current.operationType == newOperationType) return@setOnItemSelectedListener
            val updated = current.copy(operationType = newOperationType)
            mViewModel.updateAddRouteSyncData(updated)
            notifyAddRouteToWeb(updated)
        }
        mBind.includePanelMapRouteEdit.segRouteDirection.setOnItemSelectedListener { _, index ->
            if (suppressRouteSelectorCallback) return@setOnItemSelectedListener
            val current = mViewModel.addRouteSyncData.value ?: return@setOnItemSelectedListener
            // Same direction mapping as for selected routes; the changed route is re-stamped with
            // map and session and its ids realigned before sending.
            val newDirection = when (index) {
                0 -> 1
                1 -> 2
                2 -> 0
                else -> current.route.direction
            }
            if (current.route.direction == newDirection) return@setOnItemSelectedListener
            val updated = current.copy(
                route = current.route.copy(
                    direction = newDirection,
                    mapId = currentMapId,
                    sessionUuid = globalSessionUuid
                )
            )
            val aligned = alignRouteIds(updated)
            mViewModel.updateAddRouteSyncData(aligned)
            notifyAddRouteToWeb(aligned)
        }
        mBind.includePanelMapRouteEdit.segRouteType.setOnItemSelectedListener { _, index ->
            if (suppressRouteSelectorCallback) return@setOnItemSelectedListener
            val current = mViewModel.addRouteSyncData.value ?: return@setOnItemSelectedListener
            val newShape = when (index) {
                0 -> PathType.LINE.type
                1 -> PathType.BEZIER.type
                else -> current.route.shape
            }
            if (current.route.shape == newShape) return@setOnItemSelectedListener
            val updated = current.copy(
                route = current.route.copy(
                    shape = newShape,
                    mapId = currentMapId,
                    sessionUuid = globalSessionUuid
                )
            )
            val aligned = alignRouteIds(updated)
            mViewModel.updateAddRouteSyncData(aligned)
            notifyAddRouteToWeb(aligned)
        }

        setMapEditNavEnabled(false)

        mBind.includePanelMapTopRouteEdit.btnEditUndo.setOnClickListener {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.UNDO_AND_REDO.methodName,
                AuboBridgeData.UndoAndRedoData(0)
            )
        }
        mBind.includePanelMapTopRouteEdit.btnEditRedo.setOnClickListener {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.UNDO_AND_REDO.methodName,
                AuboBridgeData.UndoAndRedoData(1)
            )
        }
        // Re-selecting clears both stations and control points but keeps the drawing data.
        mBind.includePanelMapRouteEdit.tvAgainSelectStation.setOnClickListener {
            clearAddRouteStationsAndSync(false)
        }
    }

    /**
     * The policy builds the first draft from the optional station and the current map and session
     * ids.
     */
    private fun buildInitialAddRouteDraft(selectStationInfo: StationInfoData?): SyncAddStationData {
        return addRouteSyncPolicy.buildInitialDraft(selectStationInfo, currentMapId, globalSessionUuid)
    }

    private fun alignRouteIds(sync: SyncAddStationData): SyncAddStationData {
        return addRouteSyncPolicy.alignRouteIds(sync, currentMapId, globalSessionUuid)
    }

    private fun notifyAddRouteToWeb(sync: SyncAddStationData) {
        // The payload is recorded before sending, so the copy the page sends back can be
        // recognised as an echo.
        val payload = addRouteSyncPolicy.withDrawingData(sync)
        addRouteSyncPolicy.recordSent(payload)
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.UPDATE_ADD_ROUTE_DATA.methodName, payload)
    }

    private fun renderAddRouteUi(sync: SyncAddStationData) {
        suppressRouteSelectorCallback = true
        try {
            // Operation type 0 shows segment 1 and 1 shows segment 0; start and end station labels
            // are written without filtering.
            when (sync.operationType) {
                0 -> mBind.includePanelMapRouteEdit.segStationSelectionMode.setSelectedIndex(1)
                1 -> mBind.includePanelMapRouteEdit.segStationSelectionMode.setSelectedIndex(0)
                else -> Unit
            }

            when (sync.route.direction) {
                0 -> mBind.includePanelMapRouteEdit.segRouteDirection.setSelectedIndex(2)
                1 -> mBind.includePanelMapRouteEdit.segRouteDirection.setSelectedIndex(0)
                2 -> mBind.includePanelMapRouteEdit.segRouteDirection.setSelectedIndex(1)
                else -> Unit
            }

            when (sync.route.shape) {
                PathType.LINE.type -> mBind.includePanelMapRouteEdit.segRouteType.setSelectedIndex(0)
                PathType.BEZIER.type -> mBind.includePanelMapRouteEdit.segRouteType.setSelectedIndex(1)
                else -> Unit
            }

            val start = sync.startStation
            val end = sync.endStation

            mBind.includePanelMapRouteEdit.actvStartStation.setText(stationLabel(start), false)
            mBind.includePanelMapRouteEdit.actvEndStation.setText(stationLabel(end), false)
        } finally {
            suppressRouteSelectorCallback = false
        }
    }

    /**
     * Both dropdowns share one label list and get new adapters on every call. A picked position
     * indexes the station list, updates the draft with realigned ids, moves the highlight and
     * pushes the draft to the page.
     */
    private fun bindAddRouteStationDropdowns(stations: ArrayList<StationInfoData>) {
        val actvStart = mBind.includePanelMapRouteEdit.actvStartStation
        val actvEnd = mBind.includePanelMapRouteEdit.actvEndStation
        val labels = stations.map { stationLabel(it) }

        val startAdapter = TypeDropDownAdapter(this, labels)
        val endAdapter = TypeDropDownAdapter(this, labels)
        actvStart.setAdapter(startAdapter)
        actvEnd.setAdapter(endAdapter)
        addRouteStartAdapter = startAdapter
        addRouteEndAdapter = endAdapter

        mViewModel.addRouteSyncData.value?.let { sync ->
            val startLabel = stationLabel(sync.startStation)
            val endLabel = stationLabel(sync.endStation)
            startAdapter.setSelected(startLabel)
            endAdapter.setSelected(endLabel)
            actvStart.setText(startLabel, false)
            actvEnd.setText(endLabel, false)
        }

        actvStart.setOnItemClickListener { _, _, position, _ ->
            val picked = stations.getOrNull(position) ?: return@setOnItemClickListener
            val current = mViewModel.addRouteSyncData.value ?: return@setOnItemClickListener
            val updated = alignRouteIds(
                current.copy(
                    startStation = picked
                )
            )
            mViewModel.updateAddRouteSyncData(updated)
            val show = stationLabel(picked)
            startAdapter.setSelected(show)
            actvStart.setText(show, false)
            notifyAddRouteToWeb(updated)

        }
        actvEnd.setOnItemClickListener { _, _, position, _ ->
            val picked = stations.getOrNull(position) ?: return@setOnItemClickListener
            val current = mViewModel.addRouteSyncData.value ?: return@setOnItemClickListener
            val updated = alignRouteIds(
                current.copy(
                    endStation = picked
                )
            )
            mViewModel.updateAddRouteSyncData(updated)
            val show = stationLabel(picked)
            endAdapter.setSelected(show)
            actvEnd.setText(show, false)
            notifyAddRouteToWeb(updated)
        }

    }

    /**
     * Only in add-route mode with a WebView. Both ends get the same empty station and the control
     * points are emptied; drawing data is reset only when asked. Both highlights are cleared after
     * rendering.
     */
    private fun clearAddRouteStationsAndSync(resetDrawingData: Boolean = false) {
        if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.ADD_ROUTE) return
        if (!::mWebView.isInitialized) return
        val current = mViewModel.addRouteSyncData.value ?: return

        val emptyStation = emptyStation()
        val updated = current.copy(
            startStation = emptyStation,
            endStation = emptyStation,
            route = current.route.copy(
                controlPoints = emptyList()
            ),
            drawingData = if (resetDrawingData) linkedMapOf<String, Any>() else current.drawingData
        )
        val aligned = alignRouteIds(updated)
        mViewModel.updateAddRouteSyncData(aligned)
        renderAddRouteUi(aligned)
        addRouteStartAdapter?.setSelected("")
        addRouteEndAdapter?.setSelected("")
        notifyAddRouteToWeb(aligned)
    }

    /**
     * END is sent before the ViewModel leaves add-route mode. The station panel comes back with
     * nav enabled, and pose notifications are reset.
     */
    private fun exitAddRouteModeBackToSite() {
        if (::mWebView.isInitialized) {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.EDIT_MAP.methodName,
                AuboBridgeData.EditMapData(
                    MapEditType.MAP_EDIT_TYPE_ROUTE_EDIT.value,
                    MapEditStatus.END.value
                )
            )
        }

        mViewModel.exitAddRouteMode()
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        switchTo(EditPanel.SITE, true, true)
        mBind.includePanelMapRouteEdit.linEditRouteTop.isVisible = false
        setMapEditNavEnabled(true)
        cancelStationPoseNotify()
        lastStationPoseSent = null
    }

    /**
     * Done is re-enabled and the pending flag cleared first, so an answer arriving late is
     * ignored.
     */
    private fun exitContinuousDeploymentRouteModeBackToSite() {
        resetContinuousDeploymentCompletionState()
        if (::mWebView.isInitialized) {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.EDIT_MAP.methodName,
                AuboBridgeData.EditMapData(
                    MapEditType.MAP_EDIT_CONTINUOUS_DEPLOYMENT_ROUTE.value,
                    MapEditStatus.END.value
                )
            )
        }

        mViewModel.exitContinuousDeploymentRouteMode()
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        switchTo(EditPanel.SITE, true, true)
        mBind.includePanelMapRouteEdit.linEditRouteTop.isVisible = false
        setMapEditNavEnabled(true)
        cancelStationPoseNotify()
        lastStationPoseSent = null
        continuousDeploymentStation = null
    }

    private fun resetContinuousDeploymentCompletionState() {
        pendingContinuousDeploymentCompletion = false
        mBind.includePanelMapTopRouteEdit.btnDone.isEnabled = true
    }

    private fun isAddRouteEcho(incoming: SyncAddStationData): Boolean {
        return addRouteSyncPolicy.isEcho(incoming)
    }

    /**
     * The policy turns a station into the dropdown text; the same text is used to match
     * highlights.
     */
    private fun stationLabel(station: StationInfoData?): String {
        return addRouteSyncPolicy.stationLabel(station)
    }

    private fun emptyStation(): StationInfoData {
        return addRouteSyncPolicy.emptyStation(currentMapId)
    }

    /**
     * "ST" is the type code the draft starts with. Fields are rendered before the history starts,
     * so the first snapshot matches the draft. START goes out with an empty name, and the
     * generated name arrives later through applyGeneratedAddStationName.
     */
    private fun handleAddStationMode() {
        switchTo(EditPanel.STATION_EDIT, isUpdateNav = false)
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
            eventName = BridgeMethod.EDIT_MAP.methodName,
            data = AuboBridgeData.EditMapData(
                editType = MapEditType.MAP_EDIT_TYPE_STATION_ADD.value,
                editStatus = MapEditStatus.START.value,
                editContent = StationNameData(name = "", nickname = "")
            )
        )
        requestGenerateAddStationName(mViewModel.addStationData.type)
        initStationHistory()
        mBind.includePanelMapTopStationEdit.btnEditUndo.setOnClickListener { undoStationStep() }
        mBind.includePanelMapTopStationEdit.btnEditRedo.setOnClickListener { redoStationStep() }
    }

    /**
     * The CP check ignores case; a null type uses the plain name request.
     */
    private fun requestGenerateAddStationName(typeCode: String?) {
        if (typeCode.equals("CP", ignoreCase = true)) {
            mViewModel.getCPStationNameData(MapId(mapId = currentMapId))
        } else {
            mViewModel.getStationNameData(MapId(mapId = currentMapId))
        }
    }

    /**
     * Ignored outside add mode. The generated name and nickname always go into the draft, but the
     * field text is replaced only when it is empty or still holds the previous generated nickname,
     * so a name typed by the user, such as "Dock A", is kept.
     */
    private fun applyGeneratedAddStationName(data: StationNameData) {
        if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.ADD_STATION) {
            return
        }
        mViewModel.addStationData.name = data.name.orEmpty()
        mViewModel.addStationData.nickname = data.nickname.orEmpty()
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
        // START is sent again, now carrying the generated name.
        JsBridgeManager.sendEvent(
            webView = mWebView,
            eventName = BridgeMethod.EDIT_MAP.methodName,
            data = AuboBridgeData.EditMapData(
                editType = MapEditType.MAP_EDIT_TYPE_STATION_ADD.value,
                editStatus = MapEditStatus.START.value,
                editContent = data
            )
        )
        // An untouched history either takes the new text as its first snapshot or, if the user's
        // text was kept, records a step. A history that already has steps only swaps its latest
        // snapshot when the field changed.
        if (isStationEditHistoryMode()) {
            val snap = captureStationSnapshotFromUi()
            if (stationEditHistory.isPristine()) {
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

    /**
     * Edit mode fills the fields from the selected station, unlocks them, locks nav, sends START
     * and starts a fresh history.
     */
    private fun handleEditStationMode(selectStationInfo: StationInfoData) {
        switchTo(EditPanel.STATION_EDIT, isUpdateNav = false)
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
            eventName = BridgeMethod.EDIT_MAP.methodName,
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
        // Editing the relocation pose by hand pauses polling, and finishing schedules a resume.
        // Each change becomes tempPose and is sent to the page under GET_SELECTION_POINT_POSITION
        // with the pose as data.
        relocationPosePanelController = RelocationPosePanelController(
            binding = mBind.includePanelMapRelocationEdit,
            onUserEditStarted = { pauseRelocationPointPolling() },
            onUserEditFinished = { scheduleResumeRelocationPointPolling() },
            onPoseChanged = { newPose ->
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

    /**
     * Marks the pose as edited by hand, so poll replies that are still in flight are dropped.
     */
    private fun pauseRelocationPointPolling() {
        cancelResumeRelocationPointPolling()
        isRelocationPoseEditedManually = true
        stopGetPointPositionTimer()
    }

    /**
     * Resumes 300 ms after the edit ends, and only if relocation mode is still active; the manual
     * flag is then cleared so page positions apply again.
     */
    private fun scheduleResumeRelocationPointPolling() {
        cancelResumeRelocationPointPolling()
        resumeRelocationPointPollingRunnable = Runnable {
            resumeRelocationPointPollingRunnable = null
            if (!isPointRelocationMode) {
                return@Runnable
            }
            isRelocationPoseEditedManually = false
            startGetPointPositionTimer()
        }
        mBind.root.postDelayed(resumeRelocationPointPollingRunnable!!, RELOCATION_POLLING_RESUME_DELAY_MS)
    }

    private fun cancelResumeRelocationPointPolling() {
        resumeRelocationPointPollingRunnable?.let { mBind.root.removeCallbacks(it) }
        resumeRelocationPointPollingRunnable = null
    }

    private fun initRelocation() {
        mBind.mapEditNav.navPositioning.setOnClickListener {
            val centerPopupView = CenterRelocationSelectPopupView(this)
            // RelocationSelectActionListener receives the popup and this activity.
            centerPopupView.setOnPopupActionListener(RelocationSelectActionListener(centerPopupView, this))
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
     * Does nothing before the WebView exists. tempPose starts from the robot pose last received
     * over the websocket. The panel switcher is set directly instead of through switchTo, so
     * currentPanel keeps the panel that finishPointPositon restores.
     */
    internal fun enterPointRelocationMode() {
        if (!this::mWebView.isInitialized) {
            return
        }
        isPointRelocationMode = true
        isRelocationPoseEditedManually = false
        tempPose = nowPose.copy()
        switchTopTo(TopPanel.PANEL_MAP_TOP_RELOCATION)
        mBind.mapEditPanelSwitcher.displayedChild = EditPanel.RELOCATION_EDIT.panelIndex
        relocationPosePanelController.renderPose(tempPose)
        setMapEditNavEnabled(false)
        hideStationQuickActions()
        JsBridgeManager.sendEvent(
            webView = mWebView,
            eventName = BridgeMethod.EDIT_MAP.methodName,
            data = AuboBridgeData.EditMapData(
                editType = MapEditType.MAP_EDIT_TYPE_RELOCATION.value,
                editStatus = MapEditStatus.START.value,
            )
        )
        JsBridgeManager.sendEvent(
            webView = mWebView,
            eventName = BridgeMethod.START_POINT_SELECTION_POSITION.methodName,
            data = null
        )
        startGetPointPositionTimer()
        mBind.includePanelMapTopRelocation.btnEditUndo.setOnClickListener {
            JsBridgeManager.sendEvent(
                webView = mWebView,
                eventName = BridgeMethod.UNDO_AND_REDO.methodName,
                data = AuboBridgeData.UndoAndRedoData(0)
            )
        }
        mBind.includePanelMapTopRelocation.btnEditRedo.setOnClickListener {
            JsBridgeManager.sendEvent(
                webView = mWebView,
                eventName = BridgeMethod.UNDO_AND_REDO.methodName,
                data = AuboBridgeData.UndoAndRedoData(1)
            )
        }
        // Confirms the point on the page, relocates the robot to tempPose through the ViewModel
        // (its result shows as a toast), then closes the mode.
        mBind.includePanelMapTopRelocation.btnDone.setOnClickListener {
            JsBridgeManager.sendEvent(
                webView = mWebView,
                eventName = BridgeMethod.CONFIRM_POINT_SELECTION_POSITION.methodName,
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

    private fun buildCancelPointRelocationPopup(): BottomConfirmCancelPopupView {
        // CancelPointRelocationActionListener receives the popup and this activity.
        return BottomConfirmCancelPopupView(
            context = this,
            title = "退出选点重定位",
            tips = "确认退出当前选点重定位？"
        ).also { popupView ->
            popupView.setOnPopupActionListener(CancelPointRelocationActionListener(popupView, this))
        }
    }

    /**
     * Shows the panel that was current before relocation, or VIEW if none was. Focus goes back to
     * the root and nav is unlocked.
     */
    internal fun finishPointPositon() {
        isPointRelocationMode = false
        isRelocationPoseEditedManually = false
        cancelResumeRelocationPointPolling()
        JsBridgeManager.sendEvent(
            webView = mWebView,
            eventName = BridgeMethod.EDIT_MAP.methodName,
            data = AuboBridgeData.EditMapData(
                editType = MapEditType.MAP_EDIT_TYPE_RELOCATION.value,
                editStatus = MapEditStatus.END.value,
            )
        )
        stopGetPointPositionTimer()
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        mBind.mapEditPanelSwitcher.displayedChild = (currentPanel ?: EditPanel.VIEW).panelIndex
        mBind.root.requestFocus()
        setMapEditNavEnabled(true)
    }

    /**
     * Read-only view of a stored station: yaw from radians to degrees with two decimals, x and y
     * with three.
     */
    private fun renderStationFields(station: StationInfoData) {
        mBind.includePanelMapStationEdit.tilType.visibility = View.VISIBLE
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
        // Removing a task that never ran is harmless; the field is cleared either way.
        stationPoseNotifyRunnable?.let { mBind.root.removeCallbacks(it) }
        stationPoseNotifyRunnable = null
    }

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
            stationPoseNotifyRunnable = null
            notifyStationPoseToWebIfValid()
        }
        mBind.root.postDelayed(stationPoseNotifyRunnable!!, STATION_POSE_NOTIFY_DEBOUNCE_MS)
    }

    override fun onDestroy() {
        // Delayed tasks and polling stop before the WebView is torn down, so none of them runs
        // against a destroyed view.
        cancelResumeRelocationPointPolling()
        cancelStationPoseNotify()
        lastStationPoseSent = null
        continuousDeploymentStation = null
        lastAreaEditPayloadSent = null
        stopGetPointPositionTimer()
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // The WebView is detached from its parent, stopped, cleared and blanked, and the bridge is
        // removed before destroy. The interface removal is wrapped in runCatching, so an error
        // there does not stop destroy.
        if (::mWebView.isInitialized) {
            val p = mWebView.parent
            if (p is ViewGroup) p.removeView(mWebView)
            mWebView.stopLoading()
            mWebView.clearHistory()
            mWebView.clearCache(true)
            mWebView.loadUrl("about:blank")
            mWebView.onPause()
            mWebView.removeAllViews()
            runCatching {
                mWebView.removeJavascriptInterface("steeringJsBridge")
            }
            mWebView.destroy()
        }
        super.onDestroy()
    }

    /**
     * Needs add, edit or continuous mode, a WebView and three parsable fields; yaw is typed in
     * degrees and sent in radians. Add mode also writes the pose and nickname into the ViewModel
     * draft. Edit mode copies the selected station. Continuous mode copies its current station or
     * builds a new "ST" one.
     */
    private fun notifyStationPoseToWebIfValid(force: Boolean = false) {
        if (suppressStationPoseNotify) return
        if (!isStationEditHistoryMode() && !isContinuousDeploymentStationMode()) return
        if (!this::mWebView.isInitialized) return
        val xStr = mBind.includePanelMapStationEdit.etStationEditX.text?.toString().orEmpty().trim()
        val yStr = mBind.includePanelMapStationEdit.etStationEditY.text?.toString().orEmpty().trim()
        val yawDegStr = mBind.includePanelMapStationEdit.etStationEditYaw.text?.toString().orEmpty().trim()
        val xInput = xStr.toDoubleOrNull() ?: return
        val yInput = yStr.toDoubleOrNull() ?: return
        val yawDeg = yawDegStr.toDoubleOrNull() ?: return
        val yawRad = Math.toRadians(yawDeg)
        val newPose = Pose(xInput, yInput, yawRad)
        val last = lastStationPoseSent
        // Exact comparison of the parsed numbers: changing "1" to "1.000" gives the same pose, so
        // nothing is sent unless forced.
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
                base.pose = newPose
                base.nickname = nicknameInput
                StationInfoData(
                    id = "",
                    mapId = currentMapId,
                    name = base.name.orEmpty(),
                    nickname = nicknameInput,
                    pose = newPose,
                    stamp = 0L,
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
                val base = continuousDeploymentStation ?: StationInfoData(
                    id = "",
                    mapId = currentMapId,
                    name = "",
                    nickname = nicknameInput,
                    pose = newPose,
                    stamp = 0L,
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

        // The continuous panel keeps the last payload as its base, so the next edit starts from
        // it.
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
        // Example: the panel shows "90.00" and the page sends yaw 0, so about 1.5708 radians is
        // kept; an empty or "0.00" panel takes the page's 0.
        val currentYawRad = mBind.includePanelMapStationEdit.etStationEditYaw.text?.toString()
            .orEmpty()
            .trim()
            .toDoubleOrNull()
            ?.let(Math::toRadians)
        return if (currentYawRad != null && currentYawRad != 0.0) currentYawRad else pose.yaw
    }

    /**
     * In view mode the pose is read-only, while name and type stay editable because edits there
     * save immediately.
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
        // Unlike the type dropdown match, this check is case-sensitive: only a type of exactly
        // "CP" shows the charging action.
        mBind.spbtEditCharging.visibility = if (station.type == "CP") android.view.View.VISIBLE else android.view.View.GONE

        mBind.spbtEditStation.setOnClickListener { handleEditStationMode(station) }
        mBind.spbtEditRoute.setOnClickListener { handleAddRouteMode(station) }
        mBind.spbtEditCharging.setOnClickListener { generateChargingStationSelect(station) }
    }

    private fun hideStationQuickActions() {
        mBind.spbtEditStation.visibility = android.view.View.GONE
        mBind.spbtEditRoute.visibility = android.view.View.GONE
        mBind.spbtEditCharging.visibility = android.view.View.GONE

        // Clearing the listeners drops closures that still hold the previously shown station.
        mBind.spbtEditStation.setOnClickListener(null)
        mBind.spbtEditRoute.setOnClickListener(null)
        mBind.spbtEditCharging.setOnClickListener(null)
    }

    /**
     * Unlocks every station field, hides the quick actions and locks nav, so the user has to save
     * or cancel first.
     */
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
        setMapEditNavEnabled(false)
    }

    private fun setEnabledRecursively(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        // Alpha is forced to 1, so disabled items are not faded by transparency.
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
        // The selected index is the first selected item, else the current panel's nav index, else
        // 0.
        val selectedIndex = navItems.indexOfFirst { it.isSelected }
            .takeIf { it >= 0 }
            ?: currentPanel?.navIndex
            ?: 0
        val renderState = navigationPolicy.resolve(
            itemCount = navItems.size,
            selectedIndex = selectedIndex,
            navLocked = navLocked,
            hardLocked = currentTopPanel.hardLocksNavigation
        )
        navItems.forEachIndexed { index, view ->
            val state = renderState.items[index]
            setSelectedRecursively(view, state.selected)
            setEnabledRecursively(view, state.enabled)
            view.isClickable = state.clickable
            view.isFocusable = state.clickable
        }

        // The positioning button, which opens relocation, follows the policy separately from the
        // four nav items.
        val positioning = mBind.mapEditNav.navPositioning
        setEnabledRecursively(positioning, renderState.positioningEnabled)
        positioning.isClickable = renderState.positioningEnabled
        positioning.isFocusable = renderState.positioningEnabled
    }

    private fun setMapEditNavEnabled(enabled: Boolean) {
        // Every lock change recalculates nav state at once.
        navLocked = !enabled
        refreshSideNavState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketMessageDataEvent(event: WebSocketMessageDataEvent) {
        // Messages that fail to parse or have no pose are ignored. The pose is kept for relocation
        // and forwarded to the page without logging.
        val status: WSRobotInfo = runCatching { Gson().fromJson(event.data, WSRobotInfo::class.java) }
            .getOrNull() ?: return
        val pose = status.pose ?: return
        nowPose = pose
        JsBridgeManager.sendEvent(
            webView = mWebView,
            eventName = BridgeMethod.GET_WS_ROBOT_POSE.methodName,
            data = pose,
            printLog = false
        )
    }

    private fun isContinuousDeploymentStationMode(): Boolean =
        mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.CONTINUOUS_DEPLOYMENT_ROUTE

    private fun isStationEditHistoryMode(): Boolean =
        mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.ADD_STATION ||
            mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.EDIT_STATION

    private fun clearStationHistory() {
        // Used on mode exits; the undo and redo buttons are disabled as a result.
        stationEditHistory.clear()
        updateStationUndoRedoButtons()
    }

    private fun initStationHistory() {
        // The first snapshot is taken from the fields as rendered, so undo can return to exactly
        // that state.
        stationEditHistory.initialize(captureStationSnapshotFromUi())
        updateStationUndoRedoButtons()
    }

    /**
     * Field text is stored as typed rather than parsed, so undo brings back the exact text. The
     * type code comes from the draft in add mode and from the selected station in edit mode.
     */
    private fun captureStationSnapshotFromUi(): StationEditSnapshot? {
        if (!isStationEditHistoryMode()) return null
        val x = mBind.includePanelMapStationEdit.etStationEditX.text?.toString().orEmpty().trim()
        val y = mBind.includePanelMapStationEdit.etStationEditY.text?.toString().orEmpty().trim()
        val yaw = mBind.includePanelMapStationEdit.etStationEditYaw.text?.toString().orEmpty().trim()
        val name = mBind.includePanelMapStationEdit.etStationEditName.text?.toString().orEmpty()
        val typeCode = when (mViewModel.stationUiMode.value) {
            MapEditViewModel.StationUiMode.ADD_STATION -> mViewModel.addStationData.type
            MapEditViewModel.StationUiMode.EDIT_STATION -> mViewModel.selectStationInfoData.value?.type.orEmpty()
            else -> ""
        }
        return StationEditSnapshot(x, y, yaw, name, typeCode)
    }

    private fun recordStationHistory(force: Boolean = false) {
        if (!isStationEditHistoryMode()) return
        val snapshot = captureStationSnapshotFromUi() ?: return
        // The buttons refresh only when the controller reports that it stored a step.
        if (stationEditHistory.record(snapshot, force = force)) {
            updateStationUndoRedoButtons()
        }
    }

    private fun undoStationStep() {
        if (!isStationEditHistoryMode()) return
        // Nothing happens when the history has no earlier step.
        val snap = stationEditHistory.undo() ?: return
        applyStationSnapshot(snap)
        updateStationUndoRedoButtons()
    }

    private fun redoStationStep() {
        if (!isStationEditHistoryMode()) return
        val snap = stationEditHistory.redo() ?: return
        applyStationSnapshot(snap)
        updateStationUndoRedoButtons()
    }

    private fun applyStationSnapshot(snapshot: StationEditSnapshot) {
        // Fields, slider, type and ViewModel type are restored with notifications suppressed,
        // inside stationEditHistory.applySnapshot. Afterwards one forced notification sends the
        // restored pose and name to the page.
        suppressStationPoseNotify = true
        try {
            stationEditHistory.applySnapshot {
                mBind.includePanelMapStationEdit.etStationEditX.setText(snapshot.xText)
                mBind.includePanelMapStationEdit.etStationEditY.setText(snapshot.yText)
                mBind.includePanelMapStationEdit.etStationEditYaw.setText(snapshot.yawText)
                snapshot.yawText.toDoubleOrNull()?.let { stationPosePanelController.renderYaw(it) }
                mBind.includePanelMapStationEdit.etStationEditName.setText(snapshot.nameText)
                if (mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.ADD_STATION) {
                    mViewModel.updateAddStationType(snapshot.typeCode)
                } else if (mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.EDIT_STATION) {
                    if (snapshot.typeCode.isNotBlank()) mViewModel.updateStationType(snapshot.typeCode)
                }
                // An unknown type code clears the dropdown text and highlight.
                val label = stationTypeOptions.firstOrNull { it.code.equals(snapshot.typeCode, true) }?.label.orEmpty()
                mBind.includePanelMapStationEdit.actvType.setText(label, false)
                stationTypeAdapter?.setSelected(label)
            }
        } finally {
            suppressStationPoseNotify = false
        }
        notifyStationPoseToWebIfValid(force = true)
    }

    private fun updateStationUndoRedoButtons() {
        val canUndo = stationEditHistory.canUndo
        val canRedo = stationEditHistory.canRedo
        mBind.includePanelMapTopStationEdit.btnEditUndo.isEnabled = canUndo
        mBind.includePanelMapTopStationEdit.btnEditRedo.isEnabled = canRedo
        // Disabled buttons are also dimmed to 40% opacity.
        mBind.includePanelMapTopStationEdit.btnEditUndo.alpha = if (canUndo) 1f else 0.4f
        mBind.includePanelMapTopStationEdit.btnEditRedo.alpha = if (canRedo) 1f else 0.4f
    }

    private fun isImeDone(actionId: Int, event: KeyEvent?): Boolean {
        // Accepts Done, Go and Send, or Enter on key up when no IME action is set.
        return actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_SEND ||
                (actionId == EditorInfo.IME_ACTION_UNSPECIFIED &&
                        event?.keyCode == KeyEvent.KEYCODE_ENTER &&
                        event.action == KeyEvent.ACTION_UP)
    }

    private fun hideKeyboard(view: View) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun finishImeAction(view: View) {
        // The root takes focus first, so clearing focus does not move it to another field; focus
        // listeners that commit on focus loss run here.
        mBind.root.requestFocus()
        view.clearFocus()
        hideKeyboard(view)
    }

    /**
     * Values as typed in the panel; translation speed, acceleration and deceleration are
     * multiplied by 1000 only when AreaSpeed is built.
     */
    private data class AreaExtraOptions(
        val maxTranslationSpeed: Double,
        val maxRotationSpeed: Double,
        val acceleration: Double,
        val deceleration: Double,
        val audioEnabled: Boolean,
        val laserStopEnabled: Boolean
    )

    companion object {
        /**
         * Intent key from which initView reads the session id.
         */
        const val EXTRA_SESSION_UUID = "extra_session_uuid"
        /**
         * Pause after a manual relocation edit before page positions are polled again.
         */
        private const val RELOCATION_POLLING_RESUME_DELAY_MS = 300L
    }
}
