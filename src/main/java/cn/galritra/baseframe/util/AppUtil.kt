/*
 * Keeps the Application handed to init and answers Context and versionName lookups from it.
 */
package cn.galritra.baseframe.util

import android.app.Application
import android.content.Context

/**
 * 全局 Application 与应用版本信息，[init] 在 Application.onCreate 中调用。
 */
object AppUtil {

    /**
     * Set by init; reading it earlier throws, which getApp passes on and getVersionName turns into
     * an empty string.
     */
    private lateinit var app: Application

    @JvmStatic
    fun init(application: Application) {
        app = application
    }

    @JvmStatic
    fun getApp(): Context = app

    /** 安装包的 versionName（即构建时的 VERSION_NAME），取不到时为空串。 */
    @JvmStatic
    fun getVersionName(): String = runCatching {
        @Suppress("DEPRECATION")
        app.packageManager.getPackageInfo(app.packageName, 0).versionName
    }.getOrNull().orEmpty()
}
