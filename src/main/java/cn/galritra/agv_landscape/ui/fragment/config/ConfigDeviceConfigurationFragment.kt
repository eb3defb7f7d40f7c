/*
 * Shows and changes whether the device is configured with a rising pole, then offers a system
 * restart so the change takes effect. On each resume the view model fetches the current setting,
 * and the switch mirrors it. A user toggle sends the new value and locks the switch until the
 * result arrives. On success, a reboot-pending flag is stored in DeviceConfigUiStateStore, the tip
 * is shown and a restart popup opens; on failure the switch snaps back. Three fields keep the
 * listener from resubmitting changes made by code or made while a request is running.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import android.os.Process
import android.view.View
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.app.util.DeviceConfigUiStateStore
import cn.galritra.agv_landscape.data.request.DeviceConfigData
import cn.galritra.agv_landscape.data.response.RebootData
import cn.galritra.agv_landscape.databinding.FragmentConfigDeviceConfigurationBinding
import cn.galritra.agv_landscape.ui.viewmodel.ConfigDeviceConfigurationViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.baseframe.ext.currentActivity
import cn.galritra.baseframe.ext.dp2px
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.Logger
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

class ConfigDeviceConfigurationFragment : BaseFragment<ConfigDeviceConfigurationViewModel, FragmentConfigDeviceConfigurationBinding>() {

    /**
     * Last value the device confirmed, or that was saved successfully. It stays null until the
     * first status arrives, and until then revertSwitchState has nothing to restore.
     */
    private var currentRisingConfig: Boolean? = null
    /**
     * Holds the value being sent so the result observer can commit it. It is cleared on every
     * result, success or failure.
     */
    private var pendingRisingConfig: Boolean? = null
    /**
     * Stays true from the moment a toggle is sent until deviceConfigLiveData reports back. While
     * it is set, further user toggles are undone.
     */
    private var isSubmittingConfig = false
    // Set while the switch is changed from code, so the change listener ignores it
    private var isSyncingSwitchState = false

    override fun initView(savedInstanceState: Bundle?) {
        try {
            updatePendingRebootTips()
            // A null status is ignored. Setting isChecked here would reach the change listener, so
            // the syncing flag wraps the assignment to keep it from counting as a user toggle.
            mViewModel.risingConfigLiveData.observe(viewLifecycleOwner) { hasRisingPole ->
                hasRisingPole?.let {
                    currentRisingConfig = it
                    isSyncingSwitchState = true
                    mBind.switchConfigButton.isChecked = it
                    isSyncingSwitchState = false
                }
            }

            // Every result, good or bad, unlocks the switch first, so a failed request never
            // leaves it disabled.
            mViewModel.deviceConfigLiveData.observe(viewLifecycleOwner) { isSuccess ->
                val targetConfig = pendingRisingConfig
                pendingRisingConfig = null
                isSubmittingConfig = false
                updateSwitchEnableState(true)
                if (isSuccess) {
                    currentRisingConfig = targetConfig
                    // The flag lives in a shared store rather than in this fragment, so the reboot
                    // tip is still shown when the fragment is recreated.
                    DeviceConfigUiStateStore.risingPolePendingReboot = true
                    updatePendingRebootTips()
                    showRestartPopup()
                } else {
                    revertSwitchState()
                    ToastUtils.show(getStringExt(R.string.switch_failed))
                }
            }

            mViewModel.restartSystemData.observe(viewLifecycleOwner) { isSuccess ->
                if (isSuccess) {
                    exitAPP()
                } else {
                    ToastUtils.show(getStringExt(R.string.restart_failed))
                }
            }

            // Example: the current value is false and the user checks the switch.
            // pendingRisingConfig becomes true, the switch is disabled and
            // DeviceConfigUiStateStore-independent request DeviceConfigData(true) is sent.
            mBind.switchConfigButton.setOnCheckedChangeListener { _, isChecked ->
                if (isSubmittingConfig) {
                    revertSwitchState()
                    return@setOnCheckedChangeListener
                }
                if (isSyncingSwitchState) {
                    return@setOnCheckedChangeListener
                }
                // Skips values that already match, such as a state restored by revertSwitchState.
                if (currentRisingConfig == isChecked) {
                    return@setOnCheckedChangeListener
                }

                isSubmittingConfig = true
                pendingRisingConfig = isChecked
                updateSwitchEnableState(false)
                mViewModel.setRisingDeviceConfig(DeviceConfigData(isChecked))
            }

            // A tap on the larger area flips the switch, and the change is handled by the listener
            // above.
            mBind.layoutSwitchHitArea.setOnClickListener {
                if (isSubmittingConfig || isSyncingSwitchState) {
                    return@setOnClickListener
                }
                mBind.switchConfigButton.isChecked = !mBind.switchConfigButton.isChecked
            }
        } catch (e:Exception) {
            Logger.e(e.message.toString())
        }

    }

    /**
     * Re-reads the setting on every resume so the switch reflects the device's current state.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.getRisingStatus()
    }

    private fun showRestartPopup() {
        val popView = CenterCommonPopupView(
            currentActivity!!,
            getStringExt(R.string.device_config_reboot_required),
            getStringExt(R.string.rising_pole_reboot_tip),
            null,
            getStringExt(R.string.restart_later),
            getStringExt(R.string.restart_now),
            rightBtnBg = R.drawable.shape_bg_f5a505_8,
        )

        popView.setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
            override fun onCancel() {
                popView.dismiss()
            }

            override fun onConfirm() {
                popView.dismiss()
                // The result comes back through restartSystemData, whose observer exits the app on
                // success.
                mViewModel.postRestartSystem(RebootData("reboot"))
            }
        })

        // The popup can only be closed with its buttons, not with Back or a tap outside.
        XPopup.Builder(currentActivity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .maxWidth(dp2px(480f))
            .asCustom(popView)
            .show()
    }

    private fun revertSwitchState() {
        currentRisingConfig?.let {
            isSyncingSwitchState = true
            mBind.switchConfigButton.isChecked = it
            isSyncingSwitchState = false
        }
    }

    private fun updateSwitchEnableState(enabled: Boolean) {
        mBind.layoutSwitchHitArea.isEnabled = enabled
        mBind.switchConfigButton.isEnabled = enabled
        // Dims the hit area to 70 percent opacity while it is disabled.
        mBind.layoutSwitchHitArea.alpha = if (enabled) 1f else 0.7f
    }

    private fun updatePendingRebootTips() {
        mBind.tvConfigDeviceTips.visibility = if (DeviceConfigUiStateStore.risingPolePendingReboot) View.VISIBLE else View.GONE
    }

    /**
     * Closes every activity in the task, removes the task, then kills this process.
     */
    private fun exitAPP() {
        currentActivity!!.finishAffinity()
        currentActivity!!.finishAndRemoveTask()
        Process.killProcess(Process.myPid())
    }
}
