/*
 * Makes the system back button pop this fragment's navigation back stack, for any configuration
 * screen built on this base.
 */
package cn.galritra.agv_landscape.app.base

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import cn.galritra.baseframe.base.BaseViewModel

/**
 * 配置子路由基类：返回键回退导航栈
 */
abstract class BaseConfigRouteFragment<VM : BaseViewModel, VB : ViewBinding> : BaseFragment<VM, VB>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the fragment as lifecycle owner, the callback works only while the fragment is
        // started and goes away when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    findNavController().popBackStack()
                }
            },
        )
    }
}
