/*
 * Displays a web session owned by the RobotConfigurationFragment two levels up, so the session
 * outlives this fragment's view. The fragment attaches the session to its own container and passes
 * resume and pause on to it. It detaches the session when its view is destroyed.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.databinding.FragmentRobotNetworkBinding
import cn.galritra.agv_landscape.ui.fragment.RobotConfigurationFragment
import cn.galritra.baseframe.base.BaseViewModel

class ConfigRobotNetworkFragment : BaseFragment<BaseViewModel, FragmentRobotNetworkBinding>() {

    private var webSession: RobotNetworkWebSession? = null

    override fun initView(savedInstanceState: Bundle?) {
        // Throws ClassCastException unless this fragment sits exactly two levels below a
        // RobotConfigurationFragment.
        val parent = requireParentFragment().requireParentFragment() as RobotConfigurationFragment
        webSession = parent.networkWebSession.apply {
            attach(
                activity = requireActivity(),
                container = mBind.linNetworkWeb
            )
        }
    }

    override fun onResume() {
        super.onResume()
        webSession?.resume()
    }

    override fun onPause() {
        webSession?.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Detaches before super.onDestroyView() while the binding's container still exists;
        // clearing the field makes later lifecycle calls skip the session.
        webSession?.detach(mBind.linNetworkWeb)
        webSession = null
        super.onDestroyView()
    }
}
