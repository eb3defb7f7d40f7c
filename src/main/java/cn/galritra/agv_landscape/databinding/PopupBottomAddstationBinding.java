/*
 * Gives typed access to the popup_bottom_addstation layout: a LinearLayout root and eleven
 * required children, among them three LinearLayout groups, a PowerSpinnerView from the
 * powerspinner library, an ImageView and six TextViews. Callers obtain it through inflate, which
 * inflates the layout and passes it to bind, or through bind on a view tree they already have.
 * bind resolves the eleven IDs one after another and builds the holder only when all of them are
 * present. Any gap ends in a NullPointerException that names the missing ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.skydoves.powerspinner.PowerSpinnerView;

public final class PopupBottomAddstationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAddStationName;

  @NonNull
  public final LinearLayout linAddStationMoveRobot;

  @NonNull
  public final LinearLayout linAddStationName;

  @NonNull
  public final LinearLayout linBottomAddstationYaw;

  @NonNull
  public final PowerSpinnerView myPowerSpinner;

  @NonNull
  public final TextView tvAddStationName;

  @NonNull
  public final TextView tvBottomAddstationX;

  @NonNull
  public final TextView tvBottomAddstationY;

  @NonNull
  public final TextView tvBottomAddstationYaw;

  @NonNull
  public final TextView tvGenerateChargeStation;

  @NonNull
  public final TextView tvUseRobotPosition;

  /**
   * Private so that instances only come from bind, which ensures every argument is non-null.
   */
  private PopupBottomAddstationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAddStationName, @NonNull LinearLayout linAddStationMoveRobot,
      @NonNull LinearLayout linAddStationName, @NonNull LinearLayout linBottomAddstationYaw,
      @NonNull PowerSpinnerView myPowerSpinner, @NonNull TextView tvAddStationName,
      @NonNull TextView tvBottomAddstationX, @NonNull TextView tvBottomAddstationY,
      @NonNull TextView tvBottomAddstationYaw, @NonNull TextView tvGenerateChargeStation,
      @NonNull TextView tvUseRobotPosition) {
    this.rootView = rootView;
    this.ivAddStationName = ivAddStationName;
    this.linAddStationMoveRobot = linAddStationMoveRobot;
    this.linAddStationName = linAddStationName;
    this.linBottomAddstationYaw = linBottomAddstationYaw;
    this.myPowerSpinner = myPowerSpinner;
    this.tvAddStationName = tvAddStationName;
    this.tvBottomAddstationX = tvBottomAddstationX;
    this.tvBottomAddstationY = tvBottomAddstationY;
    this.tvBottomAddstationYaw = tvBottomAddstationYaw;
    this.tvGenerateChargeStation = tvGenerateChargeStation;
    this.tvUseRobotPosition = tvUseRobotPosition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomAddstationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent; the returned root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBottomAddstationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent without attaching, then attached through addView only
    // when asked; a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.popup_bottom_addstation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBottomAddstationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each of the eleven lookups, so when a null check breaks out it
    // still holds the failed lookup's ID. For instance, if the first four views resolve but
    // my_power_spinner does not, id is R.id.my_power_spinner and the six TextView lookups after it
    // are skipped.
    missingId: {
      id = R.id.iv_add_station_name;
      ImageView ivAddStationName = ViewBindings.findChildViewById(rootView, id);
      if (ivAddStationName == null) {
        break missingId;
      }

      id = R.id.lin_add_station_move_robot;
      LinearLayout linAddStationMoveRobot = ViewBindings.findChildViewById(rootView, id);
      if (linAddStationMoveRobot == null) {
        break missingId;
      }

      id = R.id.lin_add_station_name;
      LinearLayout linAddStationName = ViewBindings.findChildViewById(rootView, id);
      if (linAddStationName == null) {
        break missingId;
      }

      id = R.id.lin_bottom_addstation_yaw;
      LinearLayout linBottomAddstationYaw = ViewBindings.findChildViewById(rootView, id);
      if (linBottomAddstationYaw == null) {
        break missingId;
      }

      // findChildViewById is generic, so the result is cast to PowerSpinnerView on assignment. A
      // view of another type under this ID fails here with ClassCastException rather than reaching
      // the null check.
      id = R.id.my_power_spinner;
      PowerSpinnerView myPowerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (myPowerSpinner == null) {
        break missingId;
      }

      id = R.id.tv_add_station_name;
      TextView tvAddStationName = ViewBindings.findChildViewById(rootView, id);
      if (tvAddStationName == null) {
        break missingId;
      }

      id = R.id.tv_bottom_addstation_x;
      TextView tvBottomAddstationX = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomAddstationX == null) {
        break missingId;
      }

      id = R.id.tv_bottom_addstation_y;
      TextView tvBottomAddstationY = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomAddstationY == null) {
        break missingId;
      }

      id = R.id.tv_bottom_addstation_yaw;
      TextView tvBottomAddstationYaw = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomAddstationYaw == null) {
        break missingId;
      }

      id = R.id.tv_generate_charge_station;
      TextView tvGenerateChargeStation = ViewBindings.findChildViewById(rootView, id);
      if (tvGenerateChargeStation == null) {
        break missingId;
      }

      id = R.id.tv_use_robot_position;
      TextView tvUseRobotPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvUseRobotPosition == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeeded; the root is cast to LinearLayout, which
      // throws ClassCastException if the layout's root element is another type.
      return new PopupBottomAddstationBinding((LinearLayout) rootView, ivAddStationName,
          linAddStationMoveRobot, linAddStationName, linBottomAddstationYaw, myPowerSpinner,
          tvAddStationName, tvBottomAddstationX, tvBottomAddstationY, tvBottomAddstationYaw,
          tvGenerateChargeStation, tvUseRobotPosition);
    }
    // Turns the failing numeric ID into a readable resource name like
    // package:id/tv_use_robot_position for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
