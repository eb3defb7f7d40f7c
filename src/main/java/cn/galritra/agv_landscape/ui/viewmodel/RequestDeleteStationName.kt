/*
 * Deletes a station name through the repository and publishes the awaited outcome to
 * deleteStationNameBoolean.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository

suspend fun MapEditViewModel.requestDeleteStationName(nameStr: String) {
    this.deleteStationNameBoolean.value = RobotConnectRepository.deleteStationName(nameStr).await()
}
