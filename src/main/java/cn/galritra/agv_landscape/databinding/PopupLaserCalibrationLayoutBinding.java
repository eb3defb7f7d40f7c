/*
 * Binds the laser-calibration popup, whose root is a ConstraintLayout, to sixteen typed child
 * references: two custom direction-controller widgets, a frame layout, a seek bar, a Lottie
 * animation view, four LinearLayout containers and seven text views. Both inflate overloads end in
 * bind, which checks every child in declaration order and either returns a fully populated binding
 * or throws on the first absent id. Because each field is final and checked non-null, code holding
 * an instance can use any of them without null checks.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.ui.widget.DirectionControllerLeftView;
import cn.galritra.agv_landscape.ui.widget.DirectionControllerRightView;

import com.airbnb.lottie.LottieAnimationView;

public final class PopupLaserCalibrationLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DirectionControllerLeftView dirLeft;

  /**
   * The field name mirrors the dir_rihgt id that bind looks it up by.
   */
  @NonNull
  public final DirectionControllerRightView dirRihgt;

  @NonNull
  public final FrameLayout framelayoutLaserSpeed;

  /**
   * linCollect1 and linCollect2 are distinct containers resolved from separate ids; both are
   * required.
   */
  @NonNull
  public final LinearLayout linCollect1;

  @NonNull
  public final LinearLayout linCollect2;

  @NonNull
  public final LinearLayout linLaserCollect;

  @NonNull
  public final LinearLayout linLaserCollectLoading;

  @NonNull
  public final LottieAnimationView lottieLaserLoading;

  @NonNull
  public final AppCompatSeekBar sliderLaserSpeed;

  @NonNull
  public final TextView tvCancelCollect;

  @NonNull
  public final TextView tvCancelCollect1;

  @NonNull
  public final TextView tvLaserContent;

  @NonNull
  public final TextView tvLaserData;

  @NonNull
  public final TextView tvSpeedConfig;

  @NonNull
  public final TextView tvStartCollect;

  @NonNull
  public final TextView tvStartCollect1;

  private PopupLaserCalibrationLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull DirectionControllerLeftView dirLeft,
      @NonNull DirectionControllerRightView dirRihgt,
      @NonNull FrameLayout framelayoutLaserSpeed, @NonNull LinearLayout linCollect1,
      @NonNull LinearLayout linCollect2, @NonNull LinearLayout linLaserCollect,
      @NonNull LinearLayout linLaserCollectLoading,
      @NonNull LottieAnimationView lottieLaserLoading, @NonNull AppCompatSeekBar sliderLaserSpeed,
      @NonNull TextView tvCancelCollect, @NonNull TextView tvCancelCollect1,
      @NonNull TextView tvLaserContent, @NonNull TextView tvLaserData,
      @NonNull TextView tvSpeedConfig, @NonNull TextView tvStartCollect,
      @NonNull TextView tvStartCollect1) {
    this.rootView = rootView;
    this.dirLeft = dirLeft;
    this.dirRihgt = dirRihgt;
    this.framelayoutLaserSpeed = framelayoutLaserSpeed;
    this.linCollect1 = linCollect1;
    this.linCollect2 = linCollect2;
    this.linLaserCollect = linLaserCollect;
    this.linLaserCollectLoading = linLaserCollectLoading;
    this.lottieLaserLoading = lottieLaserLoading;
    this.sliderLaserSpeed = sliderLaserSpeed;
    this.tvCancelCollect = tvCancelCollect;
    this.tvCancelCollect1 = tvCancelCollect1;
    this.tvLaserContent = tvLaserContent;
    this.tvLaserData = tvLaserData;
    this.tvSpeedConfig = tvSpeedConfig;
    this.tvStartCollect = tvStartCollect;
    this.tvStartCollect1 = tvStartCollect1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupLaserCalibrationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is created detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupLaserCalibrationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the parent only shapes layout params, and
    // manual attachment follows, which needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_laser_calibration_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupLaserCalibrationLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when any lookup returns null the labelled break
    // exits with id still naming that child, skipping all later lookups.
    missingId: {
      id = R.id.dir_left;
      // findChildViewById is generic, so a view of another class at this id throws
      // ClassCastException on assignment rather than returning null.
      DirectionControllerLeftView dirLeft = ViewBindings.findChildViewById(rootView, id);
      if (dirLeft == null) {
        break missingId;
      }

      id = R.id.dir_rihgt;
      // The same type rule applies to the right-hand controller widget; if dir_left was already
      // missing, this line is never reached.
      DirectionControllerRightView dirRihgt = ViewBindings.findChildViewById(rootView, id);
      if (dirRihgt == null) {
        break missingId;
      }

      id = R.id.framelayout_laser_speed;
      FrameLayout framelayoutLaserSpeed = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutLaserSpeed == null) {
        break missingId;
      }

      id = R.id.lin_collect_1;
      LinearLayout linCollect1 = ViewBindings.findChildViewById(rootView, id);
      if (linCollect1 == null) {
        break missingId;
      }

      id = R.id.lin_collect_2;
      LinearLayout linCollect2 = ViewBindings.findChildViewById(rootView, id);
      if (linCollect2 == null) {
        break missingId;
      }

      id = R.id.lin_laser_collect;
      LinearLayout linLaserCollect = ViewBindings.findChildViewById(rootView, id);
      if (linLaserCollect == null) {
        break missingId;
      }

      id = R.id.lin_laser_collect_loading;
      LinearLayout linLaserCollectLoading = ViewBindings.findChildViewById(rootView, id);
      if (linLaserCollectLoading == null) {
        break missingId;
      }

      id = R.id.lottie_laser_loading;
      // LottieAnimationView comes from the Lottie library; a missing id here stops the scan before
      // the seek bar and text views are checked.
      LottieAnimationView lottieLaserLoading = ViewBindings.findChildViewById(rootView, id);
      if (lottieLaserLoading == null) {
        break missingId;
      }

      id = R.id.slider_laser_speed;
      AppCompatSeekBar sliderLaserSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sliderLaserSpeed == null) {
        break missingId;
      }

      id = R.id.tv_cancel_collect;
      TextView tvCancelCollect = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelCollect == null) {
        break missingId;
      }

      // tv_cancel_collect_1 is a separate id from tv_cancel_collect, so both views must exist;
      // neither lookup can satisfy the other.
      id = R.id.tv_cancel_collect_1;
      TextView tvCancelCollect1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelCollect1 == null) {
        break missingId;
      }

      id = R.id.tv_laser_content;
      TextView tvLaserContent = ViewBindings.findChildViewById(rootView, id);
      if (tvLaserContent == null) {
        break missingId;
      }

      id = R.id.tv_laser_data;
      TextView tvLaserData = ViewBindings.findChildViewById(rootView, id);
      if (tvLaserData == null) {
        break missingId;
      }

      id = R.id.tv_speed_config;
      TextView tvSpeedConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedConfig == null) {
        break missingId;
      }

      id = R.id.tv_start_collect;
      TextView tvStartCollect = ViewBindings.findChildViewById(rootView, id);
      if (tvStartCollect == null) {
        break missingId;
      }

      id = R.id.tv_start_collect_1;
      TextView tvStartCollect1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStartCollect1 == null) {
        break missingId;
      }

      // The root cast requires the inflated layout's top view to be a ConstraintLayout.
      return new PopupLaserCalibrationLayoutBinding((ConstraintLayout) rootView, dirLeft, dirRihgt,
          framelayoutLaserSpeed, linCollect1, linCollect2, linLaserCollect, linLaserCollectLoading,
          lottieLaserLoading, sliderLaserSpeed, tvCancelCollect, tvCancelCollect1, tvLaserContent,
          tvLaserData, tvSpeedConfig, tvStartCollect, tvStartCollect1);
    }
    // Reached only through a break; if, say, slider_laser_speed is absent, the message ends with
    // id/slider_laser_speed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
