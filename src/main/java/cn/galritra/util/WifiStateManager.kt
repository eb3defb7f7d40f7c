/*
 * Builds a WifiInfo snapshot from WifiManager and the active network's capabilities; SSID and
 * signal level are read only when the active network uses the WiFi transport.
 */
package cn.galritra.util

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager

/**
 * 本机 WiFi 状态，供网页（getWifiInfo）查询。
 */
object WifiStateManager {

    /**
     * @param wifiOpenState WiFi 是否打开
     * @param wifiConnectState 当前是否经 WiFi 联网
     * @param wifiSignalStrength 信号强度等级 0–4，未连接时为 0
     * @param ssid 已连接的网络名（无定位权限时系统返回 `<unknown ssid>`），未连接时为空串
     */
    data class WifiInfo(
        val wifiOpenState: Boolean,
        val wifiConnectState: Boolean,
        val wifiSignalStrength: Int,
        val ssid: String,
    )

    @JvmStatic
    fun getWifiInfo(activity: Activity): WifiInfo {
        val context = activity.applicationContext
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        /**
         * An exception, a missing service or missing capabilities all count as not connected.
         */
        val connected = runCatching {
            cm?.getNetworkCapabilities(cm.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        }.getOrNull() == true
        @Suppress("DEPRECATION")
        val info = if (connected) wifiManager?.connectionInfo else null
        @Suppress("DEPRECATION")
        val level = info?.let { WifiManager.calculateSignalLevel(it.rssi, 5) } ?: 0
        /**
         * The SSID is reported in double quotes for UTF-8 names, so surrounding quotes are
         * removed; wifiOpenState can be true while wifiConnectState is false.
         */
        return WifiInfo(
            wifiOpenState = wifiManager?.isWifiEnabled == true,
            wifiConnectState = connected,
            wifiSignalStrength = level,
            ssid = info?.ssid?.removeSurrounding("\"").orEmpty(),
        )
    }
}
