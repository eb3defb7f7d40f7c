/*
 * Exposes robot status and settings actions to the UI. Each public method starts a request through
 * rxHttpRequest, awaits the matching RobotConnectRepository call inside onRequest, and writes the
 * result to its own SingleLiveEvent for observers.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.RebootData
import cn.galritra.agv_landscape.data.response.RobotInfoBean
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class RobotInfoViewModel : BaseViewModel() {

    /**
     * Set only by getRobotInfo, once the awaited repository call returns.
     */
    var robotInfoBean = SingleLiveEvent<RobotInfoBean>()

    var nameData = SingleLiveEvent<Boolean>()

    var cleanRuntimeLiveData = SingleLiveEvent<Boolean>()

    var restartSystemData = SingleLiveEvent<Boolean>()

    fun getRobotInfo() {
        rxHttpRequest {
            onRequest = {
                robotInfoBean.value = RobotConnectRepository.getRobotInfo().await()
            }
        }
    }

    /**
     * Besides the repository call, this request sets loadingType to 0 and passes the agv-name
     * endpoint path as requestCode.
     */
    fun setAGVName(nameString: String) {
        rxHttpRequest {
            onRequest = {
                nameData.value = RobotConnectRepository.setAGVName(nameString).await()
            }
            loadingType = 0
            requestCode = "/api/settings/agv-name"
        }
    }

    /**
     * Unlike the other methods, loadingType is assigned inside onRequest after the await returns,
     * and no requestCode is given.
     */
    fun cleanRuntimeData() {
        rxHttpRequest {
            onRequest = {
                cleanRuntimeLiveData.value = RobotConnectRepository.cleanRuntimeData().await()
                loadingType = 1
            }
        }
    }

    /**
     * Configured like setAGVName, but tagged with the reboot endpoint path.
     */
    fun postRestartSystem(rebootData: RebootData) {
        rxHttpRequest {
            onRequest = {
                restartSystemData.value = RobotConnectRepository.restartSystem(rebootData).await()
            }
            loadingType = 0
            requestCode = "/api/settings/reboot"
        }
    }

}
