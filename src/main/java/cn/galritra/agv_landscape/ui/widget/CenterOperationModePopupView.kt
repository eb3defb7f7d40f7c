/*
 * Shows a centred popup with three radio buttons for picking an ArmOperationMode, and reports the
 * chosen mode through OnPopupActionListener on confirm. selectedMode is the single piece of shared
 * state. It starts from the mode passed in and is pre-checked in onCreate. The radio group
 * listener updates it, and the confirm button reads it.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.ArmOperationMode
import cn.galritra.agv_landscape.databinding.PopupCenterOperationModeViewBinding
import com.lxj.xpopup.core.CenterPopupView

class CenterOperationModePopupView(context: Context, private val currentMode: ArmOperationMode?) : CenterPopupView(context) {
    private var _binding: PopupCenterOperationModeViewBinding? = null
    private val binding get() = _binding!!
    private var actionListener: OnPopupActionListener? = null
    /**
     * A null currentMode falls back to Manual, so confirming without touching the group returns
     * Manual.
     */
    private var selectedMode: ArmOperationMode = currentMode ?: ArmOperationMode.Manual

    interface OnPopupActionListener {
        fun onCancel()
        fun onConfirm(mode: ArmOperationMode)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_center_operation_mode_view
    }

    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterOperationModeViewBinding.bind(popupImplView)
        
        // The button is checked before the group listener is attached, so this initial check does
        // not go through the listener; selectedMode already holds the same value.
        when (selectedMode) {
            ArmOperationMode.Manual -> binding.rbManualMode.isChecked = true
            ArmOperationMode.Automatic -> binding.rbAutomaticMode.isChecked = true
            ArmOperationMode.Link -> binding.rbLinkMode.isChecked = true
        }
        
        // Any checked id other than the three buttons, such as -1 when the group is cleared, maps
        // to Manual.
        binding.rgOperationMode.setOnCheckedChangeListener { _, checkedId ->
            selectedMode = when (checkedId) {
                binding.rbManualMode.id -> ArmOperationMode.Manual
                binding.rbAutomaticMode.id -> ArmOperationMode.Automatic
                binding.rbLinkMode.id -> ArmOperationMode.Link
                else -> ArmOperationMode.Manual
            }
        }
        
        binding.tvCenterCancel.setOnClickListener {
            actionListener?.onCancel()
        }
        binding.tvCenterConfirm.setOnClickListener {
            actionListener?.onConfirm(selectedMode)
        }
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        actionListener = null
    }
}
