/*
 * Exposes robot control calls to the UI. Each request method runs an rxHttpRequest that awaits one
 * RobotConnectRepository call and writes the result into its matching LiveData or SingleLiveEvent
 * field, which observers watch. A separate SharedFlow carries ProgramControlEvent values pushed
 * through send. Only setOperationMode reports failures to its observer. In the other methods, a
 * thrown error skips the assignment, so the field is left unchanged. The methods share no state
 * and may be called in any order.
 */
package cn.galritra.agv_landscape.app.control

import androidx.lifecycle.MutableLiveData
import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.ProgramControlEvent
import cn.galritra.agv_landscape.data.response.RobotConfiguratinData
import cn.galritra.agv_landscape.data.response.RoboticsPlaylData
import cn.galritra.agv_landscape.data.response.SetCollisionLevelData
import cn.galritra.agv_landscape.data.response.SetOperationModeData
import cn.galritra.agv_landscape.data.response.SetRoboticsPlaylData
import cn.galritra.agv_landscape.data.response.SetSimulationModeData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.getCode
import cn.galritra.baseframe.ext.getMsg
import cn.galritra.baseframe.ext.rxHttpRequest
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class ProgramControlViewModel : BaseViewModel() {

    private val _events = MutableSharedFlow<ProgramControlEvent>(
        replay = 0,                 // 不保留历史
        extraBufferCapacity = 16,   // 缓冲未被消费的事件
    )
    /**
     * Read-only view, so events can be emitted only through send.
     */
    val events: SharedFlow<ProgramControlEvent> = _events.asSharedFlow()

    /**
     * tryEmit's Boolean result is ignored, so callers cannot tell whether an event was buffered.
     * With replay 0, an event sent while no collector is subscribed is lost.
     */
    fun send(action: ProgramControlEvent) {
        // 非挂起发送；缓冲区已满时事件会被丢弃
        _events.tryEmit(action)
    }

    /**
     * These are plain MutableLiveData, so the latest value stays and is delivered again to any
     * observer that subscribes later. setCollisionLevel and getCollisionLevel fill them.
     */
    var setCollisionLevelLiveData = MutableLiveData<Boolean>()
    var getCollisionLevelLiveData = MutableLiveData<Int>()

    var defaultRoboticsPlaylData = SingleLiveEvent<RoboticsPlaylData>()
    fun getRoboticsDefaultPayload() {
        rxHttpRequest {
            onRequest = {
                defaultRoboticsPlaylData.value =
                    RobotConnectRepository.getRoboticsDefaultPayload().await()
            }
        }
    }

    var robotConfiguratinLiveData = SingleLiveEvent<RobotConfiguratinData>()
    fun getCurrentRobotConfiguratin() {
        rxHttpRequest {
            onRequest = {
                robotConfiguratinLiveData.value =
                    RobotConnectRepository.getCurrentRobotConfig().await()
            }
        }
    }

    var controlArcsPowerOnlData = SingleLiveEvent<Boolean>()
    /**
     * The caller's payload is passed unchanged to the repository, and the returned Boolean lands
     * in controlArcsPowerOnlData.
     */
    fun controlArcsPowerOn(customSetRoboticsPlaylData: SetRoboticsPlaylData) {
        rxHttpRequest {
            onRequest = {
                controlArcsPowerOnlData.value =
                    RobotConnectRepository.controlArcsPowerOn(customSetRoboticsPlaylData).await()
            }
        }
    }

    var controlArcsPowerOffData = SingleLiveEvent<Boolean>()
    fun controlArcsPowerOff() {
        rxHttpRequest {
            onRequest = {
                controlArcsPowerOffData.value =
                    RobotConnectRepository.controlArcsPowerOff().await()
            }
        }
    }

    var controlArcsStartUpData = SingleLiveEvent<Boolean>()
    fun controlArcsStartUp() {
        rxHttpRequest {
            onRequest = {
                controlArcsStartUpData.value =
                    RobotConnectRepository.controlArcsStartUp().await()
            }
        }
    }

    var setSimulationModeLiveData = SingleLiveEvent<Boolean>()
    fun setSimulationMode(setSimulationModeData: SetSimulationModeData) {
        rxHttpRequest {
            onRequest = {
                setSimulationModeLiveData.value =
                    RobotConnectRepository.setSimulationMode(setSimulationModeData).await()
            }
        }
    }

    /**
     * success comes straight from the repository's Boolean, so a false reply without an exception
     * gives success = false with both error fields null. Only the onError path fills errorCode and
     * errorMessage.
     */
    data class SetOperationModeResult(
        val success: Boolean,
        val errorCode: Int? = null,
        val errorMessage: String? = null
    )
    val setOperationModeResult = SingleLiveEvent<SetOperationModeResult>()

    fun setOperationMode(mode: String) {
        rxHttpRequest {
            onRequest = {
                val result = RobotConnectRepository.setOperationMode(SetOperationModeData(mode)).await()
                setOperationModeResult.value = SetOperationModeResult(success = result)
            }
            // A thrown error becomes success = false, with code and message taken from it by
            // getCode and getMsg. The observer therefore receives a result whether the request
            // succeeded, returned false or failed.
            onError = {
                setOperationModeResult.value = SetOperationModeResult(
                    success = false,
                    errorCode = getCode(it),
                    errorMessage = getMsg(it)
                )
            }
            loadingType = 0
            // Set to the endpoint path of this request.
            requestCode = "/api/arcs/setting/operation-mode/set"
        }
    }

    /**
     * The Boolean reply goes to setCollisionLevelLiveData, which is declared near the top of the
     * class rather than beside this method.
     */
    fun setCollisionLevel(setCollisionLevelData: SetCollisionLevelData) {
        rxHttpRequest {
            onRequest = {
                setCollisionLevelLiveData.value =
                    RobotConnectRepository.setCollisionLevel(setCollisionLevelData).await()
            }
        }
    }

    /**
     * Fills getCollisionLevelLiveData with the Int level returned by the repository. On failure
     * the previous value stays.
     */
    fun getCollisionLevel() {
        rxHttpRequest {
            onRequest = {
                getCollisionLevelLiveData.value =
                    RobotConnectRepository.getCollisionLevel().await()
            }
        }
    }
}
