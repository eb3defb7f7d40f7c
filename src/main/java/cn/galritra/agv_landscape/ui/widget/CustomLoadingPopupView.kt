/*
 * Shows a centered loading popup with an optional tip text. setTip returns the popup for chaining
 * and must be called before onCreate, since the tip is only read there. hide simply dismisses the
 * popup.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.view.View
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCustomLoadingViewBinding
import com.lxj.xpopup.core.CenterPopupView

class CustomLoadingPopupView  @JvmOverloads constructor(
    context: Context) : CenterPopupView(context) {

    private var _binding: PopupCustomLoadingViewBinding? = null
    private val binding get() = _binding!!

    private var tipText: String? = null

    fun setTip(text: String): CustomLoadingPopupView {
        this.tipText = text
        return this
    }

    fun hide() {
        dismiss()
    }

    override fun getImplLayoutId(): Int = R.layout.popup_custom_loading_view

    override fun onCreate() {
        super.onCreate()

        _binding = PopupCustomLoadingViewBinding.bind(popupImplView)

        // With no tip set, the text view keeps the visibility its layout gives it.
        tipText?.let {
            binding.tvCustomLoadingTip.visibility = View.VISIBLE
            binding.tvCustomLoadingTip.text = it
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
