/*
 * Collects typed references to the views of the camera test layout, whose root is a
 * ConstraintLayout that holds the three camera image views, a bottom control bar and a photo
 * button. Either inflate overload inflates the layout and then calls bind. bind looks up each
 * child by id in a fixed order and throws at the first one missing, so a returned instance always
 * has every field set.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.ui.widget.BottomControlBarLayout;

import com.google.android.material.button.MaterialButton;

public final class ActivityCameraTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConfirmTakePhoto;

  @NonNull
  public final ImageView ivBackCamera;

  @NonNull
  public final ImageView ivEndCamera;

  @NonNull
  public final ImageView ivFrontCamera;

  @NonNull
  public final LinearLayout linCameraImage;

  @NonNull
  public final BottomControlBarLayout linMainBottom;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvCameraCalibrationBack;

  /**
   * Private so that bind is the sole creator; it receives the root twice, as rootView and as main.
   */
  private ActivityCameraTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnConfirmTakePhoto, @NonNull ImageView ivBackCamera,
      @NonNull ImageView ivEndCamera, @NonNull ImageView ivFrontCamera,
      @NonNull LinearLayout linCameraImage, @NonNull BottomControlBarLayout linMainBottom,
      @NonNull ConstraintLayout main, @NonNull TextView textView2,
      @NonNull TextView tvCameraCalibrationBack) {
    this.rootView = rootView;
    this.btnConfirmTakePhoto = btnConfirmTakePhoto;
    this.ivBackCamera = ivBackCamera;
    this.ivEndCamera = ivEndCamera;
    this.ivFrontCamera = ivFrontCamera;
    this.linCameraImage = linCameraImage;
    this.linMainBottom = linMainBottom;
    this.main = main;
    this.textView2 = textView2;
    this.tvCameraCalibrationBack = tvCameraCalibrationBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to shape layout parameters during inflation, and attachment happens
    // in the next step. A true attachToParent with a null parent fails in addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_camera_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing view is reported only after the root is
    // already in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityCameraTestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first records its id, so when a break leaves this block, id points at the first
    // view that was not found.
    missingId: {
      id = R.id.btn_confirm_take_photo;
      // The generic lookup result is cast to MaterialButton at this assignment; a view of another
      // class under this id throws ClassCastException instead of counting as missing.
      MaterialButton btnConfirmTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmTakePhoto == null) {
        break missingId;
      }

      id = R.id.iv_back_camera;
      ImageView ivBackCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivBackCamera == null) {
        break missingId;
      }

      id = R.id.iv_end_camera;
      ImageView ivEndCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivEndCamera == null) {
        break missingId;
      }

      id = R.id.iv_front_camera;
      ImageView ivFrontCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivFrontCamera == null) {
        break missingId;
      }

      id = R.id.lin_camera_image;
      LinearLayout linCameraImage = ViewBindings.findChildViewById(rootView, id);
      if (linCameraImage == null) {
        break missingId;
      }

      id = R.id.lin_main_bottom;
      BottomControlBarLayout linMainBottom = ViewBindings.findChildViewById(rootView, id);
      if (linMainBottom == null) {
        break missingId;
      }

      // The field main refers to the root view, not to a child, so it comes from a cast of
      // rootView with no search or null check and is never reported as missing.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_camera_calibration_back;
      TextView tvCameraCalibrationBack = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraCalibrationBack == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout again here, matching main; both rootView and main end
      // up holding the same view.
      return new ActivityCameraTestBinding((ConstraintLayout) rootView, btnConfirmTakePhoto,
          ivBackCamera, ivEndCamera, ivFrontCamera, linCameraImage, linMainBottom, main, textView2,
          tvCameraCalibrationBack);
    }
    // Example: if iv_end_camera is absent, btn_confirm_take_photo and iv_back_camera are found,
    // and the break leaves id equal to R.id.iv_end_camera. The message ends with that id's
    // package:type/entry name, and the later views are not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
