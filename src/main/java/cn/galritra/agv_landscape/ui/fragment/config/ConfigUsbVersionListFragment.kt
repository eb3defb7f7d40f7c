/*
 * Lists the upgrade files found on a USB drive and leads the user from picking one through install
 * to a system reboot. initView reads the navigation arguments, stores the software/firmware choice
 * on the view model and requests the drive listing with the matching disk type. The listing
 * arrives through usbUpgradeInfoData and switches between three panes, and pull-to-refresh repeats
 * the same request. A true installFromUsbData opens the install-progress popup, whose confirm
 * calls restartSystem; a successful restart reply then calls exitAPP, which ends the process.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import android.os.Process
import android.view.View
import androidx.navigation.fragment.findNavController
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseConfigRouteFragment
import cn.galritra.agv_landscape.data.response.RebootData
import cn.galritra.agv_landscape.databinding.FragmentConfigUsbVersionListBinding
import cn.galritra.agv_landscape.ui.adapter.UpgradeUsbListAdapter
import cn.galritra.agv_landscape.ui.viewmodel.VersionUpgradeViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.InstallProcessPopupView
import cn.galritra.baseframe.ext.divider
import cn.galritra.baseframe.ext.getColorExt
import cn.galritra.baseframe.ext.getCurrentActivity
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.grid
import cn.galritra.baseframe.ext.refresh
import cn.galritra.baseframe.util.decoration.DividerOrientation
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

class ConfigUsbVersionListFragment :
    BaseConfigRouteFragment<VersionUpgradeViewModel, FragmentConfigUsbVersionListBinding>() {

    /**
     * Lazy, so requireArguments is first read when initView assigns the adapter, by which time the
     * fragment has its arguments; the adapter gets a List copy of the version array.
     */
    private val upgradeUsbListAdapter by lazy {
        // The versions already on the robot mark their files as imported.
        UpgradeUsbListAdapter(mViewModel, ConfigUsbVersionListFragmentArgs.fromBundle(requireArguments()).versionList.toList())
    }

    /**
     * Passed to every getUSBDiskList call, both the first load and each refresh; initView sets it
     * to "software" or "fireware" from isSoftware.
     */
    var diskType = "software"

    override fun initView(savedInstanceState: Bundle?) {
        mBind.tvUsbVersionListBack.setOnClickListener {
            findNavController().popBackStack()
        }
        mBind.recyclerViewUsbList.apply {
            // One column, so the grid divider below spaces single items vertically.
            grid(1)
            divider {
                setColor(getColorExt(R.color.colorFFF5F5F5))
                setDivider(resources.getDimensionPixelSize(R.dimen.dp_16))
                setIncludeVisible(true)
                orientation = DividerOrientation.GRID

            }
            adapter = upgradeUsbListAdapter
        }
        val args = ConfigUsbVersionListFragmentArgs.fromBundle(requireArguments())
        // Stored on the view model before the first getUSBDiskList call.
        mViewModel.isSoftware = args.isSoftware
        val versionList = args.versionList
        if (mViewModel.isSoftware) {
            mBind.tvUsbVersionListTitle.text = getStringExt(R.string.usb_import_controller)
            diskType = "software"
        } else {
            mBind.tvUsbVersionListTitle.text = getStringExt(R.string.usb_import_firmware)
            diskType = "fireware"
        }
        // Initial load; the result comes back through the usbUpgradeInfoData observer registered
        // below.
        mViewModel.getUSBDiskList(diskType)
        mViewModel.usbUpgradeInfoData.observe(this) {
            // Checked in order, so a missing drive shows its pane even if files is empty; only the
            // last branch calls setList, so the other two leave the adapter's previous list in
            // place behind the hidden RecyclerView.
            when {
                !it.hasUDisk -> {
                    mBind.linUsbDriveNotDetected.visibility = View.VISIBLE
                    mBind.linUsbDriveIsEmpty.visibility = View.GONE
                    mBind.recyclerViewUsbList.visibility = View.GONE
                }

                it.files.isEmpty() -> {
                    mBind.linUsbDriveNotDetected.visibility = View.GONE
                    mBind.linUsbDriveIsEmpty.visibility = View.VISIBLE
                    mBind.recyclerViewUsbList.visibility = View.GONE
                }

                else -> {
                    mBind.recyclerViewUsbList.visibility = View.VISIBLE
                    mBind.linUsbDriveNotDetected.visibility = View.GONE
                    mBind.linUsbDriveIsEmpty.visibility = View.GONE
                    upgradeUsbListAdapter.setList(it.files)
                }
            }
            // Runs after every result, whichever pane is shown, so a pull-to-refresh spinner
            // always stops.
            mBind.smartRefreshUsbList.finishRefresh()
            mBind.smartRefreshUsbList.finishLoadMore()

        }
        mBind.smartRefreshUsbList.setEnableRefresh(true)
        // Only pull-down refresh is offered; the whole listing comes from one request.
        mBind.smartRefreshUsbList.setEnableLoadMore(false)
        mBind.smartRefreshUsbList.refresh {
            mViewModel.getUSBDiskList(diskType)
        }

        // true means the view model accepted the install and upgradeInstallFileData feeds the
        // progress popup; false only shows a toast.
        mViewModel.installFromUsbData.observe(this) {
            if (it) {
                val installProcessPopupView = InstallProcessPopupView(
                    getCurrentActivity()!!,
                    mViewModel,
                    mViewModel.upgradeInstallFileData
                ).also {
                    it.setOnPopupActionListener(object :
                        InstallProcessPopupView.OnPopupActionListener {
                        // Confirming the progress popup moves on to the reboot prompt; cancel does
                        // nothing here.
                        override fun onConfirm() {
                            restartSystem()
                        }

                        override fun onCancel() {
                        }
                    })
                }
                // Back and outside taps are disabled, so the popup closes only through its own
                // actions.
                XPopup.Builder(getCurrentActivity())
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .hasNavigationBar(false)
                    .asCustom(installProcessPopupView)
                    .show()
            } else {
                ToastUtils.show(getStringExt(R.string.install_fail))
            }
        }
    }

    /**
     * Asks whether to reboot now: the right button posts RebootData("reboot"), the left one only
     * dismisses the prompt.
     */
    fun restartSystem() {
        val centerPopupView = CenterCommonPopupView(
            getCurrentActivity()!!, getStringExt(R.string.usb_import_finished),
            getStringExt(R.string.usb_import_controller_success),
            leftStr = getStringExt(R.string.restart_later),
            rightStr = getStringExt(R.string.restart_now)
        ).also {
            it.setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
                override fun onConfirm() {
                    it.dismiss()
                    mViewModel.postRestartSystem(RebootData("reboot"))
                }

                override fun onCancel() {
                    it.dismiss()
                }
            })
        }
        XPopup.Builder(getCurrentActivity())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(centerPopupView)
            .show()
        // A true restart reply quits the app; false shows a toast and leaves the app running.
        mViewModel.restartSystemData.observe(this) {
            if (it) {
                exitAPP()
            } else {
                ToastUtils.show(getStringExt(R.string.restart_failed))
            }
        }
    }

    /**
     * Closes every activity of the task's affinity, drops the task from recents, then kills this
     * process so nothing stays running.
     */
    fun exitAPP() {
        getCurrentActivity()!!.finishAffinity()
        getCurrentActivity()!!.finishAndRemoveTask()
        Process.killProcess(Process.myPid())
    }

}
