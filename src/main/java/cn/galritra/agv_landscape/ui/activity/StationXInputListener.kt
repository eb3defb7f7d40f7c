/*
 * Handles the X coordinate popup for the selected station. Confirm parses the text, shows it in
 * the X label, sets pose.x, republishes the station through selectStationInfoData and then calls
 * editStation. Cancel just closes the popup.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.ui.widget.CenterInputPopupView

import com.hjq.toast.ToastUtils

/**
 * 输入框确认监听类
 */
class StationXInputListener(
    private val centerYawInputPopupView: CenterInputPopupView,
    private val activity: DeploymentRouteActivity
) :
    CenterInputPopupView.OnPopupActionListener {

    override fun onCancel() {
        centerYawInputPopupView.dismiss()
    }

    override fun onConfirm(inputText: String) {
        val x = inputText.toDoubleOrNull()
        // Non-numeric text such as "abc" shows a toast and leaves the popup open for another try.
        if (x == null) {
            ToastUtils.show(activity.getString(R.string.please_enter_content))
            return
        }
        centerYawInputPopupView.dismiss()
        activity.mBind.tvDeploymentSelectPointX.text = inputText
        // The fallback Pose is used only when no station is selected; the copy below then stays
        // null, so the new pose is dropped and editStation is not called.
        val pose =
            activity.mViewModel.selectStationInfoData.value?.pose ?: Pose(0.0, 0.0, 0.0)
        // The input was parsed above, before the popup closed and the label was updated.
        pose.x = x
        activity.mViewModel.selectStationInfoData.value =
            activity.mViewModel.selectStationInfoData.value?.copy(pose = pose)
        activity.mViewModel.selectStationInfoData.value?.let {
            activity.mViewModel.editStation(it)
        }
    }
}
