/*
 * Runs one end-to-end check against a robot controller through a single RobotProxy: it connects,
 * refreshes robot names, logs in, subscribes to the target_q topic, can send a script, then polls
 * robot mode until the hold time runs out. verify performs these steps in a fixed order, and each
 * check() throws IllegalStateException to abort the rest. The same proxy serves every step and the
 * cleanup. On any Throwable the catch block tries to disconnect and then rethrows. The Context is
 * used only to read scripts from assets.
 */
import android.content.Context
import android.util.Log

import cn.galritra.aubo_sdk.robot_proxy.RobotProxy
import cn.galritra.baseframe.util.Logger

import java.io.File
import java.util.function.Consumer

import kotlinx.coroutines.delay

/**
 * 你可以在任意协程里调用：
 *   adminVerify.verify(scriptText = "movej2(...)")
 * 或者：
 *   adminVerify.verify(scriptAssetPath = "aubo_test.script")
 */
class AuboSdkQuickVerify(
    private val context: Context,
    private val host: String,
    private val rpcPort: Int = 9012,
    private val rtdePort: Int = 9013,
    private val scriptPort: Int = 30003
) {
    private val TAG = "AuboSdkVerify"
    /**
     * All steps of verify and the fallback disconnect act on this one instance, so connection and
     * login state carry from one step to the next.
     */
    private val proxy = RobotProxy()

    /**
     * 验证流程
     * @param scriptText 脚本文本
     * @param scriptAssetPath asset 里的脚本文件名
     * @param holdMs 运行后持有连接的时间
     */
    suspend fun verify(
        scriptText: String? = null,
        scriptAssetPath: String? = null,
        holdMs: Long = 100_000L
    ) {
        try {
            logI("1) connectServer...")

            // Returns a future. The result is read only by future.get() below, which blocks the
            // calling thread until the connect attempt finishes.
            val future = proxy.connectServer(host, rpcPort, rtdePort, scriptPort)
            Logger.i("login: ${proxy.login("test", "test")}")
            logI("connectServer=$future")
            // A false result throws here, so the code never asks for robot names over a failed
            // connection.
            check(future.get()) { "connectServer failed" }



            logI("2) updateRobotNames (proxy)...")
            val ok = proxy.rpcClient.updateRobotNames()
            logI("updateRobotNames=$ok")




            proxy.realtimeRobotState.configSubscribe()
            proxy.realtimeRobotState
            // A null name list is treated as empty, so it fails the check below with a readable
            // message instead of a NullPointerException.
            val robotNames = proxy.robotNames ?: emptyList()
            logI("robotNames(proxy)=$robotNames")
            check(robotNames.isNotEmpty()) { "proxy.getRobotNames empty" }

            // Only the first reported robot is used, even when the controller reports several.
            val robotName = robotNames.first()
            logI("3) login robot=$robotName ...")
            proxy.login(robotName, "")
            // Login success is confirmed through hasLogin() rather than through the return value
            // of login().
            check(proxy.hasLogin()) { "login failed" }
            logI("hasLogin=true")




            // --- single topic ---
            logI("6) addRtdeTopicCallback(message) ...")
            // Logs each value the proxy delivers for the topic registered below.
            val cb = Consumer<Any?> { v ->
                logI("single callback: $v")
            }

            proxy.hasConnect(3000)
            // Subscribes cb to target_q. The callback keeps logging until the disconnect at the
            // end.
            proxy.addRtdeTopicCallback(0, "target_q", cb, 300, null)

            // The script text wins over the asset file; it runs over the script port.
            (scriptText ?: scriptAssetPath?.let(::readTextFromAssets))?.let { proxy.sendScriptStrByWs(it) }

            // Polls robot mode once a second for holdMs, then disconnects. Cancelling the
            // coroutine or a failing call ends it sooner in the catch block.
            val holdUntil = System.currentTimeMillis() + holdMs
            while (System.currentTimeMillis() < holdUntil) {
                val kk = proxy.realtimeRobotState.robotModeType
                Logger.i("getRealtimeRobotState: $kk")
                // delay is a suspension point. With the default holdMs of 100_000 the loop runs
                // about 100 one-second polls.
                delay(1000)
            }
            proxy.disConnectFromServer()

        } catch (t: Throwable) {
            // 失败兜底：尝试断开
            runCatching { proxy.disConnectFromServer() }
                .onSuccess { logI("disconnect called.") }
                .onFailure { e -> logE("disconnect error: ${e.message}") }
            // Rethrowing after cleanup passes the original failure, including cancellation, on to
            // the caller.
            throw t
        }
    }


    private fun logTargetQ(v: Any?) {
        logI("RTDE target_q(batched): $v")
    }

    private fun logSafetyMode(v: Any?) {
        logI("RTDE safety_mode(batched): $v")
    }


    // ---------------- helpers ----------------
    private fun logI(msg: String) = Log.i(TAG, msg)
    private fun logE(msg: String) = Log.e(TAG, msg)

    /**
     * Reads the whole asset as text, and use closes the reader even if reading fails. A missing
     * asset throws, and verify's catch block handles it.
     */
    private fun readTextFromAssets(assetPath: String): String =
        context.assets.open(assetPath).bufferedReader().use { it.readText() }

    private fun readTextFromFile(path: String): String =
        File(path).readText()
}
