/*
 * Deletes a map station by id and stores the awaited repository result in deleteStationBoolean.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.DeleteId

suspend fun MapEditViewModel.requestDeleteStation(deleteId: DeleteId) {
    deleteStationBoolean.value =
        RobotConnectRepository.deleteMapStation(deleteId).await()
}
