/*
 * Holds a license state string with optional id, times and remaining days, and derives flags that
 * decide when to show an expiry popup or a startup reminder.
 */
package cn.galritra.agv_landscape.data.response

/**
 * 描    述 : 许可证状态
 */
data class LicenseStatus(
    val status: String = "UNACTIVATED", // ACTIVE / EXPIRED / UNACTIVATED
    val licenseId: String? = null,
    val issuedAt: Long? = null,
    val expireAt: Long? = null,
    val daysLeft: Int? = null,
    val message: String? = null
) {
    /**
     * Permanent only when active with exactly this licence id.
     */
    val isPermanent: Boolean get() = (status == "ACTIVE" && licenseId == "PERMANENT-SOLD-IPC")
    val isActive: Boolean get() = status == "ACTIVE"
    val isExpired: Boolean get() = status == "EXPIRED"

    // 弹窗触发规则：
    // 1. 终身版：永远不弹
    // 2. 已过期：永远弹
    // 3. 未过期：剩余天数 <= 7 天才弹
    // 4. 未激活：不弹
    val needsReminder: Boolean
        get() = when {
            isExpired -> true                                           // 已过期 → 永远弹
            // A null daysLeft never triggers; 7 days triggers, 8 does not.
            isActive && !isPermanent -> daysLeft != null && daysLeft <= 7  // 临期版 → 剩余 ≤7 天弹
            else -> false                                               // 终身版或未激活 → 永远不弹
        }

    val needsRunReminder: Boolean
        get() = when {
            !isActive || isPermanent -> false                            // 终身版不提醒启动
            // Only active, non-permanent licences reach here; 3 triggers, 4 doesn't.
            daysLeft != null && daysLeft <= 3 -> true                   // 临期版最后3天启动提醒
            else -> false
        }
}
