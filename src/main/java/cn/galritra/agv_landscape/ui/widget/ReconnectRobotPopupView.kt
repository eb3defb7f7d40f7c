/*
 * A loading popup for robot reconnection with an optional message and an optional close button.
 * message and showClose can be set before showing, because onCreate applies the stored values once
 * the binding exists. Later changes are pushed to the views immediately. Closing calls onCancel
 * and then dismisses.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context

import androidx.core.view.isVisible

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupReconnectRobotViewBinding

import com.lxj.xpopup.core.CenterPopupView

class ReconnectRobotPopupView(context: Context) : CenterPopupView(context) {

    private var _binding: PopupReconnectRobotViewBinding? = null
    private val binding get() = _binding!!

    override fun getImplLayoutId(): Int = R.layout.popup_reconnect_robot_view

    var onCancel: (() -> Unit)? = null

    override fun onCreate() {
        super.onCreate()
        _binding = PopupReconnectRobotViewBinding.bind(popupImplView)
        applyMessage()
        applyClose()
        binding.ivRobotLoadingClose.setOnClickListener {
            onCancel?.invoke()
            dismiss()
        }
    }

    var message: CharSequence? = null
        set(value) {
            field = value
            if (_binding != null) applyMessage()
        }

    private fun applyMessage() {
        // A null or blank message hides the text view instead of showing an empty line.
        val hasMsg = !message.isNullOrBlank()
        binding.tvLoadingText.isVisible = hasMsg
        if (hasMsg) {
            binding.tvLoadingText.text = message
        }
    }

    var showClose: Boolean = false
        set(value) {
            field = value
            if (_binding != null) applyClose()
        }

    private fun applyClose() {
        binding.ivRobotLoadingClose.isVisible = showClose
    }

    /**
     * Every argument overwrites its field, so an omitted one resets to null or false. The method
     * returns this for chaining.
     */
    fun setOptions(
        message: CharSequence? = null,
        showClose: Boolean = false,
        onCancel: (() -> Unit)? = null
    ): ReconnectRobotPopupView {
        this.message = message
        this.showClose = showClose
        this.onCancel = onCancel
        return this
    }

    fun updateMessage(newMessage: CharSequence?) {
        message = newMessage
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        onCancel = null
    }
}
