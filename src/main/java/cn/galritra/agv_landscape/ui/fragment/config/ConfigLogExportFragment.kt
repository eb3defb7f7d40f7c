/*
 * Lists log sources and opens the log list for the one tapped, passing its type as the
 * logExportType argument.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle

import androidx.navigation.fragment.findNavController

import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.databinding.FragmentConfigLogExportBinding
import cn.galritra.agv_landscape.ui.viewmodel.RobotInfoViewModel

class ConfigLogExportFragment : BaseFragment<RobotInfoViewModel,FragmentConfigLogExportBinding>() {
  override fun initView(savedInstanceState: Bundle?) {


    mBind.clLogExportApp.setOnClickListener {
      // The type strings passed here are the only values this screen sends. The log list screen
      // receives them as given.
      findNavController().navigate(ConfigLogExportFragmentDirections.actionToLogList("app"))

    }
    mBind.clLogExportBackend.setOnClickListener {
      findNavController().navigate(ConfigLogExportFragmentDirections.actionToLogList("arcs_agvc"))
    }

  }
}
