/*
 * Offers two log-export choices, each opening LogExportUSBListActivity with an extra_source of
 * "app" or "arcs_agvc"; the back button just finishes this screen.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.databinding.ActivityLogExportBinding
import cn.galritra.agv_landscape.ui.viewmodel.LogExportViewModel
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.toStartActivity

class LogExportActivity:BaseActivity<LogExportViewModel, ActivityLogExportBinding>()  {
    override fun showToolBar() = false

    override fun initView(savedInstanceState: Bundle?) {
        immersive(this, color = -1, lightBar = true)

        mBind.ivLogExportBack.setOnClickListener {
            finish()
        }

        mBind.clLogExportApp.setOnClickListener {
            // In this screen, the extra_source string is the only thing that differs between the
            // two entries, so the list screen receives the choice through it.
            toStartActivity(LogExportUSBListActivity::class.java, Bundle().apply {
                putString("extra_source", "app")
            })
        }

        mBind.clLogExportBackend.setOnClickListener {
            toStartActivity(LogExportUSBListActivity::class.java, Bundle().apply {
                putString("extra_source", "arcs_agvc")
            })
        }
    }
}
