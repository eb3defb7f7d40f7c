/*
 * Sends the disable-poweroff-detection request on a tap and turns each boolean result the view
 * model posts into a success or failure toast.
 */
package cn.galritra.agv_landscape.ui.fragment.protect

import android.os.Bundle
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.databinding.FragmentDisablePoweroffDetectionBinding
import cn.galritra.agv_landscape.ui.viewmodel.DeviceAuthorViewModel
import cn.galritra.baseframe.ext.getStringExt
import com.hjq.toast.ToastUtils

/**
 * 受保护功能：关闭控制器的断电状态检测（destination `disablePoweroffDetectionFragment`）。
 */
class DisablePoweroffDetectionFragment :
    BaseFragment<DeviceAuthorViewModel, FragmentDisablePoweroffDetectionBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        mBind.tvDisablePoweroff.setOnClickListener { mViewModel.disablePoweroffDetection() }
        // Observing with viewLifecycleOwner binds the toast to the view's lifecycle, so nothing is
        // shown while the view is not started or after it is destroyed.
        mViewModel.poweroffDetectionLiveData.observe(viewLifecycleOwner) { ok ->
            ToastUtils.show((if (ok) R.string.apply_success else R.string.apply_failure).getStringExt())
        }
    }
}
