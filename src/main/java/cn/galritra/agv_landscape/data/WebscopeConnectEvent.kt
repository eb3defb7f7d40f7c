/*
 * Immutable event value carrying one boolean connection status flag.
 */
package cn.galritra.agv_landscape.data

data class WebscopeConnectEvent(val status: Boolean)
