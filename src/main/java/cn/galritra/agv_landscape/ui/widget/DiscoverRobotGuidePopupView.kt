/*
 * Shows a full-screen guide popup whose close button dismisses it. The popup base class inflates
 * the layout named by getImplLayoutId. onCreate binds that layout and wires the clicks. onDestroy
 * drops the binding and the listener again.
 */
package cn.galritra.agv_landscape.ui.widget

import android.annotation.SuppressLint
import android.content.Context

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupDiscoverRobotGuideViewBinding

import com.lxj.xpopup.impl.FullScreenPopupView

/**
 * 发现机器人流程引导弹窗
 */
@SuppressLint("ViewConstructor")
class DiscoverRobotGuidePopupView(context: Context) : FullScreenPopupView(context) {

    private var _binding: PopupDiscoverRobotGuideViewBinding? = null

    /**
     * This throws if read before onCreate or after onDestroy, since _binding is set only between
     * them.
     */
    private val binding
        get() = _binding!!

    override fun getImplLayoutId(): Int = R.layout.popup_discover_robot_guide_view

    override fun onCreate() {
        super.onCreate()
        _binding = PopupDiscoverRobotGuideViewBinding.bind(popupImplView)

        binding.fabClose.setOnClickListener {
            dismiss()
        }
        // The empty listener makes the root consume taps, so taps on its blank area do nothing.
        binding.clDiscoverGuideRootView.setOnClickListener {
            // 拦截点击事件
        }
    }

    private var actionListener: OnPopupActionListener? = null

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }

    /**
     * After this, binding throws, so nothing may touch the views once the popup is destroyed.
     */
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
