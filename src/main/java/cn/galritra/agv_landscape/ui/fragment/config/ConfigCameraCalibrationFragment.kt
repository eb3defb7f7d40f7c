/*
 * A configuration page with two entries. Tapping the camera calibration row opens
 * CameraExtrinsicParameterCalibrationActivity, and tapping the camera test row opens
 * CameraTestActivity. The fragment holds no state of its own and only wires these two click
 * listeners when its views are set up.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle

import cn.galritra.agv_landscape.app.base.BaseConfigRouteFragment
import cn.galritra.agv_landscape.databinding.FragmentConfigCameraCalibrationBinding
import cn.galritra.agv_landscape.ui.activity.CameraExtrinsicParameterCalibrationActivity
import cn.galritra.agv_landscape.ui.activity.CameraTestActivity
import cn.galritra.agv_landscape.ui.viewmodel.ConfigLaserCalibrationViewModel
import cn.galritra.baseframe.ext.toStartActivity

/**
 * 相机外参标定
 *
 */
class ConfigCameraCalibrationFragment : BaseConfigRouteFragment<ConfigLaserCalibrationViewModel, FragmentConfigCameraCalibrationBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        mBind.linCameraCalibration.setOnClickListener {
            toStartActivity(
                CameraExtrinsicParameterCalibrationActivity::class.java
            )
        }
        mBind.linCameraTest.setOnClickListener {
            toStartActivity(
                CameraTestActivity::class.java
            )
        }
    }

}
