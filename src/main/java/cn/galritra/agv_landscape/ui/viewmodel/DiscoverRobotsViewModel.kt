/*
 * Discovers robots on the local network and publishes them to listData by merging devices seen
 * through UDPDeviceManager with a cached result from an HTTP sweep of the IPv4 /24 ranges of the
 * active interfaces. getRobotList, and the 2-second loop from startFetchingRobotList, build a
 * quick list from UDP plus the cache, post it, and then call refreshHttpIfNeededAsync. That call
 * starts a background sweep only when 30 s have passed since the last stored sweep and none is
 * flagged as running. onNetworkChanged bumps networkGeneration, empties the cache and the UDP
 * devices, and cancels the sweep. Every coroutine captures the generation when it starts and drops
 * its result if the generation has changed; with no network the list is posted empty.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.galritra.agv_landscape.app.connect.UDPDeviceManager
import cn.galritra.agv_landscape.data.response.DiscoverRobotsBean
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.util.Logger
import cn.galritra.connect.CommonInfo
import cn.galritra.connect.CustomInfo
import cn.galritra.connect.UDPBroadcastData
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.URL
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import org.json.JSONObject

/**
 * 在此处获取机器人设备数据
 *
 * 采用「UDP 优先 + HTTP 缓存 + 定时网段扫描」策略，并保证：
 *  - 进入界面时立刻显示（不被后台扫描/缓存阻塞）
 *  - 卡顿阶段仍然可以挂载并继续扫描
 *  - 切换网络：丢弃旧网络的任何 HTTP 结果
 *  - 在无网络状态：不从缓存补发旧数据，直接置空并终止 HTTP
 */

class DiscoverRobotsViewModel : BaseViewModel() {

    private val TAG = "DiscoverRobotsViewModel"

    // 维护一个可变的 LiveData
    var listData = MutableLiveData<ArrayList<DiscoverRobotsBean>>().apply { value = arrayListOf() }

    // 当前是否有网（通过 onNetworkChanged 维护）
    @Volatile
    private var hasNetwork: Boolean = true

    // ===== 网络代际 & 去重（避免 onAvailable/onCapabilitiesChanged 连发导致清空两次） =====
    @Volatile
    private var networkGeneration: Long = 0L

    /**
     * Compared only with the next incoming signature; a null signature never matches, so calls
     * without one are always processed in full.
     */
    @Volatile
    private var lastNetworkSignature: String? = null

    // ===== 定时拉取相关 =====
    private val HTTP_SCAN_INTERVAL: Long = 30000L  // HTTP 网段扫描间隔（ms）

    /**
     * Zero makes the next refresh start a sweep at once, because now minus 0 is far above the
     * 30000 ms interval; network changes reset it to zero for that reason.
     */
    @Volatile
    private var lastHttpScanTimeMillis: Long = 0L
    /**
     * Guards lastHttpResult, lastHttpScanTimeMillis and the check-and-set of isHttpScanning, so a
     * sweep result and its timestamp are always stored together.
     */
    private val httpCacheLock = Any()

    /**
     * Replaced as a whole and never mutated in place, so a reader holding the reference keeps a
     * consistent snapshot.
     */
    @Volatile
    private var lastHttpResult: List<DiscoverRobotsBean> = emptyList()

    /**
     * Holds only the most recently launched sweep; onNetworkChanged cancels it.
     */
    @Volatile
    private var httpScanJob: Job? = null

    /**
     * Set to true inside the lock before the sweep is launched and cleared in its finally block,
     * so a cancelled or failing sweep does not block later ones.
     */
    @Volatile
    private var isHttpScanning = false

    /**
     * Kept so that startFetchingRobotList does not launch a second polling loop while one is
     * active.
     */
    @Volatile
    private var fetchJob: Job? = null

    /**
     * 网络可用（透传给旧调用点，底层统一走 onNetworkChanged）。
     */
    fun onNetworkAvailable() {
        // 这里给一个较稳定的签名：主要用于抑制 available/capabilities 连发
        onNetworkChanged(true, "legacy:available")
    }

    /**
     * 网络丢失（透传给旧调用点，底层统一走 onNetworkChanged）。
     */
    fun onNetworkLost() {
        // 这里给一个较稳定的签名：主要用于抑制 lost/lost 连发
        onNetworkChanged(false, "legacy:lost")
    }

    /**
     * 网络状态变化入口（建议外部传入 network signature，例如：
     *  "available|nid=<networkId>|vpn=<bool>|wifi=<bool>|cell=<bool>|...")
     *
     * 目标：
     *  - 抑制 onAvailable/onCapabilitiesChanged 连发导致清空两次的问题
     *  - 切网时：递增 generation，丢弃旧网络缓存，清 UDP、Job，保证新网络先显示 UDP + HTTP 历史缓存
     *  - 断网时：直接置空并终止后台 HTTP 扫描
     */
    @Synchronized
    fun onNetworkChanged(networkAvailable: Boolean, signature: String? = null) {
        // 连发相同签名直接忽略（网络稳定）
        if (signature != null && signature == lastNetworkSignature) return
        // Stored before any other work, so a repeated identical event returns early: two
        // "legacy:lost" calls in a row clear the list only once, while "legacy:available" after
        // "legacy:lost" is processed.
        lastNetworkSignature = signature

        hasNetwork = networkAvailable
        // Coroutines compare their captured generation with this counter, so incrementing it makes
        // every in-flight fetch or sweep discard its result instead of posting devices from the
        // previous network.
        networkGeneration++

        synchronized(httpCacheLock) {
            // 立刻丢弃旧网络缓存：防止串网段显示
            lastHttpScanTimeMillis = 0L
            // Cleared under the lock so that a sweep finishing at the same moment cannot
            // interleave its store with this reset.
            lastHttpResult = emptyList()
        }

        // 清 UDP 缓存：避免旧网络设备残留
        UDPDeviceManager.clearDevices()

        // 取消 HTTP 后台扫描 Job（后续网络稳定后再按需启动）
        httpScanJob?.cancel()

        // Returning here starts no new fetch; a polling loop that is already running keeps posting
        // empty lists until the network returns.
        if (!networkAvailable) {
            // 无网：直接空列表返回，不从缓存补
            listData.postValue(arrayListOf())
            return
        }

        // 有网：立刻重新拉起一次快速列表（UDP + 已有缓存），并触发异步 HTTP 扫描
        getRobotList()
    }

    /**
     * 立刻从数据源拉取一次列表（UDP + HTTP 缓存），不等待网络 HTTP 扫描完成。
     * HTTP 网段扫描在后台异步进行，完成后会增量更新列表。
     */
    fun getRobotList() {
        // Offline callers get an empty list at once, and no coroutine is launched.
        if (!hasNetwork) {
            listData.postValue(arrayListOf())
            return
        }
        // Captured on the calling thread before launch, so a network change between this call and
        // the coroutine's start is detected.
        val genAtStart = networkGeneration

        viewModelScope.launch(Dispatchers.IO) {
            // Rechecked inside the coroutine because the state can change before it runs. It posts
            // empty only when the generation is unchanged, meaning this same network went offline;
            // otherwise the newer generation's own handling posts.
            if (!hasNetwork || genAtStart != networkGeneration) {
                if (genAtStart == networkGeneration) listData.postValue(arrayListOf())
                return@launch
            }

            // 1) 先立刻给到 UI：UDP + HTTP 缓存
            val fastList = buildCombinedWithCacheOnly()
            // Checked again after building, because the UDP read and the cache read happen after
            // the first check.
            if (hasNetwork && genAtStart == networkGeneration) {
                listData.postValue(fastList)
            }

            // 2) 在已有缓存基础上，按是否到扫描间隔决定是否刷新 HTTP 缓存（异步）
            refreshHttpIfNeededAsync()
        }
    }

    /**
     * 启动后台“快速版本”列表轮询（每 2s 更新 UDP+HTTP 缓存，不含 ARP）
     * - UI 进场后调用一次即可持续更新。
     * - 卡顿不影响：job 常驻，isActive 再执行，恢复后自动继续。
     */
    fun startFetchingRobotList() {
        // Calling this again while the loop is active does nothing; a finished or cancelled job is
        // replaced by a new loop.
        val job = fetchJob
        if (job != null && job.isActive) return

        fetchJob = viewModelScope.launch(Dispatchers.IO) {
            while (isActive) {
                // Captured again on each iteration, so only a change during this iteration
                // suppresses its post.
                val genAtStart = networkGeneration
                // The loop keeps running while offline, so it resumes posting on its own once
                // hasNetwork becomes true again.
                if (!hasNetwork) {
                    // 无网时也保持常驻 job（利于网络恢复自动继续）
                    listData.postValue(arrayListOf())
                } else {
                    val list = buildCombinedWithCacheOnly()
                    if (hasNetwork && genAtStart == networkGeneration) {
                        listData.postValue(list)
                    }
                    // 异步刷新 HTTP 缓存（如果到间隔）
                    refreshHttpIfNeededAsync()
                }
                // 每 2s 轮询一次
                delay(2000)
            }
        }
    }

    /**
     * 组合 UDP 设备 + HTTP 缓存的设备列表（不做 HTTP 网络扫描）：
     * - 先拉取 UDP 列表（快）
     * - 与当前内存中的 HTTP 缓存合并（无网络请求）
     * - UDP 优先：有 UDP 就以 UDP 为准。UDP 没有的再用 HTTP 缓存补齐
     */
    private fun buildCombinedWithCacheOnly(): ArrayList<DiscoverRobotsBean> {
        // A failure while reading UDP devices falls back to the HTTP cache alone instead of
        // aborting the fetch.
        val udpList = try {
            getUdpDevices()
        } catch (e: Throwable) {
            Logger.e(TAG, "buildCombinedWithCacheOnly getUdpDevices error: ${e.message}")
            emptyList()
        }

        // Only the reference is read under the lock; the list it points to is never modified
        // afterwards.
        val httpList = synchronized(httpCacheLock) { lastHttpResult }

        return mergeLists(udpList, httpList)
    }

    /**
     * 统一的合并逻辑：UDP 优先，HTTP 补齐
     */
    private fun mergeLists(
        udpList: List<DiscoverRobotsBean>?,
        httpList: List<DiscoverRobotsBean>?
    ): ArrayList<DiscoverRobotsBean> {
        // Keyed by IP, with insertion order kept: UDP devices come first in their own order, then
        // HTTP-only ones. For UDP [A] and HTTP [A, B], the result is [UDP's A, HTTP's B].
        val result = LinkedHashMap<String, DiscoverRobotsBean>()

        // 先放入 UDP（优先级高）
        udpList?.forEach { bean ->
            val ip = bean.ipAddress
            // Entries with a null or blank IP are dropped; two UDP entries with the same IP keep
            // the later one.
            if (!ip.isNullOrBlank()) {
                result[ip] = bean
            }
        }

        // 再补充 HTTP 有而 UDP 没有的
        httpList?.forEach { bean ->
            val ip = bean.ipAddress
            // An IP already present keeps its UDP entry; among duplicate HTTP entries the first
            // one wins.
            if (!ip.isNullOrBlank() && !result.containsKey(ip)) {
                result[ip] = bean
            }
        }

        return ArrayList(result.values)
    }

    /**
     * 根据间隔异步刷新 HTTP 缓存
     */
    private fun refreshHttpIfNeededAsync() {
        if (!hasNetwork) return

        // With lastHttpScanTimeMillis at t and now at t+20000, the gap of 20000 is below 30000, so
        // no sweep starts; at t+30000 or later one starts, unless isHttpScanning is already true.
        val now = System.currentTimeMillis()
        val shouldStartHttp: Boolean
        synchronized(httpCacheLock) {
            shouldStartHttp = now - lastHttpScanTimeMillis >= HTTP_SCAN_INTERVAL && !isHttpScanning
            if (shouldStartHttp) {
                // 标记为正在扫描，避免重复启动
                isHttpScanning = true
            }
        }

        if (!shouldStartHttp) return

        // Captured after the flag is set, so the result of this sweep is tied to the network that
        // was current when it was launched.
        val genAtStart = networkGeneration

        httpScanJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                val newHttpList = fetchHttpRobotsInSubnet()

                synchronized(httpCacheLock) {
                    // A stale sweep neither stores its list nor updates the timestamp, but it
                    // still clears isHttpScanning so the new network can start its own sweep.
                    if (genAtStart == networkGeneration) {
                        lastHttpResult = newHttpList
                        lastHttpScanTimeMillis = System.currentTimeMillis()
                    }
                    isHttpScanning = false
                }

                // 合并当前 UDP + 新 HTTP，再更新 UI（注意 generation 检查）
                if (!hasNetwork || genAtStart != networkGeneration) {
                    // Posts empty only when the same generation went offline; a changed generation
                    // leaves posting to the newer network's coroutines.
                    if (genAtStart == networkGeneration) listData.postValue(arrayListOf())
                    return@launch
                }
                // UDP is read fresh and merged with the new sweep result directly, so the UI gets
                // the result without waiting for the next poll.
                val udpList = getUdpDevices()
                val combined = mergeLists(udpList, newHttpList)
                listData.postValue(combined)
            } catch (e: CancellationException) {
                // 让协程自然终止（网络丢失时我们会取消此 Job）
                throw e
            } catch (e: Exception) {
                // Other errors are only logged; nothing is posted for this sweep.
                Logger.e(TAG, "refreshHttpIfNeededAsync error: ${e.message}")
            } finally {
                synchronized(httpCacheLock) {
                    // Runs on every exit path, including cancellation, so the flag is always
                    // released.
                    isHttpScanning = false
                }
            }
        }
    }

    /**
     * 从 UDP 管理器拿到设备列表
     */
    private fun getUdpDevices(): List<DiscoverRobotsBean> {
        val udpList = ArrayList<DiscoverRobotsBean>()

        // A null IP becomes an empty string, and mergeLists later drops it as blank; a pair with
        // null data is skipped entirely.
        val deviceWithIPs = UDPDeviceManager.getDeviceWithIPs()
        for (pair in deviceWithIPs) {
            val ip = pair.first ?: ""
            val data = pair.second ?: continue
            val common = data.commonInfo

            val bean = DiscoverRobotsBean(
                batteryLevel = common.batteryLevel,
                ipAddress = ip,
                name = common.name ?: "",
                status = common.status ?: "",
                batteryStatus = common.batteryStatus,
                mapName = common.mapName ?: "",
                sn = common.id ?: ""
            )
            udpList.add(bean)
        }

        return udpList
    }

    /**
     * 遍历本机所在网段，发起 HTTP 请求，获取 udp/info：
     * - 限制最大并发为 64，避免把网络和对端接口打爆
     * - 任意请求异常都吞掉，只返回当前成功的结果
     */
    private suspend fun fetchHttpRobotsInSubnet(): List<DiscoverRobotsBean> {
        return try {
            // The scope returns only after every per-IP child has finished.
            coroutineScope {
                if (!hasNetwork) {
                    // 无网：不进行网络请求，直接返回空
                    return@coroutineScope emptyList()
                }

                // One active interface typically yields 253 addresses, because its own host number
                // is left out of 1 to 254.
                val ipList = buildIpListForScan()
                if (ipList.isEmpty()) {
                    Logger.d(TAG, "fetchHttpRobotsInSubnet: ipList is empty, skip scan")
                    return@coroutineScope emptyList()
                }

                val scanStart = System.currentTimeMillis()
                // Synchronized because the children add to the list concurrently from IO threads.
                val resultList = Collections.synchronizedList(ArrayList<DiscoverRobotsBean>())
                val maxConcurrent = 64          // 最大并发数
                // At most 64 requests run inside withPermit at once. Each one can take about 500
                // ms to connect plus 500 ms to read, so 253 unreachable addresses take roughly
                // four rounds.
                val semaphore = Semaphore(maxConcurrent)

                // One child per IP; hasNetwork is checked before a permit is taken, so queued
                // children stop sending requests once the network is gone.
                val jobs = ipList.map { ip ->
                    async(Dispatchers.IO) {
                        // 已经无网，就不要继续发新的请求
                        if (!hasNetwork) return@async
                        semaphore.withPermit {
                            val data = requestUdpInfoByHttp(ip)
                            if (data != null) {
                                val common = data.commonInfo
                                val bean = DiscoverRobotsBean(
                                    batteryLevel = common.batteryLevel,
                                    ipAddress = ip,
                                    name = common.name ?: "",
                                    status = common.status ?: "",
                                    batteryStatus = common.batteryStatus,
                                    mapName = common.mapName ?: "",
                                    sn = common.id ?: ""
                                )
                                resultList.add(bean)
                            }
                        }
                    }
                }

                // Suspends until all children are done; their results are already in resultList,
                // so the returned values are ignored.
                jobs.awaitAll()

                val cost = System.currentTimeMillis() - scanStart
                Logger.d(
                    TAG,
                    "HTTP subnet scan done: totalIp=${ipList.size}, found=${resultList.size}, " +
                            "maxConcurrent=$maxConcurrent, cost=${cost}ms"
                )
                // Copied so that the cache holds a plain list that this scope no longer touches.
                resultList.toList()
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling httpScanJob actually stops the sweep instead of being
            // turned into an empty result.
            throw e
        } catch (e: Exception) {
            Logger.e(TAG, "fetchHttpRobotsInSubnet error: ${e.message}")
            emptyList()
        }
    }

    /**
     * 构建当前所在网段的 IP 列表（只支持 IPv4，排除自己 IP）
     *  - 这个在 IO 线程中调用，无需再手动切换线程
     */
    private fun buildIpListForScan(): List<String> {
        return try {
            // A set, so two interfaces that share the same first three octets do not produce
            // duplicate addresses; insertion order is kept.
            val result = LinkedHashSet<String>()
            val interfaces = NetworkInterface.getNetworkInterfaces() ?: return emptyList()
            val interfaceList = Collections.list(interfaces)

            for (intf in interfaceList) {
                // Interfaces that are down or are loopback contribute no addresses.
                if (!intf.isUp || intf.isLoopback) continue
                val addrList = Collections.list(intf.inetAddresses)
                for (addr in addrList) {
                    if (addr !is Inet4Address) continue
                    if (addr.isLoopbackAddress) continue

                    val hostAddress = addr.hostAddress ?: continue
                    val parts = hostAddress.split(".")
                    if (parts.size != 4) continue

                    // The first three octets form the prefix regardless of the interface's
                    // netmask; for example, own address a.b.c.37 yields a.b.c.1 through a.b.c.254
                    // without a.b.c.37.
                    val prefix = "${parts[0]}.${parts[1]}.${parts[2]}."
                    val selfLast = parts[3].toIntOrNull()

                    // 扫描 1..254，自己那个排除掉
                    for (i in 1..254) {
                        // Only this interface's own host number is skipped; if the last part does
                        // not parse, all 254 addresses are added.
                        if (selfLast != null && i == selfLast) continue
                        result.add(prefix + i)
                    }
                }
            }

            result.toList()
        } catch (e: Exception) {
            Logger.e(TAG, "buildIpListForScan error: ${e.message}")
            emptyList()
        }
    }

    /**
     * HTTP GET 获取指定 IP 的 udp/info 数据：
     * URL: http://ip:8180/api/udp/info
     * Timeout: 500ms
     * 失败直接返回 null，不抛异常。
     */
    private fun requestUdpInfoByHttp(ip: String): UDPBroadcastData? {
        // Queued requests return immediately once the network is marked lost.
        if (!hasNetwork) return null

        var connection: HttpURLConnection? = null
        // The request targets port 8180 with the api/udp/info path on the given IP.
        val urlStr = "http://$ip:8180/api/udp/info"

        return try {
            val url = URL(urlStr)
            connection = (url.openConnection() as? HttpURLConnection)
                ?: run {
                    Logger.e(TAG, "requestUdpInfoByHttp: openConnection not HttpURLConnection, ip=$ip")
                    return null
                }

            // Connect and read are each bounded to 500 ms, which limits how long one dead address
            // holds a semaphore permit.
            connection.connectTimeout = 500
            connection.readTimeout = 500
            connection.requestMethod = "GET"

            // Reading responseCode sends the request; a refused connection or a timeout throws
            // here and ends up in the catch below.
            val code = connection.responseCode
            // Any status outside 200 to 299 yields null after the error stream is closed; failures
            // while closing are ignored.
            if (code !in 200..299) {
                // 打印 code 方便排查，并关闭错误流
                Logger.d(TAG, "HTTP scan non-2xx: ip=$ip, code=$code")
                try {
                    connection.errorStream?.close()
                } catch (e: Exception) {
                }
                return null
            }

            // inputStream 为空时用 errorStream 兜底
            val stream: InputStream? = connection.inputStream ?: connection.errorStream

            // No stream means no body to parse, so the IP counts as having no robot.
            if (stream == null) {
                Logger.d(TAG, "HTTP scan no stream: ip=$ip, code=$code")
                return null
            }

            // use closes the reader, and with it the stream, after the whole body has been read as
            // text.
            val jsonStr = stream.bufferedReader().use { it.readText() }
            if (jsonStr.isBlank()) {
                Logger.d(TAG, "HTTP scan empty body: ip=$ip, code=$code")
                return null
            }

            val parsed = parseUdpInfoFromJson(jsonStr)
            // The parse result is returned either way; a null is only logged here.
            if (parsed == null) {
                Logger.d(TAG, "HTTP scan parseUdpInfoFromJson returned null, ip=$ip")
            }
            parsed

        } catch (e: Exception) {
            // 这个 catch 会包住：Connection refused / timeout / No route to host 等
            null
        } finally {
            // The finally block disconnects on every path, including the early returns inside the
            // try.
            connection?.disconnect()
        }
    }

    /**
     * 从 ARP 表中获取在线 IP 列表
     */
    private fun getIpFromArpTable(): List<String> {
        // Reads the kernel ARP table; if the file is missing, the result is an empty list.
        val arpFile = File("/proc/net/arp")
        if (!arpFile.exists()) return emptyList()

        val ipList = ArrayList<String>()
        try {
            BufferedReader(FileReader(arpFile)).use { br ->
                // 跳过标题行
                br.readLine()
                var line: String?
                while (br.readLine().also { line = it } != null) {
                    // Columns are split on runs of whitespace: index 0 is the IP, index 2 the
                    // flags, index 3 the hardware address.
                    val parts = line!!.split("\\s+".toRegex())
                    if (parts.size >= 4) {
                        val ip = parts[0]
                        // Rows whose flags are 0x0 or whose hardware address is all zeros are left
                        // out.
                        val flags = parts[2]
                        val mac = parts[3]
                        // 过滤掉无效条目
                        if (flags != "0x0" && mac != "00:00:00:00:00:00") {
                            ipList.add(ip)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // On error, the IPs collected before the failure are still returned.
            Logger.e(TAG, "getIpFromArpTable error: ${e.message}")
        }
        return ipList
    }

    /**
     * 解析 HTTP 返回的 udp/info JSON 字符串为 UDPBroadcastData
     */
    private fun parseUdpInfoFromJson(jsonStr: String): UDPBroadcastData? {
        return try {
            val root = JSONObject(jsonStr)

            // 1. 检查 success 字段
            if (!root.optBoolean("success", false)) {
                // A missing success field counts as false, so the response is rejected.
                Logger.d(TAG, "parseUdpInfoFromJson: success=false")
                return null
            }

            // 2. 取 data 对象
            val dataObj = root.optJSONObject("data") ?: run {
                Logger.d(TAG, "parseUdpInfoFromJson: data is null")
                return null
            }

            // A missing serverId becomes an empty string rather than rejecting the response.
            val serverId = dataObj.optString("serverId", "")

            // 3. 取 commonInfo（强约束）
            val commonObj = dataObj.optJSONObject("commonInfo") ?: run {
                Logger.d(TAG, "parseUdpInfoFromJson: commonInfo is null")
                return null
            }

            // 4. 取 customInfo（宽容，拿不到就当空）
            val customObj: JSONObject? = try {
                // optJSONObject gives null when the key is missing or is not an object; enableWeld
                // then defaults to false.
                dataObj.optJSONObject("customInfo")
            } catch (e: Exception) {
                Logger.d(TAG, "parseUdpInfoFromJson: customInfo not JSONObject, ignore")
                null
            }

            // 5. 解析 commonInfo
            val commonInfo = CommonInfo(
                id = commonObj.optString("id", ""),
                name = commonObj.optString("name", ""),
                mode = commonObj.optString("mode", ""),
                status = if (commonObj.has("status")) {
                    // Read with has and get so that a status of any JSON type is converted to
                    // text; for example, the number 3 becomes "3".
                    commonObj.get("status")?.toString() ?: ""
                } else {
                    ""
                },
                version = commonObj.optString("version", ""),
                mapName = commonObj.optString("mapName", ""),
                batteryLevel = commonObj.optInt("batteryLevel", 0),
                batteryStatus = commonObj.optInt("batteryStatus", 0)
            )

            // 6. 解析 customInfo（failSafe）
            val customInfo = CustomInfo(
                enableWeld = customObj?.optBoolean("enableWeld") ?: false
            )

            // 7. 组装返回
            UDPBroadcastData(
                commonInfo = commonInfo,
                customInfo = customInfo,
                serverId = serverId
            )
        } catch (e: Exception) {
            // Any malformed JSON or type error while parsing gives null, which the caller treats
            // as no robot at this IP.
            Logger.e(TAG, "parseUdpInfoFromJson error: ${e.message}")
            null
        }
    }
}
