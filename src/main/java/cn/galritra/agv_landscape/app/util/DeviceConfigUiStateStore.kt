package cn.galritra.agv_landscape.app.util

/**
 * 设备配置页临时 UI 状态存储（进程级）。
 */
object DeviceConfigUiStateStore {
    /** 当前是否处于升降柱等待重启状态 */
    var risingPolePendingReboot: Boolean = false
}
