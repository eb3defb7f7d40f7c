/*
 * A centered dialog built on XPopup's CenterPopupView that shows a title and a tips text and
 * offers either a confirm/cancel pair or a single confirm button, depending on isShowOnly. The
 * binding and listener are created in onCreate and cleared in onDestroy. Clicks only forward to
 * the listener and never dismiss the popup, so closing it is left to the listener.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.view.View

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupBottomConfirmViewBinding

import com.lxj.xpopup.core.CenterPopupView

class BottomConfirmCancelPopupView(
    context: Context,
    val title: String = "",
    val tips: String = "",
    val isShowOnly: Boolean = false
) : CenterPopupView(context) {

    private var _binding: PopupBottomConfirmViewBinding? = null
    /**
     * Valid only between onCreate and onDestroy; reading it outside that window throws because
     * _binding is null.
     */
    private val binding get() = _binding!!
    /**
     * Clicks that arrive while this is null are silently ignored.
     */
    private var actionListener: OnPopupActionListener? = null

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_bottom_confirm_view
    }

    override fun onCreate() {
        super.onCreate()
        _binding = PopupBottomConfirmViewBinding.bind(popupImplView)
        binding.tvCenterInputTitle.text = title
        binding.tvCenterInputTips.text = tips
        // In show-only mode the lone bottom confirm reports onConfirm just like btnConfirm, and
        // there is no way to trigger onCancel.
        if (isShowOnly) {
            binding.linConfirmCancel.visibility = View.GONE
            binding.tvCenterOnlyBottomConfirm.visibility = View.VISIBLE
        } else {
            binding.linConfirmCancel.visibility = View.VISIBLE
            binding.tvCenterOnlyBottomConfirm.visibility = View.GONE
        }
        // 添加点击事件
        binding.btnCancel.setOnClickListener {
            actionListener?.onCancel()
        }
        binding.btnConfirm.setOnClickListener {
            actionListener?.onConfirm()
        }
        binding.tvCenterOnlyBottomConfirm.setOnClickListener {
            actionListener?.onConfirm()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        actionListener = null
    }

    interface OnPopupActionListener {
        fun onConfirm()
        fun onCancel()
    }
}
