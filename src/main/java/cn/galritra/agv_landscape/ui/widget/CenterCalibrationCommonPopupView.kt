/*
 * Shows a centered calibration dialog that only inflates and binds its layout; no views are wired
 * up here. A listener can be stored, but nothing here calls it. onDestroy drops both the binding
 * and the listener, so the popup keeps no view references afterwards.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.CenterCalibrationCommonLayoutBinding
import com.lxj.xpopup.core.CenterPopupView

class CenterCalibrationCommonPopupView(context: Context) : CenterPopupView(context) {

    private var _binding: CenterCalibrationCommonLayoutBinding? = null
    /**
     * Throws if read before onCreate binds or after onDestroy clears _binding.
     */
    private val binding get() = _binding!!

    private var actionListener: OnPopupActionListener? = null

    interface OnPopupActionListener {
        fun onConfirm()
        fun onCancel()
    }

    override fun getImplLayoutId(): Int = R.layout.center_calibration_common_layout

    override fun onCreate() {
        super.onCreate()
        _binding = CenterCalibrationCommonLayoutBinding.bind(popupImplView)
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        actionListener = null
    }
}
