/*
 * Shows a license watermark above the activity's bottom bar and gates user operations behind a
 * license check, with reminder popups. The constructor registers the controller as a lifecycle
 * observer and adds a TextView to the content root. While the activity is resumed, three
 * coroutines feed evaluateDailyReminder: LicenseCenter state, robot serial changes and a
 * one-minute refresh. beforeOperation forces a refresh and then calls onAllowed, calls onBlocked,
 * or shows a popup. showReminder builds the single popup held in `popup`; day stamps in
 * SharedPreferences limit how often it appears for each device.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.status.LicenseCenter
import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.response.LicenseStatus
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity

import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class LicenseUiController(
    private val activity: FragmentActivity,
    private val bottomBar: View
) : DefaultLifecycleObserver {

    /**
     * Values are yyyy-MM-dd strings under "shown:<device>" and "silent:<device>". Each is compared
     * with today(), so an entry stops matching at the next calendar day without being deleted.
     */
    private val preferences: SharedPreferences = activity.getSharedPreferences(
        "license_reminders",
        Context.MODE_PRIVATE
    )
    /**
     * Set while a forced check in beforeOperation is in flight, so overlapping calls are dropped;
     * the finally block resets it.
     */
    private var checking = false
    /**
     * Every dismiss path also sets this to null, so `popup?.isShow == true` means a reminder is
     * actually on screen.
     */
    private var popup: CenterCommonPopupView? = null
    /**
     * In-memory only and empty until the first evaluateDailyReminder call, so that first call
     * counts as a new connection.
     */
    private var sessionDevice = ""
    /**
     * An empty lastDay means the first evaluation is never treated as a day change.
     */
    private var lastDay = ""

    /**
     * Starts hidden and takes no clicks, focus or accessibility, so touches reach the views
     * beneath it.
     */
    private val watermark = TextView(activity).apply {
        setTextColor(Color.parseColor("#C7C7CC"))
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp_28))
        gravity = Gravity.END
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        isClickable = false
        isFocusable = false
        isVisible = false
    }

    init {
        activity.lifecycle.addObserver(this)
        val root = activity.findViewById<FrameLayout>(android.R.id.content)
        val margin = activity.resources.getDimensionPixelSize(R.dimen.dp_32)
        val watermarkParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.END or Gravity.BOTTOM
        ).apply { rightMargin = margin }
        root.addView(watermark, watermarkParams)
        // Keep the watermark just above the bottom bar
        root.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val barLocation = IntArray(2)
            val rootLocation = IntArray(2)
            bottomBar.getLocationInWindow(barLocation)
            root.getLocationInWindow(rootLocation)
            val params = watermark.layoutParams as FrameLayout.LayoutParams
            // Distance from the root's bottom edge to the bar's top edge. Example: root height
            // 1080 at y 0 and bar top at y 960 gives 120. coerceAtLeast(0) covers a bar lying
            // below the root.
            val bottomMargin = (root.height - (barLocation[1] - rootLocation[1])).coerceAtLeast(0)
            // Params are reassigned only on a change, because each assignment requests a layout,
            // which fires this listener again.
            if (params.bottomMargin != bottomMargin) {
                params.bottomMargin = bottomMargin
                watermark.layoutParams = params
            }
        }

        activity.lifecycleScope.launch {
            // Cancels the three child coroutines whenever the activity drops below RESUMED and
            // relaunches them on resume.
            activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    LicenseCenter.state.collect { state ->
                        val license = state.license.takeIf { LicenseCenter.isAvailable }
                        watermark.text = LicensePresentation.watermark(activity, license)
                        watermark.isVisible = watermark.text.isNotEmpty()
                        // A license that no longer needs a reminder, or a null one, closes any
                        // open reminder.
                        if (license?.needsReminder != true) {
                            popup?.dismiss()
                            popup = null
                        }
                        license?.let(::evaluateDailyReminder)
                    }
                }
                launch {
                    // A new robot serial changes deviceKey(), so re-evaluation treats it as a
                    // fresh connection.
                    RobotStatusCenter.uiState
                        .map { it.robotSn }
                        .distinctUntilChanged()
                        .collect {
                            LicenseCenter.state.value.license?.let(::evaluateDailyReminder)
                        }
                }
                // Periodic license refresh while resumed
                launch {
                    // Runs until repeatOnLifecycle cancels it; a null refresh result skips
                    // evaluation.
                    while (true) {
                        LicenseCenter.refresh()?.let(::evaluateDailyReminder)
                        delay(60_000)
                    }
                }
            }
        }
    }

    /**
     * Locale.ROOT keeps the stored and compared strings in one fixed format.
     */
    private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date())

    private fun deviceKey(): String {
        val sn = RobotStatusCenter.uiState.value.robotSn
        // Falls back to the host IP when no serial is known. evaluateDailyReminder returns early
        // on a blank serial, so only beforeOperation can reach showReminder with the host key.
        return if (sn.isNotBlank()) "sn:$sn" else "host:${AMRSingle.amrIPAddress}"
    }

    private fun silentToday(): Boolean =
        preferences.getString("silent:${deviceKey()}", "") == today()

    /**
     * Decides whether a daily reminder is due. sessionDevice and lastDay are updated before any
     * early return. Example: first call at 07:30 for "A" sets connected, so it proceeds. A call at
     * 07:31 for "A" has no trigger and returns. After 08:00 the scheduled flag passes every call.
     * Silencing is ignored once expired, and a "shown" stamp for today blocks repeats.
     */
    private fun evaluateDailyReminder(status: LicenseStatus) {
        if (!LicenseCenter.isAvailable) return
        val sn = RobotStatusCenter.uiState.value.robotSn
        if (sn.isBlank()) return
        val day = today()
        val key = deviceKey()
        val connected = sessionDevice != key
        val dayChanged = lastDay.isNotEmpty() && lastDay != day
        val scheduled = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 8
        sessionDevice = key
        lastDay = day
        if (!connected && !dayChanged && !scheduled) return
        if (!status.needsReminder || (!status.isExpired && silentToday())) return
        if (preferences.getString("shown:$key", "") != day) showReminder(status)
    }

    /**
     * When LicenseCenter is unavailable, onAllowed runs at once. While a check runs or a popup
     * shows, the call is dropped with no callback.
     */
    fun beforeOperation(
        powerOn: Boolean = false,
        onBlocked: () -> Unit = {},
        onAllowed: () -> Unit
    ) {
        if (!LicenseCenter.isAvailable) {
            onAllowed()
            return
        }
        if (checking || popup?.isShow == true) return
        checking = true
        // Captured so a result that arrives after the connection has changed is discarded without
        // any callback.
        val key = LicenseCenter.connectionKey
        activity.lifecycleScope.launch {
            try {
                val status = LicenseCenter.refresh(force = true)
                if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@launch
                if (key != LicenseCenter.connectionKey) return@launch
                // Rechecked after the refresh because availability can change while it runs.
                if (!LicenseCenter.isAvailable) {
                    onAllowed()
                    return@launch
                }
                // A failed refresh shows a toast and calls neither callback.
                if (status == null) {
                    ToastUtils.show(activity.getString(R.string.license_check_failed))
                    return@launch
                }
                if (!status.isActive) {
                    onBlocked()
                    showReminder(status)
                    return@launch
                }
                // Non-power-on operations show the run reminder instead of proceeding; onAllowed
                // is not called on this path.
                if (!powerOn && status.needsRunReminder && !silentToday()) {
                    showReminder(status, true)
                    return@launch
                }
                onAllowed()
            } finally {
                checking = false
            }
        }
    }

    /**
     * Does nothing unless the activity is resumed and no popup is showing; in that case no "shown"
     * stamp is written.
     */
    private fun showReminder(status: LicenseStatus, fromRun: Boolean = false) {
        if (!LicenseCenter.isAvailable) return
        if (popup?.isShow == true ||
            !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        ) return
        // Inactive licenses hide the silence button and use the status text as the title. Expired
        // takes precedence over both.
        val blocked = !status.isActive
        val key = deviceKey()
        val title = when {
            status.isExpired -> activity.getString(R.string.license_expired)
            blocked -> LicensePresentation.statusText(activity, status)
            else -> activity.getString(R.string.license_expiring_title)
        }
        val content = when {
            status.isExpired -> activity.getString(R.string.license_expired_tip)
            blocked -> activity.getString(R.string.license_invalid_tip)
            else -> activity.getString(
                R.string.license_expiring_tip,
                status.expireAt?.let { LicensePresentation.date(it, true) } ?: "--"
            )
        }
        // key is captured here, so the silence stamp goes to the device the popup was built for.
        popup = CenterCommonPopupView(
            context = activity,
            title = title,
            tips = content,
            titleIconRes = R.mipmap.amr_ic_error_ff9500,
            leftStr = activity.getString(if (fromRun) R.string.confirm else R.string.cancel),
            rightStr = activity.getString(R.string.license_activate),
            rightBtnBg = R.drawable.shape_bg_f5a505_8,
            // "Don't remind me today" is the popup's third button; blank hides it.
            thirdStr = if (blocked) "" else activity.getString(R.string.license_today_silent),
            onThirdClick = {
                preferences.edit().putString("silent:$key", today()).apply()
                popup?.dismiss()
                popup = null
            }
        ).apply {
            setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
                override fun onCancel() {
                    popup?.dismiss()
                    popup = null
                }

                override fun onConfirm() {
                    popup?.dismiss()
                    popup = null
                    openActivation(activity)
                }
            })
        }
        // Written before showing, so dismissing still blocks another daily reminder for this
        // device today.
        preferences.edit().putString("shown:$key", today()).apply()
        // Back press and outside touches are disabled, so only the buttons, lifecycle callbacks or
        // the state collector close it.
        XPopup.Builder(activity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(popup!!).show()
    }

    override fun onStop(owner: LifecycleOwner) {
        popup?.dismiss()
        popup = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        (watermark.parent as? FrameLayout)?.removeView(watermark)
        popup?.dismiss()
        popup = null
    }

    companion object {
        const val OPEN_LICENSE = "open_license_management"
        const val RESULT_OPEN_LICENSE = "open_license_management_result"

        /**
         * Inside RobotMainActivity it is called directly. Otherwise CLEAR_TOP with SINGLE_TOP
         * reuses an existing instance, which receives the OPEN_LICENSE extra.
         */
        fun openActivation(activity: FragmentActivity) {
            if (!LicenseCenter.isAvailable) return
            if (activity is RobotMainActivity) {
                activity.openLicenseManagement()
            } else {
                val intent = Intent(activity, RobotMainActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra(OPEN_LICENSE, true)
                activity.startActivity(intent)
            }
        }
    }
}
