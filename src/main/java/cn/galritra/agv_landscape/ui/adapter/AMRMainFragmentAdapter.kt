/*
 * Serves a two-page ViewPager2 whose fragments are built once in the constructor and kept in a
 * SparseArray keyed by the page constants. createFragment hands back the stored instance for a
 * position, and the page count is the size of that array.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.galritra.agv_landscape.ui.fragment.AMRMainHomeFragment
import cn.galritra.agv_landscape.ui.fragment.AppUpgradeFragment

/**
 * AMR管理界面Fragment适配器
 *
 * 负责管理AMR主界面的Fragment导航适配器
 * 处理ViewPager2中不同Fragment页面的创建和管理
 *
 */
class AMRMainFragmentAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

    /**
     * Keyed by page constant, so the keys must stay contiguous from 0, since ViewPager2 positions
     * are used directly as keys.
     */
    private val fragments = SparseArray<Fragment>()

    init {
        fragments.put(PAGE_HOME, AMRMainHomeFragment.newInstance())
        fragments.put(PAGE_SET, AppUpgradeFragment.newInstance())
    }

    override fun createFragment(position: Int): Fragment {
        // The position is used as the SparseArray key, so position 1 yields the upgrade fragment.
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size()
    }

    companion object {
        /** 主页 */
        const val PAGE_HOME = 0

        /** 应用升级页 */
        const val PAGE_SET = 1
    }
}
