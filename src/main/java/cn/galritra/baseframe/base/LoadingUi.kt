/*
 * Turns loadingChange events into UI. LOADING_DIALOG events drive one shared, non-cancelable
 * dialog counted by dialogRequests, while LOADING_XML events and empty results switch a
 * LoadService status page. Success returns the page to its content and calls onRequestSuccess, and
 * errors of other loading types go to onRequestError. The LoadService is registered over content()
 * the first time a status page is needed and cached until resetPage. On ON_DESTROY the counter is
 * zeroed and the dialog dismissed.
 */
package cn.galritra.baseframe.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import cn.galritra.baseframe.databinding.LayoutLoadingViewBinding
import cn.galritra.baseframe.loadsir.core.LoadService
import cn.galritra.baseframe.loadsir.core.LoadSir
import cn.galritra.baseframe.net.LoadingType

/**
 * 把 ViewModel 的 loadingChange 显示到页面上：加载弹窗（layout_loading_view）、
 * LoadSir 的加载 / 空 / 错误页面，以及 [BaseIView] 的成功、失败回调。
 *
 * @param context 显示弹窗用的 Context
 * @param content 显示状态页面时被覆盖的页面内容
 */
internal class LoadingUi(
    private val context: () -> Context?,
    private val content: () -> View?,
) {
    private var dialog: Dialog? = null
    /**
     * Counts shows not yet matched by a hide; for example, two overlapping dialog requests give 2,
     * and the dialog closes only after the second hide.
     */
    private var dialogRequests = 0
    private var loadService: LoadService? = null

    fun bind(owner: LifecycleOwner, viewModel: BaseViewModel, view: BaseIView) {
        val change = viewModel.loadingChange
        change.loading.observe(owner) {
            when (it.loadingType) {
                LoadingType.LOADING_DIALOG -> if (it.isShow) showDialog(it.loadingMessage) else hideDialog()
                // Only the show event matters here; the page leaves the loading state through
                // showSuccess or showError.
                LoadingType.LOADING_XML -> if (it.isShow) pageState()?.showLoading()
            }
        }
        change.showSuccess.observe(owner) {
            loadService?.showSuccess()
            view.onRequestSuccess()
        }
        change.showError.observe(owner) {
            if (it.loadingType == LoadingType.LOADING_XML) pageState()?.showError(it.errorMessage)
            else view.onRequestError(it)
        }
        change.showEmpty.observe(owner) { pageState()?.showEmpty() }
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // The counter is zeroed first so the following hideDialog does not stop at a
                // leftover count.
                dialogRequests = 0
                hideDialog()
            }
        })
    }

    /** 页面视图销毁后调用，下次按新的视图注册状态页面。 */
    fun resetPage() {
        loadService = null
    }

    private fun pageState(): LoadService? =
        loadService ?: content()?.let { LoadSir.getDefault().register(it) }?.also { loadService = it }

    private fun showDialog(message: String) {
        dialogRequests++
        dialog?.let { return }
        val ctx = context() ?: return
        val binding = LayoutLoadingViewBinding.inflate(LayoutInflater.from(ctx))
        binding.loadingTips.text = message
        dialog = Dialog(ctx).apply {
            setContentView(binding.root)
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
        }
    }

    private fun hideDialog() {
        if (dialogRequests > 0) dialogRequests--
        if (dialogRequests > 0) return
        dialog?.dismiss()
        dialog = null
    }
}
