/*
 * Sends an edited route to the repository and stores the awaited result in editRouteBoolean.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.EditRouteData
import cn.galritra.agv_landscape.data.response.RouteInfoData

suspend fun MapEditViewModel.requestEditRoute(routeInfoData: RouteInfoData) {
    // Copies nine RouteInfoData fields into EditRouteData by position, so their order must match
    // the EditRouteData constructor.
    this.editRouteBoolean.value = RobotConnectRepository.editMapRoute(
        EditRouteData(
            routeInfoData.id,
            routeInfoData.nickname,
            routeInfoData.direction,
            routeInfoData.shape,
            routeInfoData.controlPoints,
            routeInfoData.startStationId,
            routeInfoData.endStationId,
            routeInfoData.mapId,
            routeInfoData.sessionUuid
        )
    ).await()
}
