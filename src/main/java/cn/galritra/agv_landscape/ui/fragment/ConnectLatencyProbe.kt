/*
 * Suspends while the backend socket measures TCP latency, then passes its result through.
 */
package cn.galritra.agv_landscape.ui.fragment

import cn.galritra.agv_landscape.app.connect.WebScopeBackendSocket

internal suspend fun RobotTaskFragment.measureConnectLatency(): Long? = WebScopeBackendSocket.measureTcpLatency()
