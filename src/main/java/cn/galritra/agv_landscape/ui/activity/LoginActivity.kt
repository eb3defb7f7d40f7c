/*
 * Login screen whose toolbar back action, labelled with the home string, closes it. A login result
 * sets the shared loginEvent flag to true and finishes the activity. Errors are shown only for the
 * "user/login" request.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.ext.LiveDataEvent
import cn.galritra.agv_landscape.app.ext.initBack
import cn.galritra.agv_landscape.databinding.ActivityLoginBinding
import cn.galritra.agv_landscape.ui.viewmodel.LoginViewModel
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.setOnclick
import cn.galritra.baseframe.ext.showDialogMessage
import cn.galritra.baseframe.net.LoadStatusEntity

class LoginActivity : BaseActivity<LoginViewModel, ActivityLoginBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        mToolbar.initBack(getStringExt(R.string.home)) {
            finish()
        }
    }

    override fun onRequestSuccess() {
        // This observer is attached only when onRequestSuccess runs. Each later loginData emission
        // then sets the flag and finishes.
        mViewModel.loginData.observe(this) {

            LiveDataEvent.loginEvent.value = true
            finish()
        }
    }

    override fun onRequestError(loadStatus: LoadStatusEntity) {
        // Any other request code matches no branch and shows nothing.
        when (loadStatus.requestCode) {
            "user/login" -> {
                showDialogMessage(loadStatus.errorMessage)
            }
        }
    }

    override fun onBindViewClick() {
        setOnclick(mBind.loginBtn) {
            // login button has no action yet
        }
    }
}
