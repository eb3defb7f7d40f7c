/*
 * Runs a robot map-building session. It starts, completes, cancels and quick-saves the session
 * through RobotConnectRepository inside rxHttpRequest blocks, and posts each response to LiveData
 * fields for the UI to observe. Manual driving runs in one coroutine held in agvMoveJob, which
 * resends a single velocity frame over WebSocketPingPong. saveAndApplyMap chains a map update with
 * an apply call and turns both outcomes into one SaveAndApplyMapResult.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import cn.galritra.agv_landscape.app.connect.WebSocketPingPong
import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.DeleteId
import cn.galritra.agv_landscape.data.request.MapUpdateData
import cn.galritra.agv_landscape.data.response.BuildMapData
import cn.galritra.agv_landscape.data.response.Data
import cn.galritra.agv_landscape.data.response.EndBuilMapData
import cn.galritra.agv_landscape.data.response.StopBuildMapBean
import cn.galritra.agv_landscape.data.response.WSMoveData
import cn.galritra.agv_landscape.ui.widget.DirectionKeyView
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

import com.google.gson.Gson

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class BuildMapViewModel : BaseViewModel(){

    /**
     * These three fields hold the latest response of the start, complete and quick-save requests
     * for observers.
     */
    var isCompleteRobot = MutableLiveData<EndBuilMapData>()
    var quickSaveData   = MutableLiveData<Boolean>()
    var buildMapData    = MutableLiveData<BuildMapData>()

    /**
     * Holds at most one running drive loop, so a new direction or a stop can cancel the previous
     * one.
     */
    private var  agvMoveJob: Job? = null
    /**
     * 是否更新地图
     */
    var updateMapBoolean    = SingleLiveEvent<Boolean>()

    var saveAndApplyMapResult = SingleLiveEvent<SaveAndApplyMapResult>()

    /**
     * Tells which step of saveAndApplyMap failed, so the UI can report a save failure apart from
     * an apply failure.
     */
    enum class SaveAndApplyMapResult {
        SUCCESS,
        SAVE_FAILED,
        APPLY_FAILED
    }


    /**开始建图指令*/
    fun startBuildMap() = rxHttpRequest {
        setOnRequest {
            buildMapData.value = RobotConnectRepository.startBuildMap().await()
        }
        setLoadingType(0)
        setRequestCode("/api/map/build/start")
    }

    /**完成建图指令*/
    fun completeBuildMap() {
        rxHttpRequest {
            setOnRequest {

                // Passes 1 and publishes the robot's reply. cancelBuildMap passes 2 to the same
                // endpoint and drops the reply.
                isCompleteRobot.value = RobotConnectRepository.stopBuildMapV2(StopBuildMapBean(1)).await()
            }
            setLoadingType(1)
            setRequestCode("/api/map/build/end")
        }
    }

    fun cancelBuildMap() {
        rxHttpRequest {
            setOnRequest {
                RobotConnectRepository.stopBuildMapV2(StopBuildMapBean(2)).await()
            }
            setLoadingType(0)
            setRequestCode("/api/map/build/end")
        }
    }

    /**快速保存地图*/
    fun quickSaveMap(mapId: String) = rxHttpRequest {
        setOnRequest {
            quickSaveData.value = RobotConnectRepository.quickSaveMap(mapId).await()
        }
        setLoadingType(0)
        setRequestCode("/api/map/build/save ")
    }



    /**开启运动机器人*/
    fun startMoveRobot(direction: DirectionKeyView.Direction) {
        //角速度 rad/S
        var w = 0.0
        //速度 m/S
        var v = 0.0
        // Each key sets only one axis and leaves the other at 0, so UP sends v=0.35, w=0 and LEFT
        // sends v=0, w=0.3. Any other direction sends an all-zero frame.
        when (direction) {
            DirectionKeyView.Direction.UP -> {
                v = 0.35
            }

            DirectionKeyView.Direction.DOWN -> {
                v = -0.35

            }

            DirectionKeyView.Direction.LEFT -> {
                w = 0.3
            }

            DirectionKeyView.Direction.RIGHT -> {
                w = -0.3
            }

            else -> {}
        }

        val dataVW = Data(v, w)

        // The frame is built once before the loop, so every repeat sends identical values; the
        // second argument is 1 here and 2 in the stop frame.
        val msgData = WSMoveData(dataVW, 1, 2)
        //避免两次开启多个协程
        agvMoveJob?.cancel()
        // 打开新的协程
        agvMoveJob = viewModelScope.launch {
            // 循环发送运动指令
            while (isActive) {
                // This repeats until the job is cancelled by stopMoveRobot, by the next
                // startMoveRobot call or when the view model is cleared.
                sendMoveMessage(msgData)
                // 每300毫秒发送一次
                delay(300)
            }
        }
    }

    /**停止移动*/
    fun stopMoveRobot() {
        // Cancelling before sending keeps the loop from waking after its delay and sending a
        // motion frame after the zero-velocity frame.
        agvMoveJob?.cancel()
        val dataVW = Data(0.0, 0.0)
        val msgData = WSMoveData(dataVW, 2, 2)
        sendMoveMessage(msgData)
    }


    fun sendMoveMessage(wsMoveData: WSMoveData) {
        // Serialises the frame to JSON with a new Gson instance on each call and hands the string
        // to the shared socket.
        WebSocketPingPong.sendMessage(Gson().toJson(wsMoveData))
    }

    /**
     * 更新地图
     */
    fun updateMapData(mapUpdateData: MapUpdateData) {
        rxHttpRequest {
            setOnRequest {
                updateMapBoolean.value = RobotConnectRepository.upadateMap(mapUpdateData).await()
            }
            setLoadingType(0)
            setRequestCode("/api/map/update")
        }
    }

    fun saveAndApplyMap(mapUpdateData: MapUpdateData) {
        // Becomes true only once upadateMap returns true, so the error handler can tell which call
        // failed.
        var mapSaved = false
        rxHttpRequest {

            setOnRequest {
                mapSaved = RobotConnectRepository.upadateMap(mapUpdateData).await()
                if (!mapSaved) {
                    saveAndApplyMapResult.value = SaveAndApplyMapResult.SAVE_FAILED
                } else {
                    // The apply call runs only after a successful save, and reuses the map's id.
                    val applied = RobotConnectRepository.applyMap(DeleteId(mapUpdateData.id)).await()
                    saveAndApplyMapResult.value = if (applied) {
                        SaveAndApplyMapResult.SUCCESS
                    } else {
                        SaveAndApplyMapResult.APPLY_FAILED
                    }
                }
            }

            setOnError {
                // For example, upadateMap returns true and then applyMap throws: mapSaved is true,
                // so the result is APPLY_FAILED. A throw during the update leaves it false and
                // gives SAVE_FAILED.
                saveAndApplyMapResult.value = if(mapSaved) {
                    SaveAndApplyMapResult.APPLY_FAILED
                } else {
                    SaveAndApplyMapResult.SAVE_FAILED
                }
            }

            setLoadingType(1)
            setRequestCode("/api/map/apply")
        }
    }
}
