/*
 * Immutable event value wrapping one AuboBridgeData.StartNavData payload from the bridge.
 */
package cn.galritra.agv_landscape.data

import cn.galritra.agv_landscape.app.bridge.AuboBridgeData

data class StartNavFromWebEvent(val data: AuboBridgeData.StartNavData)
