/*
 * Lets the user edit the robot's name: the field starts with the name passed in the navigation
 * arguments, and confirming sends the typed text to the info view model. The fragment then
 * observes that view model's boolean nameData result. On true it waits 500 ms, shows a success
 * toast, asks the activity-scoped main view model to reload robot info, and navigates back. On
 * false it only shows a failure toast and stays open.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseConfigRouteFragment
import cn.galritra.agv_landscape.databinding.FragmentConfigSetRobotNameBinding
import cn.galritra.agv_landscape.ui.viewmodel.RobotInfoViewModel
import cn.galritra.agv_landscape.ui.viewmodel.RobotMainViewModel
import cn.galritra.baseframe.ext.getStringExt
import com.hjq.toast.ToastUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 设置机器人名称
 */
class ConfigSetRobotNameFragment : BaseConfigRouteFragment<RobotInfoViewModel, FragmentConfigSetRobotNameBinding>() {
    /**
     * Shared with the host activity, so the reload after a rename reaches screens outside this
     * fragment.
     */
    val mainVM: RobotMainViewModel by activityViewModels()
    /**
     * Holds the pending success sequence so a repeated true emission during the delay does not
     * toast, reload or pop twice.
     */
    private var successJob: Job? = null
    override fun initView(savedInstanceState: Bundle?) {
        // Gets an empty string when the argument is absent, and an exception if it was put as
        // null.
        val currentName = ConfigSetRobotNameFragmentArgs.fromBundle(requireArguments()).currentName
        mBind.etEntryName.setText(currentName)
        // 点击返回
        mBind.ivBack.setOnClickListener {
            findNavController().popBackStack()
        }
        // 点击确认
        mBind.ivConfirm.setOnClickListener {
            mViewModel.setAGVName(mBind.etEntryName.text.toString())
        }
        mViewModel.nameData.observe(viewLifecycleOwner) {
                if (it) {
                    if (successJob?.isActive == true) return@observe
                    // Launched in the view lifecycle scope, so destroying the view cancels the
                    // delay and skips popBackStack.
                    successJob = viewLifecycleOwner.lifecycleScope.launch {
                        delay(500)
                        ToastUtils.show(R.string.modify_success.getStringExt())
                        mainVM.getRobotInfo()
                        findNavController().popBackStack()
                    }
                } else {
                    ToastUtils.show(R.string.modify_failure.getStringExt())
                }
        }
    }
}
