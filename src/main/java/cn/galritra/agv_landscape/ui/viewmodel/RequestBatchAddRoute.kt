/*
 * Sends the whole list of routes in one repository call and stores the single awaited result.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.EditRouteData

suspend fun MapEditViewModel.requestBatchAddRoute(routeList: ArrayList<EditRouteData>) {
    batchAddRouteBoolean.value = RobotConnectRepository.batchAddRoute(routeList).await()
}
