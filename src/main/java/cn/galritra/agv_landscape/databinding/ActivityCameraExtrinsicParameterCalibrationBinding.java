/*
 * Gathers typed references to the views of the camera extrinsic-parameter calibration layout,
 * whose root is a ConstraintLayout. Both inflate overloads end in bind, which resolves each child
 * by id in a fixed order and stops at the first that is absent. Only a complete set reaches the
 * private constructor, so every public field of a returned instance is non-null.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ActivityCameraExtrinsicParameterCalibrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConfirmSatrtCamera;

  @NonNull
  public final MaterialButton btnConfirmTakePhoto;

  @NonNull
  public final ImageView ivCameraCalibration;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvCameraCalibrationBack;

  /**
   * Private, so instances come only from bind; rootView and main receive the same object.
   */
  private ActivityCameraExtrinsicParameterCalibrationBinding(
      @NonNull ConstraintLayout rootView, @NonNull MaterialButton btnConfirmSatrtCamera,
      @NonNull MaterialButton btnConfirmTakePhoto, @NonNull ImageView ivCameraCalibration,
      @NonNull ConstraintLayout main, @NonNull MaterialCardView materialCardView,
      @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView tvCameraCalibrationBack) {
    this.rootView = rootView;
    this.btnConfirmSatrtCamera = btnConfirmSatrtCamera;
    this.btnConfirmTakePhoto = btnConfirmTakePhoto;
    this.ivCameraCalibration = ivCameraCalibration;
    this.main = main;
    this.materialCardView = materialCardView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.tvCameraCalibrationBack = tvCameraCalibrationBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraExtrinsicParameterCalibrationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraExtrinsicParameterCalibrationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater derive layout parameters for it, while attaching is
    // done separately below; attachToParent true with a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_camera_extrinsic_parameter_calibration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraExtrinsicParameterCalibrationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id variable is set before each lookup, so after a break out of this block it names the
    // first view that was missing.
    missingId: {
      id = R.id.btn_confirm_satrt_camera;
      MaterialButton btnConfirmSatrtCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmSatrtCamera == null) {
        break missingId;
      }

      id = R.id.btn_confirm_take_photo;
      MaterialButton btnConfirmTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmTakePhoto == null) {
        break missingId;
      }

      id = R.id.iv_camera_calibration;
      ImageView ivCameraCalibration = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraCalibration == null) {
        break missingId;
      }

      // main is the root view itself rather than one of its children, so it is taken by casting
      // rootView instead of being searched for; it needs no null check and can never be the view
      // reported as missing.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tv_camera_calibration_back;
      TextView tvCameraCalibrationBack = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraCalibrationBack == null) {
        break missingId;
      }

      // rootView and main are the same object, so getRoot and the main field expose one view.
      return new ActivityCameraExtrinsicParameterCalibrationBinding((ConstraintLayout) rootView,
          btnConfirmSatrtCamera, btnConfirmTakePhoto, ivCameraCalibration, main, materialCardView,
          textView2, textView3, tvCameraCalibrationBack);
    }
    // Example: if textView3 is absent, the lookups up to textView2 succeed, and id holds
    // R.id.textView3 at the break. The message then ends with that id's full resource name, and
    // tv_camera_calibration_back is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
