/*
 * Attached popup offering apply, rename, download and delete for one map list item. setItem and
 * setOnPopupActionListener both return the popup, so they can be chained before it is shown. Each
 * button hands the stored item to the listener and then dismisses. onDestroy drops the binding,
 * the listener and the item, so a reused instance needs both set again.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.request.MapLisData
import cn.galritra.agv_landscape.databinding.PopupMapListItemMoreOptionsViewBinding
import com.lxj.xpopup.core.AttachPopupView

class MapListItemMoreOptionsAttachPopupView(context: Context) : AttachPopupView(context) {

    private var _binding: PopupMapListItemMoreOptionsViewBinding? = null
    /**
     * Non-null only between onCreate and onDestroy; any other access throws IllegalStateException.
     */
    private val binding get() = checkNotNull(_binding)

    private var actionListener: OnPopupActionListener? = null

    private var currentItem: MapLisData? = null

    fun setItem(item: MapLisData): MapListItemMoreOptionsAttachPopupView {
        currentItem = item
        return this
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener?) = apply {
        actionListener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.popup_map_list_item_more_options_view

    override fun onCreate() {
        super.onCreate()
        _binding = PopupMapListItemMoreOptionsViewBinding.bind(popupImplView)

        binding.tvItemMoreApply.setOnClickListener {
            // With no item set, the callback is skipped but the popup still closes. The listener
            // always runs before dismiss is called.
            currentItem?.let { actionListener?.onApply(it) }
            dismiss()
        }

        binding.tvItemMoreRename.setOnClickListener {
            currentItem?.let { actionListener?.onRename(it) }
            dismiss()
        }

        binding.tvItemMoreDownload.setOnClickListener {
            currentItem?.let { actionListener?.onDownload(it) }
            dismiss()
        }

        binding.tvItemMoreDelete.setOnClickListener {
            currentItem?.let { actionListener?.onDelete(it) }
            dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        actionListener = null
        currentItem = null
    }

    interface OnPopupActionListener {
        fun onApply(item: MapLisData)

        fun onRename(item: MapLisData)

        fun onDownload(item: MapLisData)

        fun onDelete(item: MapLisData)
    }
}
