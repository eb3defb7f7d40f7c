/*
 * Exposes the robot's preference settings, an on/off status and a volume, to the UI as LiveData,
 * reading and writing them through RobotConnectRepository inside rxHttpRequest blocks. Each public
 * method starts one request and puts its outcome into the matching LiveData. Setters report
 * success or failure as true or false on their result events. The status calls skip the network
 * entirely when the AI assistant feature flag is off.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.galritra.agv_landscape.app.config.AppFeatureConfig
import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.PreferencesStatusData
import cn.galritra.agv_landscape.data.request.PreferencesVolumeData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class ConfigPreferencesViewModel : BaseViewModel() {
    val preferencesStatusLiveData = MutableLiveData<PreferencesStatusData>()
    val setPreferencesResultLiveData = SingleLiveEvent<Boolean>()
    val preferencesVolumeLiveData = MutableLiveData<Int>()
    /**
     * Raised both when the request fails and when the response carries no volume, so the UI can
     * tell a failure apart from a real value.
     */
    val getPreferencesVolumeFailedLiveData = SingleLiveEvent<Unit>()
    val setPreferencesVolumeResultLiveData = SingleLiveEvent<Boolean>()

    /**
     * Volume bounds, applied with coerceIn on both read and write; for example, 150 becomes 100
     * and -5 becomes 0.
     */
    private companion object {
        const val MIN_VOLUME = 0
        const val MAX_VOLUME = 100
    }

    fun getPreferencesStatus() {
        if (!AppFeatureConfig.isAiAssistantAvailable) {
            // With the feature off, the status PreferencesStatusData(false, false) is set locally
            // and no request is made.
            preferencesStatusLiveData.value = PreferencesStatusData(false, false)
            return
        }
        rxHttpRequest {
            // No onError is set here, so if await throws, the assignment below is skipped and the
            // previous status stays in place.
            onRequest = {
                val status = RobotConnectRepository.getPreferencesStatus().await()
                preferencesStatusLiveData.value = status
            }
            loadingType = 0
            requestCode = "/api/settings/preferences/status"
        }
    }

    fun setPreferencesStatus(preferencesStatusData: PreferencesStatusData) {
        if (!AppFeatureConfig.isAiAssistantAvailable) {
            // Still posts a result when the feature is off, so callers waiting on this event
            // always get an answer.
            setPreferencesResultLiveData.value = false
            return
        }
        rxHttpRequest {
            onRequest = {
                RobotConnectRepository.setPreferencesStatus(preferencesStatusData).await()
                setPreferencesResultLiveData.value = true
            }
            onError = {
                setPreferencesResultLiveData.value = false
            }
            loadingType = 0
            requestCode = "/api/settings/preferences/status"
        }
    }

    fun getPreferencesVolume() {
        rxHttpRequest {
            onRequest = {
                val volumeData = RobotConnectRepository.getPreferencesVolume().await()
                val volume = volumeData.volume
                if (volume == null) {
                    getPreferencesVolumeFailedLiveData.call()
                } else {
                    preferencesVolumeLiveData.value = volume.coerceIn(MIN_VOLUME, MAX_VOLUME)
                }
            }
            onError = {
                getPreferencesVolumeFailedLiveData.call()
            }
            loadingType = 0
            requestCode = "/api/settings/preferences/volume"
        }
    }

    fun setPreferencesVolume(volume: Int) {
        // Clamped before sending, so the request only ever carries values from 0 to 100.
        val requestVolume = volume.coerceIn(MIN_VOLUME, MAX_VOLUME)
        rxHttpRequest {
            onRequest = {
                RobotConnectRepository.setPreferencesVolume(PreferencesVolumeData(requestVolume)).await()
                setPreferencesVolumeResultLiveData.value = true
            }
            onError = {
                setPreferencesVolumeResultLiveData.value = false
            }
            loadingType = 0
            requestCode = "/api/settings/preferences/volume"
        }
    }
}
