/*
 * Immutable event value holding a nullable WebView reference for subscribers.
 */
package cn.galritra.agv_landscape.data

import android.webkit.WebView

data class MapInitializedFromWebEvent(val webView: WebView?)
