/*
 * Sends a map origin rotation to the repository, suspends until it answers, and stores the
 * resulting boolean on the view model.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.RotateMapOriginData

internal class RotateMapOriginTask(
    private val viewModel: MapEditViewModel,
    private val data: RotateMapOriginData
) {
    suspend fun run() {
        viewModel.rotateMapOriginBoolean.value =
            RobotConnectRepository.rotateMapOrigin(data).await()
    }
}
