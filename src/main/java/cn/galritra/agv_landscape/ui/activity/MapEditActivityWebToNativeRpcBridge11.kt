package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.ui.widget.CenterRadioButtonPopupView

class MapEditActivityWebToNativeRpcBridge11(
    private val `$centerRadioButtonPopupView`: CenterRadioButtonPopupView,
    private val `this$0`: MapEditActivity,
    private val `$mapResult`: String
) : CenterRadioButtonPopupView.OnPopupActionListener {

    override fun onCancel() {
        `$centerRadioButtonPopupView`.dismiss()
    }

    /**
     * Option 0 embellishes the map in place under currentMapId. Option 1 saves the same data as a
     * separate map. Any other value leaves the popup open and does nothing.
     */
    override fun onConfirm(checkNum: Int) {
        when (checkNum) {
            0 -> {
                `this$0`.mViewModel.embellishMap(`$mapResult`, `this$0`.currentMapId)
                `$centerRadioButtonPopupView`.dismiss()
            }
            1 -> {
                `this$0`.mViewModel.saveAsMap(`$mapResult`)
                `$centerRadioButtonPopupView`.dismiss()
            }
        }
    }
}
