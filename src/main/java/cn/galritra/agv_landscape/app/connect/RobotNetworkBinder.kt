/*
 * Binds the whole app process to a wired or USB network that has a route to a given robot IP, and
 * can later return it to the system default network. bindForRobot resolves the IP, scores every
 * ethernet-like network by its longest route prefix that matches the IP, and binds the best one.
 * The bound network is kept in a field so that a repeat call for the same network skips rebinding.
 * Both public methods are synchronized on the object, so a bind and an unbind never interleave.
 */
package cn.galritra.agv_landscape.app.connect

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import cn.galritra.baseframe.util.Logger
import java.net.InetAddress

object RobotNetworkBinder {

    private const val TAG = "RobotNetworkBinder"

    /**
     * Written only under the object's lock and volatile for reads; null means the process follows
     * the system default network.
     */
    @Volatile
    private var boundNetwork: Network? = null

    @Synchronized
    fun bindForRobot(context: Context, robotIp: String): Boolean {
        val connectivityManager = context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false

        // getByName takes a literal address or a host name; any failure logs and returns false
        // without touching the current binding.
        val target = runCatching { InetAddress.getByName(robotIp) }
            .getOrElse {
                Logger.e(TAG, "机器人 IP 无效: $robotIp", it)
                return false
            }

        // Pick the ethernet-like network whose route to the robot is the most specific
        val bestCandidate = connectivityManager.allNetworks
            .mapNotNull { network ->
                val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return@mapNotNull null
                val linkProperties = connectivityManager.getLinkProperties(network) ?: return@mapNotNull null
                if (!isEthernetLike(capabilities, linkProperties.interfaceName)) {
                    return@mapNotNull null
                }
                val prefixLength = linkProperties.routes
                    .filter { route -> route.matches(target) }
                    .maxOfOrNull { route -> route.destination.prefixLength }
                    ?: return@mapNotNull null
                Candidate(
                    network = network,
                    properties = linkProperties,
                    prefixLength = prefixLength
                )
            }
            .maxWithOrNull(
                compareBy<Candidate> { it.prefixLength }
                    .thenBy { it.properties.interfaceName.orEmpty() }
            )
            ?: return false

        if (boundNetwork == bestCandidate.network) {
            return true
        }

        // On failure boundNetwork keeps its previous value, so the earlier binding is still
        // recorded.
        val success = connectivityManager.bindProcessToNetwork(bestCandidate.network)
        if (success) {
            boundNetwork = bestCandidate.network
            Logger.i(TAG, "已绑定机器人网络: ip=$robotIp, iface=${bestCandidate.properties.interfaceName}")
        } else {
            Logger.e(TAG, "绑定机器人网络失败: ip=$robotIp")
        }
        return success
    }

    @Synchronized
    fun unbind(context: Context) {
        // Nothing is undone unless this object recorded a binding.
        if (boundNetwork == null) return

        val connectivityManager = context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return

        // If restoring the default fails, boundNetwork stays set, so a later unbind tries again.
        if (connectivityManager.bindProcessToNetwork(null)) {
            Logger.i(TAG, "已恢复系统默认网络")
            boundNetwork = null
        }
    }

    private fun isEthernetLike(capabilities: NetworkCapabilities, interfaceName: String?): Boolean {
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return true
        }

        // TRANSPORT_USB is only available from Android S, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_USB)
        ) {
            return true
        }

        // This is a case-insensitive prefix match used when the transport flags did not match,
        // e.g. "ETH0" or "enp3s0" count but "wlan0" does not, and a null name matches nothing.
        val name = interfaceName?.lowercase().orEmpty()
        return name.startsWith("eth") || name.startsWith("en") || name.startsWith("usb") || name.startsWith("rndis")
    }

    /**
     * Pairs a network with its link properties and best prefix length so the comparator can rank
     * them.
     */
    private data class Candidate(
        val network: Network,
        val properties: LinkProperties,
        val prefixLength: Int
    )
}
