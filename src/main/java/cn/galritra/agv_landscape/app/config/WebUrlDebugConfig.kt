/*
 * Stores a debug front-end host and one port per page in private SharedPreferences and turns them
 * into a remote root URL. save trims the values before writing, and load reads them back with
 * empty-string defaults. remoteRoot picks the port for the requested page and delegates to
 * buildRemoteRoot, returning null whenever the switch is off or the host or port is unusable.
 * isValidPort accepts a blank port, which buildRemoteRoot later turns into null.
 */
package cn.galritra.agv_landscape.app.config

import android.content.Context
import cn.galritra.baseframe.util.AppUtil

/**
 * 保存原生设置页配置的测试前端根地址。
 */
object WebUrlDebugConfig {

    enum class Page {
        MAP,
        ARCS,
        ASSISTANT
    }

    data class Config(
        val enabled: Boolean = false,
        val host: String = "",
        val mapPort: String = "",
        val arcsPort: String = "",
        val assistantPort: String = ""
    )

    private const val PREFERENCES_NAME = "web_url_debug_config"
    private const val KEY_ENABLED = "enabled"
    private const val KEY_HOST = "host"
    private const val KEY_MAP_PORT = "map_port"
    private const val KEY_ARCS_PORT = "arcs_port"
    private const val KEY_ASSISTANT_PORT = "assistant_port"

    fun load(context: Context = AppUtil.getApp()): Config {
        val sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        return Config(
            enabled = sp.getBoolean(KEY_ENABLED, false),
            host = sp.getString(KEY_HOST, "").orEmpty(),
            mapPort = sp.getString(KEY_MAP_PORT, "").orEmpty(),
            arcsPort = sp.getString(KEY_ARCS_PORT, "").orEmpty(),
            assistantPort = sp.getString(KEY_ASSISTANT_PORT, "").orEmpty()
        )
    }

    fun save(context: Context, config: Config) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_ENABLED, config.enabled)
            .putString(KEY_HOST, normalizeHostForStorage(config.host))
            .putString(KEY_MAP_PORT, config.mapPort.trim())
            .putString(KEY_ARCS_PORT, config.arcsPort.trim())
            .putString(KEY_ASSISTANT_PORT, config.assistantPort.trim())
            .apply()
    }

    fun remoteRoot(page: Page, context: Context = AppUtil.getApp()): String? {
        val config = load(context)
        if (!config.enabled) return null
        val port = when (page) {
            Page.MAP -> config.mapPort
            Page.ARCS -> config.arcsPort
            Page.ASSISTANT -> config.assistantPort
        }
        return buildRemoteRoot(config.host, port)
    }

    fun buildRemoteRoot(host: String, port: String): String? {
        val normalizedHost = normalizeHostForStorage(host)
        val normalizedPort = port.trim().toIntOrNull()
        // A blank host, a non-numeric port, or a port outside 1..65535 (for example "0" or
        // "70000") gives null.
        if (normalizedHost.isBlank() || normalizedPort == null || normalizedPort !in 1..65535) {
            return null
        }
        val rootWithScheme = if (
            normalizedHost.startsWith("http://", ignoreCase = true) ||
            normalizedHost.startsWith("https://", ignoreCase = true)
        ) {
            normalizedHost
        } else {
            "http://$normalizedHost"
        }
        return rootWithScheme.trimEnd('/') + ":" + normalizedPort + "/"
    }

    fun isValidPort(port: String): Boolean {
        // A blank port counts as valid here even though buildRemoteRoot rejects it, so the check
        // accepts an unset port.
        if (port.isBlank()) return true
        return port.trim().toIntOrNull()?.let { it in 1..65535 } == true
    }

    private fun normalizeHostForStorage(host: String): String {
        // Only surrounding whitespace and trailing slashes are removed; any scheme or path is
        // kept.
        return host.trim().trimEnd('/')
    }
}
