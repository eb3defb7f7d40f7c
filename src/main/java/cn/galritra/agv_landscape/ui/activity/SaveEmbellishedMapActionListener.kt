/*
 * Handles the save dialog for an embellished map and passes the held mapResult string to the view
 * model.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.ui.widget.CenterRadioButtonPopupView

class SaveEmbellishedMapActionListener(
    private val popupView: CenterRadioButtonPopupView,
    private val activity: MapEditActivity,
    private val mapResult: String
) : CenterRadioButtonPopupView.OnPopupActionListener {

    override fun onCancel() {
        popupView.dismiss()
    }

    override fun onConfirm(checkNum: Int) {
        // Option 0 passes currentMapId to embellishMap, and option 1 calls saveAsMap with the
        // result alone. Each branch dismisses the popup after its call.
        when (checkNum) {
            0 -> {
                activity.mViewModel.embellishMap(mapResult, activity.currentMapId)
                popupView.dismiss()
            }
            1 -> {
                activity.mViewModel.saveAsMap(mapResult)
                popupView.dismiss()
            }
        }
    }
}
