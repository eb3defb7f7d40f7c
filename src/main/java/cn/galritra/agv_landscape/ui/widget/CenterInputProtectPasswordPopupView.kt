/*
 * Shows a centred popup that asks for a password-style entry under a title and reports it through
 * OnPopupActionListener. Both buttons first hide the soft keyboard and drop focus through
 * hideImeAndClearFocus, then call the listener 30 ms later via postDelayed on this view. The same
 * keyboard hiding runs on dismiss. onDestroy clears the binding and the listener, so a delayed
 * callback that arrives afterwards does nothing.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.text.InputType
import android.view.inputmethod.InputMethodManager
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterInputPasswordViewBinding
import com.lxj.xpopup.core.CenterPopupView

class CenterInputProtectPasswordPopupView(
    context: Context,
    val title: String = "",
    val tips: String = "",
    val defaultStr: String = "",
    val inputType: Int = InputType.TYPE_CLASS_TEXT
) : CenterPopupView(context) {
    private var _binding: PopupCenterInputPasswordViewBinding? = null
    private val binding get() = _binding!!
    private var actionListener: OnPopupActionListener? = null

    interface OnPopupActionListener {
        fun onCancel()

        fun onConfirm(inputText: String)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_center_input_password_view
    }

    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterInputPasswordViewBinding.bind(popupImplView)
        binding.apply {
            tvCenterInputTitle.text = title
            editCenterInput.setText(defaultStr)
            editCenterInput.inputType = inputType
            tvCenterInputCancel.setOnClickListener {
                hideImeAndClearFocus()
                postDelayed({ actionListener?.onCancel() }, 30L)
            }
            tvCenterInputConfirm.setOnClickListener {
                // The text is copied into a string before the keyboard is hidden and before the
                // delay, so the listener receives the value as it was at the tap.
                val password = "${binding.editCenterInput.text}"
                hideImeAndClearFocus()
                postDelayed({ actionListener?.onConfirm(password) }, 30L)
            }
        }
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    private fun hideImeAndClearFocus() {
        // Reads the nullable field, so a call after onDestroy has cleared the binding just returns
        // instead of throwing.
        val edit = _binding?.editCenterInput ?: return
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            edit.windowToken,
            0
        )
        edit.clearFocus()
    }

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
