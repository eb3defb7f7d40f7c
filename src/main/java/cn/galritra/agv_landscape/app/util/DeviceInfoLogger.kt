/*
 * Gathers app, build, display, locale, network, memory and storage facts into one ClientDeviceInfo
 * value. collect is the only public entry and uses the two private helpers for network type and
 * IPv4 address. Several lookups fall back to "", 0, "none" or "unknown" instead of throwing, and
 * sizes are whole megabytes.
 */
package cn.galritra.agv_landscape.app.util

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Environment
import android.os.StatFs
import cn.galritra.agv_landscape.BuildConfig
import cn.galritra.agv_landscape.app.bridge.AuboArcsBridgeData
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Locale
import java.util.TimeZone

object DeviceInfoLogger {

    fun collect(context: Context): AuboArcsBridgeData.ClientDeviceInfo {
        // Everything is read through the application context, whatever kind of context is passed
        // in.
        val appContext = context.applicationContext

        val appName = runCatching {
            val applicationInfo = appContext.applicationInfo
            applicationInfo.loadLabel(appContext.packageManager).toString()
        }.getOrDefault("")

        val displayMetrics = appContext.resources.displayMetrics

        val memoryInfo = ActivityManager.MemoryInfo()
        // If the service is unavailable, MemoryInfo keeps its zero defaults, so both RAM figures
        // below become 0.
        val activityManager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        activityManager?.getMemoryInfo(memoryInfo)

        val storageAvailableMb = runCatching {
            val statFs = StatFs(Environment.getDataDirectory().path)
            // Integer division truncates; e.g. 1000 free blocks of 4096 bytes is 4,096,000 bytes,
            // which gives 3 MB.
            statFs.availableBlocksLong * statFs.blockSizeLong / (1024 * 1024)
        }.getOrDefault(0L)

        // The client id is a literal, so it does not follow the installed build.
        val deviceInfo= AuboArcsBridgeData.ClientDeviceInfo(
            // 应用包名
            appId = "cn.galritra.agv_landscape",
            // 应用版本号
            versionCode = BuildConfig.VERSION_CODE.toString(),
            // 应用版本名称
            versionName = BuildConfig.VERSION_NAME,
            // 设备制造商
            manufacturer = Build.MANUFACTURER,
            // 设备品牌
            deviceBrand = Build.BRAND,
            // 设备型号
            deviceModel = Build.MODEL,
            // 设备代号
            deviceName = Build.DEVICE ?: "",
            // Android 版本
            androidVersion = Build.VERSION.RELEASE ?: "",
            // Android SDK 版本
            sdkInt = Build.VERSION.SDK_INT,
            // 安全补丁等级
            securityPatch = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) Build.VERSION.SECURITY_PATCH ?: "" else "",
            // 构建号
            buildId = Build.ID ?: "",
            // 产品名
            product = Build.PRODUCT ?: "",
            // 硬件名
            hardware = Build.HARDWARE ?: "",
            // CPU ABI 列表
            supportedAbis = Build.SUPPORTED_ABIS.joinToString(","),
            // 应用名称
            appLabel = appName,
            // 是否 DEBUG
            isDebug = BuildConfig.DEBUG,
            // 语言
            locale = Locale.getDefault().toLanguageTag(),
            // 时区
            timeZone = TimeZone.getDefault().id,
            // 分辨率
            screenResolution = "${displayMetrics.widthPixels}x${displayMetrics.heightPixels}",
            // 密度
            density = "${displayMetrics.density}(${displayMetrics.densityDpi}dpi)",
            // 网络类型
            networkType = getNetworkType(appContext),
            // IPv4
            localIp = getLocalIpv4(),
            // 可用 RAM：MB
            availableMemoryMb = memoryInfo.availMem /(1024 * 1024),
            // 总 RAM：MB
            totalMemoryMb = memoryInfo.totalMem / (1024 * 1024),
            // 可用存储：MB
            availableStorageMb = storageAvailableMb,
        )
        return deviceInfo;
    }

    /**
     * Checks the active network's transports in the order wifi, ethernet, cellular, vpn and
     * returns the first match. It returns "none" with no active network or capabilities, and
     * "unknown" only when the connectivity service is missing.
     */
    private fun getNetworkType(context: Context): String {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return "unknown"

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork
            val capability = connectivityManager.getNetworkCapabilities(network)
            when {
                capability?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> "wifi"
                capability?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true -> "ethernet"
                capability?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> "cellular"
                capability?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true -> "vpn"
                else -> "none"
            }
        } else {
            // Before API 23 it uses the lowercased legacy type name, e.g. "wifi" or "mobile".
            @Suppress("DEPRECATION")
            connectivityManager.activeNetworkInfo?.typeName?.lowercase(Locale.ROOT) ?: "none"
        }
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, so with several
     * interfaces up the result depends on that order. It returns "" when none is found or
     * enumeration throws.
     */
    private fun getLocalIpv4(): String {
        return runCatching {
            NetworkInterface.getNetworkInterfaces()
                ?.toList()
                ?.asSequence()
                ?.flatMap { networkInterface ->
                    networkInterface.inetAddresses.toList().asSequence()
                }
                ?.firstOrNull { address ->
                    !address.isLoopbackAddress && address is Inet4Address
                }
                ?.hostAddress
                .orEmpty()
        }.getOrDefault("")
    }
}
