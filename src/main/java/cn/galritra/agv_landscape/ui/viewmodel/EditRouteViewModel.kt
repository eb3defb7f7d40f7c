/*
 * Sends an edited route to the backend and exposes the Boolean reply in editRouteBoolean for the
 * screen to observe; the other fields are plain state holders for the screen.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.EditRouteData
import cn.galritra.agv_landscape.data.response.RouteInfoData
import cn.galritra.agv_landscape.data.response.SelectRouteData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class EditRouteViewModel : BaseViewModel(){
    /**
     * Starts false, and nothing in this class changes it.
     */
    var mapInitialized: Boolean = false
    var selectRouteInfoData: MutableLiveData<RouteInfoData> = MutableLiveData()
    var selectRouteTypeData: MutableLiveData<SelectRouteData> = MutableLiveData()
    var editRouteBoolean: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Copies the seven fields the edit call needs from routeInfoData into an EditRouteData, waits
     * for the repository reply, and assigns that result directly.
     */
    fun editRoute(routeInfoData: RouteInfoData) {
        rxHttpRequest {
            onRequest = {
                editRouteBoolean.value = RobotConnectRepository.editMapRoute(
                    EditRouteData(
                        id = routeInfoData.id,
                        nickname = routeInfoData.nickname,
                        direction = routeInfoData.direction,
                        shape = routeInfoData.shape,
                        controlPoints = routeInfoData.controlPoints,
                        startStationId = routeInfoData.startStationId,
                        endStationId = routeInfoData.endStationId
                    )
                ).await()
            }
            requestCode="/api/map/path/edit"
            loadingType = 1
        }
    }
}
