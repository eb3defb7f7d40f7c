package cn.galritra.agv_landscape.ui.activity

import android.webkit.JavascriptInterface
import android.webkit.WebView
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.util.CombineImages
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.request.AreaSpeed
import cn.galritra.agv_landscape.data.request.ContinuousDeploymentRouteData
import cn.galritra.agv_landscape.data.request.SelectNowAreaData
import cn.galritra.agv_landscape.data.request.VirtualAreaData
import cn.galritra.agv_landscape.data.response.EditRouteData
import cn.galritra.agv_landscape.data.response.MapId
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.RouteOriginData
import cn.galritra.agv_landscape.data.response.SessionUuidData
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.data.response.SyncAddStationData
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.EditPanel
import cn.galritra.agv_landscape.ui.activity.mapedit.RelocationPosePanelController
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import cn.galritra.agv_landscape.ui.widget.CenterRadioButtonPopupView
import cn.galritra.baseframe.util.Logger
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

class MapEditActivity : BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {

    private var isPointRelocationMode: Boolean = false // 当前是否处于点重定位

    companion object

    private var tempPose: Pose = Pose(0.0, 0.0, 0.0) //拖动地图时获取到的临时位姿

    // 用户是否手动编辑过重定位位姿
    private var isRelocationPoseEditedManually = false
    private lateinit var relocationPosePanelController: RelocationPosePanelController
    private var lastAreaEditPayloadSent: AreaSpeed? = null
    private var suppressAreaOptionNotify: Boolean = false
    private var pendingContinuousDeploymentCompletion = false
    private var pendingExitEmbellishAfterWebCheck = false
    private var pendingRecordStationHistoryAfterPointSync = false

    lateinit var mWebView: WebView

    // 当前地图标识
    private var currentMapId: String = ""

    // 当前全局会话标识
    private var globalSessionUuid = ""

    /**
     * JS与原生的交互通道
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun webToNativeRpcBridge(queryAction: String) {
        JsBridgeManager.logMapIncomingMessage(queryAction)
        // 检查 WebView 是否已初始化
        if (!::mWebView.isInitialized) {
            Logger.d("webview is not initialized")
            return
        }
        // Malformed JSON throws JSONException, which this method declares and does not catch.
        // JavascriptInterface calls arrive off the main thread, which is why UI work below is
        // posted with runOnUiThread.
        val json = JSONObject(queryAction)
        json.optBoolean("request", true)
        val callbackId = json.optString("id", "")
        val method = json.optString("method", "")
        // Params may be an object, an array or a plain value. When absent it stays null, and
        // null.toString() in Kotlin yields the text "null".
        val params = if (json.has("params")) {
            json.get("params")
        } else {
            null
        }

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
                val selectionPose =
                    GsonUtil.fromJson(params.toString(), Pose::class.java)
                // Once the user has typed a relocation pose by hand, poses from the web are
                // ignored so they cannot overwrite it. The flag is cleared again when a new pick
                // gesture starts.
                if (isPointRelocationMode && isRelocationPoseEditedManually) {
                    return
                }
                tempPose = selectionPose
                runOnUiThread {
                    if (isPointRelocationMode) {
                        relocationPosePanelController.renderPose(tempPose)
                    } else {
                        applyStationPoseFromWeb(tempPose)
                    }
                    // A gesture end arms this flag. The first pose sync after it records station
                    // history once and then disarms it.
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
                runOnUiThread {
                    // In continuous deployment the selected station is only shown in that flow;
                    // the nav panel is not switched.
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
                    handlePickPointGestureState(module.state)
                }
            }

            // 选择连接路线
            BridgeMethod.SELECTION_ROUTE.methodName -> {
                val selectRouteModule =
                    GsonUtil.fromJson(params.toString(), RouteOriginData::class.java)
                val routeInfoData = selectRouteModule.origin
                runOnUiThread {
                    selectNav(EditPanel.VIEW.navIndex)
                    handleSelectRouteMode(routeInfoData)
                }
            }

            BridgeMethod.UPDATE_ROUTE_DATA.methodName -> {
                val selectRouteModule =
                    GsonUtil.fromJson(params.toString(), RouteOriginData::class.java)
                val routeInfoData = selectRouteModule.origin

                runOnUiThread {
                    mViewModel.selectedRoute = routeInfoData
                    renderRouteSelectors(routeInfoData)
                }
                mViewModel.editRouteNoLoading(routeInfoData)
            }

            BridgeMethod.UPDATE_ADD_ROUTE_DATA.methodName -> {
                val incoming =
                    GsonUtil.fromJson(params.toString(), SyncAddStationData::class.java)
                // Data that only echoes our own add-route state is dropped so the two sides do not
                // loop.
                if (isAddRouteEcho(incoming)) return
                val current = mViewModel.addRouteSyncData.value
                // An update without drawingData keeps the current drawing, or an empty map if
                // there is none yet.
                val merged =
                    if (incoming.drawingData == null) incoming.copy(drawingData = current?.drawingData ?: mutableMapOf())
                    else incoming
                runOnUiThread {
                    mViewModel.updateAddRouteSyncData(merged)
                    renderAddRouteUi(merged)
                }
            }

            BridgeMethod.UPDATE_STATION_INFO.methodName -> {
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

                // Every route is stamped with this screen's map id and session, replacing whatever
                // the web sent.
                val routeList = ArrayList(
                    routeDatas.map { item ->
                        item.copy(mapId = currentMapId, sessionUuid = globalSessionUuid)
                    }
                )
                mViewModel.batchAddRoute(routeList)
            }

            BridgeMethod.COMPLETE_CONTINUOUS_DEPLOYMENT_ROUTE.methodName -> {
                // Accepted only while in continuous deployment mode with a completion pending;
                // anything else is ignored.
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
                // Parse failure and an empty station list are treated alike. The pending state is
                // reset and no route request is made.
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
                // The drawing layer is made transparent before it is laid over the base map, so
                // only the drawn strokes cover it.
                val mapData = CombineImages.base64ToBitmap(drawMap.originalMap)
                val mapCombine = CombineImages.processBitmapToTransparent(
                    CombineImages.base64ToBitmap(drawMap.drawMap)
                )
                val mapResult =
                    CombineImages.bitmapToBase64(CombineImages.combineImages(mapData, mapCombine))
                val popupView = CenterRadioButtonPopupView(this)
                popupView.setOnPopupActionListener(
                    object : CenterRadioButtonPopupView.OnPopupActionListener {
                        override fun onConfirm(selectedIndex: Int) {
                            popupView.dismiss()
                            mViewModel.saveEmbellishMap(mapResult, selectedIndex)
                        }

                        override fun onCancel() {
                            popupView.dismiss()
                        }
                    }
                )
                // The popup cannot be closed by back or an outside touch, so the save runs only
                // through an explicit confirm.
                XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                    .hasNavigationBar(false).asCustom(popupView).show()
            }

            BridgeMethod.EXIT_EMBELLISH_MAP.methodName -> {
                val exitData =
                    GsonUtil.fromJson(params.toString(), AuboBridgeData.ExitEmbellishMap::class.java)
                runOnUiThread {
                    // An allowed exit clears any exit that was waiting for the web check.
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
                mViewModel.setMapInitialized(mapInit.isInitCompleted)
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
                // A TypeToken keeps the list's element type, which a plain class literal would
                // lose to erasure.
                val type = object : TypeToken<List<AreaSpeed?>?>() {}.type
                val selectAreaList = GsonUtil.fromJson<List<AreaSpeed>>(params.toString(), type)
                Logger.i("SAVE_ADD_AREA 收到前端区域数量: ${selectAreaList.size}")
                // Blank ids are sent as null. The request still goes out, with only a warning
                // logged.
                val sessionUuid = globalSessionUuid.takeIf { it.isNotBlank() }
                val mapId = currentMapId.takeIf { it.isNotBlank() }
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
                runOnUiThread {
                    handleAreaMapMode()
                    if (selectNowAreaData.type == "SLOW_DOWN") {
                        // 选中减速区域时打开限速编辑
                        showAreaSpeedEditor(true)
                        // While the form is filled from web data, the option listeners are told
                        // not to notify back. The finally block turns notifications on again even
                        // if filling throws.
                        suppressAreaOptionNotify = true
                        try {
                            // 前端上报的是当前区域 widthSpeed，直接回填到限速输入框
                            mBind.includePanelMapAreaEditList.etMaxSpeed.setText(selectNowAreaData.widthSpeed.toString())
                            renderAreaExtraOptions(selectNowAreaData)
                        } finally {
                            suppressAreaOptionNotify = false
                        }
                        // The snapshot is taken after the fields are filled, so it matches what
                        // the editor now shows.
                        lastAreaEditPayloadSent = buildAreaEditPayloadOrNull(showToast = false)
                        // areaType is 1 for a SLOW_DOWN area and 0 for any other type.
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
                ToastUtils.show(toastData.message)
            }

            BridgeMethod.CLICK_EMPTY_VIEW.methodName -> {
                runOnUiThread {
                    mViewModel.clearSelectedStation()
                    mViewModel.clearSelectedRoute()
                    hideStationQuickActions()
                    // A tap on empty map clears both station and route selection and goes back to
                    // the VIEW panel.
                    switchTo(EditPanel.VIEW, true)
                }
            }
        }
    }

    /**
     * State 0 starts a pick gesture: the pose is polled on a timer while dragging. Any other state
     * ends it: one last request fetches the final pose and the timer stops.
     */
    private fun handlePickPointGestureState(state: Int) {
        if (state == 0) {
            if (isPointRelocationMode) {
                // Starting a new pick drops the manual-edit lock, so web poses fill the relocation
                // panel again.
                cancelResumeRelocationPointPolling()
                isRelocationPoseEditedManually = false
            }
            pendingRecordStationHistoryAfterPointSync = false
            startGetPointPositionTimer()
            return
        }
        // History is only armed here; the recording happens when the final pose arrives in
        // GET_SELECTION_POINT_POSITION.
        pendingRecordStationHistoryAfterPointSync = isStationEditHistoryMode()
        requestSelectionPointPositionOnce()
        stopGetPointPositionTimer()
    }

}
