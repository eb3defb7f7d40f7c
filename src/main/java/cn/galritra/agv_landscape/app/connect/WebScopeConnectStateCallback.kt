/*
 * Callbacks for a connection opening, failing, or closing with code and reason.
 */
package cn.galritra.agv_landscape.app.connect

interface WebScopeConnectStateCallback {
    fun onClosed(code: Int, reason: String?)
    fun onFailure()
    fun onOpen()
}
