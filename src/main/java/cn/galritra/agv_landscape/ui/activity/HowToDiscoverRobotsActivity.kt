/*
 * Shows the how-to-discover-robots help page with a custom title bar whose back button closes the
 * page. getTitleBarView inflates the bar and stores both mToolbar and backImage. initImmersionBar
 * and initView then read those fields, so they rely on getTitleBarView having run first.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.databinding.ActivityHowToDiscoverRobotsBinding
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.baseframe.ext.darkMode
import cn.galritra.baseframe.ext.immersive

/**
 * 如何发现机器人
 */
class HowToDiscoverRobotsActivity :
    BaseActivity<TestViewModel, ActivityHowToDiscoverRobotsBinding>() {
    /**
     * Assigned only in getTitleBarView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var backImage: ImageView

    // The title bar holds the back button, so this page shows it.
    override fun showToolBar(): Boolean = true

    override fun getTitleBarView(): View {
        val titleBar =
            LayoutInflater.from(this).inflate(R.layout.layout_titlebar_view, null)
        // Stored in the shared toolbar field so initImmersionBar can colour and style it later.
        mToolbar = titleBar.findViewById(R.id.customToolBar)
        backImage = titleBar.findViewById(R.id.iv_titlebar_back)
        mToolbar.apply {
            setCenterTitle("")
        }
        return titleBar
    }

    override fun initImmersionBar() {
        //设置共同沉浸式样式
        if (showToolBar()) {
            mToolbar.setBackgroundResource(R.color.neutral_100)
            immersive(this, mToolbar, showToolBarDark())
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        //设置沉浸式状态栏模式
        darkMode(this, true)
        // The back button simply finishes this activity.
        backImage.setOnClickListener { finish() }
    }
}
