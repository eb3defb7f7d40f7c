/*
 * Sends a map origin change to the repository, suspends until it answers, and stores the resulting
 * boolean on the view model.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.ModifyMapOriginData

internal class ModifyMapOriginTask(
    private val viewModel: MapEditViewModel,
    private val data: ModifyMapOriginData
) {
    suspend fun run() {
        viewModel.modifyMapOriginBoolean.value =
            RobotConnectRepository.modifyMapOrigin(data).await()
    }
}
