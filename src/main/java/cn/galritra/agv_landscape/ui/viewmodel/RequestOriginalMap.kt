/*
 * Calls postEmbellishMap without a map id and writes embellishMap, overwriting any
 * requestEmbellishMap result.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository

/**
 * 获取原始地图
 */
suspend fun MapEditViewModel.requestOriginalMap(mapStr: String) {
    this.embellishMap.value = RobotConnectRepository.postEmbellishMap(mapStr).await()
}
