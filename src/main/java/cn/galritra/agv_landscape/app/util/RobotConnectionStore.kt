/*
 * Keeps the selected robot's IP, name and list index in AMRSingle and in MMKV, and derives the two
 * base URLs from the IP. save validates its input and writes both memory and storage.
 * restoreIfNeeded refills memory from storage when the IP is missing. applyConnection is the step
 * both share, and it resets LicenseCenter whenever the IP changes. The three MMKV keys must stay
 * identical across all methods.
 */
package cn.galritra.agv_landscape.app.util

import cn.galritra.agv_landscape.app.api.NetUrl
import cn.galritra.agv_landscape.app.ext.mmkv
import cn.galritra.agv_landscape.app.status.LicenseCenter
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.baseframe.util.Logger

/**
 * 机器人连接信息本地持久化工具。
 *
 * 用途：
 * - 将机器人信息保存到本地。
 * - 从本地恢复连接信息，避免 [AMRSingle.amrIPAddress] 丢失。
 */
object RobotConnectionStore {

    private const val TAG = "RobotConnectionStore"

    /**
     * 保存当前已连接的机器人信息。
     *
     * @param ip 机器人 IP
     * @param robotName 机器人名称
     * @param lastRobotIndex 机器人在连接列表中的下标
     */
    fun save(
        ip: String,
        robotName: String = "",
        lastRobotIndex: Int = AMRSingle.lastRobotIndex
    ) {
        // Trimming first means an IP made only of spaces is rejected, and stored values carry no
        // surrounding whitespace.
        val safeIp = ip.trim()
        val safeName = robotName.trim()

        if (safeIp.isBlank()) {
            Logger.e(TAG, "保存连接信息失败：机器人 IP 为空")
            return
        }

        applyConnection(
            ip = safeIp,
            robotName = safeName,
            lastRobotIndex = lastRobotIndex,
            persist = true
        )
    }

    /**
     * 单独更新机器人名称。
     */
    fun updateRobotName(robotName: String?) {
        // A null name is stored as the empty string; the IP and index are left untouched, and no
        // license reset happens.
        val safeName = robotName?.trim().orEmpty()
        AMRSingle.amrRobotName = safeName
        mmkv.encode("robot_selected_name", safeName)
    }

    /**
     * 恢复连接信息。
     *
     * @return true 表示内存中已经有可用 IP；false 表示本地也没有可恢复的 IP。
     */
    fun restoreIfNeeded(): Boolean {
        val currentIp = AMRSingle.amrIPAddress.trim()
        // With an IP already in memory, only the URLs are rebuilt and the name and index are
        // topped up. The name is replaced only when blank, while the index is always reread,
        // keeping the in-memory index when nothing is stored.
        if (currentIp.isNotBlank()) {
            syncBaseUrl(currentIp)
            if (AMRSingle.amrRobotName.isBlank()) {
                AMRSingle.amrRobotName =
                    mmkv.decodeString("robot_selected_name", "").orEmpty()
            }
            AMRSingle.lastRobotIndex =
                mmkv.decodeInt("robot_selected_index", AMRSingle.lastRobotIndex)
            return true
        }

        val storedIp = mmkv.decodeString("robot_selected_ip", "")
            .orEmpty()
            .trim()

        if (storedIp.isBlank()) {
            Logger.i(TAG, "未恢复连接信息：本地没有保存机器人 IP")
            return false
        }

        val storedName = mmkv.decodeString("robot_selected_name", "")
            .orEmpty()
            .trim()
        // Defaults to 0 here, unlike the in-memory fallback used in the branch above.
        val storedIndex = mmkv.decodeInt("robot_selected_index", 0)

        // persist is false because these values were just read from storage.
        applyConnection(
            ip = storedIp,
            robotName = storedName,
            lastRobotIndex = storedIndex,
            persist = false
        )
        Logger.i(TAG, "已恢复机器人连接信息: ip=$storedIp, index=$storedIndex")
        return true
    }

    /**
     * 是否已有可用的机器人 IP。
     */
    fun hasValidConnection(): Boolean {
        return AMRSingle.amrIPAddress.trim().isNotBlank()
    }

    private fun applyConnection(
        ip: String,
        robotName: String,
        lastRobotIndex: Int,
        persist: Boolean
    ) {
        // 机器人 IP 发生变化时，重置授权状态
        if (AMRSingle.amrIPAddress != ip) {
            // The comparison uses the untrimmed current IP, so restoring into memory that holds no
            // IP also resets the license.
            LicenseCenter.reset()
        }
        AMRSingle.amrIPAddress = ip
        AMRSingle.amrRobotName = robotName
        AMRSingle.lastRobotIndex = lastRobotIndex
        // The URLs are rebuilt on every apply, even when the IP is unchanged.
        syncBaseUrl(ip)

        if (persist) {
            mmkv.encode("robot_selected_ip", ip)
            mmkv.encode("robot_selected_name", robotName)
            mmkv.encode("robot_selected_index", lastRobotIndex)
        }
    }

    private fun syncBaseUrl(ip: String) {
        // Both URLs use plain HTTP on the same host, one on port 8180 and one on port 8185.
        NetUrl.BASE_URL_8180 = "http://$ip:8180"
        NetUrl.BASE_URL_8185 = "http://$ip:8185"
    }
}
