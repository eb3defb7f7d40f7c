/*
 * Process-wide mutable state about the last connected vehicle, shared by every caller of this
 * object.
 */
package cn.galritra.agv_landscape.data

/* 方式1：object 单例 */
object AMRSingle {
    // 最后连接的小车IP地址
    var amrIPAddress: String = ""
    // 最后连接的小车RobotName
    var amrRobotName: String = ""
    var CONTROL_TIME_DIFFERENCE: Long = 0
    /**
     * Volatile makes writes to these two fields visible across threads.
     */
    @Volatile
    var lastRobotIndex: Int = 0
    @Volatile
    var lastRobotSn = ""
    // 小车当前的碰撞等级
    var collisionLevel: Int = 0
}
