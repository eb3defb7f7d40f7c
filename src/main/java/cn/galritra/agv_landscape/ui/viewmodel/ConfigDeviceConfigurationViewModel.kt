/*
 * Sends three robot settings calls through rxHttpRequest: writing the rising configuration,
 * reading the rising status, and rebooting the system. Each call awaits its RobotConnectRepository
 * result inside onRequest and posts it to its own LiveData for the UI to observe.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.DeviceConfigData
import cn.galritra.agv_landscape.data.response.RebootData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class ConfigDeviceConfigurationViewModel : BaseViewModel() {

    /**
     * Result of setRisingDeviceConfig: the repository's Boolean, or false when the request fails.
     */
    var deviceConfigLiveData : SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * Latest rising status from getRisingStatus, kept as plain MutableLiveData so the last value
     * stays available to new observers.
     */
    var risingConfigLiveData : MutableLiveData<Boolean> = MutableLiveData()

    var restartSystemData : SingleLiveEvent<Boolean> = SingleLiveEvent()


    //写入抬升配置
    fun setRisingDeviceConfig(deviceConfigData: DeviceConfigData){
        rxHttpRequest {
            onRequest = {
                val result = RobotConnectRepository.setRisingDeviceConfig(deviceConfigData).await()
                deviceConfigLiveData.value = result
            }
            // Reports failure as false, so observers get an answer on both success and error.
            onError = { deviceConfigLiveData.value = false }
            loadingType = 0
            requestCode = "/api/settings/execute-rising"
        }
    }

    //读取抬升状态
    fun getRisingStatus(){
        rxHttpRequest {
            onRequest = {
                val result = RobotConnectRepository.getRisingStatus().await()
                risingConfigLiveData.value = result
            }
            loadingType = 0
            requestCode = "/api/settings/rising-status"
        }
    }

    //重启设备
    fun postRestartSystem(rebootData: RebootData){
        rxHttpRequest {
            onRequest = {
                val result = RobotConnectRepository.restartSystem(rebootData).await()
                restartSystemData.value = result
            }
            // Reboot, like the other two calls, has loadingType 0 and a requestCode naming its
            // settings path.
            loadingType = 0
            requestCode = "/api/settings/reboot"
        }
    }
}
