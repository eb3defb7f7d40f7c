/*
 * Picks the device's IPv4 address by scanning network interfaces and ranking them by name prefix.
 * A second function reports the transport of the default network through ConnectivityManager.
 */
package cn.galritra.agv_landscape.app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * 本机 IPv4 地址及其网络类型，优先有线（eth*）与 USB 共享（rndis* / usb*），其次 WiFi（wlan*），
 * 再其次其他已启用的非回环网卡；都没有时 ip 为 null、type 为 "unknown"。
 */
fun getIpAndTypePreferEthernetTether(context: Context): IpType {
    // Any exception while scanning counts as no candidates; each interface gives only its first
    // non-loopback IPv4 address.
    val candidates = runCatching {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .filter { it.isUp && !it.isLoopback }
            .mapNotNull { nif ->
                nif.inetAddresses.toList()
                    .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
                    ?.let { IpType(it.hostAddress, interfaceType(nif.name), nif.name) }
            }
    }.getOrDefault(emptyList())
    val order = listOf("ethernet", "tether", "wifi")
    // Rank is the index in order, and unlisted types rank 3; with wlan0 (2) and rndis0 (1), rndis0
    // wins, and on ties the first interface listed wins.
    return candidates.minByOrNull { order.indexOf(it.type).let { i -> if (i < 0) order.size else i } }
        ?: IpType(null, "unknown", null)
}

private fun interfaceType(name: String): String = when {
    name.startsWith("eth") -> "ethernet"
    name.startsWith("rndis") || name.startsWith("usb") -> "tether"
    name.startsWith("wlan") -> "wifi"
    else -> "unknown"
}

/** 当前默认网络的类型：wifi、ethernet、cellular、vpn；无网络为 "none"。 */
fun getNetworkTypeFromCM(context: Context): String {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "unknown"
    // With no default network, activeNetwork is null, the capabilities are null, and the result is
    // "none".
    val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "none"
    return when {
        // Checks run in order, so a network carrying several transports, such as a VPN over WiFi,
        // reports the first match.
        caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
        caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
        caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
        caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "vpn"
        else -> "unknown"
    }
}
