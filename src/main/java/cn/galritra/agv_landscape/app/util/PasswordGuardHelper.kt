/*
 * Guards a sensitive action behind the stored password of a given type. requirePassword first
 * attaches an observer for the password info and then requests it. If no password is set, it calls
 * onNotSet. Otherwise it shows a password popup: the confirm button sends a verification request,
 * and a second observer on the result closes the popup and calls onPassed with the entered text.
 * Both observers are bound to the fragment's view lifecycle, and each is removed after use, on
 * cancel or when the popup is dismissed.
 */
package cn.galritra.agv_landscape.app.util

import android.text.InputType
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.request.PasswordInfoData
import cn.galritra.agv_landscape.data.request.VerifyPasswordData
import cn.galritra.agv_landscape.ui.viewmodel.PasswordManagerViewModel
import cn.galritra.agv_landscape.ui.widget.CenterInputPasswordPopupView
import cn.galritra.baseframe.util.Logger
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback

/**
 *  密码守卫器，用户执行敏感操作前，如需要进行密码验证，可调用requirePassword
 *  首先会获取口令配置。若未设置口令，调用onNotSet。
 *  若已设置口令，弹出密码输入框，用户输入密码。
 */
object PasswordGuardHelper {

    /**
     * @param fragment 当前viewModel的宿主，用于获取context及lifecycleOwner，从而设置livedata的监听器
     * @param viewModel 用于监听口令配置状态的viewModel，在验证通过时会发出通知
     * @param pwdType 口令类型，用于获取是否需要密码验证
     * @param title 口令输入框的标题，如「系统口令」
     * @param onNotSet 没有配置口令时的回调，此时也不需要去用户验证口令
     * @param onPassed 已配置口令，且用户的口令验证通过时的回调
     */
    fun requirePassword(
        fragment: Fragment,
        viewModel: PasswordManagerViewModel,
        pwdType: String,
        title: String,
        onNotSet: () -> Unit,
        onPassed: (oldPwd: String) -> Unit,
    ) {
        // Both lookups run before the try block, so calling this while the fragment is detached or
        // has no view throws to the caller instead of being logged.
        val ctx = fragment.requireContext()
        val owner = fragment.viewLifecycleOwner

        // Only the synchronous setup is covered here; if it throws, the error is logged and
        // neither callback runs. The info observer is attached before getPasswordInfo is
        // requested, so the answer cannot arrive unobserved.
        try {
            // 先清理旧观察者，防止残留
            viewModel.passwordInfoLiveData.removeObservers(owner)
            // removeObservers(owner) drops every observer this owner holds on these LiveData, not
            // only those added by an earlier call.
            viewModel.verifyPasswordLiveData.removeObservers(owner)

            // 1. 获取口令设置信息
            viewModel.passwordInfoLiveData.observe(owner, Observer { data: PasswordInfoData ->
                // 只消费一次
                viewModel.passwordInfoLiveData.removeObservers(owner)
                // Because the observer removes itself before branching, it reacts to a single
                // password-info value.
                if (!data.hasPwd) {
                    // 没设置口令，直接回调
                    onNotSet()
                    return@Observer
                }

                // 已设置口令，准备弹出输入框
                // 2. 展示输入框, 输入老的口令
                val hint = ctx.getString(R.string.please_enter)
                val popup = CenterInputPasswordPopupView(
                    ctx,
                    title,
                    hint,
                    "",
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                )

                // 3. 用户提交的口令
                var inputOldPwd = ""

                // 4. 监听口令校验结果
                val verifyObserver = object : Observer<Boolean> {
                    override fun onChanged(ok: Boolean) {
                        // A result that arrives after the fragment has left its activity only
                        // unregisters the observer, so no toast or callback runs against a stale
                        // context.
                        if (!fragment.isAdded) {
                            viewModel.verifyPasswordLiveData.removeObserver(this)
                            return
                        }
                        // On failure the popup stays open and the observer stays registered, so
                        // the user can retry and each later result is still handled.
                        if (ok) {
                            popup.dismiss()
                            // onPassed receives inputOldPwd, which onConfirm sets just before
                            // sending the verification request.
                            viewModel.verifyPasswordLiveData.removeObserver(this)
                            // 5. 验证成功，放行
                            onPassed(inputOldPwd)
                        } else {
                            ToastUtils.show(ctx.getString(R.string.password_error))
                        }
                    }
                }
                // Registered before the popup is shown, so the result of the first confirm cannot
                // be missed.
                viewModel.verifyPasswordLiveData.observe(owner, verifyObserver)

                // 6. 设置弹框事件监听器
                popup.setOnPopupActionListener(object :
                    CenterInputPasswordPopupView.OnPopupActionListener {
                    // 7. 确认/提交 按钮事件
                    override fun onConfirm(oldPwd: String) {
                        // Blank or whitespace-only input never reaches the view model.
                        if (oldPwd.isBlank()) {
                            ToastUtils.show(ctx.getString(R.string.password_input))
                            return
                        }
                        // Saved before the request so that the verify observer can hand the same
                        // text to onPassed.
                        inputOldPwd = oldPwd
                        // 验证用户填入的原口令
                        viewModel.verifyPasswordInfo(
                            VerifyPasswordData(oldPwd, pwdType)
                        )
                    }

                    // 8. 取消按钮
                    override fun onCancel() {
                        // Cancelling neither calls onNotSet nor onPassed; the guarded action
                        // simply does not happen.
                        popup.dismiss()
                        // 取消后不需要验证，移除观察者
                        viewModel.verifyPasswordLiveData.removeObserver(verifyObserver)
                    }
                })

                // 9. 展示弹框 & 设置取消监听器
                XPopup.Builder(ctx)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .hasNavigationBar(false)
                    .setPopupCallback(object : SimpleCallback() {
                        // 10. 移除监听器
                        override fun onDismiss(popupView: BasePopupView?) {
                            // Back press and outside touch are disabled, so the popup closes only
                            // on success or on cancel. This removal covers both paths, and
                            // removing an observer that is already gone does nothing.
                            viewModel.verifyPasswordLiveData.removeObserver(verifyObserver)
                        }
                    })
                    .asCustom(popup)
                    .show()
            })

            // 11. 获取口令状态
            viewModel.getPasswordInfo(pwdType)
        } catch (e: Exception) {
            Logger.e("PasswordGuardHelper.requirePassword error: ${e.message}")
        }
    }
}
