/*
 * Lists installable version files found on USB, each with an import button. Files whose version
 * appears in installedVersions get a disabled "imported" button, and the rest start an install
 * through the shared VersionUpgradeViewModel. Its isSoftware flag picks the path: software
 * installs at once with no types, while firmware first asks for confirmation along with types
 * chosen in a checkbox popup. Both paths store the request in upgradeInstallFileData before
 * passing that same object to installFromUsb.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.widget.TextView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.UpgradeInstallFileData
import cn.galritra.agv_landscape.data.response.VersionFile
import cn.galritra.agv_landscape.ui.viewmodel.VersionUpgradeViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCheckBoxPopupView
import cn.galritra.baseframe.ext.getColorExt
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup

class UpgradeUsbListAdapter(
    var mViewModel: VersionUpgradeViewModel,
    private val installedVersions: List<String> = emptyList()
) :
    BaseQuickAdapter<VersionFile, BaseViewHolder>(R.layout.item_upgrade_usb) {
    override fun convert(holder: BaseViewHolder, item: VersionFile) {
        holder.setText(R.id.tv_usb_name, item.name)
        holder.setText(R.id.tv_usb_size, item.size)
        val btn = holder.getView<TextView>(R.id.tv_install_item_button)


        // Matches by exact version string, so an empty installedVersions list makes every row
        // importable.
        if (installedVersions.contains(item.version)) {
            btn.text = context.getString(R.string.imported)
            btn.setTextColor(getColorExt(R.color.neutral_70))
            btn.isEnabled = false
        } else {
            btn.text = context.getString(R.string.import_str)
            btn.setTextColor(getColorExt(R.color.primary_40))
            btn.isEnabled = true
            btn.setOnClickListener {
                // isSoftware is read when the button is clicked, not when the row is bound, so a
                // change to the flag between binding and clicking takes effect.
                if (mViewModel.isSoftware) {
                    mViewModel.upgradeInstallFileData = UpgradeInstallFileData(
                        name = item.name,
                        path = item.path,
                        type = emptyList()
                    )
                    mViewModel.installFromUsb(mViewModel.upgradeInstallFileData)
                } else {
                    val message = context.getString(R.string.confirm_firmware_import)
                    val centerPopupView =
                        CenterCheckBoxPopupView(context, message)
                    centerPopupView.setOnPopupActionListener(object :
                        CenterCheckBoxPopupView.OnPopupActionListener {
                        override fun onCancel() {
                            centerPopupView.dismiss()
                        }

                        // Closes the popup first, then builds the request with the types exactly
                        // as the popup reports them.
                        override fun onConfirm(selectedTypes: List<String>) {
                            centerPopupView.dismiss()

                            mViewModel.upgradeInstallFileData = UpgradeInstallFileData(
                                name = item.name,
                                path = item.path,
                                type = selectedTypes
                            )
                            mViewModel.installFromUsb(mViewModel.upgradeInstallFileData)
                        }
                    })
                    // Back presses and outside taps are disabled, so the popup closes only through
                    // cancel or confirm.
                    XPopup.Builder(context)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .hasNavigationBar(false)
                        .asCustom(centerPopupView)
                        .show()
                }
            }
        }
    }
}
