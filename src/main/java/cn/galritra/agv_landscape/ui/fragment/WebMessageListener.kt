/*
 * Handles a web message popup: either button dismisses it and clears the fragment's
 * webMessagePopup field.
 */
package cn.galritra.agv_landscape.ui.fragment

import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView

internal class WebMessageListener(
    private val popup: CenterCommonPopupView,
    private val fragment: RobotHomeFragment
) : CenterCommonPopupView.OnPopupActionListener {
    override fun onCancel() {
        popup.dismiss()
        // The identity check stops an older popup, when it closes, from clearing a newer popup
        // held in the field.
        if (fragment.webMessagePopup === popup) {
            fragment.webMessagePopup = null
        }
    }

    override fun onConfirm() {
        popup.dismiss()
        if (fragment.webMessagePopup === popup) {
            fragment.webMessagePopup = null
        }
    }
}
