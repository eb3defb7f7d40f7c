/*
 * Collects a snapshot of the app's runtime environment and writes it to the log as one tagged line
 * per section, between begin and end marker lines. log runs a fixed sequence of sections. Each
 * section builder returns one comma-separated key=value string, and logSection turns any exception
 * thrown while building it into a failure note, so the remaining sections still print. Builders
 * check Build.VERSION.SDK_INT and use the newer API where present, otherwise a deprecated call or
 * "unknown". The formatting helpers at the end are shared by several builders for times, durations
 * and byte sizes.
 */
package cn.galritra.agv_landscape.app.util

import android.Manifest
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.webkit.WebView
import androidx.core.content.ContextCompat
import cn.galritra.agv_landscape.BuildConfig
import cn.galritra.baseframe.util.Logger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 启动时输出运行环境诊断信息。
 */
object AppStartupDiagnostics {

    private const val TAG = "AppStartup"

    /**
     * Sections print in the order written here. Each one is built and logged before the next
     * starts, so a slow or failing builder delays only its own line. The marker lines let a reader
     * cut this block out of a longer log.
     */
    fun log(context: Context) {
        Logger.i(TAG, "==================== APP_START_ENV_BEGIN ====================")
        logSection("App") { buildAppInfo(context) }
        logSection("Process") { buildProcessInfo(context) }
        logSection("Device") { buildDeviceInfo() }
        logSection("System") { buildSystemInfo() }
        logSection("Display") { buildDisplayInfo(context) }
        logSection("Locale") { buildLocaleInfo(context) }
        logSection("WebView") { buildWebViewInfo() }
        logSection("Storage") { buildStorageInfo() }
        logSection("Memory") { buildMemoryInfo(context) }
        logSection("NetworkActive") { buildActiveNetworkInfo(context) }
        logSection("NetworkAll") { buildAllNetworkInfo(context) }
        logSection("Permissions") { buildPermissionInfo(context) }
        logSection("Time") { buildTimeInfo() }
        Logger.i(TAG, "===================== APP_START_ENV_END =====================")
    }

    /**
     * Being inline, the lambda runs directly in this frame. runCatching catches any Throwable,
     * including a missing package, a failed system service or a SecurityException. On failure the
     * section logs the exception's class and message in place of its value, so one section cannot
     * abort the whole report.
     */
    private inline fun logSection(name: String, valueProvider: () -> String) {
        val value = runCatching { valueProvider() }.getOrElse {
            "采集失败(${it.javaClass.simpleName}: ${it.message})"
        }
        Logger.i(TAG, "$name: $value")
    }

    private fun buildAppInfo(context: Context): String {
        // Flags 0 asks for basic package info only. getPackageInfo can throw
        // NameNotFoundException, which logSection reports as a failed App section.
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // ApplicationInfo.minSdkVersion exists only from API 24, so older systems report
        // "unknown".
        val minSdk = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.applicationInfo.minSdkVersion.toString()
        } else {
            "unknown"
        }
        // Version, flavor and build type come from compile-time BuildConfig constants. The target
        // SDK, install times and installer are read from the running system.
        return "appId=${BuildConfig.APPLICATION_ID}, versionName=${BuildConfig.VERSION_NAME}, " +
                "versionCode=${BuildConfig.VERSION_CODE}, flavor=${BuildConfig.FLAVOR}, " +
                "buildType=${BuildConfig.BUILD_TYPE}, debug=${BuildConfig.DEBUG}, " +
                "targetSdk=${context.applicationInfo.targetSdkVersion}, minSdk=$minSdk, " +
                "firstInstallTime=${formatTime(packageInfo.firstInstallTime)}, " +
                "lastUpdateTime=${formatTime(packageInfo.lastUpdateTime)}, " +
                "installer=${getInstallerPackageName(context) ?: "unknown"}"
    }

    private fun getInstallerPackageName(context: Context): String? {
        // From API 30 the installer is read from InstallSourceInfo. Earlier systems use the
        // deprecated direct lookup. Either path may yield null, which the caller prints as
        // "unknown".
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getInstallerPackageName(context.packageName)
        }
    }

    private fun buildProcessInfo(context: Context): String {
        val processName = getProcessName(context)
        return "processName=${processName ?: "unknown"}, packageName=${context.packageName}, " +
                "isMainProcess=${processName == null || processName == context.packageName}, " +
                "pid=${Process.myPid()}, uid=${Process.myUid()}, " +
                "is64Bit=${if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) Process.is64Bit() else "unknown"}"
    }

    private fun getProcessName(context: Context): String? {
        // API 28 offers the process name directly. Older systems scan the running processes for
        // this pid. That list can be null or lack the entry, and then the result is null.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.runningAppProcesses
                ?.firstOrNull { it.pid == Process.myPid() }
                ?.processName
        }
    }

    private fun buildDeviceInfo(): String {
        return "manufacturer=${Build.MANUFACTURER}, brand=${Build.BRAND}, model=${Build.MODEL}, " +
                "device=${Build.DEVICE}, product=${Build.PRODUCT}, hardware=${Build.HARDWARE}, " +
                "board=${Build.BOARD}, abis=${Build.SUPPORTED_ABIS.joinToString()}"
    }

    private fun buildSystemInfo(): String {
        // SECURITY_PATCH is only available from API 23.
        val securityPatch = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Build.VERSION.SECURITY_PATCH
        } else {
            "unknown"
        }
        return "android=${Build.VERSION.RELEASE}, api=${Build.VERSION.SDK_INT}, " +
                "buildId=${Build.ID}, display=${Build.DISPLAY}, securityPatch=$securityPatch, " +
                "fingerprint=${Build.FINGERPRINT}"
    }

    private fun buildDisplayInfo(context: Context): String {
        // Reads pixel metrics and dp sizes from the context's current resources, so the values
        // reflect the configuration at the moment of logging.
        val metrics = context.resources.displayMetrics
        val configuration = context.resources.configuration
        // Any orientation value other than portrait or landscape prints as "undefined".
        val orientation = when (configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> "portrait"
            Configuration.ORIENTATION_LANDSCAPE -> "landscape"
            else -> "undefined"
        }
        return "pixels=${metrics.widthPixels}x${metrics.heightPixels}, density=${metrics.density}, " +
                "densityDpi=${metrics.densityDpi}, fontScale=${configuration.fontScale}, " +
                "orientation=$orientation, screenDp=${configuration.screenWidthDp}x${configuration.screenHeightDp}, " +
                "smallestWidthDp=${configuration.smallestScreenWidthDp}"
    }

    private fun buildLocaleInfo(context: Context): String {
        val configuration = context.resources.configuration
        // From API 24 the whole locale list is printed as comma-separated language tags. Before
        // that only the single primary locale is available.
        val locales = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.locales.toLanguageTags()
        } else {
            @Suppress("DEPRECATION")
            configuration.locale.toLanguageTag()
        }
        return "locales=$locales, timezone=${TimeZone.getDefault().id}"
    }

    private fun buildWebViewInfo(): String {
        // WebView.getCurrentWebViewPackage needs API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return "当前 Android 版本不支持查询 WebView Provider"
        }
        // Null means no WebView provider package is currently selected.
        val packageInfo = WebView.getCurrentWebViewPackage() ?: return "WebView Provider 不可用"
        return "package=${packageInfo.packageName}, versionName=${packageInfo.versionName}, " +
                "versionCode=${getLongVersionCode(packageInfo)}"
    }

    private fun getLongVersionCode(packageInfo: PackageInfo): Long {
        // longVersionCode (API 28) includes the major version bits. The older int versionCode is
        // widened to Long so both paths return the same type.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            @Suppress("DEPRECATION")
            packageInfo.versionCode.toLong()
        }
    }

    private fun buildStorageInfo(): String {
        // A null log directory is reported as a plain message rather than as an error. Space
        // figures describe the volume holding the directory.
        val logDir = Logger.getLogDir() ?: return "日志目录尚未初始化"
        return "logDir=${logDir.absolutePath}, exists=${logDir.exists()}, " +
                "writable=${logDir.canWrite()}, usable=${formatBytes(logDir.usableSpace)}, " +
                "total=${formatBytes(logDir.totalSpace)}"
    }

    private fun buildMemoryInfo(context: Context): String {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // getMemoryInfo fills this object in place, so it must be created before the call and read
        // only after it.
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return "available=${formatBytes(memoryInfo.availMem)}, total=${formatBytes(memoryInfo.totalMem)}, " +
                "lowMemory=${memoryInfo.lowMemory}, threshold=${formatBytes(memoryInfo.threshold)}"
    }

    private fun buildActiveNetworkInfo(context: Context): String {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // ConnectivityManager.activeNetwork needs API 23. Older systems fall back to the
        // deprecated NetworkInfo summary, which has no capability or link details.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            @Suppress("DEPRECATION")
            val networkInfo = connectivityManager.activeNetworkInfo ?: return "none"
            @Suppress("DEPRECATION")
            return "type=${networkInfo.typeName}, subtype=${networkInfo.subtypeName}, connected=${networkInfo.isConnected}"
        }
        val network = connectivityManager.activeNetwork ?: return "none"
        // Capabilities and link properties may be null, for example if the network disconnects
        // between calls. buildNetworkSummary prints those fields as "unknown" or empty.
        return buildNetworkSummary(
            network.toString(),
            connectivityManager.getNetworkCapabilities(network),
            connectivityManager.getLinkProperties(network)
        )
    }

    private fun buildAllNetworkInfo(context: Context): String {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networks = connectivityManager.allNetworks
        if (networks.isEmpty()) return "none"

        // Each network gets the same summary format as the active one, and networks are separated
        // by " | " so the section stays on one log line.
        return networks.joinToString(separator = " | ") { network ->
            buildNetworkSummary(
                network.toString(),
                connectivityManager.getNetworkCapabilities(network),
                connectivityManager.getLinkProperties(network)
            )
        }
    }

    private fun buildNetworkSummary(
        networkName: String,
        capabilities: NetworkCapabilities?,
        linkProperties: LinkProperties?
    ): String {
        // Each list falls back to an empty string when link properties are missing, which prints
        // as empty brackets.
        val addresses = linkProperties?.linkAddresses?.joinToString { it.toString() }.orEmpty()
        // Only routes with a gateway contribute. distinct drops the repeats that arise when
        // several routes share one gateway.
        val gateways = linkProperties?.routes
            ?.mapNotNull { it.gateway?.hostAddress }
            ?.distinct()
            ?.joinToString()
            .orEmpty()
        val dnsServers = linkProperties?.dnsServers
            ?.mapNotNull { it.hostAddress }
            ?.joinToString()
            .orEmpty()
        val proxy = linkProperties?.httpProxy?.let { proxyInfo ->
            "${proxyInfo.host ?: "pac"}:${proxyInfo.port}"
        } ?: "none"

        return "$networkName{" +
                "iface=${linkProperties?.interfaceName ?: "unknown"}, " +
                "transports=${getTransports(capabilities)}, " +
                "validated=${getCapabilityState(capabilities, NetworkCapabilities.NET_CAPABILITY_VALIDATED)}, " +
                "internet=${getCapabilityState(capabilities, NetworkCapabilities.NET_CAPABILITY_INTERNET)}, " +
                "metered=${getMeteredState(capabilities)}, " +
                "vpn=${getVpnState(capabilities)}, " +
                "addresses=[$addresses], gateways=[$gateways], dns=[$dnsServers], proxy=$proxy}"
    }

    private fun getCapabilityState(capabilities: NetworkCapabilities?, capability: Int): String {
        return capabilities?.hasCapability(capability)?.toString() ?: "unknown"
    }

    private fun getMeteredState(capabilities: NetworkCapabilities?): String {
        if (capabilities == null) return "unknown"
        // Metered is derived as the absence of NOT_METERED. For example, a capability set without
        // NOT_METERED prints metered=true.
        return (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)).toString()
    }

    private fun getVpnState(capabilities: NetworkCapabilities?): String {
        return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN)?.toString() ?: "unknown"
    }

    private fun getTransports(capabilities: NetworkCapabilities?): String {
        if (capabilities == null) return "unknown"

        // Checks a fixed set of transports in this order, so a network can list several, such as
        // "WIFI, VPN". If none of these five match, the result is "OTHER".
        val transports = mutableListOf<String>()
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            transports.add("WIFI")
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            transports.add("ETHERNET")
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            transports.add("CELLULAR")
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            transports.add("VPN")
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            transports.add("BLUETOOTH")
        }
        return transports.ifEmpty { listOf("OTHER") }.joinToString()
    }

    private fun buildPermissionInfo(context: Context): String {
        // Each pair is a log label and the permission it checks. The list is mutable so that
        // version-specific permissions can be added below.
        val permissions = mutableListOf(
            "camera" to Manifest.permission.CAMERA,
            "microphone" to Manifest.permission.RECORD_AUDIO,
            "phoneState" to Manifest.permission.READ_PHONE_STATE,
            "writeStorage" to Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // The notification and media permissions exist only from API 33, so they are checked only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add("notifications" to Manifest.permission.POST_NOTIFICATIONS)
            permissions.add("readImages" to Manifest.permission.READ_MEDIA_IMAGES)
            permissions.add("readVideo" to Manifest.permission.READ_MEDIA_VIDEO)
            permissions.add("readAudio" to Manifest.permission.READ_MEDIA_AUDIO)
        }
        val states = permissions.joinToString { (name, permission) ->
            "$name=${getPermissionState(context, permission)}"
        }
        // The install-unknown-apps permission is a per-app setting only from API 26. Before that
        // it prints "not_required".
        val installPackages = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.packageManager.canRequestPackageInstalls().toString()
        } else {
            "not_required"
        }
        return "$states, installPackages=$installPackages"
    }

    private fun getPermissionState(context: Context, permission: String): String {
        // Any result other than PERMISSION_GRANTED is reported as "denied".
        return if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            "granted"
        } else {
            "denied"
        }
    }

    private fun buildTimeInfo(): String {
        // Both values are on the uptime clock, which excludes deep sleep, so their difference is
        // the time since the process started. deviceUptime uses elapsedRealtime, which includes
        // sleep, so the two figures are not directly comparable.
        val processUptime = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            formatDuration(SystemClock.uptimeMillis() - Process.getStartUptimeMillis())
        } else {
            "unknown"
        }
        return "systemTime=${formatTime(System.currentTimeMillis())}, " +
                "deviceUptime=${formatDuration(SystemClock.elapsedRealtime())}, " +
                "processUptime=$processUptime"
    }

    private fun formatTime(timeMillis: Long): String {
        // A new formatter is built on each call, so no instance is shared. The trailing Z prints
        // the default time zone's offset, such as +0800.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.CHINA).format(Date(timeMillis))
    }

    private fun formatDuration(durationMillis: Long): String {
        // Negative input is treated as zero. Milliseconds are truncated to whole seconds. For
        // example, 90,061,000 ms is 90,061 s, which formats as "1d 1h 1m 1s".
        val totalSeconds = durationMillis.coerceAtLeast(0) / 1000
        val days = totalSeconds / 86400
        val hours = (totalSeconds % 86400) / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return "${days}d ${hours}h ${minutes}m ${seconds}s"
    }

    private fun formatBytes(bytes: Long): String {
        // Values below 1024, including negatives, print as raw bytes.
        if (bytes < 1024) return "$bytes B"
        val units = arrayOf("KB", "MB", "GB", "TB")
        var value = bytes.toDouble()
        var unitIndex = -1
        // Divides by 1024 until the value drops below 1024 or TB is reached, so huge sizes stay in
        // TB. For example, 1536 becomes 1.5, printed as "1.50 KB".
        do {
            value /= 1024
            unitIndex++
        } while (value >= 1024 && unitIndex < units.lastIndex)
        // Locale.US always prints a dot as the decimal separator, whatever the device locale.
        return String.format(Locale.US, "%.2f %s", value, units[unitIndex])
    }
}
