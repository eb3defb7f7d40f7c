/*
 * Asks the repository to connect routes in order and stores the awaited result in
 * continuousDeploymentRouteBoolean.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.ContinuousDeploymentRouteData

/**
 * Callers must run this in a coroutine because it suspends.
 */
suspend fun MapEditViewModel.requestConnectRouteByOrder(data: ContinuousDeploymentRouteData) {
    continuousDeploymentRouteBoolean.value = RobotConnectRepository.connectRouteByOrder(data).await()
}
