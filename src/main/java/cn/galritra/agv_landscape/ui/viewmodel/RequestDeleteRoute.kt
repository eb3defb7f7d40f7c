/*
 * Deletes a map route by id through the repository and stores the awaited result on the view
 * model.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.DeleteId

suspend fun MapEditViewModel.requestDeleteRoute(
    deleteId: DeleteId
) {
    deleteRouteBoolean.value =
        RobotConnectRepository.deleteMapRoute(deleteId).await()
}
