/*
 * Holds the LiveData channels that rxHttpRequest writes and LoadingUi observes; loadingChange is
 * created on first access and lives as long as the ViewModel.
 */
package cn.galritra.baseframe.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.galritra.baseframe.net.LoadStatusEntity
import cn.galritra.baseframe.net.LoadingEntity

/**
 * ViewModel 基类：[loadingChange] 把请求状态（rxHttpRequest 发出）交给页面基类显示。
 */
open class BaseViewModel : ViewModel() {

    /**
     * There is one instance per ViewModel, so every page bound to it sees the same state stream.
     */
    val loadingChange: UiLoadingChange by lazy { UiLoadingChange() }

    /**
     * 页面基类观察的请求状态。
     */
    class UiLoadingChange {
        /** 显示 / 隐藏加载界面 */
        val loading = MutableLiveData<LoadingEntity>()

        /** 请求失败（未设置 onError 的请求） */
        val showError = MutableLiveData<LoadStatusEntity>()

        /** 内容为空，显示空页面 */
        val showEmpty = MutableLiveData<String>()

        /** 请求成功，值为 requestCode */
        val showSuccess = MutableLiveData<String>()
    }
}
