/*
 * Shows a centred popup with two radio options and, on confirm, passes the choice to
 * OnPopupActionListener as an integer: rbAllPosition maps to 0 and rbSelectPosition maps to 1.
 * checkNum is written by the radio group listener and read by the confirm click.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterRelocationSelectViewBinding
import com.lxj.xpopup.core.CenterPopupView

class CenterRelocationSelectPopupView(context: Context) : CenterPopupView(context) {
    private var _binding: PopupCenterRelocationSelectViewBinding? = null
    private val binding get() = _binding!!
    private var actionListener: OnPopupActionListener? = null
    /**
     * No button is checked in code, so this stays 0 until the group reports a change, and
     * confirming before any selection sends 0.
     */
    private var checkNum = 0

    interface OnPopupActionListener {
        fun onCancel()

        fun onConfirm(checkNum: Int)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_center_relocation_select_view
    }

    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterRelocationSelectViewBinding.bind(popupImplView)
        binding.apply {
            // Ids other than the two buttons, including -1 from a cleared group, keep the previous
            // value.
            rgOptions.setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    rbAllPosition.id -> {
                        checkNum = 0
                    }
                    rbSelectPosition.id -> {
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
