/*
 * Shows a centered error popup whose confirm text dismisses it. The view binding is created from
 * the inflated layout in onCreate and cleared in onDestroy, so it may only be used between those
 * two calls.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterErrorCommonLayoutBinding
import com.lxj.xpopup.core.CenterPopupView

class CommonErrorPopupView @JvmOverloads constructor(
    context: Context) : CenterPopupView(context) {

    interface OnPopupActionListener {
        fun onCancel()
        fun onConfirm()
    }

    private var _binding: PopupCenterErrorCommonLayoutBinding? = null
    /**
     * This is a non-null accessor over _binding, and the !! throws if it is read before onCreate
     * or after onDestroy.
     */
    private val binding get() = _binding!!

    private var actionListener: OnPopupActionListener? = null

    override fun getImplLayoutId(): Int = R.layout.popup_center_error_common_layout

    override fun onCreate() {
        super.onCreate()

        _binding = PopupCenterErrorCommonLayoutBinding.bind(popupImplView)

        binding.tvErrorConfirm.setOnClickListener {
            dismiss()
        }

    }


    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing both references on destroy leaves the popup holding no view binding or listener
        // afterwards.
        _binding = null
        actionListener = null

    }
}
