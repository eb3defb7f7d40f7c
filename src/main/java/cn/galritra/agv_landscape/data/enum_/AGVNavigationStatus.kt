/*
 * Navigation states whose status field holds display text from getStringExt, computed once per
 * constant when the enum is first loaded. fromName parses loose server names and fromStatus
 * reverses the display text.
 */
package cn.galritra.agv_landscape.data.enum_

import cn.galritra.agv_landscape.R
import cn.galritra.baseframe.ext.getStringExt

enum class AGVNavigationStatus(val status: String) {
    NONE(getStringExt(R.string.nav_status_none)),
    FINISHED(getStringExt(R.string.nav_status_finished)),
    FAILED(getStringExt(R.string.nav_status_failed)),
    RUNNING(getStringExt(R.string.nav_status_running)),
    PAUSED(getStringExt(R.string.nav_status_paused)),
    CANCELED(getStringExt(R.string.nav_status_canceled));

    companion object {
        fun fromName(name: String?): AGVNavigationStatus? {
            if (name.isNullOrBlank()) return null

            // Trims and upper-cases before matching and accepts short or alternate spellings, so "
            // cancelled " gives CANCELED; blank or unknown input gives null.
            return when (name.trim().uppercase()) {
                "NONE" -> NONE
                "FINISHED" -> FINISHED
                "FINISH" -> FINISHED

                "FAILED" -> FAILED
                "FAIL" -> FAILED

                "RUNNING" -> RUNNING

                "PAUSED" -> PAUSED
                "PAUSE" -> PAUSED

                "CANCELED" -> CANCELED
                "CANCELLED" -> CANCELED
                "CANCEL" -> CANCELED

                else -> null
            }
        }

        /**
         * Needs the exact localized text.
         */
        fun fromStatus(status: String): AGVNavigationStatus? {
            return entries.find { it.status == status }
        }
    }
}
