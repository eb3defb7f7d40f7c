/*
 * Keeps the front-end theme chosen on the native settings page in private SharedPreferences,
 * storing the theme's code string. It reads that code back as a Theme and falls back to the orange
 * default when nothing usable is stored.
 */
package cn.galritra.agv_landscape.app.config

import android.content.Context

/**
 * 保存原生设置页选择的前端默认皮肤。
 *
 * 主题 code 用作 web 配置项 `nativeTheme` 的值。
 */
object FrontendThemeSettings {

    enum class Theme(val code: String) {
        ORANGE("orangeTheme"),
        BLUE("blueTheme"),
        RED("redTheme")
    }

    private const val PREFERENCES_NAME = "frontend_theme_settings"
    private const val KEY_SELECTED_THEME = "selected_theme"

    val defaultTheme: Theme = Theme.ORANGE

    fun getSelectedTheme(context: Context): Theme {
        val code = context.applicationContext
            .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .getString(KEY_SELECTED_THEME, null)
        // A missing key (null) or a stored code that matches no entry both yield defaultTheme
        // instead of failing.
        return Theme.entries.firstOrNull { it.code == code } ?: defaultTheme
    }

    fun setSelectedTheme(context: Context, theme: Theme) {
        context.applicationContext
            .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_SELECTED_THEME, theme.code)
            .apply()
    }
}
