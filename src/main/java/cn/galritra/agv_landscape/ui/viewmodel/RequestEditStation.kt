/*
 * Sends an edited station to the repository and stores the awaited result in editStationBoolean.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.EditStationData
import cn.galritra.agv_landscape.data.response.StationInfoData

suspend fun MapEditViewModel.requestEditStation(stationInfoData: StationInfoData) {
    // Six StationInfoData fields are passed by position, so their order must follow the
    // EditStationData constructor.
    this.editStationBoolean.value = RobotConnectRepository.editMapStation(
        EditStationData(
            stationInfoData.id,
            stationInfoData.nickname,
            stationInfoData.pose,
            stationInfoData.type,
            stationInfoData.mapId,
            stationInfoData.sessionUuid
        )
    ).await()
}
