package cn.galritra.baseframe.net

/**
 * 一次失败请求的结果，经 BaseViewModel.loadingChange.showError 交给页面的 onRequestError。
 *
 * @param requestCode 请求的标识（rxHttpRequest 的 requestCode）
 * @param errorCode 错误码，见 ext.getCode
 * @param errorMessage 可读的错误信息，见 ext.getMsg
 * @param loadingType 请求的 [LoadingType]
 */
data class LoadStatusEntity(
    val requestCode: String,
    val throwable: Throwable,
    val errorCode: Int,
    val errorMessage: String,
    val loadingType: Int,
)
