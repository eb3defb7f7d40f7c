/*
 * Shows the robot's current and cumulative mileage and running time, and lets the user clear that
 * running data by holding the title for five seconds. initView asks the view model for robot info
 * and fills the four statistic views each time robotInfoBean emits. A touch listener on the title
 * starts a delayed coroutine on ACTION_DOWN that opens a confirmation popup, and cancels it on
 * ACTION_UP or ACTION_CANCEL, with longPressJob shared between those events. Confirming calls
 * cleanRuntimeData, and cleanRuntimeLiveData then shows a toast and, on success, reloads the info.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import android.view.MotionEvent
import androidx.lifecycle.lifecycleScope
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.app.util.formatTimeHMS
import cn.galritra.agv_landscape.databinding.FragmentConfigRunningStatisticBinding
import cn.galritra.agv_landscape.ui.viewmodel.RobotInfoViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonCountdownPopupView
import cn.galritra.baseframe.ext.currentActivity
import cn.galritra.baseframe.ext.dp2px
import cn.galritra.baseframe.util.Logger
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 运行统计
 */
class ConfigRunningStatisticFragment : BaseFragment<RobotInfoViewModel, FragmentConfigRunningStatisticBinding>() {
    // 长按任务
    private var longPressJob: Job? = null

    override fun initView(savedInstanceState: Bundle?) {
        try {
            mViewModel.getRobotInfo()
            mViewModel.robotInfoBean.observe(this) {
                // Locale.US keeps a dot as the decimal separator whatever the device locale, so a
                // mileage of 3.456 shows as 3.46 followed by the meter string.
                mBind.tvRobotInfoCurrentMileage.text = String.format(
                    Locale.US,
                    "%.2f%s",
                    it.mileage,
                    getString(R.string.meter)
                )
                mBind.tvRobotInfoCumulativeMileage.text = String.format(
                    Locale.US,
                    "%.2f%s",
                    it.totalMileage,
                    getString(R.string.meter)
                )
                mBind.tvRobotinfoCurrentRuntime.text = formatTimeHMS(
                    context!!,
                    it.runningTime
                ).toString()
                mBind.tvRobotInfoCumulativeRuntime.text = formatTimeHMS(
                    context!!,
                    it.totalRunningTime
                ).toString()
            }
            mBind.tvConfigRunningStatisticTitle.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // 延迟 5 秒 执行清除运行数据点击事件
                        longPressJob = lifecycleScope.launch {
                            // Cancelling longPressJob during this delay ends the coroutine here,
                            // so the popup is built only if the finger stays down for the full
                            // 5000 ms.
                            delay(5000)

                            val popupView = CenterCommonCountdownPopupView(
                                requireContext(),
                                title = getString(R.string.clear_running_data),
                                tips = getString(R.string.confirm_clear_running_data),
                                rightStr = getString(R.string.confirm_clear),
                                countdownSeconds = 10
                            )

                            popupView.setOnPopupActionListener(
                                object : CenterCommonCountdownPopupView.OnPopupActionListener {

                                    override fun onCancel() {
                                        popupView.dismiss()
                                    }

                                    override fun onConfirm() {
                                        mViewModel.cleanRuntimeData()
                                        popupView.dismiss()
                                    }
                                })

                            // Back presses and outside taps are turned off, so the popup is closed
                            // through the listener's onCancel or onConfirm; its width is capped at
                            // 480 dp converted to pixels.
                            XPopup.Builder(currentActivity)
                                .dismissOnBackPressed(false)
                                .dismissOnTouchOutside(false)
                                .hasNavigationBar(false)
                                .maxWidth(dp2px(480f))
                                .asCustom(popupView)
                                .show()
                        }
                    }

                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        // 手指抬起或者移出区域 直接取消长按任务
                        longPressJob?.cancel()
                    }
                }
                // Returning true consumes ACTION_DOWN; without it the view would not receive the
                // later ACTION_UP or ACTION_CANCEL, and the pending job would never be cancelled.
                true
            }
            val cleanRuntimeLiveData = mViewModel.cleanRuntimeLiveData
            cleanRuntimeLiveData.observe(viewLifecycleOwner) {
                if (it) {
                    // The reload runs 1200 ms later in the view's lifecycle scope, so it is
                    // dropped if the view is destroyed first, while the success toast appears at
                    // once.
                    viewLifecycleOwner.lifecycleScope.launch {
                        delay(1200)
                        mViewModel.getRobotInfo()
                    }
                    ToastUtils.show(getString(R.string.running_data_cleared))
                } else {
                    ToastUtils.show(getString(R.string.running_data_clear_failed))
                }
            }
        } catch (e: Exception) {
            // Only exceptions thrown while wiring things up are caught here; the observer, touch
            // and coroutine callbacks run later, outside this try.
            Logger.e(e.message.toString())
        }
    }
}
