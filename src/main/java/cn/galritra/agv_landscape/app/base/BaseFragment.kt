/*
 * Gives every fragment its own CommonViewModel, created in onCreate, and two helpers that send a
 * collision level through it: zero, or the stored AMRSingle value.
 */
package cn.galritra.agv_landscape.app.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.response.SetCollisionLevelData
import cn.galritra.agv_landscape.ui.viewmodel.CommonViewModel
import cn.galritra.baseframe.base.BaseVBFragment
import cn.galritra.baseframe.base.BaseViewModel

/**
 * Fragment 基类：持有 Fragment 自身作用域的 CommonViewModel。
 */
abstract class BaseFragment<VM : BaseViewModel, VB : ViewBinding> : BaseVBFragment<VM, VB>() {
    protected lateinit var commonViewModel: CommonViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, not the activity. The property is unset until
        // onCreate runs, so calling either helper earlier throws an uninitialized-property
        // exception.
        commonViewModel = ViewModelProvider(this).get(CommonViewModel::class.java)
    }

    /**
     * 关闭碰撞等级
     */
    fun closeCollisionLevel() {
        // Level 0 is what the comment above calls closing; restoreCollisionLevel sends back the
        // AMRSingle value.
        commonViewModel.setCollisionLevel(SetCollisionLevelData(0))
    }

    /**
     * 恢复碰撞等级
     */
    fun restoreCollisionLevel() {
        commonViewModel.setCollisionLevel(SetCollisionLevelData(AMRSingle.collisionLevel))
    }
}
