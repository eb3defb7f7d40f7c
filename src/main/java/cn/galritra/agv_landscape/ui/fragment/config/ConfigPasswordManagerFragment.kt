/*
 * Manages the robot-arm safety password. onResume asks the view model for password status, and the
 * status observer updates hasPassword and the label. Tapping the row goes straight to the
 * set-password page when no password exists. If one exists, the row opens a popup to check the
 * current password first. A successful check from verifyPasswordLiveData closes the popup and
 * opens the set-password page with the checked password.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import android.text.InputType

import androidx.navigation.fragment.findNavController

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseConfigRouteFragment
import cn.galritra.agv_landscape.data.request.VerifyPasswordData
import cn.galritra.agv_landscape.databinding.FragmentConfigPasswordManagerBinding
import cn.galritra.agv_landscape.ui.viewmodel.PasswordManagerViewModel
import cn.galritra.agv_landscape.ui.widget.CenterInputPasswordPopupView
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.Logger

import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

/**
 * 功能描述：密码管理
 */

class ConfigPasswordManagerFragment : BaseConfigRouteFragment<PasswordManagerViewModel, FragmentConfigPasswordManagerBinding>() {

  override fun initView(savedInstanceState: Bundle?) {

    // Only errors thrown while registering observers and listeners are caught here. The callbacks
    // run later, outside this block.
    try {
      mViewModel.passwordInfoLiveData.observe(viewLifecycleOwner){
        if (it.hasPwd){

          // Stores the status that the row click reads to choose between verifying and going
          // straight to the set page.
          hasPassword = it.hasPwd

          mBind.tvHasPassword.text = R.string.setting_done.getStringExt()



        }else{
          hasPassword = it.hasPwd
          mBind.tvHasPassword.text =  R.string.setting_not_done.getStringExt()

        }
      }

      mBind.linRoboticSafetyPassword.setOnClickListener {

        if (hasPassword) {
          /**
           * 自定义内容
           */
          centerPasswordInputPopupView = CenterInputPasswordPopupView(
            requireContext(),
            R.string.password_robot_arm_safety.getStringExt(),
            getString(R.string.please_enter),
            "",
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
          )

          /**
           * 添加事件回调
           */
          centerPasswordInputPopupView?.setOnPopupActionListener(object : CenterInputPasswordPopupView.OnPopupActionListener {
            override fun onCancel() {
              centerPasswordInputPopupView!!.dismiss()
            }

            // An empty entry only shows a toast and keeps the popup open. Otherwise the text is
            // sent for verification, and the result arrives through verifyPasswordLiveData.
            override fun onConfirm(inputText: String) {
              when {
                inputText.isEmpty() -> {
                  ToastUtils.show(R.string.password_input.getStringExt())
                }

                else -> {
                  // Kept so that a later successful check can pass it to the set-password page as
                  // the old password.
                  oldPassword = inputText
                  mViewModel.verifyPasswordInfo(
                    verifyPasswordData = VerifyPasswordData(inputText, mViewModel.settingPwd_SafetyPwd)
                  )
                }
              }
            }
          })
          XPopup.Builder(requireContext())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(centerPasswordInputPopupView)
            .show()
        } else {
          // With no existing password there is nothing to verify, so an empty old password is
          // passed.
          goToSetPasswordPage("")
        }
      }

      mViewModel.verifyPasswordLiveData.observe(viewLifecycleOwner) {
        if (it){

          // Navigation happens only when a popup has been created, meaning the row was tapped
          // while a password existed.
          if (centerPasswordInputPopupView!=null){
            centerPasswordInputPopupView!!.dismiss()
            goToSetPasswordPage(oldPassword)
          }

        } else{
          ToastUtils.show(R.string.password_error.getStringExt())
        }
      }

    }catch (e:Exception){
      Logger.e(e.message.toString())
    }

  }


  /**
   * 进入设置密码页面
   * @param oldPassword 旧密码
   */
  private fun goToSetPasswordPage(oldPassword: String) {
    val action = ConfigPasswordManagerFragmentDirections.actionPasswordManagerToSetroboticSafetyPassword(oldPassword)
    findNavController().navigate(action)
  }

  /**
   * Starts as true until the first status result arrives from the onResume request.
   */
  var hasPassword = true

  var centerPasswordInputPopupView : CenterInputPasswordPopupView? = null

  /**
   * Holds the last text sent for verification, used as the old-password argument.
   */
  var oldPassword = ""

  /**
   * The status is fetched again each time the screen resumes, so it is current after returning
   * from the set-password page.
   */
  override fun onResume() {
    super.onResume()
    mViewModel.getPasswordInfo(mViewModel.settingPwd_SafetyPwd)
  }


}
