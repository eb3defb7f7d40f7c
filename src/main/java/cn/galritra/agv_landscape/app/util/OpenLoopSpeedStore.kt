/*
 * Keeps the open-loop line speed and angular speed in memory as a StateFlow, backed by MMKV, and
 * turns them into chassis velocity commands. The stored pair is read and clamped on first access.
 * set clamps both values, writes them, then publishes them, so get, flow collectors, dataFor and
 * applyTo all see the same limited pair.
 */
package cn.galritra.agv_landscape.app.util

import cn.galritra.agv_landscape.data.response.Data
import cn.galritra.agv_landscape.ui.widget.DirectionControllerRightView
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.math.max
import kotlin.math.min

object OpenLoopSpeedStore {

    // 线速度
    const val LINE_MIN: Double = 0.0
    const val LINE_MAX: Double = 1.5

    // 角速度
    const val ANG_MIN: Double = 0.0
    const val ANG_MAX: Double = 1.0

    private const val KEY_LINE_SPEED = "open_loop_line_speed"
    private const val KEY_ANG_SPEED = "open_loop_ang_speed"

    private const val LINE_DEFAULT = 0.35
    private const val ANG_DEFAULT = 0.60

    /**
     * Declared above _flow so that its lazy delegate already exists when _flow's initializer calls
     * loadFromDisk; a null MMKV falls back to the defaults.
     */
    private val kv by lazy { MMKV.defaultMMKV() }

    private fun clamp(v: Double, minV: Double, maxV: Double): Double =
        min(max(v, minV), maxV)

    // 当前开环速度（内存态），默认从 MMKV 读取，若无则使用默认值
    private val _flow = MutableStateFlow(loadFromDisk())

    val flow: StateFlow<OpenLoopSpeed> = _flow

    /**
     * Stored values are clamped on the way in as well, so a line speed written as 1.8 under wider
     * limits comes back as 1.5.
     */
    private fun loadFromDisk(): OpenLoopSpeed {
        val line = kv?.decodeDouble(KEY_LINE_SPEED, LINE_DEFAULT) ?: LINE_DEFAULT
        val ang = kv?.decodeDouble(KEY_ANG_SPEED, ANG_DEFAULT) ?: ANG_DEFAULT
        return OpenLoopSpeed(
            lineSpeed = clamp(line, LINE_MIN, LINE_MAX),
            angSpeed = clamp(ang, ANG_MIN, ANG_MAX),
        )
    }

    /**
     *  获取当前开环速度
     */
    fun get(): OpenLoopSpeed = _flow.value

    /**
     *  更新开环速度值
     *  @param lineSpeed 线速度
     *  @param angSpeed 角速度
     *  @event 将速度值进行持久化储存至MMKV，并按最大的范围进行限制
     */
    fun set(lineSpeed: Double, angSpeed: Double) {
        // For example, set(2.0, -0.3) stores and publishes 1.5 and 0.0.
        val v = clamp(lineSpeed, LINE_MIN, LINE_MAX)
        val w = clamp(angSpeed, ANG_MIN, ANG_MAX)
        kv?.encode(KEY_LINE_SPEED, v)
        kv?.encode(KEY_ANG_SPEED, w)
        // Published only after both writes, so anything reacting to the new value finds it already
        // on disk.
        _flow.value = OpenLoopSpeed(lineSpeed = v, angSpeed = w)
    }

    /**
     *  根据底盘行走方向，获取底盘的线速度和角速度值
     *  @param direction 行走方向，有上、下、左、右四个方向
     *  @event 回传一个Data类型，带有底盘线速度和角速度数据
     */
    fun dataFor(direction: DirectionControllerRightView.Direction): Data {
        val s = get()
        // Forward and backward differ only in the sign of the line speed, and left and right only
        // in the sign of the angular speed; with the defaults, RIGHT yields Data(0.0, -0.6).
        return when (direction) {
            DirectionControllerRightView.Direction.UP -> Data(s.lineSpeed, 0.0)
            DirectionControllerRightView.Direction.DOWN -> Data(-s.lineSpeed, 0.0)
            DirectionControllerRightView.Direction.LEFT -> Data(0.0, s.angSpeed)
            DirectionControllerRightView.Direction.RIGHT -> Data(0.0, -s.angSpeed)
        }
    }

    /**
     *  应用开环速度
     */
    fun applyTo(view: DirectionControllerRightView) {
        val s = get()
        // The four values are exactly what dataFor returns for UP, DOWN, LEFT and RIGHT, in that
        // order, all taken from one snapshot.
        view.setAllDirectionSpeeds(
            Data(s.lineSpeed, 0.0),
            Data(-s.lineSpeed, 0.0),
            Data(0.0, s.angSpeed),
            Data(0.0, -s.angSpeed),
        )
    }
}
