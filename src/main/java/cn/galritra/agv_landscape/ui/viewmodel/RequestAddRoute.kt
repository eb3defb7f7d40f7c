/*
 * Posts a new route through the repository and stores the awaited outcome in addRouteBoolean.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.AddRouteData

suspend fun MapEditViewModel.requestAddRoute(addRouteData: AddRouteData) {
    addRouteBoolean.value = RobotConnectRepository.postAddRoute(addRouteData).await()
}
