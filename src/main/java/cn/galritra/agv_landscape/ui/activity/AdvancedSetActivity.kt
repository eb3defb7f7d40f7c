/*
 * Shows the advanced settings menu with a white immersive status bar and no toolbar. The back icon
 * closes the screen, and two rows open RobotInfoActivity and RealtimeStatusActivity. The screen
 * keeps no state of its own.
 */
package cn.galritra.agv_landscape.ui.activity

import android.graphics.Color
import android.os.Bundle
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.ext.expand
import cn.galritra.agv_landscape.databinding.ActivityAdvancedSetBinding
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.toStartActivity

/**
 * 高级设置页面
 */
class AdvancedSetActivity : BaseActivity<TestViewModel, ActivityAdvancedSetBinding>() {

    /**
     * 设置是否显示顶部栏
     */
    override fun showToolBar(): Boolean {
        return false
    }


    override fun initView(savedInstanceState: Bundle?) {
        // 初始化沉浸式状态栏
        immersive(Color.WHITE, true)

        mBind.ivAdvancedSetBack.expand(50, 50)
        mBind.ivAdvancedSetBack.setOnClickListener {
            // finish() returns to whichever screen launched this one.
            finish()
        }
        // Each row starts its own detail activity on top of this one, so Back from there returns
        // here.
        mBind.linRobotInfo.setOnClickListener {
            toStartActivity(RobotInfoActivity::class.java)
        }
        mBind.linRealtimeStatus.setOnClickListener {
            toStartActivity(RealtimeStatusActivity::class.java)
        }
    }
}
