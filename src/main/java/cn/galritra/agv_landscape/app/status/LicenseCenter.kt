package cn.galritra.agv_landscape.app.status

import android.os.SystemClock
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.repository.LicenseRepository
import cn.galritra.agv_landscape.data.response.LicenseStatus
import java.io.File
import kotlinx.coroutines.flow.StateFlow

object LicenseCenter {
    // Bumped on reset so that the connection key changes even for the same address
    private var generation: Long = 0

    private val store = LicenseStateStore(
        currentHost = { AMRSingle.amrIPAddress },
        connectionKey = { connectionKey },
        elapsedRealtime = { SystemClock.elapsedRealtime() },
        loadStatus = { LicenseRepository.status() }
    )

    val state: StateFlow<LicenseStateStore.Snapshot> = store.state

    /**
     * Address plus reset count, so after two resets the key is the address followed by ":2". The
     * store receives this through its connectionKey provider.
     */
    val connectionKey: String
        get() = "${AMRSingle.amrIPAddress}:$generation"

    val isAvailable: Boolean get() = store.isAvailable

    fun reset() {
        // Bumped before store.reset() so anything the store reads through
        // its connectionKey provider during or after the reset already sees the new key.
        generation += 1
        store.reset()
    }

    suspend fun refresh(force: Boolean = false): LicenseStatus? = store.refresh(force)

    suspend fun activate(file: File): LicenseStatus =
        store.activate { LicenseRepository.activate(file) }

    suspend fun activateFromUsb(path: String, expectedConnection: String): LicenseStatus =
        store.activate(expectedConnection = expectedConnection) { LicenseRepository.activateFromUsb(path) }
}
