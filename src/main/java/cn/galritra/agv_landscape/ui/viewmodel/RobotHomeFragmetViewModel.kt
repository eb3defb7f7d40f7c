/*
 * Drives the robot home screen's network calls: fetching recent logs, sending the robot back to
 * charge, and starting a guided route between stations. Each method wraps a repository call in
 * rxHttpRequest and awaits it in onRequest. It then publishes the outcome to a LiveData field that
 * the screen observes. Charging and navigation failures become result values on those same fields
 * rather than being thrown to the caller.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.LineGuideData
import cn.galritra.agv_landscape.data.response.RobotLogBean
import cn.galritra.agv_landscape.data.response.RobotLogPostBean
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.getCode
import cn.galritra.baseframe.ext.getMsg
import cn.galritra.baseframe.ext.rxHttpRequest

import kotlinx.coroutines.Job

class RobotHomeFragmetViewModel : BaseViewModel() {
    var logList = MutableLiveData<ArrayList<RobotLogBean>>()
    val chargingResultLiveData = SingleLiveEvent<ReturnChargingResult>()
    val navigationStartLiveData = SingleLiveEvent<Boolean>()
    /**
     * Holds the trimmed name of the last target whose navigation start succeeded; it is set just
     * before navigationStartLiveData emits true, so an observer reacting to true already sees the
     * new name.
     */
    var navigationTargetName: String = ""

    /**
     * No onError is set here, so a failed request leaves logList as it was; the returned Job lets
     * the caller track or cancel the fetch.
     */
    fun getRobotLogList(robotLogPostBean: RobotLogPostBean): Job = rxHttpRequest {
        onRequest = {
            logList.value = RobotConnectRepository.postRobotLog(robotLogPostBean).await()
        }
        loadingType = 0
        requestCode = "/api/log/recent"
    }

    fun returnToCharging() {
        rxHttpRequest {
            onRequest = {
                val code = RobotConnectRepository.returnToCharging().await()
                chargingResultLiveData.value = ReturnChargingResult(success = code)
            }
            // Packs the failure's code and message into a result with success false, so observers
            // read both outcomes from one field.
            onError = {
                chargingResultLiveData.value = ReturnChargingResult(success = false, errorCode = getCode(it), errorMessage = getMsg(it))
            }
            loadingType = 0
            requestCode = "/api/agv/recharge"
        }
    }

    fun startNavigation(startStationId: String, targetStationId: String, stations: List<String>, targetStationName: String = "") {
        rxHttpRequest {
            onRequest = {
                RobotConnectRepository.postStartGuide(
                    LineGuideData(
                        startStationId = startStationId,
                        targetStationId = targetStationId,
                        stations = stations
                    )
                ).await()
                navigationTargetName = targetStationName.trim()
                navigationStartLiveData.value = true
            }
            // A failed start emits false and leaves navigationTargetName at its previous value.
            onError = {
                navigationStartLiveData.value = false
            }
            loadingType = 0
            requestCode = "/api/agv/nav-goal"
        }
    }

    data class ReturnChargingResult(
        val success: Boolean,
        val errorCode: Int? = null,
        val errorMessage: String? = null
    )
}
