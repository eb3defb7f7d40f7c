/*
 * Fetches a generated station name of type "CP" for one map and stores the awaited result in the
 * view model's stationCPNameData.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.MapId
import cn.galritra.agv_landscape.data.response.StationParamRequestData

suspend fun MapEditViewModel.requestCPStationNameData(mapId: MapId) {
    this.stationCPNameData.value =
        RobotConnectRepository.getGenerateName(StationParamRequestData("CP", mapId.mapId))
            .await()
}
