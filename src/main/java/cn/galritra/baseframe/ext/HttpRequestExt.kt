/*
 * rxHttpRequest reads a HttpRequestDsl once, then launches in viewModelScope and reports through
 * loadingChange. It posts a loading show event before onRequest, showSuccess with the requestCode
 * after onRequest returns, onError or showError on failure, and a loading hide event in finally.
 * Cancellation is rethrown untouched, so a cancelled request emits neither success nor error, only
 * the hide event.
 */
package cn.galritra.baseframe.ext

import androidx.lifecycle.viewModelScope
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.net.LoadStatusEntity
import cn.galritra.baseframe.net.LoadingEntity
import cn.galritra.baseframe.net.LoadingType
import cn.galritra.baseframe.util.Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * [rxHttpRequest] 的配置；属性与 setX 函数两种写法都可用。
 */
class HttpRequestDsl {

    /** 请求体，在 viewModelScope（主线程）中执行 */
    @set:JvmName("assignOnRequest")
    var onRequest: suspend CoroutineScope.() -> Unit = {}

    /** 失败回调；设置后失败不再经 loadingChange.showError 交给页面 */
    @set:JvmName("assignOnError")
    var onError: ((Throwable) -> Unit)? = null

    /** [LoadingType] */
    @set:JvmName("assignLoadingType")
    var loadingType: Int = LoadingType.LOADING_NULL

    /** 加载弹窗的文字 */
    @set:JvmName("assignLoadingMessage")
    var loadingMessage: String = "请求网络中..."

    /** 请求标识，随结果交给页面 */
    @set:JvmName("assignRequestCode")
    var requestCode: String = ""

    /**
     * The setX functions serve Java callers; the property setters are renamed with JvmName so
     * their JVM signatures do not clash with these.
     */
    fun setOnRequest(block: suspend CoroutineScope.() -> Unit) {
        onRequest = block
    }

    fun setOnError(block: (Throwable) -> Unit) {
        onError = block
    }

    fun setLoadingType(type: Int) {
        loadingType = type
    }

    fun setLoadingMessage(message: String) {
        loadingMessage = message
    }

    fun setRequestCode(code: String) {
        requestCode = code
    }
}

/**
 * 在 viewModelScope 中执行一次请求：按 loadingType 显示 / 隐藏加载界面，成功时发出
 * loadingChange.showSuccess；失败时调用 onError，未设置 onError 时发出 loadingChange.showError。
 */
fun BaseViewModel.rxHttpRequest(block: HttpRequestDsl.() -> Unit): Job {
    val dsl = HttpRequestDsl().apply(block)
    // Decided once up front, so the show and hide events pair for the same request.
    val showLoading = dsl.loadingType != LoadingType.LOADING_NULL
    return viewModelScope.launch {
        if (showLoading) {
            loadingChange.loading.value = LoadingEntity(dsl.loadingType, dsl.loadingMessage, true, dsl.requestCode)
        }
        try {
            dsl.onRequest(this)
            // Set through value, which works because viewModelScope dispatches on the main thread.
            loadingChange.showSuccess.value = dsl.requestCode
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Logger.e("rxHttpRequest", "${dsl.requestCode} failed: ${e.javaClass.simpleName}: ${e.msg}")
            val onError = dsl.onError
            if (onError != null) {
                onError(e)
            } else {
                // e.code and e.msg map the exception to a code and readable text; for example,
                // UnknownHostException gives -1 and the network-failure message.
                loadingChange.showError.value =
                    LoadStatusEntity(dsl.requestCode, e, e.code, e.msg, dsl.loadingType)
            }
        } finally {
            if (showLoading) {
                loadingChange.loading.value = LoadingEntity(dsl.loadingType, dsl.loadingMessage, false, dsl.requestCode)
            }
        }
    }
}
