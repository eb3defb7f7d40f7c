/*
 * Backs the map deployment screen: it jogs the robot by sending JSON movement commands over the
 * WebSocket, and it creates, edits, lists and deletes map stations and routes over HTTP.
 * startMoveRobot starts one repeating send loop, and stopMoveRobot or onCleared cancels that loop
 * and sends a single stop command. Each HTTP method runs one repository call inside rxHttpRequest
 * and writes the awaited result into its own LiveData, so the UI learns of results only by
 * observing those fields. addStation and editStation round the pose yaw on the caller's object
 * before sending it.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.galritra.agv_landscape.app.connect.WebSocketPingPong
import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.enum_.PathType
import cn.galritra.agv_landscape.data.enum_.RouteDirection
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.AddRouteData
import cn.galritra.agv_landscape.data.request.AddStationData
import cn.galritra.agv_landscape.data.request.DeleteId
import cn.galritra.agv_landscape.data.response.AddChargingStationData
import cn.galritra.agv_landscape.data.response.Data
import cn.galritra.agv_landscape.data.response.EditRouteData
import cn.galritra.agv_landscape.data.response.EditStationData
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.RouteInfoData
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.data.response.StationNameData
import cn.galritra.agv_landscape.data.response.StationParamRequestData
import cn.galritra.agv_landscape.data.response.WSMoveData
import cn.galritra.agv_landscape.ui.widget.DirectionKeyView.Direction
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.getCode
import cn.galritra.baseframe.ext.getMsg
import cn.galritra.baseframe.ext.rxHttpRequest

import com.google.gson.Gson
import com.hjq.toast.ToastUtils

import java.math.BigDecimal
import java.math.RoundingMode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class DeploymentRouteViewModel : BaseViewModel() {
    //点位名称缓存
    var stationNameTemp: StationNameData? = null

    /**
     * Each LiveData below is written by exactly one request method in this class; it changes only
     * when that request succeeds and is never reset, except stationList.
     */
    var stationNameData = MutableLiveData<StationNameData>()
    var stationCPNameData = MutableLiveData<StationNameData>()
    var stationList = MutableLiveData<ArrayList<StationInfoData>>()
    var addStationBoolean = MutableLiveData<Boolean>()
    var addRouteBoolean = MutableLiveData<Boolean>()
    var deleteRouteBoolean = MutableLiveData<Boolean>()
    var deleteStationBoolean = MutableLiveData<Boolean>()
    var deleteStationNameBoolean = MutableLiveData<Boolean>()
    var selectStationInfoData = MutableLiveData<StationInfoData>()
    var selectRouteInfoData = MutableLiveData<RouteInfoData>()
    var editStationBoolean = MutableLiveData<Boolean>()
    var editRouteBoolean = MutableLiveData<Boolean>()

    /**
     * Default route draft: START_END direction, 1.5 in the numeric slot, LINE shape, empty strings
     * and false. The screen can fill this shared instance before passing it to addRoute.
     */
    var addRouteData: AddRouteData = AddRouteData(RouteDirection.START_END.value, "", 1.5, PathType.LINE.type, "", false)

    /**
     * These two use SingleLiveEvent rather than MutableLiveData; addChargingStations is their only
     * writer.
     */
    var addChargingStationLiveData = SingleLiveEvent<Boolean>()
    var addChargingErrorData = SingleLiveEvent<Boolean>()

    /**
     * Default station draft of type "ST" with a zero pose; the prefix matches the one
     * getStationNameData asks the server to name.
     */
    var addStationData = AddStationData("", "", Pose(0.0, 0.0, 0.0), "ST")

    private var agvMoveJob: Job? = null

    /**
     * UP and DOWN set only the first Data component (0.35 and -0.35); LEFT and RIGHT set only the
     * second (0.3 and -0.3, negative for RIGHT). Any other direction falls to the else branch, so
     * the loop keeps resending an all-zero command.
     */
    fun startMoveRobot(direction: Direction) {
        var data: Data
        when (direction) {
            Direction.UP -> {
                data = Data(0.35, 0.0)
            }
            Direction.RIGHT -> {
                data = Data(0.0, -0.3)
            }
            Direction.DOWN -> {
                data = Data(-0.35, 0.0)
            }
            Direction.LEFT -> {
                data = Data(0.0, 0.3)
            }
            else -> {
                data = Data(0.0, 0.0)
            }
        }
        // The middle argument is 1 here and 2 in stopMoveRobot, which is the only difference in
        // shape between a moving command and the stop command.
        val wsMoveData = WSMoveData(data, 1, 2)
        // Cancelling first keeps at most one loop alive. Without it, pressing a new direction
        // would leave the old loop still sending its own command beside the new one.
        agvMoveJob?.cancel()
        // The command is resent every 300 ms while the job is active. This loop ends only when it
        // is cancelled here, in stopMoveRobot, or when the view model is cleared.
        agvMoveJob =CoroutineScope(Dispatchers.Main).launch {
            while (isActive){
                sendMoveMessage(wsMoveData)
                delay(300)
            }
        }
    }

    /**
     * The loop is cancelled before the stop is sent, so the stop command is the last message.
     * Calling this when nothing is running still sends one stop.
     */
    fun stopMoveRobot(){
        agvMoveJob?.cancel()
        val data = Data(0.0, 0.0)
        val wsMoveData = WSMoveData(data, 2, 2)
        sendMoveMessage(wsMoveData)
    }

    override fun onCleared() {
        // A stop goes out only when a loop is still running, so clearing the view model while the
        // robot is idle sends nothing.
        if (agvMoveJob?.isActive == true) {
            stopMoveRobot()
        }
        super.onCleared()
    }

    /**
     * 发送机器人移动指控
     */
    fun sendMoveMessage(wsMoveData: WSMoveData) {
        //发送机器人移动指令
        val commandJson = Gson().toJson(wsMoveData)
        // A new Gson instance serialises each command, including one every 300 ms while a
        // direction is held.
        WebSocketPingPong.sendMessage(commandJson)
    }

    fun getStationNameData() {
        rxHttpRequest {
            setOnRequest {
                stationNameData.value =
                    RobotConnectRepository.getGenerateName(StationParamRequestData("ST")).await()
            }
            setLoadingType(0)
            setRequestCode("/api/map/station/generate")
        }
    }

    /**
     * Same endpoint and request code as getStationNameData. Only the "CP" prefix and the target
     * LiveData differ, so each kind of name keeps its own observer.
     */
    fun getCPStationNameData() {
        rxHttpRequest {
            setOnRequest {
                stationCPNameData.value =
                    RobotConnectRepository.getGenerateName(StationParamRequestData("CP")).await()
            }
            setLoadingType(0)
            setRequestCode("/api/map/station/generate")
        }
    }

    fun deleteStationName(nameStr: String) {
        rxHttpRequest {
            setOnRequest {
                deleteStationNameBoolean.value =
                    RobotConnectRepository.deleteStationName(nameStr).await()
            }
            setLoadingType(0)
            setRequestCode("/api/map/station/delete-name")
        }
    }

    fun addStation(addStationData: AddStationData) {
        // Yaw is rounded half-up to two decimals on the caller's object, for example 0.786 becomes
        // 0.79, so the caller's copy also keeps the rounded value.
        addStationData.pose.yaw = BigDecimal(addStationData.pose.yaw).setScale(2, RoundingMode.HALF_UP).toDouble()
        rxHttpRequest {
            setOnRequest {
                addStationBoolean.value =
                    RobotConnectRepository.postAddStation(addStationData).await()
            }
            setLoadingType(1)
            setRequestCode("/api/map/station/add")
        }
    }

    fun addRoute(addRouteData: AddRouteData) {
        rxHttpRequest {
            setOnRequest {
                addRouteBoolean.value =
                    RobotConnectRepository.postAddRoute(addRouteData).await()
            }
            setLoadingType(1)
            setRequestCode("/api/map/path/add")
        }
    }

    fun getStationList() {
        // The list is emptied before the request. Observers see an empty list first, and if the
        // request fails the list stays empty.
        stationList.value = ArrayList()
        rxHttpRequest {
            setOnRequest {
                stationList.value =
                    RobotConnectRepository.getStationList().await()
            }
            setLoadingType(1)
            setRequestCode("/api/map/stations")
        }
    }

    fun deleteRoute(deleteId: DeleteId) {
        rxHttpRequest {
            setOnRequest {
                deleteRouteBoolean.value =
                    RobotConnectRepository.deleteMapRoute(deleteId).await()
            }
            setLoadingType(1)
            setRequestCode("/api/map/path/delete")
        }
    }

    fun deleteStation(deleteId: DeleteId) {
        rxHttpRequest {
            setOnRequest {
                deleteStationBoolean.value =
                    RobotConnectRepository.deleteMapStation(deleteId).await()
            }
            setLoadingType(0)
            setRequestCode("/api/map/station/delete")
        }
    }

    fun editRoute(routeInfoData: RouteInfoData) {
        rxHttpRequest {
            setOnRequest {
                // Only id, nickname, direction, shape, control points and the two station ids are
                // copied into the edit payload. Other fields of routeInfoData are not sent.
                editRouteBoolean.value =
                    RobotConnectRepository.editMapRoute(EditRouteData(
                        routeInfoData.id, routeInfoData.nickname,
                        routeInfoData.direction, routeInfoData.shape,
                        routeInfoData.controlPoints, routeInfoData.startStationId,
                        routeInfoData.endStationId)).await()
            }
            setLoadingType(1)
            setRequestCode("/api/map/path/edit")
        }
    }

    fun editStation(stationInfoData: StationInfoData) {
        // Same two-decimal yaw rounding as addStation, again done in place on the passed object.
        stationInfoData.pose.yaw = BigDecimal(stationInfoData.pose.yaw).setScale(2, RoundingMode.HALF_UP).toDouble()
        rxHttpRequest {
            setOnRequest {
                editStationBoolean.value =
                    RobotConnectRepository.editMapStation(
                        EditStationData(
                            stationInfoData.id,
                            stationInfoData.nickname,
                            stationInfoData.pose,
                            stationInfoData.type
                        )
                            ).await()
            }
            setLoadingType(1)
            setRequestCode("/api/map/station/edit")
        }
    }

    fun addChargingStations(addChargingStationData: AddChargingStationData){
        rxHttpRequest {
            setOnRequest {
                addChargingStationLiveData.value =
                    RobotConnectRepository.addChargingStation(addChargingStationData).await()
            }
            // One specific server code is sent to addChargingErrorData so the screen can react to
            // it. Every other failure only shows the server message as a toast. No request code is
            // set for this call, unlike the others.
            setOnError {
                if (getCode(it) == 10220104){
                    addChargingErrorData.value = true
                }else{
                    ToastUtils.show(getMsg(it))
                }
            }
            setLoadingType(1)
        }
    }
}
