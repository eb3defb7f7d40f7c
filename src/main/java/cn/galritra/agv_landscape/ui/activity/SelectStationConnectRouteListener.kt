/*
 * Confirms a route between the selected start and end stations held in addRouteData.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.ui.widget.ConnectRoutePopupView

import com.hjq.toast.ToastUtils

class SelectStationConnectRouteListener(private val connectRoutePopupView: ConnectRoutePopupView, private val activity: DeploymentRouteActivity): ConnectRoutePopupView.OnPopupActionListener {
    override fun onCancel() {
        connectRoutePopupView.dismiss()
    }

    override fun onConfirm() {
        // Identical ids show a toast and return, leaving the popup open.
        if(activity.mViewModel.addRouteData.startStationId == activity.mViewModel.addRouteData.endStationId){
            ToastUtils.show(activity.getString(R.string.please_select_different_site))
            return
        }
        // addRoute receives the shared addRouteData object; the popup is dismissed afterwards.
        activity.mViewModel.addRoute(activity.mViewModel.addRouteData)
        connectRoutePopupView.dismiss()
    }
}
