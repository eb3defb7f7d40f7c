/*
 * Lists attached USB disks and starts a log export to one of them. initView first stores the
 * "extra_source" extra on the shared view model, then asks it for the disk list. It shows either
 * the list or a "not detected" panel as each result arrives. Pull-to-refresh repeats the same
 * query. Two export-result streams are handled the same way: success opens a progress popup that
 * cannot be dismissed, and failure shows a toast.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle
import android.view.View

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.databinding.ActivityLogExportUsblistBinding
import cn.galritra.agv_landscape.ui.adapter.LogExportUsbListAdapter
import cn.galritra.agv_landscape.ui.viewmodel.LogExportViewModel
import cn.galritra.agv_landscape.ui.widget.UploadProcessPopupView
import cn.galritra.baseframe.ext.divider
import cn.galritra.baseframe.ext.getColorExt
import cn.galritra.baseframe.ext.grid
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.refresh
import cn.galritra.baseframe.util.Logger
import cn.galritra.baseframe.util.decoration.DividerOrientation

import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

/**
 * 描 述: 日志导出-选择存储到U盘列表
 */
class LogExportUSBListActivity : BaseActivity<LogExportViewModel, ActivityLogExportUsblistBinding>() {

    /**
     * Built lazily on first use in initView and handed the activity's own view model instance, so
     * the adapter and this screen read and write the same state.
     */
    private val logExportUsbListAdapter by lazy { LogExportUsbListAdapter(mViewModel) }

    override fun showToolBar(): Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        immersive(-1, true)
        // A missing extras bundle or key falls back to "app". The value is set on the view model
        // before any request, so both popups below pass it on.
        val source = intent.extras?.getString("extra_source") ?: "app"
        mViewModel.logExportType = source

        mBind.ivLogExportUsbListBack.setOnClickListener { finish() }
        // grid(1) gives a single-column list. The divider uses a 1dp line in the given color
        // across the grid.
        mBind.recyclerViewLogExportUsbList.grid(1).divider {
            setColor(getColorExt(R.color.colorFFF5F5F5))
            setDivider(mBind.recyclerViewLogExportUsbList.resources.getDimensionPixelSize(R.dimen.dp_1))
            this.includeVisible = true
            this.orientation = DividerOrientation.GRID
        }.adapter = logExportUsbListAdapter
        // The first fetch runs before the observer is attached. LiveData still delivers the latest
        // value once the activity is active.
        mViewModel.getUSBDiskList()
        mViewModel.logExportListData.observe(this) {
            // The empty branch hides the list but does not clear the adapter, so earlier items
            // stay in it while hidden.
            if (it.disks.size > 0) {
                mBind.linUsbDriveLogNotDetected.visibility = View.GONE
                mBind.recyclerViewLogExportUsbList.visibility = View.VISIBLE
                Logger.i("it.disks.size>0 " + it.disks)
                logExportUsbListAdapter.setList(it.disks)
            } else {
                mBind.linUsbDriveLogNotDetected.visibility = View.VISIBLE
                mBind.recyclerViewLogExportUsbList.visibility = View.GONE
                Logger.i("it.disks.size<=0 " + it.disks)
            }
            // Both finish calls run on every result, so the refresh spinner stops whether or not
            // disks were found.
            mBind.smartRefreshLogUsbList.finishRefresh()
            mBind.smartRefreshLogUsbList.finishLoadMore()
        }

        mBind.smartRefreshLogUsbList.setEnableRefresh(true)
        // 是否启用加载
        mBind.smartRefreshLogUsbList.setEnableLoadMore(false)
        // Pull-to-refresh only repeats the disk query. Its result comes back through the observer
        // above.
        mBind.smartRefreshLogUsbList.refresh {
            mViewModel.getUSBDiskList()
        }
        mViewModel.uploadLogToUSBData.observe(this) {
            // On success the popup ignores back presses and outside touches, so the user stays on
            // it during the export. Failure only shows a toast.
            if (it.data) {
                val installProcessPopupView = UploadProcessPopupView(this, mViewModel, mViewModel.logExportType)
                XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false).asCustom(installProcessPopupView).show()
            } else {
                ToastUtils.show(getString(R.string.export_failed))
            }
        }
        // Handled exactly like the upload result above, including the current logExportType passed
        // to the popup.
        mViewModel.exportRobotLogToUSBData.observe(this) {
            if (it.data) {
                val installProcessPopupView = UploadProcessPopupView(this, mViewModel, mViewModel.logExportType)
                XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false).asCustom(installProcessPopupView).show()
            } else {
                ToastUtils.show(getString(R.string.export_failed))
            }
        }
    }

}
