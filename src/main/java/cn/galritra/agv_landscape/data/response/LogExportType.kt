/*
 * String constants for the three log export type values.
 */
package cn.galritra.agv_landscape.data.response

object LogExportType {
    const val APP = "app"
    const val ARCS_AGVC = "arcs_agvc"
    const val ROBOT = "robot"
}
