package cn.galritra.baseframe.net

/**
 * 请求期间的加载界面：rxHttpRequest 在请求开始时发出 isShow=true，结束时发出 isShow=false。
 */
data class LoadingEntity(
    val loadingType: Int,
    val loadingMessage: String,
    val isShow: Boolean,
    val requestCode: String,
)

/**
 * rxHttpRequest 的 loadingType 取值。
 */
object LoadingType {
    /** 不显示加载界面 */
    const val LOADING_NULL = 0

    /** 请求期间显示加载弹窗 */
    const val LOADING_DIALOG = 1

    /** 请求期间以加载 / 错误 / 空页面替换页面内容 */
    const val LOADING_XML = 2
}
