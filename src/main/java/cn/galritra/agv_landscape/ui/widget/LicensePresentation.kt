/*
 * Turns a LicenseStatus into what the licence UI shows: a status label, a colour, an expiry line
 * and a watermark text. Every function is a stateless when-chain in which the first matching
 * branch wins, so the order of the checks decides the output when several flags hold at once.
 * expiryText formats its dates through date.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.LicenseStatus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object LicensePresentation {

    fun statusText(context: Context, status: LicenseStatus): String {
        // Matches the raw status string exactly; any other value, including a different letter
        // case, gets the unknown-status text.
        return when (status.status) {
            "ACTIVE" -> when {
                status.isPermanent -> context.getString(R.string.license_authorized)
                // An active, non-permanent licence with a day count shows the trial text, and a
                // negative count is shown as 0 (-3 becomes 0).
                status.daysLeft != null -> context.getString(
                    R.string.license_trial,
                    status.daysLeft.coerceAtLeast(0),
                )
                else -> context.getString(R.string.license_authorized)
            }
            "UNACTIVATED" -> context.getString(R.string.license_unactivated)
            "EXPIRED" -> context.getString(R.string.license_expired)
            "INVALID_FORMAT" -> {
                context.getString(R.string.license_format_error)
            }
            "INVALID_SIGNATURE" -> {
                context.getString(R.string.license_signature_error)
            }
            "BIND_MISMATCH" -> {
                context.getString(R.string.license_bind_error)
            }
            "CLOCK_TAMPERED" -> {
                context.getString(R.string.license_clock_error)
            }
            else -> context.getString(R.string.license_unknown_status)
        }
    }

    fun statusColor(context: Context, status: LicenseStatus?): Int {
        // Permanent is checked before inactive, and a null status matches neither branch, so it
        // gets the neutral colour.
        return when {
            status?.isPermanent == true -> Color.parseColor("#24B353")
            status?.isActive == false -> ContextCompat.getColor(context, R.color.error_50)
            else -> ContextCompat.getColor(context, R.color.neutral_50)
        }
    }

    fun date(timestamp: Long, withTime: Boolean = false): String {
        val pattern = if (withTime) {
            "yyyy-MM-dd HH:mm"
        } else {
            "yyyy-MM-dd"
        }
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared, since
        // that class is not thread-safe. The millisecond timestamp is rendered in the default time
        // zone.
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timestamp))
    }

    fun expiryText(context: Context, status: LicenseStatus): String {
        return when {
            // This is checked first, so a permanent licence with no expireAt still shows the
            // permanent text rather than the placeholder.
            status.isPermanent -> context.getString(R.string.license_permanent)
            status.expireAt == null -> "--"
            status.isExpired -> context.getString(R.string.license_expired_date, date(status.expireAt))
            else -> date(status.expireAt)
        }
    }

    fun watermark(context: Context, status: LicenseStatus?): String {
        return when {
            status?.isExpired == true -> context.getString(R.string.license_watermark_expired)
            // A null status, or one not needing a reminder, yields an empty watermark. Below this
            // branch status is non-null and a missing daysLeft counts as 0, so 0 or 1 day shows
            // the hours text while 5 shows the days text with 5.
            status?.needsReminder != true -> ""
            (status.daysLeft ?: 0) <= 1 -> context.getString(R.string.license_watermark_hours)
            else -> context.getString(R.string.license_watermark_days, status.daysLeft)
        }
    }
}
