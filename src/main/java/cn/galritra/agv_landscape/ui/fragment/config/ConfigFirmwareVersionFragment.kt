/*
 * Lists the master board and both motor firmware versions, read from a ConfigVersionViewModel
 * shared across the nav_config graph. It also offers navigation back, or to the version list with
 * a false flag.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseConfigRouteFragment
import cn.galritra.agv_landscape.databinding.FragmentConfigFirmwareVersionBinding
import cn.galritra.agv_landscape.ui.viewmodel.ConfigVersionViewModel
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel

class ConfigFirmwareVersionFragment : BaseConfigRouteFragment<TestViewModel,FragmentConfigFirmwareVersionBinding>() {

    /**
     * Because the view model is scoped to the navigation graph, this fragment reads the same
     * instance that other fragments in the graph have filled, rather than loading data itself.
     */
    private val configVersionViewModel: ConfigVersionViewModel by navGraphViewModels(R.id.nav_config) {
        defaultViewModelProviderFactory
    }

    override fun initView(savedInstanceState: Bundle?) {
        mBind.tvFirmwareVersionBack.setOnClickListener {
            findNavController().popBackStack()
        }

        mBind.tvMasterBoardVersion.text = configVersionViewModel.amrVersion.masterBoardFirewareVersion
        mBind.tvLeftMotorVersion.text = configVersionViewModel.amrVersion.leftMotorFirewareVersion
        mBind.tvRightMotorVersion.text = configVersionViewModel.amrVersion.rightMotorFirewareVersion

        mBind.linConfigUsbInstall.setOnClickListener {
            // A null version list is passed as an empty array.
            val direction = ConfigFirmwareVersionFragmentDirections.actionVersionListItem(configVersionViewModel.versionList.value.orEmpty().toTypedArray(), false)
            findNavController().navigate(direction)
        }
    }
}
