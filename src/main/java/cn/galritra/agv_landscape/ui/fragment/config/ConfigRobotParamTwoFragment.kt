/*
 * Shows the second level of robot configuration parameters for a key chosen on the previous
 * screen. initView reads that key from the navigation arguments and asks the shared configuration
 * view model to load the matching list. It then shows the observed list in a single-column grid
 * with vertical dividers, and sets the title from the list's first entry.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseConfigRouteFragment
import cn.galritra.agv_landscape.data.request.ParameterConfigTwoData
import cn.galritra.agv_landscape.databinding.FragmentConfigRobotParamTwoBinding
import cn.galritra.agv_landscape.ui.adapter.ConfigRobotConfigurationTwoAdapter
import cn.galritra.agv_landscape.ui.viewmodel.ConfigRobotConfigurationViewModel
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.baseframe.ext.divider
import cn.galritra.baseframe.ext.grid
import cn.galritra.baseframe.util.Logger
import cn.galritra.baseframe.util.decoration.DividerOrientation

class ConfigRobotParamTwoFragment :
    BaseConfigRouteFragment<TestViewModel, FragmentConfigRobotParamTwoBinding>() {

    /**
     * Scoped to the nav_config graph, so the config screens in that graph share one instance and
     * its loaded lists while the graph is on the back stack.
     */
    private val configRobotConfigurationViewModel: ConfigRobotConfigurationViewModel by navGraphViewModels(
        R.id.nav_config
    ) { defaultViewModelProviderFactory }

    private val configRobotConfigurationTwoAdapter by lazy { ConfigRobotConfigurationTwoAdapter() }

    override fun initView(savedInstanceState: Bundle?) {
        // Any exception in setup is only logged, including missing arguments or a null
        // paramResultOneData hitting the non-null assertion. In that case the screen stays open
        // without a loaded list.
        try {
            mBind.tvRobotParamTwoBack.setOnClickListener { findNavController().popBackStack() }

            val args = ConfigRobotParamTwoFragmentArgs.fromBundle(requireArguments())
            val key = args.paramResultOneData!!.key
            configRobotConfigurationViewModel.getParamTwoList(ParameterConfigTwoData(key))

            mBind.recycleRobotConfiguration.apply {
                // A single column makes the grid behave as a vertical list. Dividers are 32dp,
                // with includeVisible turned off.
                grid(1)
                divider {
                    setDivider(resources.getDimensionPixelSize(R.dimen.dp_32))
                    includeVisible = false
                    orientation = DividerOrientation.VERTICAL
                }
                adapter = configRobotConfigurationTwoAdapter
            }

            // The observer is bound to the view lifecycle. A null or empty list leaves both the
            // title and the adapter unchanged.
            configRobotConfigurationViewModel.paramTwoList.observe(viewLifecycleOwner){
                if (!it.isNullOrEmpty()){
                    // Falls back to the raw group1 value when group1Name is null.
                    mBind.tvRobotParamTwoBackTitle.text = it.first().group1Name ?: it.first().group1
                    configRobotConfigurationTwoAdapter.setList(it)
                }
            }
        }catch (e: Exception){
            Logger.e(e.message.toString())
        }
    }
}
