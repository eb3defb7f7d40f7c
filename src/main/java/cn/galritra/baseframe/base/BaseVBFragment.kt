/*
 * Keeps a view binding only between view creation and view destruction. It offers a throwing
 * accessor, a nullable one, and a helper that runs binding code on the UI thread only while the
 * fragment's view still exists.
 */
package cn.galritra.baseframe.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import cn.galritra.baseframe.ext.inflateBinding

abstract class BaseVBFragment<VM : BaseViewModel, VB : ViewBinding> :
    BaseVMFragment<VM>(),
    BaseIView {

    private var _binding: VB? = null

    private var layoutId: Int = 0

    override fun getLayoutId(): Int = layoutId

    val bindingOrNull: VB? get() = _binding

    val mBind: VB
        get() = _binding
            ?: error("Binding is only valid between onCreateView and onDestroyView")

    override fun initViewDataBind(inflater: LayoutInflater, container: ViewGroup?): View {
        _binding = inflateBinding(this, inflater, container, false)
        return mBind.root
    }

    /** 仅当 View 仍挂载且未 destroy 时在 UI 线程执行 [block] */
    protected fun withUiIfAlive(block: VB.() -> Unit) {
        if (!isAdded || view == null) return
        if (bindingOrNull == null) return
        activity?.runOnUiThread {
            // The view can be destroyed before the posted block runs, so the checks are repeated
            // here and the binding is read again rather than captured.
            if (!isAdded || view == null) return@runOnUiThread
            bindingOrNull?.block()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
