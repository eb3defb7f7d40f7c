/*
 * Adds a virtual area by sending it through the repository's area edit call and storing the
 * awaited result.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.VirtualAreaData

/**
 * 增加虚拟区域
 */

suspend fun MapEditViewModel.requestAddVirtualArea(virtualAreaData: VirtualAreaData) {
    addVirtualAreaBoolean.value = RobotConnectRepository.postEditArea(virtualAreaData).await()
}
