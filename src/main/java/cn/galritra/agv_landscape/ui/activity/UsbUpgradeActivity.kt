/*
 * Lists the upgrade files found on a USB drive and guides the user through installing one and
 * rebooting. The first load and pull-to-refresh both call getUSBDiskList(""), and the
 * usbUpgradeInfoData observer shows one of three views: no drive, empty drive or the file list.
 * When installFromUsbData emits true, a progress popup opens, and its confirm action leads to
 * restartSystem. restartSystem asks for confirmation, posts a reboot request and, on success, ends
 * the whole app process. The list adapter and the popups are all given the same view model
 * instance.
 */
package cn.galritra.agv_landscape.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.data.response.RebootData
import cn.galritra.agv_landscape.databinding.ActivityUsbUpgradeBinding
import cn.galritra.agv_landscape.ui.adapter.UpgradeUsbListAdapter
import cn.galritra.agv_landscape.ui.viewmodel.VersionUpgradeViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.InstallProcessPopupView
import cn.galritra.baseframe.ext.divider
import cn.galritra.baseframe.ext.getColorExt
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.grid
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.refresh
import cn.galritra.baseframe.util.decoration.DividerOrientation
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

class UsbUpgradeActivity : BaseActivity<VersionUpgradeViewModel, ActivityUsbUpgradeBinding>() {
    /**
     * Created lazily, on first use in initView, and given the activity's view model.
     */
    private val upgradeUsbListAdapter by lazy { UpgradeUsbListAdapter(mViewModel) }

    override fun showToolBar(): Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        immersive(Color.WHITE, true)

        mBind.ivUsbUpgradeBack.setOnClickListener {
            finish()
        }

        mBind.recyclerViewUsbList.apply {
            grid(1)
            divider {
                setColor(getColorExt(R.color.colorFFF5F5F5))
                setDivider(resources.getDimensionPixelSize(R.dimen.dp_1))
                setIncludeVisible(true)
                orientation = DividerOrientation.GRID
            }
            adapter = upgradeUsbListAdapter
        }

        // This is the first load, and refresh below sends the same empty-string argument.
        mViewModel.getUSBDiskList("")

        // Each emission leaves exactly one of the three views visible. The adapter list is
        // replaced only when files exist, so it keeps its earlier items while hidden.
        mViewModel.usbUpgradeInfoData.observe(this) {
            if (!it.hasUDisk) {  // 表示USB盘不存在
                mBind.linUsbDriveNotDetected.visibility = View.VISIBLE
                mBind.linUsbDriveIsEmpty.visibility = View.GONE
                mBind.recyclerViewUsbList.visibility = View.GONE
            } else if (it.files.isEmpty()) { // 表示USB盘空了
                mBind.linUsbDriveNotDetected.visibility = View.GONE
                mBind.linUsbDriveIsEmpty.visibility = View.VISIBLE
                mBind.recyclerViewUsbList.visibility = View.GONE
            } else {  //显示USB盘列表
                mBind.recyclerViewUsbList.visibility = View.VISIBLE
                mBind.linUsbDriveNotDetected.visibility = View.GONE
                mBind.linUsbDriveIsEmpty.visibility = View.GONE

                upgradeUsbListAdapter.setList(it.files)
            }
            // Both finish calls run after every branch, so the refresh indicator stops even when
            // no drive is found.
            mBind.smartRefreshUsbList.finishRefresh()
            mBind.smartRefreshUsbList.finishLoadMore()
        }

        mBind.smartRefreshUsbList.setEnableRefresh(true)
        // Load-more is off, so pulling down to refresh is the only way to reload the list.
        mBind.smartRefreshUsbList.setEnableLoadMore(false)
        mBind.smartRefreshUsbList.refresh {
            mViewModel.getUSBDiskList("")
        }

        // A true value opens the install progress popup, and a false value only shows a failure
        // toast.
        mViewModel.installFromUsbData.observe(this) {
            if (it) {
                // Back presses and outside taps cannot close this popup, so it can only be closed
                // through its own listener actions.
                XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(InstallProcessPopupView(this, mViewModel, mViewModel.upgradeInstallFileData).also {
                        it.setOnPopupActionListener(object : InstallProcessPopupView.OnPopupActionListener {
                            override fun onCancel() {
                            }

                            override fun onConfirm() {
                                restartSystem()
                            }
                        })
                    })
                    .show()
            } else {
                ToastUtils.show(getStringExt(R.string.install_fail))
            }
        }
    }

    /**
     * Shows a confirmation dialog that cannot be dismissed. Confirm posts a reboot request and
     * dismisses the dialog, while cancel only dismisses it.
     */
    fun restartSystem() {
        val view = CenterCommonPopupView(
            this,
            getString(R.string.install_success),
            getString(R.string.dialog_restart_failed_message)
        )
        view.setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
            override fun onCancel() {
                view.dismiss()
            }

            override fun onConfirm() {
                mViewModel.postRestartSystem(RebootData("reboot"))
                view.dismiss()
            }
        })
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(view).show()

        // The reboot outcome arrives here: true exits the app, and false shows a restart-failed
        // toast.
        mViewModel.restartSystemData.observe(this) {
            if (it) {
                exitAPP()
            } else {
                ToastUtils.show(getStringExt(R.string.restart_failed))
            }
        }
    }

    /**
     * Finishes every activity in the task and removes the task from recents, then kills this app's
     * own process.
     */
    fun exitAPP() {
        finishAffinity()
        finishAndRemoveTask()
        android.os.Process.killProcess(android.os.Process.myPid())
    }
}
