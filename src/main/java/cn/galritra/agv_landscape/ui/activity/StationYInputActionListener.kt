/*
 * Handles the popup for a selected station's Y coordinate. Valid input closes the popup, shows the
 * text and writes Y into the station's pose. It then republishes the station and sends it to
 * editStation.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.ui.widget.CenterInputPopupView

import com.hjq.toast.ToastUtils

class StationYInputActionListener(
    private val centerYawInputPopupView: CenterInputPopupView,
    private val activity: DeploymentRouteActivity
) : CenterInputPopupView.OnPopupActionListener {
    override fun onCancel() {
        centerYawInputPopupView.dismiss()
    }

    override fun onConfirm(inputText: String) {
        val y = inputText.toDoubleOrNull()
        // Non-numeric input shows a toast and keeps the popup open.
        if (y == null) {
            ToastUtils.show(activity.getString(R.string.please_enter_content))
            return
        }
        centerYawInputPopupView.dismiss()
        activity.mBind.tvDeploymentSelectPointY.text = inputText
        // The existing pose is updated in place
        val pose = activity.mViewModel.selectStationInfoData.value?.pose ?: Pose(0.0, 0.0, 0.0)
        pose.y = y

        // The reassigned copy holds the same pose object that was changed above.
        activity.mViewModel.selectStationInfoData.value =
            activity.mViewModel.selectStationInfoData.value?.copy(pose = pose)
        activity.mViewModel.selectStationInfoData.value?.let {
            activity.mViewModel.editStation(it)
        }
    }
}
