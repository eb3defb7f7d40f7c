/*
 * Sets up the main screen: it forces dark mode, logs the app version, device maker and model,
 * Android release and a local IPv4 address, then links the bottom navigation to a pager. Selecting
 * a navigation item moves the pager to page 0 or 1 without animation. Swiping is turned off, so
 * the navigation bar is the only way to change pages.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Build
import android.os.Bundle
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseAPPActivity
import cn.galritra.agv_landscape.databinding.ActivityAmrMainBinding
import cn.galritra.agv_landscape.ui.adapter.AMRMainFragmentAdapter
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.baseframe.ext.darkMode
import cn.galritra.baseframe.ext.getAppVersion
import cn.galritra.baseframe.util.Logger
import java.net.Inet4Address
import java.net.NetworkInterface

class AMRMainActivity : BaseAPPActivity<TestViewModel, ActivityAmrMainBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        //强制暗黑模式
        darkMode(true)

        // 打印APP版本号、设备厂商、设备型号、Android版本号和IP地址
        initPrintLog()

        mBind.amrMainViewPager.apply {
            adapter = AMRMainFragmentAdapter(this@AMRMainActivity)
            // The offscreen limit equals the adapter's item count, so every page stays created
            // while switching. The !! is safe only because the adapter was assigned on the line
            // above.
            offscreenPageLimit = this.adapter!!.itemCount
            // With swiping turned off, pages change only through setCurrentItem calls from the
            // navigation listener.
            isUserInputEnabled = false
        }
        mBind.amrMainNavigation.setOnItemSelectedListener {
            when (it.itemId) {
                R.id.nv_amr_main_home -> {
                    // Passing false skips the scroll animation between pages.
                    mBind.amrMainViewPager.setCurrentItem(0, false)
                }

                R.id.nv_amr_main_setting -> {
                    mBind.amrMainViewPager.setCurrentItem(1, false)
                }
            }
            // Returning true marks the tapped item as selected, even for an id not matched above,
            // which leaves the pager where it is.
            true
        }
    }

    /**
     * 是否显示顶部栏
     */
    override fun showToolBar(): Boolean {
        return false
    }

    /**
     * 打印APP版本号、设备厂商、设备型号、Android版本号和IP地址
     */
    private fun initPrintLog() {
        // 获取APP版本号
        val appVersion = getAppVersion(this)

        // 获取设备厂商
        val deviceName = Build.MANUFACTURER

        // 获取设备型号
        val deviceModel = Build.MODEL

        // 获取Android版本号
        val androidVersion = Build.VERSION.RELEASE

        // 获取IP地址
        val ipAddress = getLocalIpAddress()

        // trimIndent strips the shared leading indentation, so each log line starts at column
        // zero.
        val logMessage = """
            App Version: $appVersion
            Device Manufacturer: $deviceName
            Device Model: $deviceModel
            Android Version: $androidVersion
            Network IP: $ipAddress
        """.trimIndent()

        Logger.i(logMessage)
    }

    /**
     * 获取本地IP地址
     */
    private fun getLocalIpAddress(): String {
        // Returns the first non-loopback IPv4 address in enumeration order; IPv6 addresses are
        // skipped, and with several interfaces the pick depends on that order.
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()
                val addresses = networkInterface.inetAddresses
                while (addresses.hasMoreElements()) {
                    val address = addresses.nextElement()
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return address.hostAddress
                    }
                }
            }
        } catch (ex: Exception) {
            // Any exception is logged, and the method then falls through to "Unknown".
            Logger.e("Error getting IP Address", ex)
        }
        // Also reached when no interface has a non-loopback IPv4 address.
        return "Unknown"
    }
}
