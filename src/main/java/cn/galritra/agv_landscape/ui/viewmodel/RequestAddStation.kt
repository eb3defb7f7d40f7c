/*
 * Posts a new station through the repository and records the awaited result on the view model.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.AddStationData

suspend fun MapEditViewModel.requestAddStation(
    addStationData: AddStationData
) {
    // The assignment happens only after await returns, so a thrown error leaves addStationBoolean
    // unchanged.
    addStationBoolean.value =
        RobotConnectRepository.postAddStation(addStationData).await()
}
