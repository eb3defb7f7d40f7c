/*
 * Offers three password operations (save, fetch info, verify). Each runs inside rxHttpRequest,
 * awaits a RobotConnectRepository call in its onRequest block and posts the result to its own
 * SingleLiveEvent for observers.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.PasswordInfoData
import cn.galritra.agv_landscape.data.request.SavePasswordData
import cn.galritra.agv_landscape.data.request.VerifyPasswordData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class PasswordManagerViewModel : BaseViewModel() {
    /**
     * Each event field is set only from its matching request's onRequest block, after the await
     * returns.
     */
    var savePasswordLiveData = SingleLiveEvent<Boolean>()
    var verifyPasswordLiveData = SingleLiveEvent<Boolean>()
    var passwordInfoLiveData = SingleLiveEvent<PasswordInfoData>()

    /**
     * A fixed key string held on the view model; no method here reads it.
     */
    val settingPwd_SafetyPwd = "SettingPwd_SafetyPwd"

    fun savePassword(savePasswordData: SavePasswordData) = rxHttpRequest {
        onRequest = {
            savePasswordLiveData.value = RobotConnectRepository.savePasswordInfo(savePasswordData).await()
        }
    }

    fun getPasswordInfo(type: String) = rxHttpRequest {
        onRequest = {
            passwordInfoLiveData.value = RobotConnectRepository.getPasswordInfo(type).await()
        }
    }

    fun verifyPasswordInfo(verifyPasswordData: VerifyPasswordData) = rxHttpRequest {
        // Unlike the other two requests, this one also sets loadingType, after the verify result
        // has been posted.
        onRequest = {
            verifyPasswordLiveData.value = RobotConnectRepository.verifyPasswordInfo(verifyPasswordData).await()
            loadingType = 1
        }
    }
}
