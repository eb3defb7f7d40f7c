/*
 * Shows a centred popup with a title, a tips line and one text field pre-filled with defaultStr,
 * and hands the typed text to an OnPopupActionListener when confirm is tapped. onCreate binds the
 * inflated layout and wires every click. setOnPopupActionListener can be called before or after
 * that, because the click handlers read actionListener only at tap time. Neither button dismisses
 * the popup in this code, so the listener decides what follows, and onDestroy drops both the
 * binding and the listener.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterInputViewBinding
import com.lxj.xpopup.core.CenterPopupView

class CenterInputPopupView(
    context: Context,
    val title: String = "",
    val tips: String = "",
    val defaultStr: String = "",
    val inputType: Int = InputType.TYPE_CLASS_TEXT
) : CenterPopupView(context) {
    private var _binding: PopupCenterInputViewBinding? = null
    /**
     * Throws if read before onCreate binds the view or after onDestroy clears it.
     */
    private val binding get() = _binding!!
    private var actionListener: OnPopupActionListener? = null

    interface OnPopupActionListener {
        fun onCancel()

        fun onConfirm(inputText: String)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_center_input_view
    }

    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterInputViewBinding.bind(popupImplView)
        binding.apply {
            tvCenterInputTitle.text = title
            tvCenterInputTips.text = tips
            editCenterInput.setText(defaultStr)
            editCenterInput.inputType = inputType
            // Puts the cursor after the default text; for example, a defaultStr of "abc" gives
            // cursor position 3.
            editCenterInput.setSelection(binding.editCenterInput.text.length)
            tvCenterInputCancel.setOnClickListener {
                actionListener?.onCancel()
            }
            tvCenterInputConfirm.setOnClickListener {
                actionListener?.onConfirm(binding.editCenterInput.text.toString())
            }
            // The watcher is added after setText, so the default text never passes through it, and
            // the clear icon only follows later edits.
            val watcher = editCenterInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // A null Editable counts as length 0, which hides the clear icon.
                    if (s?.length ?: 0 > 0) {
                        binding.ivCenterInputClear.visibility = View.VISIBLE
                    } else {
                        binding.ivCenterInputClear.visibility = View.GONE
                    }
                }
            })
            ivCenterInputClear.setOnClickListener {
                binding.editCenterInput.text?.clear()
            }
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
