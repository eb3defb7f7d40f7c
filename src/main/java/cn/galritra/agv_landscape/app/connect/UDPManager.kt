/*
 * Receives and sends UDP text on background IO coroutines, decoding each received datagram as
 * UTF-8 and passing it with the sender's IP to a callback. The two multicast listeners,
 * receiveMulticast (through receiveMulticastLoop) and restartMulticast, share one path: take a
 * Wi-Fi multicast lock, bind a reusable MulticastSocket, join the group, then loop on receive with
 * a 2-second timeout so cancellation is noticed; on exit each closes its own socket and releases
 * its lock. stopMulticast cancels the tracked jobs and closes the shared socket field. receiveUDP
 * listens on a plain port, and sendMulticastMessage sends one datagram per call.
 */
package cn.galritra.agv_landscape.app.connect

import android.content.Context
import android.net.wifi.WifiManager
import cn.galritra.baseframe.base.appContext
import cn.galritra.baseframe.util.Logger
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.MulticastSocket
import java.net.NetworkInterface
import java.net.SocketAddress
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * UDP 收发管理类：
 * - [receiveMulticast] 使用协程在 IO 线程中监听指定组播
 * - [receiveUDP] 监听普通单播 UDP 端口
 * - [sendMulticastMessage] 使用协程在 IO 线程中发送组播消息
 * - [restartMulticast] 停止现有组播并基于指定网络重启监听
 */
object UDPManager {

    private const val TAG = "UDPManager"

    /**
     * Receive buffer for receiveUDP and receiveMulticastLoop; a datagram longer than 1024 bytes is
     * truncated to fit, whereas restartMulticast uses 65536.
     */
    private const val BUFFER_SIZE = 1024

    /** 后台协程作用域（SupervisorJob 保证单个协程异常不影响其它） */
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Scope used only by restartMulticast; the SupervisorJob keeps a failed listener from
     * cancelling other jobs in the same scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Latest lock from acquireMulticastLock, cleared by releaseMulticastLock only while it still
     * refers to the lock being released.
     */
    @Volatile
    private var multicastLock: WifiManager.MulticastLock? = null

    /**
     * Job from the most recent receiveMulticast launch; stopMulticast cancels this one.
     */
    private var multicastJob: Job? = null

    /** receiveMulticast's loops by "address:port". */
    private val multicastJobs = mutableMapOf<String, Job>()

    /**
     * Listening job from restartMulticast, cancelled by stopMulticast before a new one starts.
     */
    @Volatile
    private var job: Job? = null

    /**
     * Socket most recently opened by either listener; stopMulticast closes it so a receive blocked
     * on it throws at once instead of waiting out the timeout.
     */
    @Volatile
    private var socket: MulticastSocket? = null

    /**
     * Synchronized on the object, like receiveMulticast and releaseMulticastLock. Returns null
     * when the Wi-Fi service is missing or creating the lock throws, and callers then go on
     * listening without a lock.
     */
    @Synchronized
    private fun acquireMulticastLock(): WifiManager.MulticastLock? {
        return try {
            val wifiManager = appContext.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as? WifiManager
            val lock = wifiManager?.createMulticastLock("aubo_udp_multicast_lock")
            // Not reference counted, so one release drops the lock however many times acquire ran.
            lock?.setReferenceCounted(false)
            lock?.acquire()
            multicastLock = lock
            Logger.i(
                TAG,
                "acquireMulticastLock held=${lock?.isHeld == true}, device=${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}, sdk=${android.os.Build.VERSION.SDK_INT}"
            )
            lock
        } catch (e: Exception) {
            Logger.e(TAG, "acquireMulticastLock failed: ${e.message}", e)
            null
        }
    }

    /**
     * Releases only a held lock, so a null or already released lock is just logged; errors are
     * logged, not thrown.
     */
    @Synchronized
    private fun releaseMulticastLock(lock: WifiManager.MulticastLock?) {
        try {
            val wasHeld = lock?.isHeld == true
            if (wasHeld) {
                lock?.release()
            }
            Logger.i(TAG, "releaseMulticastLock done, wasHeld=$wasHeld")
        } catch (e: Exception) {
            Logger.e(TAG, "releaseMulticastLock failed: ${e.message}", e)
        } finally {
            // Identity check: if another listener has since stored its own lock, the field is left
            // alone.
            if (multicastLock === lock) {
                multicastLock = null
            }
        }
    }

    /**
     * Logs one entry per interface with its up, loopback and multicast flags and its addresses,
     * joined by " | "; any failure is only logged.
     */
    private fun logNetworkInterfaces(reason: String) {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            val summary = interfaces?.toList()
                ?.joinToString(separator = " | ") { ni ->
                    val addresses = ni.inetAddresses?.toList().orEmpty().joinToString(",") { address ->
                        address.hostAddress ?: ""
                    }
                    "${ni.name}{up=${ni.isUp},loop=${ni.isLoopback},multi=${ni.supportsMulticast()},addr=$addresses}"
                }.orEmpty()
            Logger.i(TAG, "interfaces[$reason]: $summary")
        } catch (e: Exception) {
            Logger.e(TAG, "logNetworkInterfaces failed: ${e.message}", e)
        }
    }

    /**
     * 监听组播地址上的消息（使用 MulticastSocket）：
     * @param address 组播 IP，例如 224.0.1.187
     * @param port 组播端口，通常与发送端一致
     * @param onMessageReceived 回调：(消息内容, 发送端IP)
     */
    @Synchronized
    fun receiveMulticast(
        address: String,
        port: Int,
        onMessageReceived: (String, String) -> Unit
    ) {
        // A second call for the same address and port while its loop runs is ignored, including
        // its callback; other groups (robots on 8181, arm controllers on 8092) get their own loop.
        if (multicastJobs["$address:$port"]?.isActive == true) {
            Logger.w(TAG, "receiveMulticast already running.")
            return
        }

        // The new job is stored under its "address:port" key for the duplicate check above and
        // also becomes multicastJob, the one stopMulticast cancels.
        multicastJob = ioScope.launch {
            receiveMulticastLoop(address, port, onMessageReceived)
        }.also { multicastJobs["$address:$port"] = it }
    }

    /** 停止组播监听并释放套接字 */
    fun stopMulticast() {
        // Cancelling alone would leave a receive blocked for up to 2 seconds; closing the socket
        // makes it throw, so the loop ends through its catch and finally.
        try {
            multicastJob?.cancel()
            multicastJob = null
            job?.cancel()
            job = null
            socket?.close()
            socket = null
            Logger.i(TAG, "stopMulticast done")
        } catch (e: Exception) {
            Logger.e(TAG, "stopMulticast error: ${e.message}", e)
        }
    }

    /**
     * 重启组播监听：
     * - 先停止现有监听
     * - 基于给定的 [network] 绑定套接字并加入组播组
     * - 以 IO 协程持续接收消息
     */
    fun restartMulticast(
        address: String,
        port: Int,
        network: android.net.Network?,
        iface: String?,
        onMessageReceived: (String, String) -> Unit
    ) {
        // 先停止之前的监听
        stopMulticast()

        // stopMulticast above has already cancelled the previous job and closed its socket before
        // this one launches.
        job = scope.launch {
            var lock: WifiManager.MulticastLock? = null
            var ownSocket: MulticastSocket? = null
            try {
                val group = InetAddress.getByName(address)
                lock = acquireMulticastLock()
                logNetworkInterfaces("restartMulticast-start")

                // Created unbound so reuseAddress takes effect before bind, letting several
                // sockets share the port.
                val ms = MulticastSocket(null as SocketAddress?)
                ownSocket = ms
                ms.reuseAddress = true
                ms.bind(InetSocketAddress(port))
                // Receive waits at most 2000 ms, so isActive is rechecked at least that often.
                ms.soTimeout = 2000
                // Network.bindSocket needs API 23 (M); otherwise the socket stays on the default
                // network.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && network != null) {
                    network.bindSocket(ms)
                    Logger.i(TAG, "bindSocket ok, network=$network")
                } else {
                    Logger.w(TAG, "bindSocket skipped, network=$network")
                }
                // NetworkInterface.getByName returns null for an unknown name, so a missing or
                // unknown iface falls back to joinGroup on the default interface.
                val targetInterface = iface?.let { NetworkInterface.getByName(it) }
                if (targetInterface != null) {
                    ms.networkInterface = targetInterface
                    ms.joinGroup(InetSocketAddress(group, port), targetInterface)
                    Logger.i(TAG, "joinGroup ok, iface=$iface, group=$address:$port")
                } else {
                    ms.joinGroup(group)
                    Logger.w(TAG, "joinGroup fallback(no iface), group=$address:$port")
                }
                // Published only after the join succeeds, so stopMulticast can then close it.
                this@UDPManager.socket = ms

                // 65536 bytes holds any UDP payload, so datagrams here are not truncated.
                val buf = ByteArray(65536)
                val packet = DatagramPacket(buf, buf.size)
                while (isActive) {
                    try {
                        ms.receive(packet)
                        val msg = String(packet.data, 0, packet.length, Charsets.UTF_8)
                        val fromIp = packet.address?.hostAddress ?: ""
                        onMessageReceived(msg, fromIp)
                    } catch (_: SocketTimeoutException) {
                        // ignore idle timeout, keep waiting
                    }
                }
            } catch (e: Exception) {
                // Reached on setup failures and when a receive throws because stopMulticast closed
                // the socket.
                Logger.e(TAG, "restartMulticast failed: ${e.message}", e)
            } finally {
                // Closes the local socket rather than the shared field, which may already point to
                // a newer listener's socket.
                ownSocket?.close()
                releaseMulticastLock(lock)
            }
        }
    }

    /**
     * 监听普通 UDP（单播或广播）消息：
     * @param port 监听端口
     * @param onMessageReceived 回调：(消息内容, 发送端IP)
     */
    fun receiveUDP(
        port: Int,
        onMessageReceived: (String, String) -> Unit
    ) {
        ioScope.launch {
            // Bound to port on all addresses; receive has no timeout here, so isActive is checked
            // only after each datagram arrives.
            val socket = DatagramSocket(port)
            try {
                val buffer = ByteArray(BUFFER_SIZE)
                val packet = DatagramPacket(buffer, buffer.size)
                while (isActive) {
                    socket.receive(packet)
                    val msg = String(packet.data, packet.offset, packet.length, Charsets.UTF_8)
                    val senderIP = packet.address?.hostAddress ?: ""
                    onMessageReceived(msg, senderIP)
                }
            } catch (ce: CancellationException) {
                Logger.i(TAG, "receiveUDP cancelled.")
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                socket.close()
            }
        }
    }

    /**
     * 发送 UDP 广播消息（在 IO 协程中执行，避免阻塞调用线程）：
     * @param message 要发送的文本内容
     * @param address 广播地址或组播地址
     * @param port 目标端口
     */
    fun sendMulticastMessage(
        message: String,
        address: String,
        port: Int
    ) {
        ioScope.launch {
            // A fresh socket on an ephemeral port per message, closed in finally; broadcast must
            // be on to send to a broadcast address.
            val socket = DatagramSocket()
            try {
                socket.broadcast = true
                val buffer = message.toByteArray(Charsets.UTF_8)
                // An unresolvable address throws UnknownHostException, an IOException, so it is
                // caught below.
                val group = InetAddress.getByName(address)
                val packet = DatagramPacket(buffer, buffer.size, group, port)
                socket.send(packet)
                Logger.i("Message sent: $message")
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                socket.close()
            }
        }
    }

    /**
     * Same steps as restartMulticast but without binding to a Network or interface: it joins on
     * the default interface and reads into a 1024-byte buffer.
     */
    private suspend fun receiveMulticastLoop(
        address: String,
        port: Int,
        onMessageReceived: (String, String) -> Unit
    ) {
        var lock: WifiManager.MulticastLock? = null
        var ownSocket: MulticastSocket? = null
        try {
            val group = InetAddress.getByName(address)
            lock = acquireMulticastLock()
            logNetworkInterfaces("receiveMulticast-start")

            val ms = MulticastSocket(null as SocketAddress?)
            ownSocket = ms
            ms.reuseAddress = true
            ms.bind(InetSocketAddress(port))
            ms.soTimeout = 2000
            socket = ms
            ms.joinGroup(group)

            val buffer = ByteArray(BUFFER_SIZE)
            val packet = DatagramPacket(buffer, buffer.size)

            // A suspend function is not a CoroutineScope, so the job's active flag is read through
            // coroutineContext.
            while (coroutineContext.isActive) {
                try {
                    ms.receive(packet)
                    val msg = String(packet.data, 0, packet.length, Charsets.UTF_8)
                    val fromIP = packet.address?.hostAddress ?: ""
                    onMessageReceived(msg, fromIP)
                } catch (_: SocketTimeoutException) {
                    // Keep looping so coroutine cancellation can stop deterministically.
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "receiveMulticast failed: ${e.message}", e)
        } finally {
            ownSocket?.close()
            releaseMulticastLock(lock)
        }
    }
}
