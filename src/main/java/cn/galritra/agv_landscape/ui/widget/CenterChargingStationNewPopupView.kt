/*
 * Shows a centered dialog that asks MapEditViewModel to generate a charging station from default
 * request data. On success the popup closes, shows a toast and calls onSuccess. On an error it
 * stays open and changes into a second state. The confirm row is hidden, a move row appears, and
 * the title and tips switch to failure texts. Its move button calls onGotoMove, then closes. All
 * setup sits in one try block that only logs failures.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.AddChargingStationData
import cn.galritra.agv_landscape.databinding.PopupCenterChargingStationNewBinding
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.Logger
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.CenterPopupView

/**
 * 生成充电桩对话框
 */
class CenterChargingStationNewPopupView(
    context: Context,
    val mapEditViewModel: MapEditViewModel
) : CenterPopupView(context) {

    private var _binding: PopupCenterChargingStationNewBinding? = null
    private val binding get() = _binding!!

    private var actionListener: OnPopupActionListener? = null

    interface OnPopupActionListener {
        fun onSuccess()
        fun onGotoMove()
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.popup_center_charging_station_new

    override fun onCreate() {
        super.onCreate()
        try {
            _binding = PopupCenterChargingStationNewBinding.bind(popupImplView)

            binding.btnChargingConfirm.setOnClickListener {
                // Sends a default-constructed request; this dialog has no input fields.
                mapEditViewModel.addChargingStations(
                    AddChargingStationData()
                )
            }

            // Toast and callback come after dismiss, so the listener runs with the dialog already
            // closing.
            mapEditViewModel.addChargingStationLiveData.observe(this) {
                this.dismiss()
                ToastUtils.show(getStringExt(R.string.charging_station_success))
                actionListener?.onSuccess()
            }
            mapEditViewModel.addChargingErrorData.observe(this) {
                // Swaps the visible button rows, so after an error only the move and move-cancel
                // buttons remain.
                binding.linChargingMove.visibility = VISIBLE
                binding.linChargingConfirmCancel.visibility = GONE
                binding.tvChargingTips.setText(getStringExt(R.string.charging_station_too_far))
                binding.tvChargingTitle.setText(getStringExt(R.string.charging_station_failed))
            }
            binding.btnChargingMove.setOnClickListener {
                actionListener?.onGotoMove()
                // The listener is called before dismiss, so the caller can act while the popup is
                // still attached.
                dismiss()
            }
            binding.btnChargingCancel.setOnClickListener {
                dismiss()
            }
            binding.btnChargingMoveCancel.setOnClickListener {
                dismiss()
            }
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }
}
