/*
 * Holds typed references to the two LinearLayout children of the
 * fragment_config_camera_calibration layout and to its LinearLayout root. The inflate overloads
 * inflate the layout and pass it to bind, which finds both children by id and throws naming the
 * first one missing.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class FragmentConfigCameraCalibrationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linCameraCalibration;

  @NonNull
  public final LinearLayout linCameraTest;

  private FragmentConfigCameraCalibrationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linCameraCalibration, @NonNull LinearLayout linCameraTest) {
    this.rootView = rootView;
    this.linCameraCalibration = linCameraCalibration;
    this.linCameraTest = linCameraTest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigCameraCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigCameraCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand, so the returned root is the layout's own view;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_config_camera_calibration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigCameraCalibrationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If lin_camera_calibration is missing, id still holds its value at the break, and
      // lin_camera_test is never checked.
      id = R.id.lin_camera_calibration;
      LinearLayout linCameraCalibration = ViewBindings.findChildViewById(rootView, id);
      if (linCameraCalibration == null) {
        break missingId;
      }

      id = R.id.lin_camera_test;
      LinearLayout linCameraTest = ViewBindings.findChildViewById(rootView, id);
      if (linCameraTest == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException here rather than the missing-view error.
      return new FragmentConfigCameraCalibrationBinding((LinearLayout) rootView,
          linCameraCalibration, linCameraTest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
