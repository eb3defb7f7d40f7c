/*
 * Attach popup with two entries, one starting the IP entry activity and one the QR scan activity,
 * each closing the popup after the start call.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupHomeMoreOptionsViewBinding
import cn.galritra.agv_landscape.ui.activity.IpEntryActivity
import cn.galritra.agv_landscape.ui.activity.QRCodeScanActivity
import cn.galritra.baseframe.ext.toStartActivity
import com.lxj.xpopup.core.AttachPopupView

/**
 * 首页“添加”菜单：手动输入 IP 连接，或扫码连接。
 */
class HomeMoreOptionsAttachPopupView(context: Context) : AttachPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.popup_home_more_options_view

    override fun onCreate() {
        super.onCreate()
        // bind attaches to the layout the popup already shows instead of inflating a new one, so
        // the listeners land on the visible views.
        val binding = PopupHomeMoreOptionsViewBinding.bind(popupImplView)
        binding.tvHomeMoreKeyboardIp.setOnClickListener {
            toStartActivity(IpEntryActivity::class.java)
            dismiss()
        }
        binding.tvHomeMoreQrcodeScan.setOnClickListener {
            toStartActivity(QRCodeScanActivity::class.java)
            dismiss()
        }
    }
}
