package cn.galritra.agv_landscape.app.config

/**
 * Web 资源地址提供者
 *
 * 流程：
 * 1. 默认使用 assets 的 file:///android_asset/... 地址
 * 2. WebUrlDebugConfig 可提供远程地址
 * 3. 未配置远程地址时回退 assets
 *
 * 入口：
 * - 地图文件路径：web/dist/index.html
 * - ARCS 页面路径：web/dist_arcs/index.html
 * - AI 助手页面路径：web/dist_ai_assistant/index.html
 *
 */
object WebUrlProvider {
    private const val WEB_ROOT = "file:///android_asset/web/"
    private const val DEFAULT_MAP = "${WEB_ROOT}dist/index.html"
    private const val DEFAULT_ARCS_ROOT = "${WEB_ROOT}dist_arcs/"
    private const val DEFAULT_ARCS = "${DEFAULT_ARCS_ROOT}index.html"
    private const val DEFAULT_ASSISTANT = "${WEB_ROOT}dist_ai_assistant/index.html"

    val MAP: String
        get() {
            val remote = WebUrlDebugConfig.remoteRoot(WebUrlDebugConfig.Page.MAP)
            return remote ?: DEFAULT_MAP
        }
    val ARCS_ROOT: String
        get() {
            val remote = WebUrlDebugConfig.remoteRoot(WebUrlDebugConfig.Page.ARCS)
            return remote ?: DEFAULT_ARCS_ROOT
        }
    /**
     * Uses the same Page.ARCS lookup as ARCS_ROOT, so when a remote root is set both properties
     * return the identical string. Only the asset fallback differs: dist_arcs/ versus
     * dist_arcs/index.html.
     */
    val ARCS: String
        get() {
            val remote = WebUrlDebugConfig.remoteRoot(WebUrlDebugConfig.Page.ARCS)
            return remote ?: DEFAULT_ARCS
        }
    val ASSISTANT: String
        get() {
            val remote = WebUrlDebugConfig.remoteRoot(WebUrlDebugConfig.Page.ASSISTANT)
            return remote ?: DEFAULT_ASSISTANT
        }
}
