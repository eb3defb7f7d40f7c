/*
 * Shows robot identity, version and mileage and runtime counters loaded through the view model.
 * initView asks the view model to load the data, then observes robotInfoBean and refills every
 * field from each emitted value. The app version is read from the app itself on each emission, not
 * from the robot data.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.ext.expand
import cn.galritra.agv_landscape.app.util.formatTimeHMS
import cn.galritra.agv_landscape.databinding.ActivityRobotInfoBinding
import cn.galritra.agv_landscape.ui.viewmodel.RobotInfoViewModel
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.util.AppUtil

class RobotInfoActivity : BaseActivity<RobotInfoViewModel, ActivityRobotInfoBinding>() {
    /**
     * 是否显示内部自带ToolBar
     */
    override fun showToolBar(): Boolean {
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
        immersive(this, -1, true)
        mBind.ivRobotInfoBack.apply {
            expand(50, 50)
            setOnClickListener { finish() }
        }
        mViewModel.getRobotInfo()
        mViewModel.robotInfoBean.observe(this) {
            // Mileage is shown as received with the meter string appended, e.g. 1200 followed by
            // that suffix.
            mBind.tvRobotinfoCurrentMileage.text = "${it.mileage}${getString(R.string.meter)}"
            mBind.tvRobotinfoCumulativeMileage.text =
                "${it.totalMileage}${getString(R.string.meter)}"
            // Runtime values are turned into hours, minutes and seconds by formatTimeHMS using
            // this activity as context.
            mBind.tvRobotinfoCurrentRuntime.text =
                formatTimeHMS(this, it.runningTime).toString()
            mBind.tvRobotinfoCumulativeRuntime.text =
                formatTimeHMS(this, it.totalRunningTime).toString()
            mBind.tvRobotinfoRobotname.text = it.name.toString()
            mBind.tvRobotinfoPluginVersion.text = it.version.toString()
            mBind.tvRobotinfoProductionDate.text = it.manufactureDate.toString()
            mBind.tvRobotinfoSerialNumber.text = it.serialNo.toString()
            mBind.tvRobotinfoAppVersion.text = AppUtil.getVersionName()
        }
    }
}
