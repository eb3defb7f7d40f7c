/*
 * Posts a relocation pose to the repository and, after awaiting the reply, stores it as the view
 * model's general API response.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.Pose

internal class ReLocationTask(
    private val viewModel: MapEditViewModel,
    private val pose: Pose
) {
    suspend fun run() {
        viewModel.apiResponse.value = RobotConnectRepository.postRelocation(pose).await()
    }
}
