/*
 * Shows the robot's software version and a combined firmware line on a config screen, and opens
 * the two version detail screens. At setup it asks the graph-scoped ConfigVersionViewModel to load
 * the current version, then observes amrVersionData. Each non-null value fills both text views and
 * is stored back into the view model's amrVersion field, where other users of that shared instance
 * can read it.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.databinding.FragmentConfigVersionManagementBinding
import cn.galritra.agv_landscape.ui.viewmodel.ConfigVersionViewModel
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.Logger

class ConfigVersionManagementFragment :
    BaseFragment<TestViewModel, FragmentConfigVersionManagementBinding>() {

    /**
     * Scoped to the nav_config navigation graph, so every destination that requests it this way
     * shares one instance while that graph is on the back stack.
     */
    private val configVersionViewModel: ConfigVersionViewModel by navGraphViewModels(R.id.nav_config) {
        defaultViewModelProviderFactory
    }

    override fun initView(savedInstanceState: Bundle?) {
        try {
            configVersionViewModel.getCurrentVersion()
            configVersionViewModel.amrVersionData.observe(viewLifecycleOwner) {
                // Null values are ignored, which leaves the earlier text and amrVersion unchanged.
                if (it != null) {
                    mBind.tvConfigControlVersion.text = it.softwareVersion
                    // Example: with board, left and right versions A, B and C, this builds
                    // "<interface board>：A <left motor>：B <right motor>：C", using full-width
                    // colons and single spaces between the parts.
                    mBind.tvFirmwareVersion.text = getStringExt(R.string.interface_board) + "：" +
                            it.masterBoardFirewareVersion + " " + getStringExt(R.string.motor_left) + "：" +
                            it.leftMotorFirewareVersion + " " + getStringExt(R.string.motor_right) + "：" +
                            it.rightMotorFirewareVersion
                    configVersionViewModel.amrVersion = it
                }
            }
            mBind.clControlVersion.setOnClickListener {
                val action = ConfigVersionManagementFragmentDirections.actionControlVersion()
                findNavController().navigate(action)
            }

            mBind.clFirmwareVersion.setOnClickListener {
                val action = ConfigVersionManagementFragmentDirections.actionFirmwareVersion()
                findNavController().navigate(action)
            }
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

}
