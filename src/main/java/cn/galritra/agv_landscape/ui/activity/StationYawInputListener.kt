/*
 * Handles the yaw popup for the selected station. Confirm parses a number, shows it unchanged in
 * the yaw label, stores it as radians in the pose and passes the updated station to editStation.
 * Cancel just closes the popup.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.ui.widget.CenterInputPopupView

import com.hjq.toast.ToastUtils

/**
 * 输入框确认监听类
 */
class StationYawInputListener(
    private val centerYawInputPopupView: CenterInputPopupView,
    private val activity: DeploymentRouteActivity
) :
    CenterInputPopupView.OnPopupActionListener {

    override fun onCancel() {
        centerYawInputPopupView.dismiss()
    }

    override fun onConfirm(inputText: String) {
        val degrees = inputText.toDoubleOrNull()
        // Unparsable text shows a toast and keeps the popup open.
        if (degrees == null) {
            ToastUtils.show(activity.getString(R.string.please_enter_content))
            return
        }
        centerYawInputPopupView.dismiss()
        // The label keeps the typed degrees, so an entry of 180 shows as 180 while the pose holds
        // about 3.1416.
        activity.mBind.tvDeploymentSelectPointYaw.text = inputText
        val pose = activity.mViewModel.selectStationInfoData.value?.pose
            ?: Pose(0.0, 0.0, 0.0)
        // Input is in degrees and is stored in radians, so 90 becomes about 1.5708.
        pose.yaw = Math.toRadians(degrees)
        activity.mViewModel.selectStationInfoData.value =
            activity.mViewModel.selectStationInfoData.value?.copy(pose = pose)
        activity.mViewModel.selectStationInfoData.value?.let {
            activity.mViewModel.editStation(it)
        }
    }
}
