/*
 * Maps numeric navigation codes to constants and string resources, covering the same codes as the
 * matching AGVStatus entries. fromCode does a first-match search, and text builds display text
 * from its result.
 */
package cn.galritra.agv_landscape.data.enum_

import android.content.Context
import cn.galritra.agv_landscape.R

/**
 * Robot Navigation Status
 *
 */
enum class RobotNavStatus(val code: Int, val resId: Int) {

    GOING_TO_CHARGER(10200601, R.string.robot_nav_status_going_to_charger),
    OBSTACLE_BLOCKED(10220704, R.string.robot_nav_status_obstacle_blocked),
    DOCKING(10200602, R.string.robot_nav_status_docking),
    TASK_CONFLICT(10220642, R.string.robot_nav_status_task_conflict),
    FIRST_DOCKING_RETRY(10200611, R.string.robot_nav_status_first_docking_retry),
    SECOND_DOCKING_RETRY(10200612, R.string.robot_nav_status_second_docking_retry),
    THIRD_DOCKING_RETRY(10200613, R.string.robot_nav_status_third_docking_retry),
    ;

    companion object {
        /**
         * A null code returns null before the search runs.
         */
        fun fromCode(code: Int?): RobotNavStatus? {
            if (code == null) return null
            return entries.firstOrNull { it.code == code }
        }

        /**
         * Unlisted codes such as 123 fall back to the agv_status_unknown string formatted with the
         * code; null gives "--".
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
