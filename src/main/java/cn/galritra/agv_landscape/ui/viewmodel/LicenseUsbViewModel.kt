/*
 * Lists license files from a data source, keeps the importable ones and activates a chosen one,
 * publishing everything through one state flow. Listing and import coroutines write back only
 * while the connection key they started with still holds, and listings also need their starting
 * version to be current. Once an import completes, refresh and activate both return early until a
 * connection change resets the state.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.viewModelScope
import cn.galritra.agv_landscape.data.repository.ControllerLicenseUsbDataSource
import cn.galritra.agv_landscape.data.repository.LicenseUsbDataSource
import cn.galritra.agv_landscape.data.response.LicenseUsbFile
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.code
import cn.galritra.baseframe.ext.msg
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LicenseUsbViewModel(
    private val dataSource: LicenseUsbDataSource = ControllerLicenseUsbDataSource,
    private val requestScope: CoroutineScope? = null,
) : BaseViewModel() {

    private val mutableState = MutableStateFlow(LicenseUsbUiState(connection = dataSource.connectionKey()))
    val state: StateFlow<LicenseUsbUiState> = mutableState.asStateFlow()

    /**
     * When requestScope is given it replaces viewModelScope for every launch.
     */
    private val scope get() = requestScope ?: viewModelScope
    private var listJob: Job? = null
    /**
     * Bumped by each refresh and each stopRefreshing, so a listing started at version 3 is ignored
     * once the counter reaches 4.
     */
    private var listVersion = 0L

    // A listing result only applies while the connection is unchanged and no newer listing has started.
    private fun isCurrent(connection: String, version: Long): Boolean =
        connection == dataSource.connectionKey() && version == listVersion

    /**
     * When the key differs from the one in state, any listing is cancelled and the whole state is
     * reset; the current key is returned either way.
     */
    private fun synchronizeConnection(): String {
        val currentConnection = dataSource.connectionKey()
        if (mutableState.value.connection != currentConnection) {
            stopRefreshing()
            mutableState.value = LicenseUsbUiState(connection = currentConnection)
        }
        return currentConnection
    }

    fun refresh() {
        val requestConnection = synchronizeConnection()
        // Listing is suppressed during or after an import, and an active listing is not
        // duplicated.
        if (mutableState.value.importing || mutableState.value.completed) return
        if (listJob?.isActive == true) return
        val requestVersion = ++listVersion
        mutableState.value = mutableState.value.copy(loading = true)
        listJob = scope.launch {
            try {
                val result = dataSource.files()
                // A success clears any earlier list error.
                if (isCurrent(requestConnection, requestVersion)) mutableState.value = mutableState.value.copy(files = result.copy(files = result.importableFiles()), listError = null)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (isCurrent(requestConnection, requestVersion)) mutableState.value = mutableState.value.copy(files = null, listError = LicenseUsbError(e.code, e.msg))
            } finally {
                // A stale request leaves loading alone, since the newer listing or stopRefreshing
                // owns that flag.
                if (isCurrent(requestConnection, requestVersion)) mutableState.value = mutableState.value.copy(loading = false)
            }
        }
    }

    fun stopRefreshing() {
        // Bumping the version stops a listing already mid-flight from publishing, even if
        // cancellation takes effect late.
        listVersion += 1
        listJob?.cancel()
        listJob = null
        mutableState.value = mutableState.value.copy(loading = false)
    }

    fun activate(file: LicenseUsbFile, selectedConnection: String) {
        val requestConnection = synchronizeConnection()
        if (mutableState.value.importing || mutableState.value.completed) return
        // The code is -2 for a connection mismatch and 575 for a list error or a path missing from
        // the list; either way a fresh listing follows.
        if (requestConnection != selectedConnection || mutableState.value.listError != null || mutableState.value.files?.files?.any { it.path == file.path } != true) {
            mutableState.value = mutableState.value.copy(importError = LicenseUsbError(if (requestConnection != selectedConnection) -2 else 575, "设备连接或文件列表已变化，请刷新后重新选择"))
            refresh()
            return
        }
        stopRefreshing()
        mutableState.value = mutableState.value.copy(importing = true, importError = null)
        scope.launch {
            try {
                val result = dataSource.activate(file.path, requestConnection)
                // The catch below shows this message as given: the result's message, or its status
                // if there is none.
                if (!result.isActive) throw IllegalStateException((result.message ?: result.status).toString())
                dataSource.refreshStatus()
                if (requestConnection == dataSource.connectionKey()) mutableState.value = mutableState.value.copy(completed = true)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Errors from a connection that has since changed are dropped, because
                // synchronizeConnection resets the state anyway.
                if (requestConnection == dataSource.connectionKey()) {
                    mutableState.value = mutableState.value.copy(importError = LicenseUsbError(e.code, if (e is IllegalStateException) e.message.orEmpty() else e.msg))
                    dataSource.refreshStatus()
                }
            } finally {
                if (requestConnection == dataSource.connectionKey()) {
                    mutableState.value = mutableState.value.copy(importing = false)
                    // importing is cleared first, so this refresh after a failure is not
                    // suppressed.
                    if (!mutableState.value.completed) refresh()
                }
            }
        }
    }

    /**
     * Only the import error is cleared; a list error stays until a later listing replaces it.
     */
    fun acknowledgeError() { mutableState.value = mutableState.value.copy(importError = null) }
}
