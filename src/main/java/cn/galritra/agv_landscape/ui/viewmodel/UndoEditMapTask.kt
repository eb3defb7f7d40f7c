/*
 * Requests an undo of the latest map edit in one session and publishes the returned operation on
 * the view model.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.SessionUuidData
import cn.galritra.baseframe.ext.getStringExt

import com.hjq.toast.ToastUtils

internal class UndoEditMapTask(
    private val sessionUuid: String,
    private val viewModel: MapEditViewModel
) {
    suspend fun run() {
        val op = RobotConnectRepository.undoEditMap(SessionUuidData(sessionUuid)).await()
        // A null action means there is nothing to undo, so only a toast is shown and the view
        // model is left unchanged.
        if (op.action == null) {
            ToastUtils.show(getStringExt(R.string.map_edit_nothing_to_undo))
        } else {
            viewModel.mapEditOperationLiveData.value = op
        }
    }
}
