package cn.galritra.agv_landscape.app.config

import android.content.Context
import cn.galritra.agv_landscape.app.util.GsonUtil
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * 解析前端页面地址，并构建 web 配置参数。
 */
object FrontendPageUrlResolver {

    /**
     * Web 配置参数对象
     *
     * @property sdkType SDK 类型标识（如：nativeSdk）
     * @property showIpDialog 需要显示 IP 选择对话框的类型列表（如：["native"]）
     * @property htmlSource HTML 源类型（如：steering）
     * @property backendFailedDialogMode 后端连接失败弹窗模式（如：onlyH5）
     * @property nativeTheme 默认皮肤类型（如：orangeTheme）
     * @property extraParameters 扩展参数，会合并进配置参数
     */
    data class WebConfig(
        val sdkType: String = "nativeSdk",                          // SDK 类型
        val showIpDialog: List<String> = listOf("native"),          // 显示 IP 选择对话框的类型
        val htmlSource: String = "steering",                        // HTML 源类型
        val backendFailedDialogMode: String = "onlyH5",             // 后端连接失败弹窗模式
        val nativeTheme: String = FrontendThemeSettings.defaultTheme.code, // 默认皮肤
        val extraParameters: Map<String, Any> = emptyMap()          // 扩展参数
    )

    fun resolve(context: Context, webConfig: WebConfig = WebConfig()): String {
        val baseUrl = WebUrlProvider.ARCS
        return "$baseUrl?${buildWebConfigQuery(webConfig)}"
    }

    /**
     * 生成 WebScope web 配置参数。
     */
    internal fun buildWebConfigQuery(webConfig: WebConfig): String {
        val parameters = linkedMapOf<String, Any>(
            "sdkType" to webConfig.sdkType,
            "showIpDialog" to webConfig.showIpDialog,
            "htmlSource" to webConfig.htmlSource,
            "backendFailedDialogMode" to webConfig.backendFailedDialogMode,
            "nativeTheme" to webConfig.nativeTheme
        ).apply {
            putAll(webConfig.extraParameters)
        }
        val json = GsonUtil.toJson(parameters)
        return "webConfig=${json.encodeURIComponent()}"
    }

    /**
     * 对字符串进行 URL 编码，与 JavaScript 的 encodeURIComponent 行为一致。
     */
    private fun String.encodeURIComponent(): String =
        URLEncoder.encode(this, StandardCharsets.UTF_8.name())
            .replace("+", "%20")
            .replace("%21", "!")
            .replace("%27", "'")
            .replace("%28", "(")
            .replace("%29", ")")
            .replace("%7E", "~")

    fun isUsingRemoteFrontend(context: Context): Boolean =
        WebUrlDebugConfig.remoteRoot(WebUrlDebugConfig.Page.ARCS, context) != null
}
