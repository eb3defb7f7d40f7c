/*
 * Request-result callbacks a page receives from LoadingUi; by default success does nothing and
 * failure toasts errorMessage.
 */
package cn.galritra.baseframe.base

import cn.galritra.baseframe.net.LoadStatusEntity
import com.hjq.toast.ToastUtils

/**
 * 页面（Activity / Fragment 基类）对请求结果的回调。
 */
interface BaseIView {

    /** 请求成功 */
    fun onRequestSuccess() = Unit

    /** 请求失败（未设置 onError 的请求）：默认提示错误信息 */
    fun onRequestError(loadStatus: LoadStatusEntity) {
        ToastUtils.show(loadStatus.errorMessage)
    }
}
