/*
 * Builds each page in onCreate in a fixed order: the activity_base shell, an optional title bar
 * inserted at index 0 of baseRootView, the reflected VB binding inside baseContentView, then the
 * VM from ViewModelProvider. LoadingUi is bound before the subclass hooks run, so state posted
 * during initView is observed. initImmersionBar, initView and onBindViewClick then run in that
 * order.
 */
package cn.galritra.baseframe.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import cn.galritra.baseframe.databinding.ActivityBaseBinding
import cn.galritra.baseframe.ext.findTypeArgument
import cn.galritra.baseframe.ext.inflateBinding

/**
 * Activity 基类：页面为 activity_base，可选的标题栏（[getTitleBarView]）在上，
 * 由泛型参数 VB 反射生成的 [mBind] 放在 baseContentView 中；[mViewModel] 按泛型参数 VM 创建，
 * 其请求状态显示为加载弹窗 / 状态页面，并回调 [onRequestSuccess] / [onRequestError]。
 */
abstract class BaseVBActivity<VM : BaseViewModel, VB : ViewBinding> : AppCompatActivity(), BaseIView {

    lateinit var mViewModel: VM

    lateinit var mBind: VB

    /**
     * The content lambda returns null until mBind is set, so a status page can only be registered
     * over the binding root.
     */
    private val loadingUi = LoadingUi({ this }, { if (this::mBind.isInitialized) mBind.root else null })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val base = ActivityBaseBinding.inflate(layoutInflater)
        setContentView(base.root)
        if (showToolBar()) {
            getTitleBarView()?.let { base.baseRootView.addView(it, 0) }
        }
        // attachToParent is true, so the inflate call itself adds the binding root to
        // baseContentView.
        mBind = inflateBinding(this, layoutInflater, base.baseContentView, true)
        @Suppress("UNCHECKED_CAST")
        mViewModel = ViewModelProvider(this)[findTypeArgument(BaseViewModel::class.java)] as VM
        loadingUi.bind(this, mViewModel, this)
        initImmersionBar()
        initView(savedInstanceState)
        onBindViewClick()
    }

    /** 初始化页面 */
    abstract fun initView(savedInstanceState: Bundle?)

    /** 是否显示 [getTitleBarView] 给出的标题栏 */
    open fun showToolBar(): Boolean = true

    /** 标题栏上状态栏图标是否用深色 */
    open fun showToolBarDark(): Boolean = true

    /** 标题栏视图，在 [showToolBar] 为 true 时加在页面顶部 */
    open fun getTitleBarView(): View? = null

    /** 设置状态栏，在 [initView] 之前调用 */
    open fun initImmersionBar() = Unit

    /** 设置点击事件，在 [initView] 之后调用 */
    open fun onBindViewClick() = Unit
}
