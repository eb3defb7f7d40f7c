/*
 * A process-wide flag lets only one localization-loss popup show at a time: the synchronized
 * tryAcquire claims it atomically, and release frees it.
 */
package cn.galritra.agv_landscape.app.base

object LocalizationLossPopupGate {
    @Volatile
    private var showing = false

    @Synchronized
    fun tryAcquire(): Boolean {
        if (showing) return false
        showing = true
        return true
    }

    @Synchronized
    fun release() {
        showing = false
    }
}
