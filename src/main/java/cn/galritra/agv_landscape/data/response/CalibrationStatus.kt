/*
 * Enumerates six calibration states, covering idle, running, paused, finished, failed and
 * canceled.
 */
package cn.galritra.agv_landscape.data.response

enum class CalibrationStatus {
    NONE,
    FINISHED,
    FAILED,
    RUNNING,
    PAUSED,
    CANCELED
}
