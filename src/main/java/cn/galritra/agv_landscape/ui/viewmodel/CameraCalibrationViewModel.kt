/*
 * Fetches camera-calibration images, starts calibration and reads its status through
 * RobotConnectRepository, publishing each result or error on one-shot live events. Each one-off
 * method wraps a single repository call in rxHttpRequest: the awaited result is assigned in
 * onRequest and, where given, an error message in onError. Status can also be polled: one
 * coroutine job held in statusPollingJob keeps requesting status until it reports success or
 * failure. That job is cancelled on stop or when the view model is cleared.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.viewModelScope
import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.CameraCalibrationStatus
import cn.galritra.agv_landscape.data.request.RequestCameraCalibrationData
import cn.galritra.agv_landscape.data.request.RequestMultiCameraImageData
import cn.galritra.agv_landscape.data.request.ResponseCameraCalibrationData
import cn.galritra.agv_landscape.data.request.ResponseMultiCameraImageData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class CameraCalibrationViewModel : BaseViewModel() {

    var imageCameraLiveData = SingleLiveEvent<ResponseCameraCalibrationData>()
    var startCameraLiveData = SingleLiveEvent<Boolean>()
    var cameraStatusLiveData = SingleLiveEvent<CameraCalibrationStatus>()
    var multiCameraImageLiveData = SingleLiveEvent<ResponseMultiCameraImageData>()

    var calibrationSuccessLiveData = SingleLiveEvent<Unit>()
    var calibrationErrorLiveData = SingleLiveEvent<String>()


    var imageCameraErrorLiveData = SingleLiveEvent<String>()

    var multiCameraImageErrorLiveData = SingleLiveEvent<String>()


    fun getCameraCaliImage(requestCameraCalibrationData: RequestCameraCalibrationData) {
        rxHttpRequest {
            onRequest = {
                imageCameraLiveData.value =
                    RobotConnectRepository.getCameraCaliImage(requestCameraCalibrationData).await()
            }

            // When the thrown error has no message, a fixed fallback text is published instead.
            onError = {
                imageCameraErrorLiveData.value = it.message ?: "图片获取失败"
            }
        }
    }

    fun getMultiCameraImage(requestMultiCameraImageData: RequestMultiCameraImageData) {
        rxHttpRequest {
            onRequest = {
                multiCameraImageLiveData.value =
                    RobotConnectRepository.getMultiCameraImage(requestMultiCameraImageData).await()
            }

            onError = {
                multiCameraImageErrorLiveData.value = it.message ?: "图片获取失败"
            }
        }
    }


    fun startCameraCaliImage() {
        rxHttpRequest {
            onRequest = {
                startCameraLiveData.value = RobotConnectRepository.startCameraCaliImage().await()
            }
        }
    }

    fun getCameraCaliImageStatus() {
        rxHttpRequest {
            onRequest = {
                cameraStatusLiveData.value =
                    RobotConnectRepository.getCameraCaliImageStatus().await()
            }
        }
    }


    private var statusPollingJob: Job? = null

    fun startCalibrationStatusPolling(intervalMs: Long = 1000L) {
        // A second start while a poll is running returns at once, so its intervalMs is ignored and
        // only one loop runs.
        if (statusPollingJob?.isActive == true) return

        statusPollingJob = viewModelScope.launch {
            try {
                while (isActive) {
                    // Each pass posts the fresh status before deciding. Status 0 ends with
                    // success, a negative value ends with an error quoting the code, and a
                    // positive one waits intervalMs and asks again. With the 1000 ms default and
                    // status 2, the next request comes one second later.
                    val resp = RobotConnectRepository.getCameraCaliImageStatus().await()
                    cameraStatusLiveData.postValue(resp)
                    when {
                        resp.status == 0 -> {
                            calibrationSuccessLiveData.postValue(Unit)
                            break
                        }
                        resp.status < 0 -> {
                            calibrationErrorLiveData.postValue("标定失败（错误码：${resp.status}）")
                            break
                        }
                        else -> delay(intervalMs)
                    }
                }
            } catch (e: CancellationException) {
            } catch (e: Exception) {
                // Cancellation from stop or onCleared is caught above and ignored; any other
                // failure, such as a failed request, ends polling with this generic message.
                calibrationErrorLiveData.postValue("标定失败（网络或请求异常）")
            }
        }
    }

    fun stopCalibrationStatusPolling() {
        statusPollingJob?.cancel()
        // Clearing the reference lets a later start launch a fresh job.
        statusPollingJob = null
    }

    override fun onCleared() {
        // Stops polling before the base cleanup runs.
        stopCalibrationStatusPolling()
        super.onCleared()
    }
}
