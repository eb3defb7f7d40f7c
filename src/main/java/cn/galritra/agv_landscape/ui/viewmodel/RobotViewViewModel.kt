/*
 * Wraps robot control calls from RobotConnectRepository in rxHttpRequest blocks and publishes each
 * awaited result into a LiveData field that observers read. Relocation, station lookup and the
 * navigation start, pause, resume and stop calls each write their own field. The
 * confidence-detection restore call writes to none. Calls are independent, so the ViewModel
 * enforces no order between them.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.LineGuideData
import cn.galritra.agv_landscape.data.response.MapId
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest
import cn.galritra.baseframe.util.Logger

class RobotViewViewModel : BaseViewModel() {
    /**
     * Set to false without any request when reLocation gets a null pose; otherwise holds the
     * relocation response.
     */
    var apiResponse = MutableLiveData<Boolean>()
    var guideStartData = MutableLiveData<String>()
    var guidePauseData = MutableLiveData<String>()
    var guideResumeData = MutableLiveData<String>()
    var guideEndData = MutableLiveData<Boolean>()
    var stationList = MutableLiveData<ArrayList<StationInfoData>>()

    var startStationId = ""
    var targetStationId = ""
    var forwardFlag = ""

    /**
     * 重定位接口
     */
    fun reLocation(pose: Pose?) {
        // A null pose ends the call early and still reports false, so observers always get an
        // answer.
        if (pose == null) {
            Logger.w("RobotViewViewModel", "重定位请求被忽略：位姿为空")
            apiResponse.value = false
            return
        }
        rxHttpRequest {
            onRequest = {
                this@RobotViewViewModel.apiResponse.value =
                    RobotConnectRepository.postRelocation(pose).await()
            }
            // Only relocation uses loadingType 1; every other request here uses 0.
            loadingType = 1
        }
    }

    /**
     * 恢复置信度检测接口
     */
    fun restoreConfidenceDetection() {
        // The awaited result is thrown away, so callers learn nothing through LiveData about
        // success.
        rxHttpRequest {
            onRequest = {
                RobotConnectRepository.restoreConfidenceDetection().await()
            }
            loadingType = 0
            requestCode = "/api/agv/localization-loss/ack"
        }
    }

    /**
     * 地图站点列表，mapId 为空时不带地图参数请求
     */
    fun getStationList(mapId: String = "") {
        rxHttpRequest {
            onRequest = {
                stationList.value = if (mapId.isBlank()) {
                    RobotConnectRepository.getStationList().await()
                } else {
                    RobotConnectRepository.getStationList(
                        MapId(
                            mapId
                        )
                    ).await()
                }
            }
            loadingType = 0
            requestCode = "/api/map/stations"
        }
    }

    /**
     * 启动导航
     */
    fun startLineGuide(lineGuideData: LineGuideData) {
        rxHttpRequest {
            onRequest = {
                guideStartData.value =
                    RobotConnectRepository.postStartGuide(lineGuideData).await()
            }
            loadingType = 0
            requestCode = "/api/agv/nav-goal"
        }
    }

    /**
     * 暂停导航
     */
    fun pauseNavGuide() {
        rxHttpRequest {
            onRequest = {
                guidePauseData.value = RobotConnectRepository.pauseNavGuide().await()
            }
            loadingType = 0
            requestCode = "/api/agv/pause-nav"
        }
    }

    /**
     * Mirrors pauseNavGuide; the response string goes to guideResumeData.
     */
    fun resumeNavGuide() {
        rxHttpRequest {
            onRequest = {
                guideResumeData.value = RobotConnectRepository.resumeNavGuide().await()
            }
            loadingType = 0
            requestCode = "/api/agv/resume-nav"
        }
    }

    /**
     * 停止导航
     */
    fun stopLineGuide() {
        // cancelNavigation's result is stored as the Boolean in guideEndData.
        rxHttpRequest {
            onRequest = {
                guideEndData.value = RobotConnectRepository.cancelNavigation().await()
            }
            loadingType = 0
            requestCode = "/api/agv/cancel-nav"
        }
    }
}
