/*
 * Renames the currently selected route through the view model.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.ui.widget.CenterInputPopupView

class RouteNameInputActionListener(
    private val centerInputPopupView: CenterInputPopupView,
    private val activity: DeploymentRouteActivity
) : CenterInputPopupView.OnPopupActionListener {
    override fun onCancel() {
        centerInputPopupView.dismiss()
    }

    override fun onConfirm(inputText: String) {
        // With no route selected the value stays null and editRoute is skipped. The popup still
        // closes either way.
        activity.mViewModel.selectRouteInfoData.value =
            activity.mViewModel.selectRouteInfoData.value?.copy(nickname = inputText)
        activity.mViewModel.selectRouteInfoData.value?.let {
            activity.mViewModel.editRoute(it)
        }
        centerInputPopupView.dismiss()
    }
}
