/*
 * Backs a laser calibration screen: each method runs one repository call inside rxHttpRequest and
 * stores the awaited result in its own SingleLiveEvent for the screen to observe. The code
 * enforces no call order.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.LaserConfigData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class ConfigLaserCalibrationViewModel : BaseViewModel() {

    /**
     * Assigned only after await returns, so a thrown error leaves the previous value untouched.
     */
    var laserConfigData = SingleLiveEvent<LaserConfigData>()
    /**
     * Each Boolean holds the result of the matching start, cancel or confirm call.
     */
    var startCollectData = SingleLiveEvent<Boolean>()
    var cancelCollectData = SingleLiveEvent<Boolean>()
    var confirmCalibrationData = SingleLiveEvent<Boolean>()

    fun getCollectCalibrationConfig() {
        rxHttpRequest {
            onRequest = {
                laserConfigData.value = RobotConnectRepository.getLaserConfig().await()
            }
            loadingType = 0
            requestCode = "/api/update/current-version"
        }
    }

    fun startCollectCalibration() {
        rxHttpRequest {
            onRequest = {
                startCollectData.value = RobotConnectRepository.startCollectCalibrationData().await()
            }
        }
    }

    fun cancelCollectCalibration() {
        rxHttpRequest {
            onRequest = {
                cancelCollectData.value = RobotConnectRepository.cancelCollectCalibrationData().await()
            }
        }
    }

    /**
     * Confirmation is done by the repository's laserStartCalibration call.
     */
    fun confirmCalibration() {
        rxHttpRequest {
            onRequest = {
                confirmCalibrationData.value = RobotConnectRepository.laserStartCalibration().await()
            }
        }
    }

}
