/*
 * Handles the relocation-choice popup. Both actions dismiss it, and confirm then acts on the index
 * of the selected option.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.ui.widget.CenterRelocationSelectPopupView

class RelocationSelectActionListener(
    private val popupView: CenterRelocationSelectPopupView,
    private val activity: MapEditActivity
) : CenterRelocationSelectPopupView.OnPopupActionListener {

    override fun onCancel() {
        popupView.dismiss()
    }

    override fun onConfirm(checkNum: Int) {
        popupView.dismiss()
        // Option 0 relocates at the activity's nowPose, option 1 enters point relocation mode, and
        // any other index does nothing.
        when (checkNum) {
            0 -> activity.mViewModel.reLocation(activity.nowPose)
            1 -> activity.enterPointRelocationMode()
        }
    }
}
