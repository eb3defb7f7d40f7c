package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.ui.widget.CenterRelocationSelectPopupView

class MapEditActivityInitRelocation11(
    private val `$relocationSelectPopup`: CenterRelocationSelectPopupView,
    private val `this$0`: MapEditActivity
) : CenterRelocationSelectPopupView.OnPopupActionListener {

    override fun onCancel() {
        `$relocationSelectPopup`.dismiss()
    }

    /**
     * Option 0 relocates at the current nowPose and option 1 switches to point relocation. Any
     * other value only closes the popup.
     */
    override fun onConfirm(checkNum: Int) {
        `$relocationSelectPopup`.dismiss()
        when (checkNum) {
            0 -> `this$0`.mViewModel.reLocation(`this$0`.nowPose)
            1 -> `this$0`.enterPointRelocationMode()
        }
    }
}
