/*
 * Inflates or binds the robot info/status popup layout, exposing fifteen typed child views plus
 * the root. Both inflate overloads funnel into bind. bind casts the root first, then resolves
 * fourteen child ids one after another. It returns a binding only when every lookup succeeds.
 * Otherwise it throws, naming the first id that failed, so a caller never sees a binding with a
 * null field.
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
import cn.galritra.agv_landscape.ui.widget.DirectionControllerRightView;

import com.kyleduo.switchbutton.SwitchButton;

public final class PopupRobotInfoStatusViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView. bind takes it from the root cast, not from an id lookup, so it is
   * always the layout root.
   */
  @NonNull
  public final ConstraintLayout clRobotInfoStatusRootView;

  /**
   * A project widget type. The lookup's generic result is typed by this declaration, so the view
   * with id dir_rihgt must be of this class.
   */
  @NonNull
  public final DirectionControllerRightView dirRihgt;

  @NonNull
  public final ImageView ivBatteryCharge;

  @NonNull
  public final ImageView ivBatteryLevel;

  @NonNull
  public final LinearLayout linRobotOperationMode;

  @NonNull
  public final LinearLayout linRobotStatusPowerOn;

  /**
   * Switch widget from an external library. Its view with this id must be a SwitchButton, as with
   * every typed field here.
   */
  @NonNull
  public final SwitchButton switchInfoStatusButton;

  @NonNull
  public final TextView tvAgvLocationScore;

  @NonNull
  public final TextView tvAgvNavStatus;

  @NonNull
  public final TextView tvDisconnectRobot;

  @NonNull
  public final TextView tvRobotMainBatteryLevel;

  @NonNull
  public final TextView tvRobotMainName;

  @NonNull
  public final TextView tvRobotOperationMode;

  @NonNull
  public final TextView tvRoboticsRobotMode;

  @NonNull
  public final TextView tvRoboticsSafetyMode;

  /**
   * Parameter order must match the argument order in bind exactly. Several parameters share a
   * type, so a swap would still compile but bind the wrong views.
   */
  private PopupRobotInfoStatusViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRobotInfoStatusRootView,
      @NonNull DirectionControllerRightView dirRihgt, @NonNull ImageView ivBatteryCharge,
      @NonNull ImageView ivBatteryLevel, @NonNull LinearLayout linRobotOperationMode,
      @NonNull LinearLayout linRobotStatusPowerOn,
      @NonNull SwitchButton switchInfoStatusButton, @NonNull TextView tvAgvLocationScore,
      @NonNull TextView tvAgvNavStatus, @NonNull TextView tvDisconnectRobot,
      @NonNull TextView tvRobotMainBatteryLevel, @NonNull TextView tvRobotMainName,
      @NonNull TextView tvRobotOperationMode, @NonNull TextView tvRoboticsRobotMode,
      @NonNull TextView tvRoboticsSafetyMode) {
    this.rootView = rootView;
    this.clRobotInfoStatusRootView = clRobotInfoStatusRootView;
    this.dirRihgt = dirRihgt;
    this.ivBatteryCharge = ivBatteryCharge;
    this.ivBatteryLevel = ivBatteryLevel;
    this.linRobotOperationMode = linRobotOperationMode;
    this.linRobotStatusPowerOn = linRobotStatusPowerOn;
    this.switchInfoStatusButton = switchInfoStatusButton;
    this.tvAgvLocationScore = tvAgvLocationScore;
    this.tvAgvNavStatus = tvAgvNavStatus;
    this.tvDisconnectRobot = tvDisconnectRobot;
    this.tvRobotMainBatteryLevel = tvRobotMainBatteryLevel;
    this.tvRobotMainName = tvRobotMainName;
    this.tvRobotOperationMode = tvRobotOperationMode;
    this.tvRoboticsRobotMode = tvRoboticsRobotMode;
    this.tvRoboticsSafetyMode = tvRoboticsSafetyMode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, so the ConstraintLayout root has no container layout params.
   */
  @NonNull
  public static PopupRobotInfoStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRobotInfoStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the layout root, which bind needs to cast.
    // The root is added to parent only when asked, and then parent must not be null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.popup_robot_info_status_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRobotInfoStatusViewBinding bind(@NonNull View rootView) {
    // Breaks out of the block on the first missing view to report its id.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even if child views are missing too.
      ConstraintLayout clRobotInfoStatusRootView = (ConstraintLayout) rootView;
      // From here each id is assigned before its lookup, so id always names the most recent lookup
      // attempted when a break happens.
      id = R.id.dir_rihgt;
      DirectionControllerRightView dirRihgt = ViewBindings.findChildViewById(rootView, id);
      if (dirRihgt == null) {
        break missingId;
      }

      id = R.id.iv_battery_charge;
      ImageView ivBatteryCharge = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryCharge == null) {
        break missingId;
      }

      id = R.id.iv_battery_level;
      ImageView ivBatteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryLevel == null) {
        break missingId;
      }

      id = R.id.lin_robot_operation_mode;
      LinearLayout linRobotOperationMode = ViewBindings.findChildViewById(rootView, id);
      if (linRobotOperationMode == null) {
        break missingId;
      }

      id = R.id.lin_robot_status_power_on;
      LinearLayout linRobotStatusPowerOn = ViewBindings.findChildViewById(rootView, id);
      if (linRobotStatusPowerOn == null) {
        break missingId;
      }

      id = R.id.switch_info_status_button;
      SwitchButton switchInfoStatusButton = ViewBindings.findChildViewById(rootView, id);
      if (switchInfoStatusButton == null) {
        break missingId;
      }

      // Resource ids mix underscore and camel case, for example tv_agv_locationScore and
      // tv_robot_main_batteryLevel. Renaming them in the layout requires matching changes in these
      // id references.
      id = R.id.tv_agv_locationScore;
      TextView tvAgvLocationScore = ViewBindings.findChildViewById(rootView, id);
      if (tvAgvLocationScore == null) {
        break missingId;
      }

      id = R.id.tv_agv_nav_status;
      TextView tvAgvNavStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAgvNavStatus == null) {
        break missingId;
      }

      id = R.id.tv_disconnect_robot;
      TextView tvDisconnectRobot = ViewBindings.findChildViewById(rootView, id);
      if (tvDisconnectRobot == null) {
        break missingId;
      }

      id = R.id.tv_robot_main_batteryLevel;
      TextView tvRobotMainBatteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotMainBatteryLevel == null) {
        break missingId;
      }

      id = R.id.tv_robot_main_name;
      TextView tvRobotMainName = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotMainName == null) {
        break missingId;
      }

      id = R.id.tv_robot_operation_mode;
      TextView tvRobotOperationMode = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotOperationMode == null) {
        break missingId;
      }

      id = R.id.tv_robotics_robot_mode;
      TextView tvRoboticsRobotMode = ViewBindings.findChildViewById(rootView, id);
      if (tvRoboticsRobotMode == null) {
        break missingId;
      }

      id = R.id.tv_robotics_safety_mode;
      TextView tvRoboticsSafetyMode = ViewBindings.findChildViewById(rootView, id);
      if (tvRoboticsSafetyMode == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as clRobotInfoStatusRootView, so
      // getRoot and that field return the same object.
      return new PopupRobotInfoStatusViewBinding((ConstraintLayout) rootView,
          clRobotInfoStatusRootView, dirRihgt, ivBatteryCharge, ivBatteryLevel,
          linRobotOperationMode, linRobotStatusPowerOn, switchInfoStatusButton, tvAgvLocationScore,
          tvAgvNavStatus, tvDisconnectRobot, tvRobotMainBatteryLevel, tvRobotMainName,
          tvRobotOperationMode, tvRoboticsRobotMode, tvRoboticsSafetyMode);
    }
    // Example: if the switch is missing, the earlier lookups have already succeeded and id holds
    // R.id.switch_info_status_button. Its resource name is reported even if later views are
    // missing as well.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
