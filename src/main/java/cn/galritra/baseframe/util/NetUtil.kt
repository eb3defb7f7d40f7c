/*
 * Returns the first non-loopback IPv4 address of the active network's link properties, else the
 * first such address on any interface that is up and not loopback, else null; an exception in
 * either lookup counts as nothing found.
 */
package cn.galritra.baseframe.util

import android.content.Context
import android.net.ConnectivityManager
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * 本机网络地址工具。
 */
object NetUtil {

    /**
     * 本机首选的 IPv4 地址：先取当前默认网络的地址，没有时取任一已启用的非回环网卡地址；都没有时为 null。
     */
    @JvmStatic
    fun getPreferredIpAddress(context: Context): String? {
        val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val active = runCatching { cm?.getLinkProperties(cm.activeNetwork) }.getOrNull()
        // IPv6 addresses are skipped, so a network that has only IPv6 falls through to the
        // interface scan.
        active?.linkAddresses?.map { it.address }
            ?.firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
            ?.let { return it.hostAddress }
        return runCatching {
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .filter { it.isUp && !it.isLoopback }
                .flatMap { it.inetAddresses.toList() }
                .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
                ?.hostAddress
        }.getOrNull()
    }
}
