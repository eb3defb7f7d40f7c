/*
 * Shows a centred popup with three checkboxes, all checked when it opens. Confirm collects a fixed
 * key for each checked box, in the order master board, left motor, right motor, and passes that
 * list to the listener before dismissing. If no box is checked, confirm shows a toast and does
 * nothing else. Cancel only forwards to the listener and does not dismiss here.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterCheckboxViewBinding
import cn.galritra.baseframe.ext.getStringExt
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.CenterPopupView

/**
 * 多选弹窗：主板、左电机、右电机
 * */
class CenterCheckBoxPopupView(context: Context, val title: String = "") :
    CenterPopupView(context) {

    private var _binding: PopupCenterCheckboxViewBinding? = null
    /**
     * Throws if read before onCreate binds the view or after onDestroy clears it.
     */
    private val binding: PopupCenterCheckboxViewBinding get() = _binding!!

    private var actionListener: OnPopupActionListener? = null

    override fun getImplLayoutId(): Int = R.layout.popup_center_checkbox_view

    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterCheckboxViewBinding.bind(popupImplView)

        binding.tvCenterInputTitle.text = title

        // 默认全选
        binding.cbMasterBoard.isChecked = true
        binding.cbLeftMotor.isChecked = true
        binding.cbRightMotor.isChecked = true

        binding.tvCenterInputCancel.setOnClickListener {
            // Nothing closes the popup here, so the listener must call dismiss if cancel should
            // close it.
            actionListener?.onCancel()
        }
        binding.tvCenterInputConfirm.setOnClickListener {
            // For example, with only the left motor checked the list is ["left_motor"], and with
            // all three checked it is ["master_board", "left_motor", "right_motor"].
            val selectedList = mutableListOf<String>()
            if (binding.cbMasterBoard.isChecked) {
                selectedList += "master_board"
            }
            if (binding.cbLeftMotor.isChecked) {
                selectedList += "left_motor"
            }
            if (binding.cbRightMotor.isChecked) {
                selectedList += "right_motor"
            }
            if (selectedList.isEmpty()) {
                // With an empty selection, returning early leaves the popup open and skips the
                // callback.
                ToastUtils.show(getStringExt(R.string.select_at_least_one))
                return@setOnClickListener
            }
            actionListener?.onConfirm(selectedList)
            dismiss()
        }
    }


    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    interface OnPopupActionListener {
        fun onCancel()
        fun onConfirm(selectedTypes: List<String>)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing these lets a finished popup drop its views and caller, which is why binding
        // must not be touched after this.
        _binding = null
        actionListener = null
    }
}
