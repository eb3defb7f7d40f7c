/*
 * Handles the nickname popup for the selected station. Confirm writes the text into
 * selectStationInfoData, passes the station to editStation, hides the bottom point panel and
 * closes the popup. Cancel only closes the popup.
 */
package cn.galritra.agv_landscape.ui.activity

import android.view.View

import cn.galritra.agv_landscape.ui.widget.CenterInputPopupView

/**
 * 输入框确认监听类
 */
class StationNameInputListener(private val centerInputPopupView: CenterInputPopupView,
                               private val activity: DeploymentRouteActivity) :
    CenterInputPopupView.OnPopupActionListener {
    override fun onCancel() {
        centerInputPopupView.dismiss()
    }

    override fun onConfirm(inputText: String) {
        // With no station selected the copy yields null, so editStation is skipped, but the panel
        // still hides.
        activity.mViewModel.selectStationInfoData.value =
            activity.mViewModel.selectStationInfoData.value?.copy(nickname = inputText)
        activity.mViewModel.selectStationInfoData.value?.let {
            activity.mViewModel.editStation(it)
        }
        activity.mBind.layoutBottomSelectPoint.visibility = View.GONE
        centerInputPopupView.dismiss()
    }
}
