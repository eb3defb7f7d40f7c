/*
 * Wraps the center_calibration_common_layout, whose root view is itself the one bound view: bind
 * performs no lookups and stores the same LinearLayout as both the root and
 * linLaserCollectLoading.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.galritra.agv_landscape.R;

public final class CenterCalibrationCommonLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linLaserCollectLoading;

  private CenterCalibrationCommonLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linLaserCollectLoading) {
    this.rootView = rootView;
    this.linLaserCollectLoading = linLaserCollectLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CenterCalibrationCommonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CenterCalibrationCommonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.center_calibration_common_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CenterCalibrationCommonLayoutBinding bind(@NonNull View rootView) {
    // With no child ids to verify, the only check is this explicit null test, and its message is
    // just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // linLaserCollectLoading and rootView are the same object, so changing one changes the other;
    // a root that is not a LinearLayout throws ClassCastException here.
    LinearLayout linLaserCollectLoading = (LinearLayout) rootView;

    return new CenterCalibrationCommonLayoutBinding((LinearLayout) rootView, linLaserCollectLoading
    );
  }
}
