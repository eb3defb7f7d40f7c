/*
 * Suspends while collecting program-control events, and forwards each action with its arcs status
 * to the web page.
 */
package cn.galritra.agv_landscape.ui.fragment

internal suspend fun RobotTaskFragment.collectProgramControlEvents() {
    programControlVM.events.collect { action ->
        sendProgramControlToWeb(action.action, action.arcsStatus)
    }
}
