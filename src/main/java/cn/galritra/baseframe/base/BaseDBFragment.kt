/*
 * Keeps a data-binding object for the fragment's view. It is created when the base class asks for
 * the view, tied to the view's lifecycle so bound data follows it, and dropped once the view is
 * destroyed.
 */
package cn.galritra.baseframe.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import cn.galritra.baseframe.ext.inflateBinding

abstract class BaseDBFragment<VM : BaseViewModel, DB : ViewDataBinding> :
    BaseVMFragment<VM>(),
    BaseIView {
    private var _binding: DB? = null

    private var layoutId: Int = 0

    override fun getLayoutId(): Int = layoutId

    /**
     * Throws if read before initViewDataBind or after onDestroyView.
     */
    val mBind: DB get() = _binding!!

    override fun initViewDataBind(inflater: LayoutInflater, container: ViewGroup?): View {
        _binding = inflateBinding(this, inflater, container, false)
        _binding?.lifecycleOwner = viewLifecycleOwner
        return mBind.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
