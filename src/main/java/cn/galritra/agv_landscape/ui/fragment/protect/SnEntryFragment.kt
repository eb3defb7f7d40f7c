/*
 * Reads an SN from the text field, rejects an empty value with a format-error toast, and otherwise
 * hides the keyboard and passes the value to the view model's write call. Each boolean result the
 * view model posts becomes a write success or failure toast, and tapping the outer layout also
 * hides the keyboard.
 */
package cn.galritra.agv_landscape.ui.fragment.protect

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.databinding.FragmentSnEntryBinding
import cn.galritra.agv_landscape.ui.viewmodel.SNEntryViewModel
import cn.galritra.baseframe.ext.getStringExt
import com.hjq.toast.ToastUtils

/**
 * 受保护功能：写入机器人 SN（destination `snEntryFragment` of robot_protected_fun_nav）。
 */
class SnEntryFragment : BaseFragment<SNEntryViewModel, FragmentSnEntryBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        // 点击输入框以外的区域收起键盘
        mBind.llOuter.setOnClickListener { hideIme() }
        mBind.btnConfirmSn.setOnClickListener {
            // Null text becomes an empty string and surrounding spaces are dropped, so input of
            // only spaces counts as empty and is rejected.
            val sn = mBind.etEntrySn.text?.toString()?.trim().orEmpty()
            if (sn.isEmpty()) {
                ToastUtils.show(R.string.sn_code_format_error.getStringExt())
                return@setOnClickListener
            }
            hideIme()
            mViewModel.writeSnCode(sn)
        }
        mViewModel.snLiveData.observe(viewLifecycleOwner) { ok ->
            ToastUtils.show((if (ok) R.string.write_success else R.string.write_failure).getStringExt())
        }
    }

    private fun hideIme() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mBind.etEntrySn.windowToken, 0)
        mBind.etEntrySn.clearFocus()
    }
}
