/*
 * Main shell that hosts the MainAdapter pages in a ViewPager. Page changes come only from the
 * bottom navigation, because swiping is turned off.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.databinding.ActivityMainBinding
import cn.galritra.agv_landscape.ui.adapter.MainAdapter
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel

class MainActivity : BaseActivity<TestViewModel, ActivityMainBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        //设置适配器
        mBind.mainViewPager.adapter = MainAdapter(this)
        //设置预加载
        mBind.mainViewPager.offscreenPageLimit =
            mBind.mainViewPager.adapter!!.itemCount
        //禁止滑动页面
        mBind.mainViewPager.isUserInputEnabled = false
        //BottomNavigationView 与viewpager 绑定
        mBind.mainNavigation.setOnItemSelectedListener {
            // Only two ids map to pages: navigationHome to 0 and navigationUser to 3. Both switch
            // without animation.
            when (it.itemId) {
                R.id.navigationHome -> {
                    mBind.mainViewPager.setCurrentItem(0, false)

                }
                R.id.navigationUser -> {
                    mBind.mainViewPager.setCurrentItem(3, false)
                }
            }
            // Returning true for every id, including unmapped ones, marks the tapped item as
            // selected.
            return@setOnItemSelectedListener true
        }
    }

    override fun showToolBar(): Boolean {
        return false
    }
}
