/*
 * Shows the stored front and rear laser calibration offsets and opens the calibration popup. On
 * view setup it asks the view model to load the calibration config. It then observes
 * laserConfigData to fill twelve labels, covering x, y, z and px, py, pz for each laser. The popup
 * gets the same view model, so popup and fragment share state.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle

import cn.galritra.agv_landscape.app.base.BaseConfigRouteFragment
import cn.galritra.agv_landscape.databinding.FragmentConfigLaserCalibrationBinding
import cn.galritra.agv_landscape.ui.viewmodel.ConfigLaserCalibrationViewModel
import cn.galritra.agv_landscape.ui.widget.LaserCalibrationPopupView
import cn.galritra.baseframe.ext.getCurrentActivity
import cn.galritra.baseframe.util.Logger

import com.lxj.xpopup.XPopup

/**
 * 功能描述：激光标定
 */
class ConfigLaserCalibrationFragment : BaseConfigRouteFragment<ConfigLaserCalibrationViewModel,FragmentConfigLaserCalibrationBinding>() {

  override fun initView(savedInstanceState: Bundle?) {
    // Only logs the extra padding of the label font: with top=-30 and ascent=-26, extraTop is 4px.
    // Bottom minus descent gives extraBottom the same way; neither value affects layout.
    val fm = mBind.tvTextX.paint.fontMetricsInt
    val extraTop = fm.ascent - fm.top
    val extraBottom = fm.bottom - fm.descent
    Logger.d("FM", "extraTop=${extraTop}px, extraBottom=${extraBottom}px")

    // Loading is requested before observing, which is fine for LiveData: the observer still gets
    // the latest value once the view lifecycle is active.
    mViewModel.getCollectCalibrationConfig()
    mViewModel.laserConfigData.observe(viewLifecycleOwner){
      // Translation fields are labelled in metres and the px/py/pz rotation fields in degrees, for
      // both laserFront and laserBack.
      mBind.tvPreLaserX.text = "${it.laserFront.x} m"
      mBind.tvPreLaserY.text = "${it.laserFront.y} m"
      mBind.tvPreLaserZ.text = "${it.laserFront.z} m"

      mBind.tvPreLaserRx.text= "${it.laserFront.px} °"
      mBind.tvPreLaserRy.text= "${it.laserFront.py} °"
      mBind.tvPreLaserRz.text= "${it.laserFront.pz} °"

      mBind.tvRearLaserX.text = "${it.laserBack.x} m"
      mBind.tvRearLaserY.text   = "${it.laserBack.y} m"
      mBind.tvRearLaserZ.text   = "${it.laserBack.z} m"

      mBind.tvRearLaserRx.text   = "${it.laserBack.px} °"
      mBind.tvRearLaserRy.text   = "${it.laserBack.py} °"
      mBind.tvRearLaserRz.text   = "${it.laserBack.pz} °"


    }

    mBind.linLaserStartCalibration.setOnClickListener {
      // getCurrentActivity()!! throws if no activity is current. The popup can only be closed from
      // its own controls, since back and outside-touch dismissal are turned off.
      val centerRadioButtonPopupView = LaserCalibrationPopupView(getCurrentActivity()!!, mViewModel)
      XPopup.Builder(getCurrentActivity()!!).dismissOnBackPressed(false)
        .dismissOnTouchOutside(false).hasNavigationBar(false)
        .asCustom(centerRadioButtonPopupView)
        .show()
    }

  }


}
