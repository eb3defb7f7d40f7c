/*
 * Shows a centred dialog with a title and a single text field, pre-filled with defaultStr and
 * typed by inputType. Both buttons first hide the soft keyboard and clear focus, then hand the
 * result to the listener after a 30 ms delay. Confirm passes the text it read before hiding the
 * keyboard. onDismiss also hides the keyboard, and onDestroy drops the binding and the listener.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.text.InputType
import android.view.inputmethod.InputMethodManager

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterInputPasswordViewBinding

import com.lxj.xpopup.core.CenterPopupView

class CenterInputPasswordPopupView(
    context: Context,
    val title: String = "",
    val tips: String = "",
    val defaultStr: String = "",
    val inputType: Int = InputType.TYPE_CLASS_TEXT,
) : CenterPopupView(context) {

    private var _binding: PopupCenterInputPasswordViewBinding? = null
    private val binding
        get() = _binding!!

    interface OnPopupActionListener {
        fun onCancel()
        fun onConfirm(inputText: String)
    }

    private var actionListener: OnPopupActionListener? = null

    override fun getImplLayoutId() = R.layout.popup_center_input_password_view

    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterInputPasswordViewBinding.bind(popupImplView)
        binding.apply {
            tvCenterInputTitle.text = title
            editCenterInput.setText(defaultStr)
            editCenterInput.inputType = inputType
            tvCenterInputCancel.setOnClickListener {
                hideImeAndClearFocus()
                postDelayed({ actionListener?.onCancel() }, 30)
            }
            tvCenterInputConfirm.setOnClickListener {
                // The text is copied into a String before focus is cleared, and that copy is what
                // reaches onConfirm 30 ms later.
                val input = "${editCenterInput.text}"
                hideImeAndClearFocus()
                postDelayed({ actionListener?.onConfirm(input) }, 30)
            }
        }
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    private fun hideImeAndClearFocus() {
        // Returns at once if onDestroy has already nulled the binding, so a late call cannot
        // throw.
        val edt = _binding?.editCenterInput ?: return
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(edt.windowToken, 0)
        edt.clearFocus()
    }

    /**
     * Hiding before super.onDismiss closes the keyboard also when the popup is dismissed without
     * pressing either button.
     */
    override fun onDismiss() {
        hideImeAndClearFocus()
        super.onDismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        actionListener = null
    }
}
