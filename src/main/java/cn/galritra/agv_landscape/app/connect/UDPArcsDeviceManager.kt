/*
 * Tracks devices that announce themselves on a UDP multicast group and forgets those that fall
 * silent. The init block registers a receiver that parses each message as JSON and stores the data
 * and a receive time under the sender IP. It then starts an IO coroutine that prunes stale entries
 * every interval. Where both maps are needed, lastActiveTime is always locked before devices, so
 * the receiver and the pruner cannot deadlock. getDeviceWithIPs returns a list copied under the
 * devices lock.
 */
package cn.galritra.agv_landscape.app.connect

import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.baseframe.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object UDPArcsDeviceManager {

    private val devices = mutableMapOf<String, UDPBroadcastData>()
    // 记录每台设备的最后活跃时间
    private val lastActiveTime = mutableMapOf<String, Long>()

    /**
     * This interval is in milliseconds and also sets the offline timeout of three intervals, 6000
     * ms.
     */
    private const val  UDP_BROADCAST_INTERVAL = 2000

    private const val UDP_MULTICAST_ADDRESS = "239.1.1.6"
    private const val UDP_MULTICAST_PORT = 8092

    init {
        UDPManager.receiveMulticast(UDP_MULTICAST_ADDRESS, UDP_MULTICAST_PORT) { message, senderIP ->
            // 1. 过滤空消息
            if (message.isBlank()) {
                Logger.e("Received empty or null UDP message from $senderIP")
                return@receiveMulticast
            }

            try {
                val now = System.currentTimeMillis()

                // 2. 安全的 JSON 解析
                val data = GsonUtil.getGsonInstance().fromJson(message, UDPBroadcastData::class.java)

                // A repeat message from the same IP overwrites its data and refreshes its time.
                synchronized(this@UDPArcsDeviceManager.lastActiveTime) {
                    synchronized(this@UDPArcsDeviceManager.devices) {
                        // 存储数据
                        this@UDPArcsDeviceManager.devices[senderIP] = data
                        this@UDPArcsDeviceManager.lastActiveTime[senderIP] = now
                    }
                }
            } catch (e: Exception) {
                Logger.e("Failed to parse UDP JSON from $senderIP: ${e.message}\nRaw message: $message", e)
            }
        }

        // No reference to this scope is kept, so the loop runs for the life of the process.
        CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                delay(UDP_BROADCAST_INTERVAL.toLong())
                checkDeviceStatus()
            }
        }
    }

    // Drops devices that have not been heard from for three broadcast intervals
    private fun checkDeviceStatus() {
        val now = System.currentTimeMillis()
        synchronized(lastActiveTime) {
            // For example, a device last heard at 10000 and checked at 16500 gives 6500 > 6000 and
            // is removed, while a gap of exactly 6000 keeps it.
            val offlineIPs = lastActiveTime
                .filterValues { now - it > 3 * UDP_BROADCAST_INTERVAL }
                .keys

            synchronized(devices) {
                offlineIPs.forEach { ip ->
                    devices.remove(ip)
                }
            }
            // filterValues built a separate map, so removing these keys from lastActiveTime while
            // iterating is allowed.
            offlineIPs.forEach { lastActiveTime.remove(it) }
        }
    }

    fun getDeviceWithIPs(): List<Pair<String, UDPBroadcastData>> {
        synchronized(devices) {
            return devices.map { (ip, data) -> ip to data }
        }
    }

}
