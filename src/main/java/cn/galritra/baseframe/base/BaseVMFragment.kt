/*
 * The VM is created and bound to LoadingUi in onCreate, before any view exists, with the fragment
 * itself as lifecycle owner. The view comes from getLayoutId, or from initViewDataBind when that
 * returns 0, and initView runs in onViewCreated. onDestroyView clears the cached LoadService so
 * the next view gets its own status page.
 */
package cn.galritra.baseframe.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import cn.galritra.baseframe.ext.findTypeArgument

/**
 * Fragment 基类：[mViewModel] 按泛型参数 VM 创建（本 Fragment 范围），其请求状态显示为加载弹窗 /
 * 状态页面，并回调 [onRequestSuccess] / [onRequestError]。
 * 视图为 [getLayoutId] 的布局，为 0 时由 [initViewDataBind] 生成。
 */
abstract class BaseVMFragment<VM : BaseViewModel> : Fragment(), BaseIView {

    lateinit var mViewModel: VM

    /**
     * Both lambdas are read only when needed: activity is the dialog context, and view is the
     * content that status pages cover, which is null before onCreateView returns.
     */
    private val loadingUi = LoadingUi({ activity }, { view })

    /** 页面布局，0 表示由 [initViewDataBind] 生成视图 */
    abstract fun getLayoutId(): Int

    abstract fun initViewDataBind(inflater: LayoutInflater, container: ViewGroup?): View?

    /** 初始化页面，在视图创建后调用 */
    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        mViewModel = ViewModelProvider(this)[findTypeArgument(BaseViewModel::class.java)] as VM
        loadingUi.bind(this, mViewModel, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = getLayoutId()
        return if (layoutId != 0) inflater.inflate(layoutId, container, false) else initViewDataBind(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
    }

    override fun onDestroyView() {
        loadingUi.resetPage()
        super.onDestroyView()
    }
}
