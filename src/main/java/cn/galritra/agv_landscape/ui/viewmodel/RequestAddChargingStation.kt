/*
 * Sends charging station data through the repository's add/update call and stores the awaited
 * result on the view model.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.AddChargingStationData

suspend fun MapEditViewModel.requestAddChargingStation(addChargingStationData: AddChargingStationData) {
    // If the repository call or await throws, nothing is assigned and the field keeps its old
    // value.
    addChargingStationLiveData.value = RobotConnectRepository.addUpdateChargingStation(addChargingStationData).await()
}
