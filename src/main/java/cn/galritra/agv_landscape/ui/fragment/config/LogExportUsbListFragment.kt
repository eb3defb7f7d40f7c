/*
 * Lists USB disks as targets for exporting either arcs_agvc 7z logs or app logs. The export type
 * comes from the navigation arguments and sets both the title and
 * LogExportViewModel.logExportType, which is later passed to the progress popup. The disk list is
 * requested once at setup and again on each pull-to-refresh. One observer switches between the
 * list and a "not detected" view. Two result observers open a progress popup on success or show a
 * failure toast.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseConfigRouteFragment
import cn.galritra.agv_landscape.databinding.FragmentLogExportUsbListBinding
import cn.galritra.agv_landscape.ui.adapter.LogExportUsbListAdapter
import cn.galritra.agv_landscape.ui.viewmodel.LogExportViewModel
import cn.galritra.agv_landscape.ui.widget.UploadProcessPopupView
import cn.galritra.baseframe.ext.divider
import cn.galritra.baseframe.ext.getColorExt
import cn.galritra.baseframe.ext.getCurrentActivity
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.grid
import cn.galritra.baseframe.ext.refresh
import cn.galritra.baseframe.util.Logger
import cn.galritra.baseframe.util.decoration.DividerOrientation
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

class LogExportUsbListFragment :
    BaseConfigRouteFragment<LogExportViewModel, FragmentLogExportUsbListBinding>() {

    /**
     * Lazy, so it is built on first use inside initView and receives the fragment's mViewModel.
     */
    private val logExportUsbListAdapter: LogExportUsbListAdapter by lazy {
        LogExportUsbListAdapter(mViewModel)
    }

    override fun initView(savedInstanceState: Bundle?) {
        try {
            val args = LogExportUsbListFragmentArgs.fromBundle(requireArguments())

            // Any other value is treated as an app export, including the empty default used when
            // the argument is absent.
            if (args.logExportType == "arcs_agvc") {
                //  导出7Z日志
                mBind.tvLogListTitle.text = getStringExt(R.string.log_export_usb_7z)
                mViewModel.logExportType = "arcs_agvc"
            } else { //app
                // 导出APP日志
                mBind.tvLogListTitle.text = getStringExt(R.string.log_export_usb_log)
                mViewModel.logExportType = "app"
            }

            mBind.tvLogListBack.setOnClickListener {
                findNavController().popBackStack()
            }
            mBind.recyclerViewLogExportUsbList.run {
                grid(1)
                divider {
                    color = getColorExt(R.color.colorFFF5F5F5)
                    setDivider(resources.getDimensionPixelSize(R.dimen.dp_1))
                    includeVisible = true
                    orientation = DividerOrientation.GRID
                }
                adapter = logExportUsbListAdapter
            }

            mViewModel.getUSBDiskList()

            //getUSBDiskList
            mViewModel.logExportListData.observe(viewLifecycleOwner) {
                // With zero disks the list is hidden but the adapter keeps its earlier items, so a
                // disk shown before a refresh stays in the hidden adapter.
                if (it.disks.size > 0) {
                    mBind.linUsbDriveLogNotDetected.visibility = View.GONE
                    mBind.recyclerViewLogExportUsbList.visibility = View.VISIBLE
                    Logger.i("it.disks.size>0 ${it.disks}")
                    logExportUsbListAdapter.setList(it.disks)
                } else {
                    mBind.linUsbDriveLogNotDetected.visibility = View.VISIBLE
                    mBind.recyclerViewLogExportUsbList.visibility = View.GONE
                    Logger.i("it.disks.size<=0 ${it.disks}")
                }
                // Runs for every result, so the refresh indicator stops whether the request came
                // from setup or from a pull.
                mBind.smartRefreshLogUsbList.finishRefresh()
                mBind.smartRefreshLogUsbList.finishLoadMore()
            }

            //添加下拉刷新
            mBind.smartRefreshLogUsbList.apply {
                setEnableRefresh(true)
                // Only pull-to-refresh is enabled; the whole list is reloaded each time and there
                // is no paging.
                setEnableLoadMore(false)   // "加载更多"功能
            }.refresh {
                mViewModel.getUSBDiskList()
            }

            // 选择u盘导出设备执行结果
            mViewModel.uploadLogToUSBData.observe(viewLifecycleOwner) {
                if (it.data) {
                    // On success the popup receives the current logExportType, and it cannot be
                    // closed by Back or by an outside touch, so it stays open until it dismisses
                    // itself.
                    UploadProcessPopupView(getCurrentActivity()!!, mViewModel, mViewModel.logExportType).let { popupView ->
                        XPopup.Builder(getCurrentActivity())
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .hasNavigationBar(false)
                            .asCustom(popupView).show()
                    }
                } else {
                    ToastUtils.show(getStringExt(R.string.export_failed))
                }
            }

            // Same handling as the upload result above, applied to the robot-log export result.
            mViewModel.exportRobotLogToUSBData.observe(viewLifecycleOwner) {
                if (it.data) {
                    UploadProcessPopupView(getCurrentActivity()!!, mViewModel, mViewModel.logExportType).let { popupView ->
                        XPopup.Builder(getCurrentActivity())
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .hasNavigationBar(false)
                            .asCustom(popupView).show()
                    }
                } else {
                    ToastUtils.show(getStringExt(R.string.export_failed))
                }
            }
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

}
