/*
 * Application entry point that sets up logging, lifecycle logging, MvvmHelper, the Anchors task
 * graph and XCrash, then logs a startup banner and diagnostics. Logger is initialized before
 * anything that logs through it, including the AuboWeb console listener. The startup tasks are
 * created by AppTaskFactory from the ids "1", "2" and "3", and TaskCreator maps those ids to
 * concrete Task classes. XCrash writes crash logs to a public Downloads folder, and each log is
 * renamed with its crash type and a timestamp.
 */
package cn.galritra.agv_landscape.app

import android.app.Application
import android.os.Environment

import cn.galritra.agv_landscape.BuildConfig
import cn.galritra.agv_landscape.app.util.AppStartupDiagnostics
import cn.galritra.auboweb.AuboWebConfig
import cn.galritra.baseframe.base.MvvmHelper
import cn.galritra.baseframe.util.AppUtil
import cn.galritra.baseframe.util.LifecycleLogging
import cn.galritra.baseframe.util.Logger

import com.effective.android.anchors.AnchorsManager
import com.effective.android.anchors.Project

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import xcrash.XCrash

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // 初始化工具类
        AppUtil.init(this)
        // Must come before setConsoleMessageListener and the Logger.i calls below, since they all
        // go through Logger.
        Logger.init(this)
        // 绑定日志到 AuboWeb
        AuboWebConfig.setConsoleMessageListener(Logger::console)
        // 安装 Activity 生命周期日志
        LifecycleLogging.install(
            application = this,
            enableVisibilityGate = true,
            enableWallClockDuration = true
        )
        // 初始化 MvvmHelper
        MvvmHelper.init(this, enableLog = true)
        // 主进程初始化
        onMainProcessInit()
        // 调试构建下开启 AuboWeb 调试
        if (BuildConfig.DEBUG) {
            AuboWebConfig.debug()
        }
        // 初始化 XCrash
        initXCrash()

        // 统一记录启动成功
        Logger.i("AppStartup", "============================================================")
        Logger.i("AppStartup", "APP_START: App initialization completed. Startup successful.")
        Logger.i("AppStartup", "============================================================")

        // 输出 APP 启动相关的诊断信息，便于问题定位
        AppStartupDiagnostics.log(this)
    }

    /**
     * Creates Download/NativeAGV/Crash on external storage before XCrash is pointed at it, then
     * registers a rename callback for Java crashes and another for native crashes.
     */
    private fun initXCrash() {
        // 定义日志目录: Download/NativeAGV/Crash
        val logDir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "NativeAGV/Crash"
        )
        
        // 确保目录存在
        if (!logDir.exists()) {
            logDir.mkdirs()
        }

        XCrash.init(
            this,
            XCrash.InitParameters()
                .setLogDir(logDir.absolutePath)
                .setJavaCallback { logPath, _ ->
                    renameLogFile(logPath, "java")
                }
                .setNativeCallback { logPath, _ ->
                    renameLogFile(logPath, "native")
                }
        )
    }

    private fun renameLogFile(logPath: String?, type: String) {
        // A null path leaves nothing to rename, so the callback returns quietly.
        if (logPath == null) return
        // Pattern yyyyMMdd_HHmmss, so a native crash file becomes
        // native_crash_<yyyyMMdd>_<HHmmss>.log in the same folder as the original.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val oldFile = File(logPath)
        val newFile = File(oldFile.parent, "${type}_crash_${timeStamp}.log")
        // If renameTo returns false, the log stays under the name XCrash gave it and only an error
        // line is written.
        if (oldFile.renameTo(newFile)) {
            Logger.d("XCrash", "Renamed log file: ${newFile.absolutePath}")
        } else {
            Logger.e("XCrash", "Failed to rename log file.")
        }
    }

    /**
     * The ids passed to addAnchor and add must match the TASK_ID constants, because TaskCreator
     * builds tasks only from these strings.
     */
    private fun onMainProcessInit() {
        AnchorsManager.getInstance()
            .debuggable(BuildConfig.DEBUG)
            .addAnchor("1", "3", "2") // 设置锚点任务
            .start(
                Project.Builder("app", AppTaskFactory())
                    .add("1")
                    .add("2")
                    .add("3")
                    .build()
            )
    }
}
