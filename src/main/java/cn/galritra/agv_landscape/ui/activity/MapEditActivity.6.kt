package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData.RefreshMapData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.data.enum_.MapEditStatus
import cn.galritra.agv_landscape.data.enum_.MapEditType
import cn.galritra.agv_landscape.data.enum_.RefreshMapType
import cn.galritra.agv_landscape.data.response.MapId
import cn.galritra.agv_landscape.data.response.SyncAddStationData
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.EditPanel
import cn.galritra.agv_landscape.ui.activity.mapedit.TopPanel
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel.StationUiMode
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.Logger
import com.hjq.toast.ToastUtils

class MapEditActivity : BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {

    //当前地图id
    private var currentMapId: String = ""
    private var pendingContinuousDeploymentCompletion = false

    private var currentPanel: EditPanel? = null
    private var pendingExitAddAfterSave = false
    private var pendingExitEditAfterSave = false

    private fun observeViewModel() {
        // The value is nullable, so null falls to else and shows no toast.
        mViewModel.apiResponse.observe(this) {
            when (it) {
                true -> ToastUtils.show(getString(R.string.relocation_success))
                false -> ToastUtils.show(getStringExt(R.string.relocation_failed))
                else -> {}
            }
        }


        mViewModel.stationNameData.observe(this) {
            it?.let { applyGeneratedAddStationName(it) }
        }
        mViewModel.stationCPNameData.observe(this) { it?.let { applyGeneratedAddStationName(it) } }
        mViewModel.deleteStationBoolean.observe(this) {
            when (it) {
                true -> {
                    ToastUtils.show(getString(R.string.delete_success))
                    // Selection and quick actions are cleared before the panels switch, so the
                    // view panel does not open over the deleted station.
                    mViewModel.clearSelectedStation()
                    hideStationQuickActions()
                    mViewModel.enterViewMode()
                    switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
                    // force = true makes the switch happen even when the panel state would
                    // otherwise keep it from switching.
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

        mViewModel.modifyMapOriginBoolean.observe(this) {
            // LiveData hands its last value to a new observer, so a result is acted on only while
            // the modify-origin mode is active, and a stale result is ignored otherwise.
            if (mViewModel.stationUiMode.value != StationUiMode.MODIFY_ORIGIN) return@observe
            when (it) {
                true -> {
                    //更新地图
                    JsBridgeManager.sendEvent(
                        mWebView,
                        BridgeMethod.SAVE_AND_CONFIRM.methodName,
                        null
                    )
                    // END is sent here once, so the exit helper below is called with sendEnd =
                    // false to avoid sending a second END for the same edit.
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


        mViewModel.rotateMapOriginBoolean.observe(this) {
            // Same guard as for modify-origin: a rotate result counts only while the rotate-map
            // mode is active.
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
            Logger.i( "SAVE_ADD_AREA 接口结果: ok=$it, currentPanel=$currentPanel")
            // Area results count only while the AREA panel is shown; a null or false result both
            // show the failure toast.
            if (currentPanel != EditPanel.AREA) return@observe
            if (it == true) {
                // 成功时这里不做任何处理
            } else {
                ToastUtils.show(getString(R.string.modify_failure))
            }
        }

        mViewModel.mapEditOperationLiveData.observe(this) { data ->
            if (data.action == null) return@observe
            // A missing actionType is passed on as an empty string.
            val actionType = data.action.actionType ?: ""
            refreshMapByActionType(actionType)

        }
        mViewModel.editStationBoolean.observe(this) {
            if (it != true) return@observe
            // The exit is done only when a save was started with the exit pending, and the flag is
            // cleared first so later saves stay in edit mode.
            if (pendingExitEditAfterSave) {
                pendingExitEditAfterSave = false
                exitEditModeBackToViewMode()
            }
            // While adding a route, the station list is reloaded so the route dropdowns include
            // the saved station.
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
            if (it != true) return@observe
            // Same one-shot pattern as for editing: leave add mode only for the save that asked
            // for it.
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
        mViewModel.stationList.observe(this) {
            // The list only feeds the add-route dropdowns, so loads in other modes are ignored; a
            // null list binds as empty.
            if (mViewModel.stationUiMode.value != StationUiMode.ADD_ROUTE) return@observe
            bindAddRouteStationDropdowns(it ?: arrayListOf())
            (mViewModel.addRouteSyncData.value as? SyncAddStationData)?.let { sync -> renderAddRouteUi(sync) }
        }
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

        mViewModel.continuousDeploymentRouteBoolean.observe(this) { success ->
            if (!pendingContinuousDeploymentCompletion) return@observe
            when (success) {
                true -> {
                    // The flag is cleared before exiting, so a repeated true value cannot exit
                    // twice.
                    pendingContinuousDeploymentCompletion = false
                    exitContinuousDeploymentRouteModeBackToSite()
                    JsBridgeManager.sendEvent(
                        mWebView,
                        BridgeMethod.REFRESH_MAP.methodName,
                        RefreshMapData(RefreshMapType.ALL.value)
                    )
                }
                false -> {
                    // On failure the pending state is reset and the mode stays open, so the user
                    // can try again.
                    resetContinuousDeploymentCompletionState()
                }
                else -> Unit
            }
        }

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
        mViewModel.saveAsMapData.observe(this) {
            // Save-as results count only in embellish mode; on success the toast appends the saved
            // name in quotes.
            if (mViewModel.stationUiMode.value != StationUiMode.EMBELLISH_MAP) return@observe
            if (it.success) {
                ToastUtils.show(getString(R.string.save_as_embellish_map_success) + "\"${it.name}\"")
                exitEmbellishModeBackToView()
            } else {
                ToastUtils.show(getString(R.string.save_failed))
            }
        }

    }

}
