/*
 * A bottom sheet on XPopup's BottomPopupView for confirming or cancelling a map build. Each of its
 * two buttons notifies the optional listener first and then dismisses the sheet itself. The view
 * binding exists only between onCreate and onDestroy.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupBottomBuildmapBinding
import cn.galritra.agv_landscape.ui.viewmodel.BuildMapViewModel

import com.lxj.xpopup.core.BottomPopupView

class BuildMapBottomPopupView(
    context: Context,
    private val mViewModel: BuildMapViewModel
) : BottomPopupView(context) {

    private var _binding: PopupBottomBuildmapBinding? = null
    /**
     * Throws if read before onCreate binds the view or after onDestroy clears it.
     */
    private val binding get() = _binding!!
    private var actionListener: OnBuildMapPopupActionListener? = null

    fun setOnBuildMapPopupActionListener(listener: OnBuildMapPopupActionListener) {
        this.actionListener = listener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_bottom_buildmap
    }

    override fun onCreate() {
        super.onCreate()
        _binding = PopupBottomBuildmapBinding.bind(popupImplView)
        binding.tvPopupBuildmapCancel.setOnClickListener {
            actionListener?.onCancel()
            // The listener is called before dismiss(), and a missing listener still lets the sheet
            // close.
            dismiss()
        }
        binding.tvPopupBuildmapConfirm.setOnClickListener {
            actionListener?.onConfirm()
            dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
    interface OnBuildMapPopupActionListener {
        fun onConfirm()
        fun onCancel()
    }
}
