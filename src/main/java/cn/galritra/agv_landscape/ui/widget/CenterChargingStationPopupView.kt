/*
 * Shows a centered dialog that adds a charging station through DeploymentRouteViewModel, using a
 * distance the user types. A text watcher accepts only values from 1.0 to 2.0 and turns the
 * confirm button on or off. Confirm sends that distance with the view model's stationNameTemp name
 * and nickname. On success the popup closes, shows a toast and calls onSuccess. On an error it
 * hides the input and confirm row, shows a move option and failure texts. The move button calls
 * onGotoMove, then closes.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import androidx.core.widget.doOnTextChanged
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.AddChargingStationData
import cn.galritra.agv_landscape.databinding.PopupCenterChargingStationBinding
import cn.galritra.agv_landscape.ui.viewmodel.DeploymentRouteViewModel
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.Logger
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.CenterPopupView

/**
 * 添加充电桩对话框
 */
class CenterChargingStationPopupView(
    context: Context,
    val deploymentRouteViewModel: DeploymentRouteViewModel
) : CenterPopupView(context) {

    private var _binding: PopupCenterChargingStationBinding? = null
    private val binding get() = _binding!!

    private var actionListener: OnPopupActionListener? = null

    interface OnPopupActionListener {
        fun onSuccess()
        fun onGotoMove()
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.popup_center_charging_station

    override fun onCreate() {
        super.onCreate()
        try {
            _binding = PopupCenterChargingStationBinding.bind(popupImplView)

            binding.btnChargingConfirm.setOnClickListener {
                deploymentRouteViewModel.addChargingStations(
                    AddChargingStationData(
                        binding.tietChargingDistance.text.toString().toDouble(),
                        deploymentRouteViewModel.stationNameTemp?.name ?: "",
                        deploymentRouteViewModel.stationNameTemp?.nickname ?: ""
                    )
                )
            }
            binding.tietChargingDistance.doOnTextChanged { text, _, _, _ ->
                val value = text?.toString()?.toDoubleOrNull()
                // Both ends are inclusive: "1.0" and "2.0" pass, "2.5" fails, and empty or
                // non-numeric text gives null and fails.
                val isValid = value != null && value in 1.0..2.0
                if (isValid) {
                    binding.tilChargingInput.error = null
                    binding.btnChargingConfirm.isEnabled = true
                } else {
                    binding.tilChargingInput.error =
                        getStringExt(R.string.input_invalid_value) + "（1.0 ~ 2.0）"
                    binding.btnChargingConfirm.isEnabled = false
                }
            }

            // Dismisses first, then toasts and calls onSuccess.
            deploymentRouteViewModel.addChargingStationLiveData.observe(this) {
                this.dismiss()
                ToastUtils.show(getStringExt(R.string.charging_station_success))
                actionListener?.onSuccess()
            }
            deploymentRouteViewModel.addChargingErrorData.observe(this) {
                binding.linChargingMove.visibility = VISIBLE
                // The distance field is hidden too, so after an error the user can only move or
                // cancel.
                binding.tilChargingInput.visibility = GONE
                binding.linChargingConfirmCancel.visibility = GONE
                binding.tvChargingTips.setText(getStringExt(R.string.charging_station_too_far))
                binding.tvChargingTitle.setText(getStringExt(R.string.charging_station_failed))
            }
            binding.btnChargingMove.setOnClickListener {
                // Calls the listener before dismissing, the same order as the other move button.
                actionListener?.onGotoMove()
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
