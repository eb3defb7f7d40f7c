/*
 * Sends an SN code through RobotConnectRepository and posts the Boolean result of that write to
 * snLiveData for observers to react to.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class SNEntryViewModel : BaseViewModel() {

    var snLiveData: SingleLiveEvent<Boolean> = SingleLiveEvent()

    fun writeSnCode(snCode: String) {
        rxHttpRequest {
            // The repository call is awaited inside onRequest, so snLiveData is set only after the
            // write's result is returned.
            onRequest = {
                snLiveData.value =
                    RobotConnectRepository.writeSnCode(snCode)
                        .await()
            }
            loadingType = 1
        }
    }
}
