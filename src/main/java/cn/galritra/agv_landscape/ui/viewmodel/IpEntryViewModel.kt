/*
 * Asks the robot service to connect or disconnect through rxHttpRequest. The awaited results are
 * not stored in this class, and no LiveData here holds them.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.ConnectData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class IpEntryViewModel : BaseViewModel() {


    /**
     * 断开机器人连接
     */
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
     * 连接机器人
     */
    fun connectRobot(connectData: ConnectData) {
        rxHttpRequest {
            onRequest = {
                RobotConnectRepository.connectRobot(connectData).await()
            }
            // Both calls here use loadingType 0, while every map call in EmbellishMapViewModel
            // uses 1.
            loadingType = 0
            requestCode = "/api/dashboard/connect"
        }
    }
}
