/*
 * Sends robot requests through rxHttpRequest, where each onRequest awaits a RobotConnectRepository
 * call and hands the result to LiveData or to shared singletons. AI assistant availability is kept
 * in AppFeatureConfig. getVoiceWakeEnabled reads the flag that getAiVoiceAssistantAvailable
 * writes, so its answer depends on that earlier request having finished.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.galritra.agv_landscape.app.config.AppFeatureConfig
import cn.galritra.agv_landscape.app.connect.DeviceConnectManager
import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.ConnectData
import cn.galritra.agv_landscape.data.request.LanguageData
import cn.galritra.agv_landscape.data.response.ChangeProgramStatusData
import cn.galritra.agv_landscape.data.response.RobotInfoBean
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class RobotMainViewModel : BaseViewModel() {
    var robotInfoBean = SingleLiveEvent<RobotInfoBean>()
    var setProgramStatusLiveData = SingleLiveEvent<Boolean>()
    /**
     * Starts false and is set false again whenever the assistant is unavailable or the status
     * request fails, so it reads true only after a successful fetch that reports wake as enabled.
     */
    val voiceWakeEnabledLiveData = MutableLiveData(false)

    fun getAiVoiceAssistantAvailable() {
        // The flag is reset before the request, and onError writes false, so a failed check leaves
        // the assistant marked unavailable instead of keeping an earlier result.
        AppFeatureConfig.resetAiAssistantAvailability()
        rxHttpRequest {
            onRequest = {
                val available = RobotConnectRepository.getAiVoiceAssistantAvailable().await()
                AppFeatureConfig.updateAiAssistantAvailability(available)
            }
            onError = {
                AppFeatureConfig.updateAiAssistantAvailability(false)
            }
            loadingType = 0
            requestCode = "/api/settings/preferences/ai-voice-assistant/available"
        }
    }

    // 启动 WebSocket 连接
    fun WSConnection(){
        // Only delegates to DeviceConnectManager and holds no connection state here.
        DeviceConnectManager.startConnect()
    }

    // 断开机器人连接
    fun disconnectRobot() {
        rxHttpRequest {
            onRequest = {
                RobotConnectRepository.disconnectRobot().await()
            }
            loadingType = 0
            requestCode = "/api/dashboard/disconnect"
        }
    }

    /**
     * The result is awaited but not stored, so connect, disconnect and setLanguage post nothing to
     * observers.
     */
    fun connectRobot(connectData: ConnectData) {
        rxHttpRequest {
            onRequest = {
                RobotConnectRepository.connectRobot(connectData).await()
            }
            loadingType = 0
            requestCode = "/api/dashboard/connect"
        }
    }

    // 设置机器人系统语言
    fun setLanguage(languageData: LanguageData) {
        rxHttpRequest {
            onRequest = {
                RobotConnectRepository.setLanguage(languageData).await()
            }
            loadingType = 0
            requestCode = "/api/settings/language"
        }
    }

    /**
     * Unlike the other requests, this one sets no loadingType, requestCode or onError, so on
     * failure robotInfoBean and the shared robot name stay unchanged.
     */
    fun getRobotInfo() {
        rxHttpRequest {
            // Publishes the bean and also copies its name into RobotStatusCenter.
            onRequest = {
                val data = RobotConnectRepository.getRobotInfo().await()
                robotInfoBean.value = data
                RobotStatusCenter.updateRobotName(data.name)
            }
        }
    }

    fun getVoiceWakeEnabled() {
        // Skips the network call entirely when the assistant is unavailable.
        if (!AppFeatureConfig.isAiAssistantAvailable) {
            voiceWakeEnabledLiveData.value = false
            return
        }
        rxHttpRequest {
            onRequest = {
                voiceWakeEnabledLiveData.value = RobotConnectRepository.getPreferencesStatus().await().voiceWakeEnabled
            }
            onError ={
                voiceWakeEnabledLiveData.value = false
            }
            loadingType = 0
            requestCode = "/api/settings/preferences/status"
        }
    }

    fun setProgramStatus(changeProgramStatusData: ChangeProgramStatusData) {
        rxHttpRequest {
            // With no onError, a failed request posts no value at all rather than false.
            onRequest = {
                setProgramStatusLiveData.value = RobotConnectRepository.setProgramStatus(changeProgramStatusData).await()
            }
        }

    }

}
