/*
 * Sends a batch edit of one virtual map area through the robot repository and publishes the
 * server's Boolean reply as LiveData for observers.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.AreaData
import cn.galritra.agv_landscape.data.request.VirtualAreaData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class MapAreaViewModel : BaseViewModel() {
    /**
     * Starts as AreaData(0); callers may replace it, and this class never reads it.
     */
    var areaData: AreaData = AreaData(0)
    var addVirtualAreaBoolean = MutableLiveData<Boolean>()
    fun addVirtualArea(virtualAreaData: VirtualAreaData) {
        this.rxHttpRequest {
            // Assigning through value rather than postValue requires this block to run on the main
            // thread.
            onRequest = {
                addVirtualAreaBoolean.value = RobotConnectRepository.postEditArea(virtualAreaData).await()
            }
            loadingType = 0
            requestCode = "/api/map/virtual-area/batch-edit "
        }
    }
}
