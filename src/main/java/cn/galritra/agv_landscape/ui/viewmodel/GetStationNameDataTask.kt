/*
 * Requests a generated station name for one map and publishes the awaited reply on the view
 * model's station name data.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.MapId
import cn.galritra.agv_landscape.data.response.StationParamRequestData

internal class GetStationNameDataTask(
    private val viewModel: MapEditViewModel,
    private val mapId: MapId
) {
    suspend fun run() {
        viewModel.stationNameData.value =
            RobotConnectRepository.getGenerateName(
                StationParamRequestData(
                    "ST",
                    mapId.mapId
                )
            ).await()
    }
}
