package cn.galritra.agv_landscape.app.util

import com.tencent.mmkv.MMKV

/**
 * 全局移动速度进程内镜像 + MMKV 持久化。
 *
 * 读路径（[get]）返回 [cachedPercent]（volatile，无 IO，热路径调用安全）。
 * 写路径（[set]）在 `@Synchronized` 下更新镜像并写入 MMKV。
 */
object GlobalMoveSpeedStore {

    private const val DEFAULT_MOVE_SPEED_PERCENT: Int = 100
    private const val KEY_MOVE_SPEED_PERCENT = "global_move_speed_percent"

    // 惰性取默认 MMKV 实例
    private val kv: MMKV? by lazy { MMKV.defaultMMKV() }

    // 进程内镜像；volatile 保证跨线程可见性，无锁读
    @Volatile
    private var cachedPercent: Int = loadFromDisk()

    /**
     * 当前全局移动速度百分比（0..100）。无 IO，热路径调用安全。
     */
    fun get(): Int = cachedPercent

    /**
     * 写入全局移动速度。同步更新镜像，并写入 MMKV。
     *
     * @param percent 0..100 百分比整数值；越界会被钳位
     */
    @Synchronized
    fun set(percent: Int) {
        val safePercent = percent.coerceIn(0, 100)
        // The mirror is set before the MMKV write, so get() returns the new value even when no
        // MMKV instance exists.
        cachedPercent = safePercent
        // 无 MMKV 实例时仅退化为纯内存，不抛异常
        kv?.encode(KEY_MOVE_SPEED_PERCENT, safePercent)
    }

    /**
     * Stored values are clamped as well, so get() stays within 0..100; with no MMKV instance the
     * default 100 is used.
     */
    private fun loadFromDisk(): Int =
        (kv?.decodeInt(KEY_MOVE_SPEED_PERCENT, DEFAULT_MOVE_SPEED_PERCENT) ?: DEFAULT_MOVE_SPEED_PERCENT)
            .coerceIn(0, 100)

}
