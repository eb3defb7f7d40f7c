/*
 * Immutable event value wrapping one AuboBridgeData.ToastMessageStr payload from the bridge.
 */
package cn.galritra.agv_landscape.data

import cn.galritra.agv_landscape.app.bridge.AuboBridgeData

data class ShowToastFromWebEvent(val data: AuboBridgeData.ToastMessageStr)
