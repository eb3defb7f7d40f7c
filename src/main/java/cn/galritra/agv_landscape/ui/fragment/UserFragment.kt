/*
 * A user page that sets up no views of its own and reapplies immersive mode on every resume. It is
 * created through newInstance with an empty argument Bundle.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.os.Bundle

import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.databinding.FragmentUserBinding
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.baseframe.ext.immersive

class UserFragment : BaseFragment<TestViewModel, FragmentUserBinding>() {
    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onResume() {
        super.onResume()
        immersive()
    }

    companion object {
        fun newInstance() = UserFragment().apply {
            arguments = Bundle().apply {

            }
        }
    }
}
