/*
 * Edits a password: the input field is prefilled from the oldPassword navigation argument, the
 * confirm icon sends a SavePasswordData to PasswordManagerViewModel, and the result on
 * savePasswordLiveData decides whether the screen closes.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseConfigRouteFragment
import cn.galritra.agv_landscape.data.request.SavePasswordData
import cn.galritra.agv_landscape.databinding.FragmentConfigSetPasswordBinding
import cn.galritra.agv_landscape.ui.viewmodel.PasswordManagerViewModel
import cn.galritra.baseframe.ext.getStringExt
import com.hjq.toast.ToastUtils

class ConfigSetPasswordFragment : BaseConfigRouteFragment<PasswordManagerViewModel, FragmentConfigSetPasswordBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        val args = ConfigSetPasswordFragmentArgs.fromBundle(requireArguments())

        mBind.ivBack.setOnClickListener {
            findNavController().popBackStack()
        }

        mBind.etEntryPassword.setText(args.oldPassword)
        mBind.ivConfirm.setOnClickListener {
            // An empty field shows a prompt toast and sends nothing; text made only of spaces is
            // not empty and still passes this check.
            if (mBind.etEntryPassword.text.isNullOrEmpty()) {
                ToastUtils.show(getStringExt(R.string.password_input))
                return@setOnClickListener
            }
            // The entered text, the unchanged oldPassword argument and the view model's
            // settingPwd_SafetyPwd are passed in that order.
            mViewModel.savePassword(
                SavePasswordData(
                    mBind.etEntryPassword.text.toString(),
                    args.oldPassword,
                    mViewModel.settingPwd_SafetyPwd
                )
            )
        }

        mViewModel.savePasswordLiveData.observe(viewLifecycleOwner) {
            // Only a true result pops back to the previous screen; false keeps the user here with
            // the entered text so they can retry.
            if (it) {
                ToastUtils.show(getStringExt(R.string.modify_success))
                findNavController().popBackStack()
            } else {
                ToastUtils.show(getStringExt(R.string.update_failed_retry))
            }
        }
    }
}
