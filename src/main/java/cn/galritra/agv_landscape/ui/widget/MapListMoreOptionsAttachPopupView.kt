/*
 * Attached popup behind the map list's add menu, with two entries that each open an activity and
 * then dismiss the popup. The map ids given at construction are used only as an extra for the
 * import screen.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.os.Bundle
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupMapListMoreOptionsViewBinding
import cn.galritra.agv_landscape.ui.activity.BuildMapActivity
import cn.galritra.agv_landscape.ui.activity.MapImportActivity
import cn.galritra.baseframe.ext.toStartActivity
import com.lxj.xpopup.core.AttachPopupView

/**
 * The map list's "+" menu: build a new map, or import a downloaded one. [mapIds] are the maps the
 * robot already holds, so the import page can mark their zips as imported.
 */
class MapListMoreOptionsAttachPopupView(
    context: Context,
    private val mapIds: List<String> = emptyList(),
) : AttachPopupView(context) {
    private var _binding: PopupMapListMoreOptionsViewBinding? = null
    /**
     * Non-null only between onCreate and onDestroy; outside that window any access throws
     * IllegalStateException.
     */
    private val binding get() = checkNotNull(_binding)

    private var actionListener: OnPopupActionListener? = null

    override fun getImplLayoutId(): Int = R.layout.popup_map_list_more_options_view

    override fun onCreate() {
        super.onCreate()
        _binding = PopupMapListMoreOptionsViewBinding.bind(popupImplView)

        binding.tvMoreBuildMap.setOnClickListener {
            toStartActivity(BuildMapActivity::class.java)
            dismiss()
        }
        binding.tvMoreMapImport.setOnClickListener {
            toStartActivity(MapImportActivity::class.java, Bundle().apply {
                // The ids are copied into a new ArrayList because the Bundle stores that type.
                // With the default empty list the key is still written, holding an empty list.
                putStringArrayList("imported_uuid_list", ArrayList(mapIds))
            })
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        actionListener = null
    }

    interface OnPopupActionListener {
        fun onConfirm()

        fun onCancel()
    }
}
