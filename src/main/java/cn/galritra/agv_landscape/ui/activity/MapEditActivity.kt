package cn.galritra.agv_landscape.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.data.request.AreaSpeed
import cn.galritra.agv_landscape.data.request.DeleteId
import cn.galritra.agv_landscape.data.request.MapLisData
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.AddRouteSyncPolicy
import cn.galritra.agv_landscape.ui.activity.mapedit.DropdownToggleController
import cn.galritra.agv_landscape.ui.activity.mapedit.EditPanel
import cn.galritra.agv_landscape.ui.activity.mapedit.EmbellishBrushPolicy
import cn.galritra.agv_landscape.ui.activity.mapedit.MapEditNavigationPolicy
import cn.galritra.agv_landscape.ui.activity.mapedit.MapEditTopActionController
import cn.galritra.agv_landscape.ui.activity.mapedit.RelocationPosePanelController
import cn.galritra.agv_landscape.ui.activity.mapedit.StationEditHistoryController
import cn.galritra.agv_landscape.ui.activity.mapedit.StationPosePanelController
import cn.galritra.agv_landscape.ui.activity.mapedit.TopPanel
import cn.galritra.agv_landscape.ui.adapter.TypeDropDownAdapter
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import cn.galritra.agv_landscape.ui.widget.BottomConfirmCancelPopupView
import cn.galritra.auboweb.WebChromeClient
import cn.galritra.auboweb.WebViewClient
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import cn.galritra.baseframe.util.Logger
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Map editing screen hosting the web map view together with its edit panels.
 */
class MapEditActivity : BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {
    /**
     * Work launched in this scope runs on the IO dispatcher, so it must not touch views directly.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    private var getPointJob: Job? = null

    var mWebChromeClient = WebChromeClient()
    var mWebViewClient = WebViewClient()
    lateinit var mWebView: WebView
    /**
     * Starts at the origin with zero heading until a real pose is assigned.
     */
    var tempPose = Pose(0.0, 0.0, 0.0)
    var addJsBridge = false
    var jsPostData: AuboBridgeData.JSPostData? = null

    internal var currentMapId = ""
    private var globalSessionUuid = ""
    internal var nowPose = Pose(0.0, 0.0, 0.0)
    private var currentTopPanel: TopPanel = TopPanel.PANEL_MAP_TOP_GUIDE
    private var currentPanel: EditPanel? = null
    private var navItems: List<View>? = null
    private var navLocked = false
    private lateinit var topActionController: MapEditTopActionController
    private var lastGeneratedAddNickname: String = ""
    private val addRouteSyncPolicy = AddRouteSyncPolicy()
    /**
     * Computed on first use, not when the activity object is constructed.
     */
    private val embellishInitialTranslationY: Float by lazy { dpToPx(24f) }
    private val embellishBrushPolicy = EmbellishBrushPolicy()
    private val STATION_POSE_NOTIFY_DEBOUNCE_MS = 120L
    private val stationEditHistory = StationEditHistoryController()
    private val navigationPolicy = MapEditNavigationPolicy()
    private val dropdownToggleController = DropdownToggleController()

    private var addRouteEndAdapter: TypeDropDownAdapter? = null
    private var addRouteStartAdapter: TypeDropDownAdapter? = null
    private var areaAudioSwitchAdapter: TypeDropDownAdapter? = null
    private var areaLaserStopSwitchAdapter: TypeDropDownAdapter? = null
    private var stationTypeAdapter: TypeDropDownAdapter? = null
    private var areaUiBound = false
    private var embellishUiBound = false
    private var continuousDeploymentStation: StationInfoData? = null
    private var ignoreNextWebAddRouteUpdate = false
    private var isPointRelocationMode = false
    private var isRelocationPoseEditedManually = false
    private var lastAreaEditPayloadSent: AreaSpeed? = null
    private var lastStationPoseSent: Pose? = null
    private var pendingContinuousDeploymentCompletion = false
    private var pendingExitAddAfterSave = false
    private var pendingExitEditAfterSave = false
    internal var pendingExitEmbellishAfterWebCheck = false
    private var pendingRecordStationHistoryAfterPointSync = false
    private var relocationPosePanelController: RelocationPosePanelController? = null
    private var resumeRelocationPointPollingRunnable: Runnable? = null
    private var stationPoseNotifyRunnable: Runnable? = null
    private var stationPosePanelController: StationPosePanelController? = null
    private var suppressAreaOptionNotify = false
    private var suppressEmbellishThicknessCallback = false
    private var suppressModifyOriginNotify = false
    private var suppressRotateMapNotify = false
    private var suppressRouteSelectorCallback = false
    private var suppressStationPoseNotify = false

    /**
     * Only the station type field passes the trailing lambda, which moves focus to the root and
     * clears it from both the field and its layout.
     */
    private fun setupMapEditDropdownToggleBehavior() {
        dropdownToggleController.bind(
            mBind.includePanelMapStationEdit.actvType,
            mBind.includePanelMapStationEdit.tilType,
        ) {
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

    private fun initMapTools() {
        // mWebView is read only when this is tapped, so it must be assigned by then or the
        // lateinit access throws.
        mBind.ivEditMapCarPosition.setOnClickListener {
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.MOVE_ROBOT_CENTER_POSITION.methodName, null)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Any exception in the setup below is logged and swallowed, so the remaining steps are
        // skipped and the screen stays open only partly initialized.
        try {
            immersive(this, 0, true)
            setNavigationBar(this, false)

            // API 33 and later use the typed overload; older versions fall back to the deprecated
            // one. A missing extra leaves both the map name and currentMapId empty.
            val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("mapListToEdit", MapLisData::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<MapLisData>("mapListToEdit")
            }
            val mapName = data?.nickname.orEmpty()
            mBind.includePanelMapTopGuide.tvMapName.text = mapName
            currentMapId = data?.id.orEmpty()
            globalSessionUuid = intent.getStringExtra(EXTRA_SESSION_UUID).orEmpty()

            setupSideNav()

            // The lambda reads currentTopPanel each time it is called, so the controller sees
            // later panel changes rather than the value at construction.
            topActionController = MapEditTopActionController(mBind) { currentTopPanel }
            topActionController.render(currentTopPanel)
            setupMapEditDropdownToggleBehavior()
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

        mBind.includePanelMapTopGuide.btnGuideUndo.setOnClickListener {
            // Undo and redo are server-side per session, so a blank session id stops the request
            // and shows a toast.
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
     * The area panel is checked first, so the web selection is deleted whatever the station mode
     * is.
     */
    private fun handleDeleteClick() {
        val panel = currentPanel
        if (panel == EditPanel.AREA) {
            notifyDeleteAreaToWeb()
            return
        }

        // Modes that are adding or editing in progress refuse deletion, so the user must leave
        // them first.
        when (mViewModel.stationUiMode.value) {
            MapEditViewModel.StationUiMode.STATION_ROBOT_FOLLOW,
            MapEditViewModel.StationUiMode.ADD_STATION,
            MapEditViewModel.StationUiMode.ADD_STATION_REGISTER,
            MapEditViewModel.StationUiMode.ADD_COMPLETION_STATION,
            MapEditViewModel.StationUiMode.STATION_CONTINUOUS_DEPLOYMENT,
            MapEditViewModel.StationUiMode.EDIT_STATION_DETAIL,
            MapEditViewModel.StationUiMode.EDIT_ROUTE_DETAIL -> {
                ToastUtils.show(getString(R.string.please_exit_edit_mode_first))
                return
            }
            else -> Unit
        }

        // Only the two selection modes can delete, and each one needs a non-blank selected id
        // before it asks for confirmation.
        when (mViewModel.stationUiMode.value) {
            MapEditViewModel.StationUiMode.STATION_EDIT -> {
                val stationId = mViewModel.selectStationInfoData.value?.id.orEmpty()
                if (stationId.isBlank()) {
                    ToastUtils.show(getString(R.string.please_select_station_first))
                    return
                }
                confirmDeleteStation(stationId)
            }

            MapEditViewModel.StationUiMode.ROUTE_EDIT -> {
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
     * DeleteId takes the item id, then the map id, then the session id. The delete request is sent
     * only after the user confirms.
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
        val popupView = BottomConfirmCancelPopupView(
            this,
            title,
            content
        )
        popupView.setOnPopupActionListener(object : BottomConfirmCancelPopupView.OnPopupActionListener {
            override fun onCancel() {
                popupView.dismiss()
            }

            // The caller's action runs before the popup closes.
            override fun onConfirm() {
                onConfirm.invoke()
                popupView.dismiss()
            }
        })

        // Back press, outside touch and drag are all disabled, so the popup can be closed only
        // with its confirm or cancel buttons.
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .enableDrag(false)
            .asCustom(popupView)
            .show()
    }

    /**
     * No payload is sent; the web map removes whatever it currently has selected.
     */
    private fun notifyDeleteAreaToWeb() {
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.DELETE_SELECTION.methodName, null)
    }

    companion object {
        /**
         * Intent key for the edit session id. If it is absent, the session id is empty, undo and
         * redo are blocked, and delete requests carry an empty session id.
         */
        const val EXTRA_SESSION_UUID = "extra_session_uuid"
        private const val RELOCATION_POLLING_RESUME_DELAY_MS = 300L
    }

}
