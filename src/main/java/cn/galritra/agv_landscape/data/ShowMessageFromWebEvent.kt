/*
 * Immutable event value wrapping one AuboBridgeData.ShowMessageData payload from the bridge.
 */
package cn.galritra.agv_landscape.data

import cn.galritra.agv_landscape.app.bridge.AuboBridgeData

data class ShowMessageFromWebEvent(val data: AuboBridgeData.ShowMessageData)
