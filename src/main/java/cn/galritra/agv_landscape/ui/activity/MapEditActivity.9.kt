package cn.galritra.agv_landscape.ui.activity

import android.view.View
import android.webkit.WebView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.data.enum_.MapEditStatus
import cn.galritra.agv_landscape.data.enum_.MapEditType
import cn.galritra.agv_landscape.data.enum_.PathType
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.RouteInfoData
import cn.galritra.agv_landscape.data.response.RouteOriginData
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.data.response.stationTypeOptions
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.EditPanel
import cn.galritra.agv_landscape.ui.activity.mapedit.TopPanel
import cn.galritra.agv_landscape.ui.adapter.TypeDropDownAdapter
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import com.hjq.toast.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class MapEditActivity : BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {

    lateinit var mWebView: WebView

    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    private var globalSessionUuid: String = ""
    private var currentMapId: String = ""
    private var getPointJob: Job? = null
    private var stationTypeAdapter: TypeDropDownAdapter? = null
    private var lastStationPoseSent: Pose? = null
    private var pendingContinuousDeploymentCompletion = false
    private var suppressRouteSelectorCallback = false

    private fun requestSelectionPointPositionOnce() {
        // Polling can start before mWebView is assigned; those ticks are skipped.
        if (!::mWebView.isInitialized) return
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.GET_SELECTION_POINT_POSITION.methodName, null)
    }

    fun stopGetPointPositionTimer() {
        // Nulling the job lets the next start launch a fresh loop.
        getPointJob?.cancel()
        getPointJob = null
    }

    fun startGetPointPositionTimer() {
        // One request goes out at once on every call, even when polling is already running; the
        // loop below then waits 200 ms before each further request.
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

    private fun bindStationTypeDropdown(selectStationInfo: StationInfoData) {
        val actvType = mBind.includePanelMapStationEdit.actvType
        val tilType = mBind.includePanelMapStationEdit.tilType
        val adapter = TypeDropDownAdapter(this, stationTypeOptions.map { it.label })
        actvType.setAdapter(adapter)

        // Matching is case-insensitive. An unknown or missing type falls back to the first option,
        // and that code is written back into selectStationInfo.
        val current = stationTypeOptions.firstOrNull {
            it.code.equals(selectStationInfo.type, ignoreCase = true)
        } ?: stationTypeOptions.first()
        selectStationInfo.type = current.code
        adapter.setSelected(current.label)
        // Passing false keeps AutoCompleteTextView from filtering the list down to the current
        // label.
        actvType.setText(current.label, false)

        actvType.setOnItemClickListener { _, _, position, _ ->
            val selected = stationTypeOptions.getOrNull(position) ?: return@setOnItemClickListener
            mViewModel.updateStationType(selected.code)
            adapter.setSelected(selected.label)
            actvType.setText(selected.label, false)
            // In view mode the change is saved right away; in station edit mode it is recorded to
            // history instead.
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

    private fun bindStationTypeDropdownForAdd() {
        val actvType = mBind.includePanelMapStationEdit.actvType
        val adapter = TypeDropDownAdapter(this, stationTypeOptions.map { it.label })
        actvType.setAdapter(adapter)

        val current = stationTypeOptions.firstOrNull {
            it.code.equals(mViewModel.addStationData.type, ignoreCase = true)
        } ?: stationTypeOptions.first()
        // The fallback type is also written to the add data, so the stored type always matches the
        // label shown.
        mViewModel.updateAddStationType(current.code)
        adapter.setSelected(current.label)
        actvType.setText(current.label, false)

        actvType.setOnItemClickListener { _, _, position, _ ->
            val selected = stationTypeOptions.getOrNull(position) ?: return@setOnItemClickListener
            mViewModel.updateAddStationType(selected.code)
            adapter.setSelected(selected.label)
            actvType.setText(selected.label, false)
            // A new type asks for a freshly generated station name.
            requestGenerateAddStationName(selected.code)
            if (mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.ADD_STATION) {
                recordStationHistory(force = true)
            }
        }

        stationTypeAdapter = adapter
    }

    private fun handleSelectStationMode(selectStationInfo: StationInfoData) {
        switchTo(EditPanel.STATION_EDIT, isUpdateNav = false)
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        mViewModel.setSelectedStation(selectStationInfo)
        renderStationFields(selectStationInfo)
        showStationQuickActions(selectStationInfo)
        applyStationViewModeUi()
        bindStationTypeDropdown(selectStationInfo)
    }

    private fun renderRouteSelectors(routeInfoData: RouteInfoData) {
        // Raised while the segmented controls are set from code, so their listeners do not treat
        // the change as a user edit and send it back to the web map and server. The finally block
        // clears it even if a setter throws.
        suppressRouteSelectorCallback = true
        try {
            // Direction codes map to segment indexes as 1 -> 0, 2 -> 1 and 0 -> 2; the direction
            // listener applies the inverse. An unknown code leaves the current selection
            // unchanged.
            when (routeInfoData.direction) {
                0 -> mBind.includePanelMapRouteEdit.segRouteDirection.setSelectedIndex(2)
                1 -> mBind.includePanelMapRouteEdit.segRouteDirection.setSelectedIndex(0)
                2 -> mBind.includePanelMapRouteEdit.segRouteDirection.setSelectedIndex(1)
            }

            // A shape other than LINE or BEZIER leaves the type segment unchanged.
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

    private fun handleSelectRouteMode(routeInfoData: RouteInfoData) {
        switchTo(EditPanel.ROUTE_EDIT, force = true, isUpdateNav = false)
        mViewModel.setSelectedRoute(routeInfoData)
        mBind.includePanelMapRouteEdit.linEditRouteTop.visibility = View.GONE
        mBind.includePanelMapRouteEdit.layoutStationSelectionMode.visibility = View.GONE

        // The listeners are attached before renderRouteSelectors runs, so the initial selection
        // relies on suppressRouteSelectorCallback to stay silent.
        mBind.includePanelMapRouteEdit.segRouteDirection.setOnItemSelectedListener { _, position ->
            if (suppressRouteSelectorCallback) {
                return@setOnItemSelectedListener
            }

            // Prefers the view model's copy so repeated edits build on the latest change, not on
            // the route first passed in.
            val currentRoute = mViewModel.selectRouteInfoData.value ?: routeInfoData
            val newDirection = when (position) {
                0 -> 1
                1 -> 2
                2 -> 0
                else -> currentRoute.direction
            }
            // An unchanged value sends nothing, which also absorbs re-selecting the current
            // segment.
            if (currentRoute.direction == newDirection) {
                return@setOnItemSelectedListener
            }

            val updatedRoute = currentRoute.copy(
                direction = newDirection,
                sessionUuid = globalSessionUuid
            )
            // The local copy is replaced first, then the web map is redrawn, then the edit is
            // saved, so the UI reflects the change without waiting on the save.
            mViewModel.replaceSelectedRoute(updatedRoute)
            notifyRouteToWeb(updatedRoute)
            mViewModel.editRouteNoLoading(updatedRoute)
        }

        mBind.includePanelMapRouteEdit.segRouteType.setOnItemSelectedListener { _, position ->
            if (suppressRouteSelectorCallback) {
                return@setOnItemSelectedListener
            }

            val currentRoute = mViewModel.selectRouteInfoData.value ?: routeInfoData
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

    private fun handleContinuousDeploymentRouteMode() {
        switchTopTo(TopPanel.PANEL_MAP_TOP_ROUTE_EDIT)
        mViewModel.startContinuousDeploymentRouteMode()
        // Cleared so the first station pose in this mode is treated as new.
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
            // Ignores repeat taps while a completion request is outstanding; the button is also
            // disabled below.
            if (pendingContinuousDeploymentCompletion) return@setOnClickListener

            // Completion needs both a map id and a session; otherwise a toast is shown and nothing
            // is sent.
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
            // Undo and redo are told apart by type: 0 is undo, 1 is redo.
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.UNDO_AND_REDO.methodName, AuboBridgeData.UndoAndRedoData(type = 0))
        }
        mBind.includePanelMapTopRouteEdit.btnEditRedo.setOnClickListener {
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.UNDO_AND_REDO.methodName, AuboBridgeData.UndoAndRedoData(type = 1))
        }
    }

}
