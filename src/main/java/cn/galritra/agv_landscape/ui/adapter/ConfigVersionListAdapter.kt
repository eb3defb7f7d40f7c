/*
 * Lists controller version strings, each with an uninstall button. Tapping uninstall opens a
 * confirmation popup. Confirming dismisses it and asks the shared ConfigVersionViewModel to
 * uninstall that version string. The popup cannot be closed by the back key or an outside tap, so
 * the user must pick cancel or uninstall. Any exception during binding is logged instead of
 * thrown.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.widget.TextView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.ui.viewmodel.ConfigVersionViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.baseframe.util.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup

class ConfigVersionListAdapter(val configVersionViewModel: ConfigVersionViewModel) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_control_version) {
    override fun convert(holder: BaseViewHolder, item: String) {
        try {
            holder.setText(R.id.tv_control_version, item.toString())
            val tvUninstall = holder.getView<TextView>(R.id.tv_control_version_uninstall)
            // A new popup and listener are built on every tap, capturing the version string bound
            // to this row.
            tvUninstall.setOnClickListener {
                val centerCommonPopupView = CenterCommonPopupView(
                    context,
                    context.getString(R.string.uninstall_controller_version),
                    context.getString(R.string.uninstall_tip), null,
                    context.getString(R.string.cancel), context.getString(R.string.uninstall),
                    rightBtnBg = R.drawable.shape_bg_ff3b30_8
                )
                centerCommonPopupView.setOnPopupActionListener(object :
                    CenterCommonPopupView.OnPopupActionListener {
                    override fun onCancel() {
                        centerCommonPopupView.dismiss()
                    }

                    // Dismisses first, then hands the exact displayed string to the view model as
                    // the version to remove.
                    override fun onConfirm() {
                        centerCommonPopupView.dismiss()
                        configVersionViewModel.uninstallAgvControlVersion(item)
                    }
                })
                // Disabling back-press and outside-touch dismissal leaves the two buttons as the
                // only way out.
                val xPopup = XPopup.Builder(context)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .hasNavigationBar(false)
                    .asCustom(centerCommonPopupView)
                xPopup.show()
            }
        } catch (e: Exception) {
            // Binding errors are only logged, so a failing row shows whatever state it had
            // reached.
            Logger.e(e.message.toString())
        }
    }
}
