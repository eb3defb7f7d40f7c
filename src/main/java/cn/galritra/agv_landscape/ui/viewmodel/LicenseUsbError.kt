package cn.galritra.agv_landscape.ui.viewmodel

/**
 * dongle加狗失败异常类
 */
data class LicenseUsbError(val code:Int ,val message:String)
