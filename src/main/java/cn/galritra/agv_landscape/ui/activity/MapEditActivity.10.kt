package cn.galritra.agv_landscape.ui.activity

import android.webkit.WebView
import androidx.core.view.isVisible
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.data.enum_.MapEditStatus
import cn.galritra.agv_landscape.data.enum_.MapEditType
import cn.galritra.agv_landscape.data.enum_.PathType
import cn.galritra.agv_landscape.data.response.MapId
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.data.response.SyncAddStationData
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.AddRouteSyncPolicy
import cn.galritra.agv_landscape.ui.activity.mapedit.EditPanel
import cn.galritra.agv_landscape.ui.activity.mapedit.TopPanel
import cn.galritra.agv_landscape.ui.adapter.TypeDropDownAdapter
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel

class MapEditActivity : BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {
    private val addRouteSyncPolicy = AddRouteSyncPolicy()
    private var currentMapId = ""
    private var globalSessionUuid = ""
    private var lastStationPoseSent: Pose? = null
    lateinit var mWebView: WebView
    private var continuousDeploymentStation: StationInfoData? = null
    private var pendingContinuousDeploymentCompletion = false

    /** 添加路线时起点/终点站点下拉，用于与 ViewModel 同步高亮 */
    private var addRouteStartAdapter: TypeDropDownAdapter? = null
    private var addRouteEndAdapter: TypeDropDownAdapter? = null

    /** 避免程序化 setText/setSelectedIndex 再次触发 push */
    private var suppressRouteSelectorCallback = false

    private fun handleAddRouteMode(selectStationInfo: StationInfoData) {
        switchTo(EditPanel.ROUTE_EDIT, true, false)
        switchTopTo(TopPanel.PANEL_MAP_TOP_ROUTE_EDIT)
        mBind.includePanelMapRouteEdit.linEditRouteTop.isVisible = true
        mBind.includePanelMapRouteEdit.layoutStationSelectionMode.isVisible = true

        // The initial draft is aligned before it is stored and sent, so Web and ViewModel start
        // from the same ids.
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

        // Done sends no payload; Web completes the route from the data it already holds.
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
                0 -> 1
                1 -> 0
                else -> current.operationType
            }
            // Reselecting the current value does nothing, so no duplicate payload reaches Web.
            if (current.operationType == newOperationType) return@setOnItemSelectedListener
            val updated = current.copy(operationType = newOperationType)
            mViewModel.updateAddRouteSyncData(updated)
            notifyAddRouteToWeb(updated)
        }
        mBind.includePanelMapRouteEdit.segRouteDirection.setOnItemSelectedListener { _, index ->
            if (suppressRouteSelectorCallback) return@setOnItemSelectedListener
            val current = mViewModel.addRouteSyncData.value ?: return@setOnItemSelectedListener
            // Index 0 means direction 1, index 1 means 2 and index 2 means 0. This must stay the
            // inverse of the direction mapping in renderAddRouteUi.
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
            // Every edited draft is passed through alignRouteIds before it is stored or sent, so
            // it carries the current map id and session uuid.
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

        // Map-edit navigation stays disabled while adding a route. Both exit paths enable it
        // again.
        setMapEditNavEnabled(false)

        mBind.includePanelMapTopRouteEdit.btnEditUndo.setOnClickListener {
            // Undo sends 0 and redo sends 1.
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
        mBind.includePanelMapRouteEdit.tvAgainSelectStation.setOnClickListener {
            clearAddRouteStationsAndSync(false)
        }
    }
    private fun buildInitialAddRouteDraft(selectStationInfo: StationInfoData): SyncAddStationData {
        return addRouteSyncPolicy.buildInitialDraft(selectStationInfo, currentMapId, globalSessionUuid)
    }
    private fun alignRouteIds(sync: SyncAddStationData): SyncAddStationData {
        return addRouteSyncPolicy.alignRouteIds(sync, currentMapId, globalSessionUuid)
    }
    private fun notifyAddRouteToWeb(sync: SyncAddStationData) {
        val payload = addRouteSyncPolicy.withDrawingData(sync)
        // The payload with drawing data is recorded, not the bare sync, because that is exactly
        // what Web receives and what isAddRouteEcho later compares against.
        addRouteSyncPolicy.recordSent(payload)
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.UPDATE_ADD_ROUTE_DATA.methodName, payload)
    }
    private fun renderAddRouteUi(sync: SyncAddStationData) {
        // The flag stays raised only while the selectors are set from code, so their listeners
        // return early and do not push the same state back to Web. The finally block lowers it
        // even if rendering throws; otherwise every later user pick would be ignored.
        suppressRouteSelectorCallback = true
        try {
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

            // Passing false to setText sets the text without filtering the dropdown.
            mBind.includePanelMapRouteEdit.actvStartStation.setText(stationLabel(start), false)
            mBind.includePanelMapRouteEdit.actvEndStation.setText(stationLabel(end), false)
        } finally {
            suppressRouteSelectorCallback = false
        }
    }
    private fun bindAddRouteStationDropdowns(stations: ArrayList<StationInfoData>) {
        val actvStart = mBind.includePanelMapRouteEdit.actvStartStation
        val actvEnd = mBind.includePanelMapRouteEdit.actvEndStation
        // Labels are built from stations in the same order, so a dropdown position indexes
        // stations directly.
        val labels = stations.map { stationLabel(it) }

        // Start and end get separate adapters so each list highlights only its own selection.
        val startAdapter = TypeDropDownAdapter(this, labels)
        val endAdapter = TypeDropDownAdapter(this, labels)
        actvStart.setAdapter(startAdapter)
        actvEnd.setAdapter(endAdapter)
        addRouteStartAdapter = startAdapter
        addRouteEndAdapter = endAdapter

        // When the lists are rebuilt, the highlight and text are restored from the draft already
        // held by the ViewModel.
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
    private fun clearAddRouteStationsAndSync(resetDrawingData: Boolean = false) {
        // Clearing only applies in ADD_ROUTE mode. It also needs a live WebView, since mWebView is
        // lateinit and may not be set yet. With no draft in the ViewModel there is nothing to
        // clear.
        if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.ADD_ROUTE) return
        if (!::mWebView.isInitialized) return
        val current = mViewModel.addRouteSyncData.value ?: return

        // Start and end share one empty station built for the current map. stationLabel of it is
        // what the text fields show after clearing.
        val emptyStation = emptyStation()
        val updated = current.copy(
            startStation = emptyStation,
            endStation = emptyStation,
            route = current.route.copy(
                points = emptyList(),
                extra = "",
                note = ""
            ),
            drawingData = if (resetDrawingData) linkedMapOf() else current.drawingData
        )
        val aligned = alignRouteIds(updated)
        mViewModel.updateAddRouteSyncData(aligned)
        renderAddRouteUi(aligned)
        // Adapters are null until bindAddRouteStationDropdowns has run, hence the safe calls.
        // Selecting "" removes the highlight from both lists.
        addRouteStartAdapter?.setSelected("")
        addRouteEndAdapter?.setSelected("")
        notifyAddRouteToWeb(aligned)
    }
    private fun exitAddRouteModeBackToSite() {
        // The end event is sent only if the WebView exists. The local UI and ViewModel are reset
        // either way.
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
    private fun exitContinuousDeploymentRouteModeBackToSite() {
        // Completion state is reset first so the Done button is enabled again even when no WebView
        // is present.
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
        // Dropping the station ends this deployment session, so the next one starts clean.
        continuousDeploymentStation = null
    }

    private fun resetContinuousDeploymentCompletionState() {
        pendingContinuousDeploymentCompletion = false
        mBind.includePanelMapTopRouteEdit.btnDone.isEnabled = true
    }
    private fun isAddRouteEcho(incoming: SyncAddStationData): Boolean {
        return addRouteSyncPolicy.isEcho(incoming)
    }
    private fun stationLabel(station: StationInfoData): String {
        return addRouteSyncPolicy.stationLabel(station)
    }
    private fun emptyStation(): StationInfoData {
        return addRouteSyncPolicy.emptyStation(currentMapId)
    }
}
