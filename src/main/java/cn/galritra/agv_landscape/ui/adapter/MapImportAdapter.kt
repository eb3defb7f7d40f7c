/*
 * Lists map files with their name, their size and an import button whose label and colour show
 * whether the file is already imported. Tapping a row that isn't imported yet passes its file to
 * importMap on the view model. Each bind registers the same observer on importMapBoolean, which
 * shows a success toast when the value is true. Any exception while binding is logged and leaves
 * that row partly bound.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.MapFileItem
import cn.galritra.agv_landscape.ui.viewmodel.MapManagementViewModel
import cn.galritra.baseframe.ext.getColorExt
import cn.galritra.baseframe.util.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.toast.ToastUtils

class MapImportAdapter(
    var mViewModel: MapManagementViewModel,
    val lifecycleOwner: LifecycleOwner
) : BaseQuickAdapter<MapFileItem, BaseViewHolder>(R.layout.item_map_import) {

    /**
     * Kept as one field so every bind passes the same observer object instead of creating a new
     * one per row.
     */
    private val importMapObserver = Observer<Boolean?> {
        // Null and false values show nothing.
        if (it == true) {
            ToastUtils.show(context.getString(R.string.import_success))
        }
    }

    override fun convert(holder: BaseViewHolder, item: MapFileItem) {
        try {
            holder.setText(R.id.tv_map_import_file_name, item.displayName.toString())
            holder.setText(R.id.tv_map_import_file_size, item.sizeText.toString())

            val isImportedTV = holder.getView<TextView>(R.id.tv_map_import_button)
            if (item.isImported) {
                isImportedTV.text = context.getString(R.string.imported)
                isImportedTV.setTextColor(getColorExt(R.color.neutral_70))
            } else {
                isImportedTV.text = context.getString(R.string.import_str)
                isImportedTV.setTextColor(getColorExt(R.color.primary_40))
            }
            isImportedTV.setOnClickListener {
                // The check uses the item captured at bind time, so clicks on rows already shown
                // as imported do nothing.
                if (!item.isImported) {
                    mViewModel.importMap(item.file)
                }
            }
            mViewModel.importMapBoolean.observe(lifecycleOwner, importMapObserver)
        }catch (e :Exception){
            // If the exception has no message, this logs the text "null".
            Logger.e(e.message.toString())
        }
    }
}
