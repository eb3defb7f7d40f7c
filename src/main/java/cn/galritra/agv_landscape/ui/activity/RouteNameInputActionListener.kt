package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.ui.widget.CenterInputPopupView

import kotlin.jvm.internal.Ref

class RouteNameInputActionListener(
    private val centerInputPopupView: Ref.ObjectRef<CenterInputPopupView?>,
    private val activity: DeploymentRouteActivity
) : CenterInputPopupView.OnPopupActionListener {
    override fun onCancel() {
        centerInputPopupView.element!!.dismiss()
    }

    override fun onConfirm(inputText: String) {
        activity.mViewModel.selectRouteInfoData.value =
            activity.mViewModel.selectRouteInfoData.value?.copy(name = inputText)
        activity.mViewModel.selectRouteInfoData.value?.let {
            activity.mViewModel.editRoute(it)
        }
        centerInputPopupView.element!!.dismiss()
    }
}
