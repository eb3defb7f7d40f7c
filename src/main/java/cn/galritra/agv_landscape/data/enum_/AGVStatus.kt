/*
 * Maps numeric robot status codes to constants and string resources so that any reported code can
 * be shown as a label. fromCode finds the entry with an equal code, and text turns a nullable code
 * into display text, with a fallback when the code is not listed.
 */
package cn.galritra.agv_landscape.data.enum_

import android.content.Context
import cn.galritra.agv_landscape.R

enum class AGVStatus(val code: Int, val resId: Int) {

    UPGRADING(515, R.string.agv_status_upgrading),
    DEVICE_FAULT(490, R.string.agv_status_device_fault),
    EMERGENCY_STOP_RELEASED(421, R.string.agv_status_emergency_stop_released),
    EMERGENCY_STOP(420, R.string.agv_status_emergency_stop),
    EMERGENCY_SOFT_STOP(415, R.string.agv_status_emergency_soft_stop),
    COLLISION(410, R.string.agv_status_collision),

    BUILDING_MAP(320, R.string.agv_status_building_map),
    RELOCATING(311, R.string.agv_status_relocating),
    NO_MAP(310, R.string.agv_status_no_map),
    DEPLOYING_ROUTE(309, R.string.agv_status_deploying_route),
    NO_PATH(308, R.string.agv_status_no_path),
    MANUAL_MODE(305, R.string.agv_status_manual_mode),
    PAUSED(259, R.string.agv_status_paused),
    PAUSED_CHARGING(258, R.string.agv_status_paused_charging),
    CHARGING(255, R.string.agv_status_charging),
    RUNNING(253, R.string.agv_status_running),
    NORMAL(100, R.string.agv_status_normal),

    // Error codes
    CHARGING_PATH_UNREACHABLE(10220703, R.string.agv_status_charging_path_unreachable),
    /**
     * Several of these codes and their resources repeat RobotNavStatus entries, so either enum can
     * label them.
     */
    GOING_TO_CHARGER(10200601, R.string.robot_nav_status_going_to_charger),
    OBSTACLE_BLOCKED(10220704, R.string.robot_nav_status_obstacle_blocked),
    DOCKING(10200602, R.string.robot_nav_status_docking),
    TASK_CONFLICT(10220642, R.string.robot_nav_status_task_conflict),
    FIRST_DOCKING_RETRY(10200611, R.string.robot_nav_status_first_docking_retry),
    SECOND_DOCKING_RETRY(10200612, R.string.robot_nav_status_second_docking_retry),
    THIRD_DOCKING_RETRY(10200613, R.string.robot_nav_status_third_docking_retry),
    CHARGER_RECOGNITION_FAILED(10220150, R.string.agv_status_charger_recognition_failed),
    CANNOT_START_LINE_FOLLOWING_TASK(10320606, R.string.agv_status_cannot_start_line_following_task),

    ;

    companion object {

        /**
         * Each code appears only once in this enum, so firstOrNull returns the single match; null
         * or unlisted codes give null.
         */
        fun fromCode(code: Int?): AGVStatus? {
            if (code == null) return null
            return entries.firstOrNull { it.code == code }
        }

        /**
         * There are three outcomes: a listed code gives its resource text, an unlisted one such as
         * 999 gives the agv_status_unknown string formatted with 999, and null gives "--".
         */
        fun text(context: Context, code: Int?): String {
            return fromCode(code)?.let { context.getString(it.resId) } ?: code?.let {
                context.getString(
                    R.string.agv_status_unknown,
                    it
                )
            } ?: "--"
        }
    }
}
