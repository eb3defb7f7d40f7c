/*
 * Posts map text with its map id and stores the awaited response in embellishMap.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository

suspend fun MapEditViewModel.requestEmbellishMap(mapStr: String, mapId: String) {
    this.embellishMap.value = RobotConnectRepository.postEmbellishMap(mapStr, mapId).await()
}
