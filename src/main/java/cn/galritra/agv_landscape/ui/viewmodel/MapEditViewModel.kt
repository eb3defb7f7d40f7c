/*
 * Backs the map-editing screen by keeping a UI mode state machine, the currently selected station
 * and route, editable drafts for new stations and routes, and many LiveData result flags that the
 * screen observes. The mode-switch and selection methods only change memory on the main thread.
 * Each server action wraps its work in an rxHttpRequest block, whose onRequest calls a helper
 * function or a task object that is given this view model. Manual robot driving runs a separate
 * coroutine loop that resends a WebSocket move command until stopMoveRobot, the next
 * startMoveRobot or onCleared cancels it.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.connect.WebSocketPingPong
import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.enum_.PathType
import cn.galritra.agv_landscape.data.enum_.RouteDirection
import cn.galritra.agv_landscape.data.request.AddRouteData
import cn.galritra.agv_landscape.data.request.AddStationData
import cn.galritra.agv_landscape.data.request.AreaData
import cn.galritra.agv_landscape.data.request.BrushData
import cn.galritra.agv_landscape.data.request.ContinuousDeploymentRouteData
import cn.galritra.agv_landscape.data.request.DeleteId
import cn.galritra.agv_landscape.data.request.ModifyMapOriginData
import cn.galritra.agv_landscape.data.request.RotateMapOriginData
import cn.galritra.agv_landscape.data.request.VirtualAreaData
import cn.galritra.agv_landscape.data.response.AddChargingStationData
import cn.galritra.agv_landscape.data.response.Data
import cn.galritra.agv_landscape.data.response.EditRouteData
import cn.galritra.agv_landscape.data.response.MapEditOperationData
import cn.galritra.agv_landscape.data.response.MapId
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.RouteInfoData
import cn.galritra.agv_landscape.data.response.SaveAsMapData
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.data.response.StationNameData
import cn.galritra.agv_landscape.data.response.SyncAddStationData
import cn.galritra.agv_landscape.data.response.WSMoveData
import cn.galritra.agv_landscape.ui.widget.DirectionKeyView
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.getCode
import cn.galritra.baseframe.ext.getMsg
import cn.galritra.baseframe.ext.rxHttpRequest

import com.google.gson.Gson
import com.hjq.toast.ToastUtils

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class MapEditViewModel : BaseViewModel() {

    /**
     * 地图编辑区域 UI 状态机。
     */
    enum class StationUiMode {
        VIEW,
        EDIT_STATION,
        ADD_STATION,
        VIEW_ROUTE,
        ADD_ROUTE,
        CONTINUOUS_DEPLOYMENT_ROUTE,
        EMBELLISH_MAP,      //粉饰地图模式
        ROTATE_MAP,      //旋转地图模式
        MODIFY_ORIGIN     //修改原点
    }

    companion object {
        /** 新建/编辑点位 yaw 保存时保留的小数位（向下截断） */
        private const val STATION_YAW_SCALE = 6
    }

    /**
     * Starts in VIEW. setSelectedStation, enterViewMode, exitAddRouteMode and
     * exitContinuousDeploymentRouteMode all return it to VIEW, so observers should treat VIEW as
     * the resting state.
     */
    val stationUiMode = MutableLiveData(StationUiMode.VIEW)

    //站点（地图）名字
    var stationNameData: MutableLiveData<StationNameData> = MutableLiveData()

    //充电站站点名字
    var stationCPNameData: MutableLiveData<StationNameData> = MutableLiveData()

    //站点对应的绑定站点数据
    var stationList: MutableLiveData<ArrayList<StationInfoData>> = MutableLiveData()

    //新建站点
    var addStationBoolean: MutableLiveData<Boolean> = MutableLiveData()

    //新建route
    var addRouteBoolean: MutableLiveData<Boolean> = MutableLiveData()

    //批量新建route
    var batchAddRouteBoolean: MutableLiveData<Boolean> = MutableLiveData()

    //地图新增路径模式 - 一次性部署连续路线
    var continuousDeploymentRouteBoolean: MutableLiveData<Boolean> = MutableLiveData()

    //删除route
    var deleteRouteBoolean: MutableLiveData<Boolean> = MutableLiveData()

    //删除点
    var deleteStationBoolean: MutableLiveData<Boolean> = MutableLiveData()

    //删除站点名字
    var deleteStationNameBoolean: MutableLiveData<Boolean> = MutableLiveData()

    //获取区域
    var areaData: AreaData = AreaData(0)

    //新建虚拟墙
    var addVirtualAreaBoolean: MutableLiveData<Boolean> = MutableLiveData()

    //选择了哪个点
    var selectStationInfoData: MutableLiveData<StationInfoData> = MutableLiveData()

    //选择了哪条route
    var selectRouteInfoData: MutableLiveData<RouteInfoData> = MutableLiveData()

    //正在构建route
    var addRouteSyncData: MutableLiveData<SyncAddStationData> = MutableLiveData()

    //编辑站点
    var editStationBoolean: MutableLiveData<Boolean> = MutableLiveData()

    //编辑route
    var editRouteBoolean: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Only the failure path is set here: modifyMapOrigin's onError posts false. Being a
     * SingleLiveEvent, each value reaches observers once.
     */
    var modifyMapOriginBoolean: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * Mirrors modifyMapOriginBoolean for rotation: rotateMapOrigin's onError posts false to it.
     */
    var rotateMapOriginBoolean: SingleLiveEvent<Boolean> = SingleLiveEvent()

    var stationNameTemp: StationNameData? = null

    //地图是否已初始化
    var mapInitialized: Boolean = false

    //AGV 移动控制任务
    private var agvMoveJob: Job? = null

    //新建点数据
    var addStationData = AddStationData(
        "",
        "",
        Pose(0.0, 0.0, 0.0),
        "ST",
        "",
        ""
    )

    //新建route的数据
    var addRouteData: AddRouteData = AddRouteData(
        RouteDirection.START_END.value,
        "", 1.5, PathType.LINE.type, "", false
    )

    //新建充电桩
    var addChargingStationLiveData: SingleLiveEvent<StationInfoData> = SingleLiveEvent()

    // 新建点位错误数据
    var addChargingErrorData: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val mapEditOperationLiveData = SingleLiveEvent<MapEditOperationData>()

    // 粉饰地图结果
    var embellishMap: MutableLiveData<Boolean> = MutableLiveData()

    var apiResponse: MutableLiveData<Boolean> = MutableLiveData()

    // 恢复原图
    var originalMap: MutableLiveData<String> = MutableLiveData()
    var saveAsMapData: MutableLiveData<SaveAsMapData> = MutableLiveData()

    // 画笔数据
    var brushData: BrushData = BrushData(0, 0, 0)

    /**
     * 撤销编辑地图
     *
     * @param sessionUuid String
     */
    fun undoEditMap(sessionUuid: String) {
        // isBlank rejects both empty and whitespace-only ids, and the early return means no
        // request and no loading state are started.
        if (sessionUuid.isBlank()) {
            ToastUtils.show("sessionUuid 为空，请先开启编辑会话")
            return
        }
        // The undo work runs in UndoEditMapTask, which receives this view model. Any failure is
        // shown as a toast with the error message.
        rxHttpRequest {
            onRequest = {
                UndoEditMapTask(sessionUuid, this@MapEditViewModel).run()
            }
            onError = {
                ToastUtils.show(it.getMsg())
            }
            loadingType = 0
            requestCode = "/api/map/undo"
        }
    }

    /**
     * 重做编辑地图  快照
     *
     * @param sessionUuid String
     */
    fun redoEditMap(sessionUuid: String) {
        // Uses the same blank-id guard as undoEditMap, so both actions need an open editing
        // session id.
        if (sessionUuid.isBlank()) {
            ToastUtils.show("sessionUuid 为空，请先开启编辑会话")
            return
        }
        // Built like undoEditMap, but the work runs in RedoEditMapTask and requestCode is
        // "/api/map/redo".
        rxHttpRequest {
            onRequest = {
                RedoEditMapTask(sessionUuid, this@MapEditViewModel).run()
            }
            onError = {
                ToastUtils.show(it.getMsg())
            }
            loadingType = 0
            requestCode = "/api/map/redo"
        }
    }

    /**
     * 单击选中卡片：更新选中数据并切回 VIEW 模式。
     */
    fun setSelectedStation(station: StationInfoData) {
        // The selection is written before the mode. LiveData setValue notifies active observers at
        // once, so an observer reacting to VIEW already sees the new station.
        selectStationInfoData.value = station
        stationUiMode.value = StationUiMode.VIEW
    }

    /**
     * 清空当前选中点位。
     */
    fun clearSelectedStation() {
        // Observers of selectStationInfoData must accept null. The mode is left unchanged here.
        selectStationInfoData.value = null
    }

    /**
     * 回到查看模式。
     */
    fun enterViewMode() {
        stationUiMode.value = StationUiMode.VIEW
    }

    /**
     * 进入“编辑点位”模式。
     */
    fun enterEditStationMode() {
        stationUiMode.value = StationUiMode.EDIT_STATION
    }

    /** 进入新增站点模式（先不落库）。 */
    fun startAddStationMode(defaultType: String = "ST") {
        // The mode switches first, then the old selection is dropped. An edit panel that reacts to
        // ADD_STATION therefore cannot show the previous station.
        stationUiMode.value = StationUiMode.ADD_STATION
        // 新增点位不依赖选中点位，避免误用旧选中数据。
        selectStationInfoData.value = null
        // 每次进入新增模式都以默认值重新初始化。
        addStationData = AddStationData(
            nickname = "",
            name = "",
            pose = Pose(0.0, 0.0, 0.0),
            type = defaultType,
            sessionUuid = "",
            mapId = ""
        )
    }


    /**
     * 单击选中路线：更新当前选中路线，并切到 VIEW_ROUTE 模式。
     */
    fun setSelectedRoute(route: RouteInfoData) {
        // Same order as setSelectedStation: the route is stored before observers see VIEW_ROUTE.
        selectRouteInfoData.value = route
        stationUiMode.value = StationUiMode.VIEW_ROUTE
    }

    fun clearSelectedRoute() {
        selectRouteInfoData.value = null
    }

    /** 仅更新内存中的选中路线，不改变模式。 */
    fun replaceSelectedRoute(route: RouteInfoData) {
        // Unlike setSelectedRoute, the mode is left alone, so this can refresh the route while
        // another mode such as ADD_ROUTE is active.
        selectRouteInfoData.value = route
    }

    /**
     * 进入新建路线模式，并记录本次建路起点同步数据。
     */
    fun startAddRouteMode(init: SyncAddStationData) {
        // The mode is set before the sync data. Observers of addRouteSyncData therefore run while
        // ADD_ROUTE is already current.
        stationUiMode.value = StationUiMode.ADD_ROUTE
        addRouteSyncData.value = init
    }

    /**
     * 进入“一次性部署连续路线”模式。
     */
    fun startContinuousDeploymentRouteMode() {
        stationUiMode.value = StationUiMode.CONTINUOUS_DEPLOYMENT_ROUTE
    }

    /**
     * 建路过程中更新同步起点与预览路径数据。
     */
    fun updateAddRouteSyncData(sync: SyncAddStationData) {
        addRouteSyncData.value = sync
    }

    /**
     * 退出建路模式。
     */
    fun exitAddRouteMode() {
        // Only the mode is reset. addRouteSyncData keeps its last value until startAddRouteMode or
        // updateAddRouteSyncData replaces it.
        stationUiMode.value = StationUiMode.VIEW
    }

    fun exitContinuousDeploymentRouteMode() {
        stationUiMode.value = StationUiMode.VIEW
    }

    /**
     * 实时更新选中点位的昵称。
     * 不调后台，仅改内存。
     */
    fun updateStationNickname(nickname: String) {
        // With nothing selected, this returns without a toast. The same object is changed in place
        // and then set again, and setValue notifies observers even when the instance is the same.
        val current = selectStationInfoData.value ?: return
        current.nickname = nickname
        selectStationInfoData.value = current
    }

    /**
     * 实时更新选中点位的类型编码。
     */
    fun updateStationType(typeCode: String) {
        // Uses the same in-place update and re-post as updateStationNickname, and silently does
        // nothing when no station is selected.
        val current = selectStationInfoData.value ?: return
        current.type = typeCode
        selectStationInfoData.value = current
    }

    /**
     * 保存当前选中点位（走现有 editStation 接口）。
     */
    fun saveSelectedStationImmediately() {
        // Sends the selection as it is now in memory. The yaw is truncated in place by editStation
        // before the request.
        val current = selectStationInfoData.value ?: return
        editStation(current)
    }

    /**
     * 编辑模式：提交基础信息（校验 + 合并到选中点位 + 请求网络）。
     */
    fun commitEditStationAndSave(
        xStr: String,
        yStr: String,
        yawDegStr: String,
        nickname: String,
        typeCode: String
    ) {
        // Checked before parsing, so a missing selection shows its own message instead of the
        // number-format one.
        val current = selectStationInfoData.value
        if (current == null) {
            ToastUtils.show(getStringExt(R.string.station_not_selected))
            return
        }

        val x = xStr.toDoubleOrNull()
        val y = yStr.toDoubleOrNull()
        val yawDeg = yawDegStr.toDoubleOrNull()
        if (x == null || y == null || yawDeg == null) {
            ToastUtils.show(getStringExt(R.string.please_enter_correct_value))
            return
        }

        // Fields are changed only after all three numbers have parsed, so a failed check leaves
        // the selected station untouched.
        current.nickname = nickname
        current.type = typeCode
        current.pose.x = x
        current.pose.y = y
        // The input is in degrees and the pose stores radians. For example, 90 becomes
        // 1.5707963267948966, which editStation then truncates to 1.570796.
        current.pose.yaw = Math.toRadians(yawDeg)

        // 先同步到 LiveData，再落库。
        selectStationInfoData.value = current
        editStation(current)
    }

    /** 新增模式：仅同步类型到本地草稿，不触发网络。 */
    fun updateAddStationType(typeCode: String) {
        // Changes only the in-memory draft, which a later commitAddStationAndSave overwrites with
        // its own typeCode.
        addStationData.type = typeCode
    }

    /**
     * 新增模式：提交基础信息（校验 + 填充 addStationData + addStation 请求）。
     */
    fun commitAddStationAndSave(
        xStr: String,
        yStr: String,
        yawDegStr: String,
        nickname: String,
        typeCode: String,
        mapId: String,
        sessionUuid: String
    ) {
        // Uses the same parse check as the edit flow, but no selection is needed because the draft
        // is always present.
        val x = xStr.toDoubleOrNull()
        val y = yStr.toDoubleOrNull()
        val yawDeg = yawDegStr.toDoubleOrNull()
        if (x == null || y == null || yawDeg == null) {
            ToastUtils.show(getStringExt(R.string.please_enter_correct_value))
            return
        }

        // Changes the existing draft and its Pose in place, so startAddStationMode must have
        // created the draft if defaults are wanted.
        addStationData.apply {
            this.nickname = nickname
            this.type = typeCode
            this.pose.x = x
            this.pose.y = y
            // Degrees to radians, as in the edit flow. addStation then truncates this value to six
            // decimal places in the same draft object.
            this.pose.yaw = Math.toRadians(yawDeg)
            this.mapId = mapId
            this.sessionUuid = sessionUuid
        }
        addStation(addStationData)
    }

    fun startMoveRobot(direction: DirectionKeyView.Direction) {
        // UP and DOWN set only the first value to +0.35 or -0.35. LEFT and RIGHT set only the
        // second value to +0.6 or -0.6. Any other direction sends zeros.
        val dataVW = when (direction) {
            DirectionKeyView.Direction.UP -> Data(0.35, 0.0)
            DirectionKeyView.Direction.LEFT -> Data(0.0, 0.6)
            DirectionKeyView.Direction.DOWN -> Data(-0.35, 0.0)
            DirectionKeyView.Direction.RIGHT -> Data(0.0, -0.6)
            else -> Data(0.0, 0.0)
        }
        // Commands sent while a key is held use 1 as the second argument, and stopMoveRobot uses
        // 2. The third argument is 2 in both.
        val msgData = WSMoveData(dataVW, 1, 2)
        // Cancelling any earlier loop first keeps a single repeating command running, so switching
        // direction without a stop simply replaces it.
        agvMoveJob?.cancel()
        // A new scope is created rather than viewModelScope, so nothing cancels this job
        // automatically. That is why onCleared checks agvMoveJob.
        agvMoveJob = CoroutineScope(Dispatchers.Main).launch {
            while (isActive) {
                sendMoveMessage(msgData)
                // Sends the same command every 300 ms for as long as the key is held. The loop
                // ends when stopMoveRobot, the next startMoveRobot or onCleared cancels the job.
                delay(300)
            }
        }
    }

    /**
     * Even when no job was running, one zero-velocity command with 2 as its second argument is
     * still sent.
     */
    fun stopMoveRobot() {
        agvMoveJob?.cancel()
        val dataVW = Data(0.0, 0.0)
        val msgData = WSMoveData(dataVW, 2, 2)
        sendMoveMessage(msgData)
    }

    fun sendMoveMessage(wsMoveData: WSMoveData) {
        // Each message is serialised to JSON with a fresh Gson instance and sent through
        // WebSocketPingPong.
        WebSocketPingPong.sendMessage(Gson().toJson(wsMoveData))
    }


    /**
     * 获取站点名字
     */
    fun getStationNameData(mapId: MapId) {
        // No onError is given here, so failures go to whatever rxHttpRequest does by default.
        rxHttpRequest {
            onRequest = {
                GetStationNameDataTask(this@MapEditViewModel, mapId).run()
            }
            loadingType = 0
            requestCode = "/api/map/station/generate"
        }
    }

    /**
     * 获取充电站站点名字
     */
    fun getCPStationNameData(mapId: MapId) {
        // Uses the same requestCode as getStationNameData, but the work runs in
        // requestCPStationNameData.
        rxHttpRequest {
            onRequest = {
                requestCPStationNameData(mapId)
            }
            loadingType = 0
            requestCode = "/api/map/station/generate"
        }
    }

    /**
     * 删除站点名字
     *
     * @param nameStr String
     */
    fun deleteStationName(nameStr: String) {
        rxHttpRequest {
            onRequest = {
                requestDeleteStationName(nameStr)
            }
            loadingType = 0
            requestCode = "/api/map/station/delete-name"
        }
    }

    /**
     * 新建站点
     */
    fun addStation(addStationData: AddStationData) {
        // Truncation changes the caller's object in place before the request. For example, yaw
        // 3.14159265 is sent as 3.141592 and stays that way locally.
        addStationData.pose.yaw = normalizeStationYaw(addStationData.pose.yaw)
        rxHttpRequest {
            onRequest = {
                requestAddStation(addStationData)
            }
            loadingType = 1
            requestCode = "/api/map/station/add"
        }
    }


    /**
     * 新建route
     *
     * @param addRouteData AddRouteData
     */
    fun addRoute(addRouteData: AddRouteData) {
        rxHttpRequest {
            onRequest = {
                requestAddRoute(addRouteData)
            }
            loadingType = 1
            requestCode = "/api/map/path/add"
        }
    }

    /**
     * 获取点位列表
     */
    fun getStationList(mapId: MapId) {
        // The list is emptied before the request, so observers drop stale stations at once even if
        // the request then fails.
        stationList.value = arrayListOf()
        rxHttpRequest {
            onRequest = {
                requestStationList(mapId)
            }
            loadingType = 1
            requestCode = "/api/map/stations"
        }
    }

    /**
     * 删除route
     *
     * @param deleteId DeleteId
     */
    fun deleteRoute(deleteId: DeleteId) {
        rxHttpRequest {
            onRequest = {
                requestDeleteRoute(deleteId)
            }
            loadingType = 1
            requestCode = "/api/map/path/delete"
        }
    }

    /**
     * 批量新建route
     * @param routeList ArrayList<EditRouteData>
     */
    fun batchAddRoute(routeList: ArrayList<EditRouteData>) {
        rxHttpRequest {
            onRequest = {
                requestBatchAddRoute(routeList)
            }
            // Unlike addRoute, which shares the same requestCode, failures here are shown to the
            // user as a toast.
            onError = {
                ToastUtils.show(it.getMsg())
            }
            loadingType = 1
            requestCode = "/api/map/path/add"
        }
    }

    /**
     * 一次性部署连续路线。
     */
    fun connectRouteByOrder(data: ContinuousDeploymentRouteData) {
        rxHttpRequest {
            onRequest = {
                requestConnectRouteByOrder(data)
            }
            // Posting false lets the screen leave its waiting state. The toast then explains the
            // failure.
            onError = {
                // 失败时回传 false 并提示错误信息。
                continuousDeploymentRouteBoolean.value = false
                ToastUtils.show(it.getMsg())
            }
            loadingType = 1
            requestCode = "/api/map/path/connect-by-order"
        }
    }


    /**
     * 删除点
     *
     * @param deleteId DeleteId
     */
    fun deleteStation(deleteId: DeleteId) {
        rxHttpRequest {
            onRequest = {
                requestDeleteStation(deleteId)
            }
            loadingType = 0
            requestCode = "/api/map/station/delete"
        }
    }

    /**
     * 编辑route
     *
     * @param routeInfoData RouteInfoData
     */
    fun editRoute(routeInfoData: RouteInfoData) {
        // Same request as editRouteNoLoading apart from loadingType and the missing onError.
        rxHttpRequest {
            onRequest = {
                requestEditRoute(routeInfoData)
            }
            loadingType = 1
            requestCode = "/api/map/path/edit"
        }
    }

    /**
     * 编辑route 无loading
     *
     * @param routeInfoData RouteInfoData
     */
    fun editRouteNoLoading(routeInfoData: RouteInfoData) {
        rxHttpRequest {
            onRequest = {
                requestEditRouteNoLoading(routeInfoData)
            }
            onError = {
                ToastUtils.show(it.getMsg())
            }
            loadingType = 0
            requestCode = "/api/map/path/edit"
        }
    }


    /**
     * 编辑站点
     */
    fun editStation(stationInfoData: StationInfoData) {
        // RoundingMode.DOWN truncates toward zero, so -0.12345678 becomes -0.123456, not
        // -0.123457. The caller's object is changed in place.
        stationInfoData.pose.yaw = normalizeStationYaw(stationInfoData.pose.yaw)
        rxHttpRequest {
            onRequest = {
                requestEditStation(stationInfoData)
            }
            loadingType = 1
            requestCode = "/api/map/station/edit"
        }
    }

    /**
     * yaw 弧度写回前向下截断保留 [STATION_YAW_SCALE] 位小数。
     */
    private fun normalizeStationYaw(yawRad: Double): Double =
        BigDecimal.valueOf(yawRad).setScale(STATION_YAW_SCALE, RoundingMode.DOWN).toDouble()

    /**
     * 新建充电桩
     */
    fun addChargingStations(addChargingStationData: AddChargingStationData) {
        // This block sets no requestCode.
        rxHttpRequest {
            onRequest = {
                requestAddChargingStation(addChargingStationData)
            }
            onError = {
                if (it.getCode() == 10220104){
                    addChargingErrorData.value = true
                }else{
                    ToastUtils.show(it.getMsg())
                }
            }
            loadingType = 1
        }
    }


    /**
     * 粉饰地图（http 请求，不是 ws）
     *
     * @param mapStr String
     * @param mapId String
     */
    fun embellishMap(mapStr: String, mapId: String) {
        // Sent over HTTP with the whole map string and its id. The outcome is handled inside
        // requestEmbellishMap.
        rxHttpRequest {
            onRequest = {
                requestEmbellishMap(mapStr, mapId)
            }
            loadingType = 1
            requestCode = "/api/map/update"
        }
    }


    /**
     * 修改原点
     *
     * @param data ModifyMapOriginData
     */
    fun modifyMapOrigin(data: ModifyMapOriginData) {
        rxHttpRequest {
            onRequest = {
                ModifyMapOriginTask(this@MapEditViewModel, data).run()
            }
            // Only failure is reported here, as false. The task object receives this view model
            // for the success path.
            onError = {
                modifyMapOriginBoolean.value = false
            }
            loadingType = 1
            requestCode = "/api/map/origin/update"
        }
    }

    /**
     * 旋转地图
     *
     * @param data RotateMapOriginData
     */
    fun rotateMapOrigin(data: RotateMapOriginData) {
        rxHttpRequest {
            onRequest = {
                RotateMapOriginTask(this@MapEditViewModel, data).run()
            }
            // Same pattern as modifyMapOrigin, but for rotation: failure posts false to
            // rotateMapOriginBoolean.
            onError = {
                rotateMapOriginBoolean.value = false
            }
            loadingType = 1
            requestCode = "/api/map/origin/rotate"
        }
    }

    /**
     * 另存为
     *
     * @param mapStr String
     */
    fun saveAsMap(mapStr: String) {
        // SaveAsMapTask receives this view model, alongside the saveAsMapData LiveData declared
        // above.
        rxHttpRequest {
            onRequest = {
                SaveAsMapTask(this@MapEditViewModel, mapStr).run()
            }
            loadingType = 1
            requestCode = "/api/map/save-as"
        }
    }

    /**
     * 恢复原图
     */
    fun getOriginalMap(mapStr: String) {
        rxHttpRequest {
            onRequest = {
                requestOriginalMap(mapStr)
            }
            loadingType = 1
            requestCode = "/api/map/default"
        }
    }

    /**
     * 新建虚拟墙
     */
    fun addVirtualArea(virtualAreaData: VirtualAreaData) {
        // On failure, false is posted so the screen can react. No toast is shown.
        rxHttpRequest {
            onRequest = {
                requestAddVirtualArea(virtualAreaData)
            }
            onError = {
                addVirtualAreaBoolean.value = false
            }
            loadingType = 0
            requestCode = "/api/map/virtual-area/batch-edit"
        }
    }

    /**
     * 重新定位
     */
    fun reLocation(pose: Pose) {
        // ReLocationTask receives this view model and the target pose. This block sets no
        // requestCode.
        rxHttpRequest {
            onRequest = {
                ReLocationTask(this@MapEditViewModel, pose).run()
            }
            loadingType = 1
        }
    }

    override fun onCleared() {
        // Only an active loop triggers stopMoveRobot, which cancels it and sends the final zero
        // command before the view model is torn down.
        if (agvMoveJob?.isActive == true) {
            stopMoveRobot()
        }
        super.onCleared()
    }

}
