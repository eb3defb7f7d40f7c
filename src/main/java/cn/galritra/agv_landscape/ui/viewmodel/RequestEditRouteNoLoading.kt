/*
 * Submits a route edit built from RouteInfoData and publishes the awaited result to
 * editRouteBoolean, the same field that requestEditRoute writes.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.EditRouteData
import cn.galritra.agv_landscape.data.response.RouteInfoData

suspend fun MapEditViewModel.requestEditRouteNoLoading(routeInfoData: RouteInfoData) {
    // Whichever of the two route edit calls finishes last decides the value left in
    // editRouteBoolean.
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
