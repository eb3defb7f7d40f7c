/*
 * Shows the settings screen, whose content comes entirely from its layout binding. In initView it
 * sets a transparent immersive status bar with the dark flag and calls setNavigationBar(false).
 * The toolbar is turned off.
 */
package cn.galritra.agv_landscape.ui.activity

import android.graphics.Color
import android.os.Bundle
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.databinding.ActivityAppsettingsBinding
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar

/**
 * App 设置页面
 */
class APPSettingsActivity : BaseActivity<TestViewModel, ActivityAppsettingsBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        // 初始化沉浸式状态栏
        immersive(Color.TRANSPARENT, true)
        // 初始化沉浸式导航栏
        setNavigationBar(false)
    }

    /**
     * 设置是否显示顶部栏
     */
    override fun showToolBar(): Boolean {
        return false
    }
}
