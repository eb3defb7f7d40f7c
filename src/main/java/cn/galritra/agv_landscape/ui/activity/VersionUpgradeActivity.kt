/*
 * Shows the current software version and opens the USB upgrade screen. The version is requested
 * once at start, and the label fills in when amrVersionData emits. Tapping the upgrade row starts
 * UsbUpgradeActivity.
 */
package cn.galritra.agv_landscape.ui.activity

import android.graphics.Color
import android.os.Bundle
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.databinding.ActivityVersionUpgradeBinding
import cn.galritra.agv_landscape.ui.viewmodel.VersionUpgradeViewModel
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.toStartActivity

class VersionUpgradeActivity : BaseActivity<VersionUpgradeViewModel, ActivityVersionUpgradeBinding>() {
    override fun showToolBar(): Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        immersive(Color.WHITE, true)

        mViewModel.getCurrentVersion()

        mViewModel.amrVersionData.observe(this) {
            // A null version is shown as "v --".
            mBind.tvSoftwareVersion.text = "v${it.softwareVersion ?: " --"}"
        }

        mBind.linVersionUpgrade.setOnClickListener {
            toStartActivity(UsbUpgradeActivity::class.java)
        }

        mBind.ivVersionUpgradeBack.setOnClickListener { finish() }
    }
}
