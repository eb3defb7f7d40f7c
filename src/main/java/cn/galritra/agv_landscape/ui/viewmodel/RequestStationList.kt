/*
 * Loads the stations of one map from the repository and stores the awaited list in stationList.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.MapId

suspend fun MapEditViewModel.requestStationList(mapId: MapId) {
    this.stationList.value = RobotConnectRepository.getStationList(mapId).await()
}
