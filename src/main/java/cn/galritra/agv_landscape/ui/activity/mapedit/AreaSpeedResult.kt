/*
 * Outcomes of AreaSpeedPolicy.evaluate, where only Accepted carries the parsed speed.
 */
package cn.galritra.agv_landscape.ui.activity.mapedit

/** 限速区域速度校验结果。 */
sealed class AreaSpeedResult {
    object InvalidNumber : AreaSpeedResult()
    object OutOfRange : AreaSpeedResult()
    object Ignored : AreaSpeedResult()
    data class Accepted(val speed: Double) : AreaSpeedResult()
}
