/*
 * Posts the given map string through the repository's save-as call and stores the awaited reply on
 * the view model's save-as data.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository

internal class SaveAsMapTask(
    private val viewModel: MapEditViewModel,
    private val mapStr: String
) {
    suspend fun run() {
        viewModel.saveAsMapData.value =
            RobotConnectRepository.postSaveAsMap(mapStr).await()
    }
}
