/*
 * Tracks devices heard on a UDP multicast group, keyed by sender IP. On first use of the object,
 * init subscribes a receiver that parses each JSON payload and stamps its arrival time. It then
 * sends one query to a second group on the same port and starts an IO coroutine that prunes silent
 * devices every 2000 ms. Every path that takes both maps locks lastActiveTime before devices,
 * keeping one lock order.
 */
package cn.galritra.agv_landscape.app.connect

import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.baseframe.util.Logger
import cn.galritra.connect.UDPBroadcastData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 统一管理所有设备的 UDP 广播状态
 */
object UDPDeviceManager {
    private val devices = mutableMapOf<String, UDPBroadcastData>() // deviceIP → data
    private val lastActiveTime = mutableMapOf<String, Long>()      // deviceIP → 时间戳

    private const val UDP_MULTICAST_ADDRESS = "239.1.2.6"
    private const val UDP_MULTICAST_PORT = 8181

    private const val UDP_SEND_MULTICAST_ADDRESS = "239.1.2.8"

    private const val UDP_BROADCAST_INTERVAL = 2000

    init {
        try {
            UDPManager.receiveMulticast(UDP_MULTICAST_ADDRESS, UDP_MULTICAST_PORT) { data, senderIP ->
                val currentTime = System.currentTimeMillis()
                try {
                    // Only payloads whose trimmed text begins with "{" are parsed. Anything else
                    // is logged and dropped, and parse errors are caught, so one bad packet never
                    // stops the receiver.
                    if (data.trim().startsWith("{")) {
                        val jsonObject = GsonUtil.getGsonInstance().fromJson(data, UDPBroadcastData::class.java)
                        synchronized(lastActiveTime) {
                            synchronized(devices) {
                                devices[senderIP] = jsonObject
                                lastActiveTime[senderIP] = currentTime
                            }
                        }
                    } else {
                        Logger.w("收到非 JSON 数据：${data}")
                    }
                } catch (e: Exception) {
                    Logger.e("UDP JSON 解析失败：${data}\n${e.stackTraceToString()}")
                }
            }
            UDPManager.sendMulticastMessage("{\"msgType\":\"Query_Server\"}", UDP_SEND_MULTICAST_ADDRESS, UDP_MULTICAST_PORT)
            // 启动定时检查
            CoroutineScope(Dispatchers.IO).launch {
                while (isActive) {
                    // The delay comes first, so the first check runs 2000 ms after start.
                    delay(UDP_BROADCAST_INTERVAL.toLong())
                    checkDeviceStatus()
                }
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * 检查设备状态，移除超时设备
     */
    private fun checkDeviceStatus() {
        val currentTime = System.currentTimeMillis()
        synchronized(lastActiveTime) {
            // A device is offline once silent for more than 6000 ms. For example, one last seen at
            // 1000 is removed by the first check that runs after 7000.
            val offlineDevices = lastActiveTime.filterValues { currentTime - it > UDP_BROADCAST_INTERVAL * 3 }.keys
            synchronized(devices) {
                offlineDevices.forEach { deviceIP ->
                    devices.remove(deviceIP)
                }
            }
            offlineDevices.forEach { deviceIP ->
                lastActiveTime.remove(deviceIP)
            }
        }
    }

    fun getDeviceWithIPs(): List<Pair<String, UDPBroadcastData>> {
        synchronized(devices) {
            // Builds a new list while holding the lock, so callers can iterate it without locking.
            return devices.map { it.key to it.value }
        }
    }

    /**
     * Cleared devices reappear as soon as they broadcast again.
     */
    fun clearDevices() {
        synchronized(lastActiveTime) {
            lastActiveTime.clear()
            synchronized(devices) {
                devices.clear()
            }
        }
    }
}
