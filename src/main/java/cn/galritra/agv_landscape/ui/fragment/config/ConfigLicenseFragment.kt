/*
 * Lets the user pick a license file, copies it into a temporary cache file on the IO dispatcher
 * after checking its name and size, asks for confirmation, and then hands the file to
 * LicenseCenter for activation, while showing license status and the robot serial number from
 * shared state flows. The busy flag, changed through setBusy, keeps picking, refreshing and
 * activating from overlapping. pendingFile tracks the temporary file from the pick until it is
 * cancelled or activated, so onDestroyView can delete a leftover one. The flow runs pick, cache,
 * confirm, activate, refresh.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import android.provider.OpenableColumns
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseConfigRouteFragment
import cn.galritra.agv_landscape.app.status.LicenseCenter
import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.data.response.LicenseStatus
import cn.galritra.agv_landscape.databinding.FragmentConfigLicenseBinding
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.CustomLoadingPopupView
import cn.galritra.agv_landscape.ui.widget.LicensePresentation
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConfigLicenseFragment : BaseConfigRouteFragment<TestViewModel, FragmentConfigLicenseBinding>() {
    /**
     * True while a pick, refresh or activation coroutine runs; click handlers and the picker
     * callback ignore input while it is set.
     */
    private var busy = false
    /**
     * Cleared every time the temporary file is deleted, so a non-null value is always a file that
     * still needs deleting.
     */
    private var pendingFile: File? = null
    /**
     * Click handlers check isShow on this so that no new import starts while a confirmation is
     * open.
     */
    private var confirmPopup: CenterCommonPopupView? = null

    /**
     * Declared as a field initializer because the launcher has to be registered before the
     * fragment is started.
     */
    private val pickLicense = registerForActivityResult(
        ActivityResultContracts.OpenDocument(),
    ) { uri ->
        if (uri == null || busy || view == null) return@registerForActivityResult
        // The application context is captured so the IO block does not hold on to the fragment.
        val context = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            setBusy(true)
            // Stays null if createTempFile throws, so the catch blocks only delete a file that
            // exists.
            var cacheFile: File? = null
            try {
                val cached = File.createTempFile(
                    "activation_",
                    ".lic",
                    context.cacheDir,
                )
                cacheFile = cached
                pendingFile = cached
                val displayName = withContext(Dispatchers.IO) {
                    // No cursor or no row gives an empty name, which then fails the extension
                    // check below.
                    val name = context.contentResolver.query(
                        uri,
                        arrayOf(OpenableColumns.DISPLAY_NAME),
                        null,
                        null,
                        null,
                    )?.use { cursor ->
                        if (cursor.moveToFirst()) cursor.getString(0) else null
                    }.orEmpty()
                    // The failed require throws with the localized message, and the outer catch
                    // shows it as a toast.
                    require(name.endsWith(".lic", ignoreCase = true)) {
                        context.getString(R.string.license_file_invalid)
                    }
                    // Deletes the partial copy before rethrowing; the outer catch deletes it
                    // again, which has no effect on a file that is already gone.
                    try {
                        val input = context.contentResolver.openInputStream(uri)
                        // A null stream fails here, and its default message becomes the toast
                        // text.
                        requireNotNull(input).use { source ->
                            cached.outputStream().use { output ->
                                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                                var total = 0L
                                while (true) {
                                    val read = source.read(buffer)
                                    if (read < 0) break
                                    // The size is checked before each write, so no more than 2 MiB
                                    // is ever written; a 2,097,153-byte file fails on the chunk
                                    // that crosses the limit.
                                    total += read
                                    // License files larger than 2 MiB are rejected
                                    require(total <= 2_097_152L) {
                                        context.getString(R.string.license_file_invalid)
                                    }
                                    output.write(buffer, 0, read)
                                }
                                // An empty source is rejected as an invalid license.
                                require(total > 0L) {
                                    context.getString(R.string.license_file_invalid)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        cached.delete()
                        throw e
                    }
                    name
                }
                // Back on the main thread; busy is cleared in finally right after this, and the
                // popup itself then guards against new imports.
                showImportConfirmation(cached, displayName)
            } catch (e: CancellationException) {
                // On cancellation the file is cleaned up silently and the cancellation is
                // rethrown, so no error toast appears.
                cacheFile?.delete()
                pendingFile = null
                throw e
            } catch (e: Exception) {
                val message = e.message ?: getString(R.string.license_file_read_error)
                ToastUtils.show(message)
                cacheFile?.delete()
                pendingFile = null
            } finally {
                // setBusy touches the binding, so it is skipped once the view is destroyed.
                if (view != null) setBusy(false)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mBind.tvLocalUpload.setOnClickListener {
            if (!busy && confirmPopup?.isShow != true) {
                // Any MIME type is accepted because the extension is checked after picking.
                pickLicense.launch(arrayOf("*/*"))
            }
        }
        mBind.tvUsbImport.setOnClickListener {
            if (!busy && confirmPopup?.isShow != true) {
                findNavController().navigate(R.id.action_license_to_usb)
            }
        }
        // The error label also acts as a retry button.
        mBind.tvLicenseError.setOnClickListener { refresh() }

        viewLifecycleOwner.lifecycleScope.launch {
            // Restarts all three children on every return to STARTED, so the license is refreshed
            // each time the screen becomes visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    LicenseCenter.state.collect { state ->
                        render(state.license)
                        // Replaces the loading text set by render when loading failed and there is
                        // no license.
                        if (state.error != null && state.license == null) {
                            mBind.tvLicenseStatus.text = getString(R.string.license_unavailable)
                        }
                        mBind.tvLicenseError.visibility = if (state.error != null) View.VISIBLE else View.GONE
                    }
                }
                launch {
                    RobotStatusCenter.uiState.collect { status ->
                        mBind.tvLicenseSn.text = getString(
                            R.string.license_sn,
                            status.robotSn.ifBlank { "--" },
                        )
                    }
                }
                launch {
                    // Runs in its own child so the refresh does not hold up the collectors.
                    LicenseCenter.refresh(true)
                }
            }
        }
    }

    /**
     * Marks the screen busy while the refresh runs, which disables the retry label and the import
     * buttons.
     */
    private fun refresh() {
        if (busy) return
        viewLifecycleOwner.lifecycleScope.launch {
            setBusy(true)
            try {
                LicenseCenter.refresh(true)
            } finally {
                if (view != null) setBusy(false)
            }
        }
    }

    /**
     * A null license means it has not loaded yet; statusColor gets the null value too.
     */
    private fun render(license: LicenseStatus?) {
        mBind.tvLicenseStatus.text = license?.let {
            LicensePresentation.statusText(requireContext(), it)
        } ?: getString(R.string.license_loading)
        mBind.tvLicenseStatus.setTextColor(LicensePresentation.statusColor(requireContext(), license))
        mBind.tvLicenseExpiry.text = license?.let {
            LicensePresentation.expiryText(requireContext(), it)
        } ?: "--"
    }

    private fun setBusy(value: Boolean) {
        busy = value
        mBind.progressLicense.visibility = if (value) View.VISIBLE else View.GONE
        mBind.tvLocalUpload.isEnabled = !value
        mBind.tvUsbImport.isEnabled = !value
        mBind.tvLicenseError.isEnabled = !value
    }

    /**
     * Cancel deletes the cached file; confirm passes ownership of it to activate.
     */
    private fun showImportConfirmation(cached: File, displayName: String) {
        val popup = CenterCommonPopupView(
            requireContext(),
            getString(R.string.license_import_title),
            getString(R.string.license_import_confirm, displayName),
        )
        confirmPopup = popup
        popup.setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
            override fun onCancel() {
                popup.dismiss()
                cached.delete()
                pendingFile = null
            }

            override fun onConfirm() {
                // Keeps a second activation from starting while one is still running.
                if (busy) return
                popup.dismiss()
                activate(cached)
            }
        })
        // Back and outside taps are disabled, so only the two buttons can close the popup, and
        // each of them deals with the file.
        XPopup.Builder(requireContext())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(popup)
            .show()
    }

    private fun activate(cached: File) {
        viewLifecycleOwner.lifecycleScope.launch {
            setBusy(true)
            val loading = CustomLoadingPopupView(requireContext())
                .setTip(getString(R.string.license_activating))
            XPopup.Builder(requireContext())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasNavigationBar(false)
                .asCustom(loading)
                .show()
            try {
                // Shows success only when the result is active; otherwise it shows the status
                // text.
                val result = LicenseCenter.activate(cached)
                ToastUtils.show(
                    if (result.isActive) {
                        getString(R.string.license_import_success)
                    } else {
                        LicensePresentation.statusText(requireContext(), result)
                    },
                )
                LicenseCenter.refresh(true)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ToastUtils.show(
                    getString(R.string.license_upload_failed, e.message.orEmpty()),
                )
                // The license is refreshed after a failure as well, so the screen shows the
                // server's current state.
                LicenseCenter.refresh(true)
            } finally {
                // Runs on every outcome, cancellation included, so the loader is always dismissed
                // and the file is always deleted.
                loading.dismiss()
                cached.delete()
                pendingFile = null
                if (view != null) setBusy(false)
            }
        }
    }

    override fun onDestroyView() {
        confirmPopup?.dismiss()
        confirmPopup = null
        pendingFile?.delete()
        pendingFile = null
        // Cleared here because coroutines cancelled with the view skip setBusy(false) once the
        // view is null.
        busy = false
        super.onDestroyView()
    }
}
