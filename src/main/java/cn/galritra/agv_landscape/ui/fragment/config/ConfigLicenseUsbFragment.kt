/*
 * Lets the user pick a license file from a USB drive and activate it, driven by the state flow of
 * LicenseUsbViewModel. While the view is resumed, one coroutine feeds each state into render and
 * another calls refresh every two seconds, then calls stopRefreshing when that loop ends. render
 * drives the list, the no-disk, empty and error views, and three popups: confirmation, loading
 * during import, and import error. Tapping a file opens the confirmation, and confirming calls
 * activate with the connection captured when the popup opened. The popup fields and the selection
 * are shared state that dismissConfirmation and onPause reset.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseConfigRouteFragment
import cn.galritra.agv_landscape.app.status.LicenseCenter
import cn.galritra.agv_landscape.data.response.LicenseUsbFile
import cn.galritra.agv_landscape.databinding.FragmentConfigUsbVersionListBinding
import cn.galritra.agv_landscape.ui.adapter.LicenseUsbListAdapter
import cn.galritra.agv_landscape.ui.viewmodel.LicenseUsbError
import cn.galritra.agv_landscape.ui.viewmodel.LicenseUsbUiState
import cn.galritra.agv_landscape.ui.viewmodel.LicenseUsbViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.CustomLoadingPopupView
import cn.galritra.baseframe.ext.getColorExt
import cn.galritra.baseframe.ext.divider
import cn.galritra.baseframe.ext.grid
import cn.galritra.baseframe.util.decoration.DividerOrientation
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ConfigLicenseUsbFragment : BaseConfigRouteFragment<LicenseUsbViewModel, FragmentConfigUsbVersionListBinding>() {

    /**
     * Set only in confirmImport and cleared in dismissConfirmation; render compares them with each
     * new state to close a confirmation that no longer matches the drive.
     */
    private var selectedFile: LicenseUsbFile? = null
    private var selectedConnection: String? = null
    /**
     * A non-null popup field means that popup is showing; confirmPopup and errorPopup also act as
     * guards against taps, refreshes and duplicate dialogs.
     */
    private var confirmPopup: CenterCommonPopupView? = null
    private var loadingPopup: CustomLoadingPopupView? = null
    private var errorPopup: CenterCommonPopupView? = null

    /**
     * Row taps go to confirmImport, which ignores them while an import, confirmation or error is
     * in progress.
     */
    private val filesAdapter = LicenseUsbListAdapter { file ->
        confirmImport(file)
    }

    override fun initView(savedInstanceState: Bundle?) {
        mBind.tvUsbVersionListTitle.text = getString(R.string.license_usb_title)
        mBind.tvUsbNoDiskMessage.text = getString(R.string.license_usb_no_disk)
        mBind.tvUsbEmptyMessage.text = getString(R.string.license_usb_empty)
        mBind.tvUsbVersionListBack.setOnClickListener {
            goBack()
        }
        // System back goes through goBack too, so it cannot leave the screen during an import.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goBack()
            }
        })

        mBind.recyclerViewUsbList.apply {
            grid(1)
            divider {
                color = getColorExt(R.color.colorFFF5F5F5)
                setDivider(resources.getDimensionPixelSize(R.dimen.dp_16), false)
                includeVisible = true
                orientation = DividerOrientation.GRID
            }
            adapter = filesAdapter
        }

        mBind.smartRefreshUsbList.apply {
            setEnableLoadMore(false)
            setOnRefreshListener {
                mViewModel.refresh()
                // If refresh did not start a load, the spinner is stopped here; otherwise render
                // stops it once loading turns false.
                if (!mViewModel.state.value.loading) finishRefresh()
            }
        }
        mBind.tvUsbListError.setOnClickListener { mViewModel.refresh() }

        viewLifecycleOwner.lifecycleScope.launch {
            // Leaving RESUMED cancels this block, which ends the polling loop at delay and runs
            // the finally; returning to RESUMED starts both coroutines again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // The collector runs as a child coroutine so the polling loop below can run
                // alongside it.
                launch {
                    mViewModel.state.collect(::render)
                }
                // Poll the USB listing while the view is resumed
                try {
                    while (isActive) {
                        mViewModel.refresh()
                        delay(2000)
                    }
                } finally {
                    mViewModel.stopRefreshing()
                }
            }
        }
    }

    private fun goBack() {
        // While importing, back does nothing.
        if (!mViewModel.state.value.importing) findNavController().popBackStack()
    }

    private fun render(state: LicenseUsbUiState) {
        // Completion overrides every other state; the destination check keeps a repeated completed
        // emission from popping a second screen.
        if (state.completed) {
            loadingPopup?.dismiss()
            loadingPopup = null
            if (findNavController().currentDestination?.id != R.id.licenseUsbFragment) return
            ToastUtils.show(getString(R.string.license_import_success))
            findNavController().popBackStack()
            return
        }

        val selected = selectedFile
        // Example: if the selected path is missing from the new listing, or files is null, any
        // gives false or null, which is not true, so the confirmation closes; a changed connection
        // closes it as well.
        if (selected != null && (selectedConnection != state.connection || state.files?.files?.any { it.path == selected.path } != true)) {
            dismissConfirmation()
        }
        val files = state.files?.files.orEmpty()
        // Polling emits every two seconds, so an unchanged list is not resubmitted.
        if (filesAdapter.currentList != files) {
            filesAdapter.submitList(files)
        }
        // Rows are also locked while the confirmation is open.
        filesAdapter.setImporting(state.importing || confirmPopup != null)
        mBind.recyclerViewUsbList.isVisible = files.isNotEmpty()
        // A null listing hides both the no-disk view and the empty view.
        mBind.linUsbDriveNotDetected.isVisible = state.files?.hasUDisk == false
        mBind.linUsbDriveIsEmpty.isVisible = state.files?.hasUDisk == true && files.isEmpty()
        // The spinner shows only for a first load with no data and no error, so polls over an
        // existing list do not flash it.
        mBind.progressUsbList.isVisible = state.loading && state.files == null && state.listError == null
        mBind.tvUsbListError.isVisible = state.listError != null
        state.listError?.let { mBind.tvUsbListError.text = getString(R.string.license_usb_list_error, errorText(it)) }
        mBind.tvUsbVersionListBack.isEnabled = !state.importing
        mBind.smartRefreshUsbList.setEnableRefresh(!state.importing && confirmPopup == null)
        if (!state.loading) mBind.smartRefreshUsbList.finishRefresh()

        // The null check keeps repeated importing emissions from stacking loading dialogs.
        if (state.importing && loadingPopup == null) {
            loadingPopup = CustomLoadingPopupView(requireContext()).setTip(getString(R.string.license_activating))
            XPopup.Builder(requireContext())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasNavigationBar(false)
                .asCustom(loadingPopup)
                .show()
        } else if (!state.importing) {
            loadingPopup?.dismiss()
            loadingPopup = null
        }
        // The error waits until importing ends; errorPopup stops duplicates until acknowledgeError
        // clears it.
        if (!state.importing) state.importError?.let(::showImportError)
    }

    private fun confirmImport(file: LicenseUsbFile) {
        val state = mViewModel.state.value
        if (state.importing || state.completed || confirmPopup != null || errorPopup != null) return
        // A connection that differs from LicenseCenter.connectionKey means the listing is stale,
        // so the list is refreshed instead of opening the dialog.
        if (state.connection != LicenseCenter.connectionKey) {
            ToastUtils.show(getString(R.string.license_usb_connection_changed))
            mViewModel.refresh()
            return
        }
        selectedFile = file
        selectedConnection = state.connection
        CenterCommonPopupView(
            requireContext(),
            getString(R.string.license_import_title),
            getString(R.string.license_usb_confirm, file.name, file.path),
        ).also { popup ->
            confirmPopup = popup
            filesAdapter.setImporting(true)
            popup.setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
                override fun onCancel() {
                    dismissConfirmation()
                }

                override fun onConfirm() {
                    // Read before dismissConfirmation nulls it; if render has already cleared the
                    // selection, nothing is activated.
                    val connection = selectedConnection ?: return
                    dismissConfirmation()
                    mViewModel.activate(file, connection)
                }
            })
            XPopup.Builder(requireContext())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasNavigationBar(false)
                .asCustom(popup)
                .show()
        }
    }

    /**
     * Safe to call when no popup is open. It restores row and refresh enabling from the current
     * importing flag. bindingOrNull is used because this can run when the binding may be absent.
     */
    private fun dismissConfirmation() {
        confirmPopup?.dismiss()
        confirmPopup = null
        selectedFile = null
        selectedConnection = null
        filesAdapter.setImporting(mViewModel.state.value.importing)
        bindingOrNull?.smartRefreshUsbList?.setEnableRefresh(!mViewModel.state.value.importing)
    }

    /**
     * Codes -2, 575 and 574 map to localized strings; any other code falls back to the error's own
     * message.
     */
    private fun errorText(error: LicenseUsbError) = when (error.code) {
        -2 -> getString(R.string.license_usb_connection_changed)
        575 -> getString(R.string.license_usb_file_error)
        574 -> getString(R.string.license_usb_read_error)
        else -> error.message
    }

    private fun showImportError(error: LicenseUsbError) {
        if (errorPopup != null) return
        CenterCommonPopupView(
            requireContext(),
            getString(R.string.license_usb_import_failed),
            getString(R.string.license_usb_import_error, errorText(error)),
            rightStr = getString(R.string.license_usb_refresh),
        ).also { popup ->
            errorPopup = popup
            // The error is acknowledged in the view model first so that the next render does not
            // reopen it; the right button also refreshes the list.
            fun close(refresh: Boolean) {
                mViewModel.acknowledgeError()
                popup.dismiss()
                errorPopup = null
                if (refresh) mViewModel.refresh()
            }
            popup.setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
                override fun onCancel() = close(false)

                override fun onConfirm() = close(true)
            })
            XPopup.Builder(requireContext())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasNavigationBar(false)
                .asCustom(popup)
                .show()
        }
    }

    /**
     * All popups close on pause. If an import is still running when the view resumes, render shows
     * a new loading popup from state.importing.
     */
    override fun onPause() {
        dismissConfirmation()
        loadingPopup?.dismiss()
        loadingPopup = null
        errorPopup?.dismiss()
        errorPopup = null
        super.onPause()
    }

    override fun onDestroyView() {
        // filesAdapter is a fragment field that outlives the view, so it is detached from the
        // RecyclerView here.
        mBind.recyclerViewUsbList.adapter = null
        super.onDestroyView()
    }
}
