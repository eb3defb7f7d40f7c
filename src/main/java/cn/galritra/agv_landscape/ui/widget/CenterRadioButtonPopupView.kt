/*
 * Shows a centred popup with two radio options and, on confirm, reports the choice to
 * OnPopupActionListener as an integer: 0 for rbMapSave and 1 for rbMapSaveAs. checkNum carries the
 * choice from the group listener to the confirm click.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterRadiobuttonViewBinding
import com.lxj.xpopup.core.CenterPopupView

class CenterRadioButtonPopupView(context: Context) : CenterPopupView(context) {
    private var _binding: PopupCenterRadiobuttonViewBinding? = null
    private val binding get() = _binding!!
    private var actionListener: OnPopupActionListener? = null
    private var checkNum = 0

    interface OnPopupActionListener {
        fun onCancel()

        fun onConfirm(checkNum: Int)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_center_radiobutton_view
    }

    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterRadiobuttonViewBinding.bind(popupImplView)
        binding.apply {
            // Checked before the listener is set, which matches checkNum's starting value of 0, so
            // confirming straight away sends 0.
            rbMapSave.isChecked = true
            // Ids other than the two buttons leave checkNum at its last value.
            rgOptions.setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    rbMapSave.id -> {
                        checkNum = 0
                    }
                    rbMapSaveAs.id -> {
                        checkNum = 1
                    }
                    else -> {}
                }
            }
            tvCenterCancel.setOnClickListener {
                actionListener?.onCancel()
            }
            tvCenterConfirm.setOnClickListener {
                actionListener?.onConfirm(checkNum)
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
