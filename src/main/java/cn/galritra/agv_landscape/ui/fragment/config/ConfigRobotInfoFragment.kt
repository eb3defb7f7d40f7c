/*
 * Shows the robot's details from RobotInfoViewModel and turns the restart, power-off and rename
 * rows into actions. Restart and power-off each open a confirmation popup, and confirming sends a
 * request through the same view model call. When that request reports true, the app clears its
 * screens and starts APPMainActivity again. The info is fetched again on every resume, so changes
 * made on the rename screen show up when the user comes back.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.app.util.AppNav
import cn.galritra.agv_landscape.data.response.RebootData
import cn.galritra.agv_landscape.databinding.FragmentConfigRobotInfoBinding
import cn.galritra.agv_landscape.ui.activity.APPMainActivity
import cn.galritra.agv_landscape.ui.viewmodel.RobotInfoViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.baseframe.ext.dp2px
import cn.galritra.baseframe.ext.getCurrentActivity
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.AppUtil
import cn.galritra.baseframe.util.Logger
import com.lxj.xpopup.XPopup

class ConfigRobotInfoFragment : BaseFragment<RobotInfoViewModel, FragmentConfigRobotInfoBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        // The try only covers registering the observers and listeners; code inside those callbacks
        // runs later, outside this block.
        try {
            // Runs on each new robotInfoBean value while the view is alive; for a null field,
            // Kotlin's toString() shows the text "null".
            mViewModel.robotInfoBean.observe(viewLifecycleOwner){ robotInfoBean->
                mBind.tvRobotinfoName.text = robotInfoBean.name.toString()
                mBind.tvRobotinfoSn.text = robotInfoBean.serialNo.toString()
                // Appends the unit with no space, so a speed of 1.5 shows as "1.5m/s".
                mBind.tvRobotinfoMaxSpeed.text = robotInfoBean.maxSpeed.toString()+"m/s"
                // Taken from the installed app, not from the robot data, though it is set on each
                // update.
                mBind.tvRobotinfoAppVersion.text = AppUtil.getVersionName().toString()
                mBind.tvRobotinfoVersion.text = robotInfoBean.version.toString()
                mBind.tvRobotinfoLeftMotorFirmwareVersion.text = robotInfoBean.leftMotorFirmwareVersion.toString()
                mBind.tvRobotinfoRightMotorFirmwareVersion.text = robotInfoBean.rightMotorFirmwareVersion.toString()
                mBind.tvRobotinfoMasterBoardFirmwareVersion.text = robotInfoBean.masterBoardFirmwareVersion.toString()
                mBind.tvRobotinfoBatteryVersion.text = robotInfoBean.batteryVersion.toString()
            }

            mBind.linRobotRestart.setOnClickListener {
                val popupView =  CenterCommonPopupView(
                    context = getCurrentActivity()!!,
                    title = getStringExt(R.string.confirm_restart_robot),
                    tips = getStringExt(R.string.restart_robot_tip),
                    leftStr = getStringExt(R.string.cancel),
                    rightStr = getStringExt(R.string.restart),
                    leftBtnBg = R.drawable.shape_bg_f3f3f4_8,
                    rightBtnBg = R.drawable.shape_bg_f5a505_8
                )
                // Both buttons close the popup, but only confirm sends a request to the robot.
                popupView.setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
                    override fun onCancel() {
                        popupView.dismiss()
                    }

                    override fun onConfirm() {
                        popupView.dismiss()
                        // Only the "reboot" value and the popup texts set this apart from the
                        // power-off branch.
                        mViewModel.postRestartSystem(RebootData("reboot"))
                    }
                })

                // Back presses and outside taps do not close the popup, so only its two buttons
                // can; its width is capped at 480dp.
                XPopup.Builder(getCurrentActivity())
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .hasNavigationBar(false)
                    .maxWidth(dp2px(480f))
                    .asCustom(popupView)
                    .show()
            }

            mBind.linRobotPowerOff.setOnClickListener {
                val popupView =  CenterCommonPopupView(
                    context = getCurrentActivity()!!,
                    title = getStringExt(R.string.confirm_power_off_robot),
                    tips = getStringExt(R.string.power_off_robot_tip),
                    leftStr = getStringExt(R.string.cancel),
                    rightStr = getStringExt(R.string.power_off),
                    leftBtnBg = R.drawable.shape_bg_f3f3f4_8,
                    rightBtnBg = R.drawable.shape_bg_f5a505_8
                )
                popupView.setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
                    override fun onCancel() {
                        popupView.dismiss()
                    }

                    override fun onConfirm() {
                        popupView.dismiss()
                        // Uses the same call as restart; the "poweroff" value selects the action.
                        mViewModel.postRestartSystem(RebootData("poweroff"))
                    }
                })

                XPopup.Builder(getCurrentActivity())
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .hasNavigationBar(false)
                    .maxWidth(dp2px(480f))
                    .asCustom(popupView)
                    .show()
            }

            mBind.linGoSetRobotName.setOnClickListener {
                // Passes the name shown on screen, so the rename screen opens with it; before any
                // data arrives, this is whatever the layout holds.
                val action = ConfigRobotInfoFragmentDirections.actionRobotInfoToModifyName(mBind.tvRobotinfoName.text.toString())
                findNavController().navigate(action)
            }

            // Only a true result restarts the app's screens; false is ignored.
            mViewModel.restartSystemData.observe(viewLifecycleOwner){
                if(it){
                    AppNav.clearAllAndStart(getCurrentActivity()!!, APPMainActivity::class.java)
                }
            }
        }catch (e:Exception){
            Logger.e(e.message.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.i("ConfigRobotInfoFragment onResume")
        // Refetching here refreshes the name after the user returns from the rename screen.
        mViewModel.getRobotInfo()
    }
}
