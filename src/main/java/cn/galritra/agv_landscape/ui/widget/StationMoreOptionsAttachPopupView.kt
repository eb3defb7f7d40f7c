/*
 * Shows an attached popup with four actions for a station: modify, insert above, insert below and
 * delete. Each click forwards to the listener if one is set, then dismisses the popup. The binding
 * exists only between onCreate and onDestroy, where it and the listener are cleared.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupStationMoreOptionsViewBinding
import com.lxj.xpopup.core.AttachPopupView

class StationMoreOptionsAttachPopupView(context: Context) : AttachPopupView(context) {

    interface OnPopupActionListener {
        fun onModify()
        fun onInsertAbove()
        fun onInsertBelow()
        fun onDelete()
    }

    private var _binding: PopupStationMoreOptionsViewBinding? = null
    /**
     * Throws if read before onCreate or after onDestroy.
     */
    private val binding get() = _binding!!
    private var actionListener: OnPopupActionListener? = null

    /**
     * Returns this so the call can be chained while building the popup.
     */
    fun setOnPopupActionListener(listener: OnPopupActionListener?): StationMoreOptionsAttachPopupView {
        actionListener = listener
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_station_more_options_view
    }

    override fun onCreate() {
        super.onCreate()
        _binding = PopupStationMoreOptionsViewBinding.bind(getPopupImplView())
        binding.tvStationMoreModify.setOnClickListener {
            actionListener?.onModify()
            dismiss()
        }
        binding.tvStationMoreInsertAbove.setOnClickListener {
            actionListener?.onInsertAbove()
            dismiss()
        }
        binding.tvStationMoreInsertBelow.setOnClickListener {
            actionListener?.onInsertBelow()
            dismiss()
        }
        binding.tvStationMoreDelete.setOnClickListener {
            actionListener?.onDelete()
            dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        actionListener = null
    }
}
