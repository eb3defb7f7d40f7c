/*
 * Wraps the fragment_config_laser_calibration layout in a typed holder with fourteen child views:
 * one LinearLayout and thirteen TextViews. Twelve of the TextViews form two matching sets, named
 * with pre and rear prefixes, each with x, y, z, rx, ry and rz entries. The inflate overloads
 * create the tree, and bind resolves every child in declaration order before calling the private
 * constructor. An instance exists only when all fourteen lookups succeeded. A failed lookup ends
 * bind with a NullPointerException naming the first absent id.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class FragmentConfigLaserCalibrationBinding implements ViewBinding {
  /**
   * The layout root, cast to LinearLayout inside bind. Any other root type fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only LinearLayout child. Its lookup runs first, so its absence is reported ahead of any
   * TextView.
   */
  @NonNull
  public final LinearLayout linLaserStartCalibration;

  @NonNull
  public final TextView tvPreLaserRx;

  @NonNull
  public final TextView tvPreLaserRy;

  @NonNull
  public final TextView tvPreLaserRz;

  @NonNull
  public final TextView tvPreLaserX;

  @NonNull
  public final TextView tvPreLaserY;

  @NonNull
  public final TextView tvPreLaserZ;

  /**
   * The rear fields mirror the pre fields one for one. bind checks all six pre views before any
   * rear view.
   */
  @NonNull
  public final TextView tvRearLaserRx;

  @NonNull
  public final TextView tvRearLaserRy;

  @NonNull
  public final TextView tvRearLaserRz;

  @NonNull
  public final TextView tvRearLaserX;

  @NonNull
  public final TextView tvRearLaserY;

  @NonNull
  public final TextView tvRearLaserZ;

  /**
   * Looked up last of all fourteen, so it is reported as missing only when every other child was
   * found.
   */
  @NonNull
  public final TextView tvTextX;

  /**
   * Arguments arrive in the same order bind resolves them. Each has already passed a null check,
   * so the constructor stores them as given.
   */
  private FragmentConfigLaserCalibrationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linLaserStartCalibration, @NonNull TextView tvPreLaserRx,
      @NonNull TextView tvPreLaserRy, @NonNull TextView tvPreLaserRz,
      @NonNull TextView tvPreLaserX, @NonNull TextView tvPreLaserY, @NonNull TextView tvPreLaserZ,
      @NonNull TextView tvRearLaserRx, @NonNull TextView tvRearLaserRy,
      @NonNull TextView tvRearLaserRz, @NonNull TextView tvRearLaserX,
      @NonNull TextView tvRearLaserY, @NonNull TextView tvRearLaserZ, @NonNull TextView tvTextX) {
    this.rootView = rootView;
    this.linLaserStartCalibration = linLaserStartCalibration;
    this.tvPreLaserRx = tvPreLaserRx;
    this.tvPreLaserRy = tvPreLaserRy;
    this.tvPreLaserRz = tvPreLaserRz;
    this.tvPreLaserX = tvPreLaserX;
    this.tvPreLaserY = tvPreLaserY;
    this.tvPreLaserZ = tvPreLaserZ;
    this.tvRearLaserRx = tvRearLaserRx;
    this.tvRearLaserRy = tvRearLaserRy;
    this.tvRearLaserRz = tvRearLaserRz;
    this.tvRearLaserX = tvRearLaserX;
    this.tvRearLaserY = tvRearLaserY;
    this.tvRearLaserZ = tvRearLaserZ;
    this.tvTextX = tvTextX;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigLaserCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root carries no container-specific
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigLaserCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the layout root itself. The parent, when given,
    // still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_config_laser_calibration, parent, false);
    // attachToParent true with a null parent fails on this dereference. The view is added before
    // binding, so it stays in the parent if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigLaserCalibrationBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      // The id variable always holds the lookup in progress, so breaking out of the label leaves
      // the failing id for the message below.
      id = R.id.lin_laser_start_calibration;
      LinearLayout linLaserStartCalibration = ViewBindings.findChildViewById(rootView, id);
      if (linLaserStartCalibration == null) {
        break missingId;
      }

      // The six pre lookups run in rx, ry, rz, x, y, z order, not x, y, z first. With
      // tv_pre_laser_x and tv_pre_laser_rz both absent, tv_pre_laser_rz is the one reported.
      id = R.id.tv_pre_laser_rx;
      TextView tvPreLaserRx = ViewBindings.findChildViewById(rootView, id);
      if (tvPreLaserRx == null) {
        break missingId;
      }

      id = R.id.tv_pre_laser_ry;
      TextView tvPreLaserRy = ViewBindings.findChildViewById(rootView, id);
      if (tvPreLaserRy == null) {
        break missingId;
      }

      id = R.id.tv_pre_laser_rz;
      TextView tvPreLaserRz = ViewBindings.findChildViewById(rootView, id);
      if (tvPreLaserRz == null) {
        break missingId;
      }

      id = R.id.tv_pre_laser_x;
      TextView tvPreLaserX = ViewBindings.findChildViewById(rootView, id);
      if (tvPreLaserX == null) {
        break missingId;
      }

      id = R.id.tv_pre_laser_y;
      TextView tvPreLaserY = ViewBindings.findChildViewById(rootView, id);
      if (tvPreLaserY == null) {
        break missingId;
      }

      id = R.id.tv_pre_laser_z;
      TextView tvPreLaserZ = ViewBindings.findChildViewById(rootView, id);
      if (tvPreLaserZ == null) {
        break missingId;
      }

      // Same rx, ry, rz, x, y, z order as the pre set. Any pre failure stops the search before
      // these lookups are reached.
      id = R.id.tv_rear_laser_rx;
      TextView tvRearLaserRx = ViewBindings.findChildViewById(rootView, id);
      if (tvRearLaserRx == null) {
        break missingId;
      }

      id = R.id.tv_rear_laser_ry;
      TextView tvRearLaserRy = ViewBindings.findChildViewById(rootView, id);
      if (tvRearLaserRy == null) {
        break missingId;
      }

      id = R.id.tv_rear_laser_rz;
      TextView tvRearLaserRz = ViewBindings.findChildViewById(rootView, id);
      if (tvRearLaserRz == null) {
        break missingId;
      }

      id = R.id.tv_rear_laser_x;
      TextView tvRearLaserX = ViewBindings.findChildViewById(rootView, id);
      if (tvRearLaserX == null) {
        break missingId;
      }

      id = R.id.tv_rear_laser_y;
      TextView tvRearLaserY = ViewBindings.findChildViewById(rootView, id);
      if (tvRearLaserY == null) {
        break missingId;
      }

      id = R.id.tv_rear_laser_z;
      TextView tvRearLaserZ = ViewBindings.findChildViewById(rootView, id);
      if (tvRearLaserZ == null) {
        break missingId;
      }

      id = R.id.tv_text_x;
      TextView tvTextX = ViewBindings.findChildViewById(rootView, id);
      if (tvTextX == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned views. The root is cast here, after the
      // children, so a missing child is reported before a wrong root type.
      return new FragmentConfigLaserCalibrationBinding((LinearLayout) rootView,
          linLaserStartCalibration, tvPreLaserRx, tvPreLaserRy, tvPreLaserRz, tvPreLaserX,
          tvPreLaserY, tvPreLaserZ, tvRearLaserRx, tvRearLaserRy, tvRearLaserRz, tvRearLaserX,
          tvRearLaserY, tvRearLaserZ, tvTextX);
    }
    // If only tv_rear_laser_y is absent, the text ends with its package-qualified name, ending in
    // id/tv_rear_laser_y.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
