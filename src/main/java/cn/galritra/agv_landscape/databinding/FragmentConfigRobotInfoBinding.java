/*
 * Binds the views of the robot info layout to typed fields, so callers can reach three
 * LinearLayout rows and nine TextViews without searching the tree themselves. Callers either
 * inflate the layout through one of the two inflate methods or pass an already inflated view to
 * bind. Both paths end in bind, which looks up each required view by id, stops at the first one
 * that is absent, and otherwise builds the holder through the private constructor. Every field is
 * final and set once, so the holder keeps the views that were found at bind time.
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

public final class FragmentConfigRobotInfoBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and returned by getRoot. bind casts the view it
   * receives to LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linGoSetRobotName;

  @NonNull
  public final LinearLayout linRobotPowerOff;

  @NonNull
  public final LinearLayout linRobotRestart;

  @NonNull
  public final TextView tvRobotinfoAppVersion;

  @NonNull
  public final TextView tvRobotinfoBatteryVersion;

  @NonNull
  public final TextView tvRobotinfoLeftMotorFirmwareVersion;

  @NonNull
  public final TextView tvRobotinfoMasterBoardFirmwareVersion;

  @NonNull
  public final TextView tvRobotinfoMaxSpeed;

  @NonNull
  public final TextView tvRobotinfoName;

  @NonNull
  public final TextView tvRobotinfoRightMotorFirmwareVersion;

  @NonNull
  public final TextView tvRobotinfoSn;

  @NonNull
  public final TextView tvRobotinfoVersion;

  /**
   * Private, so bind is the only way to build an instance, and every field below has passed its
   * null check before it is stored.
   */
  private FragmentConfigRobotInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linGoSetRobotName, @NonNull LinearLayout linRobotPowerOff,
      @NonNull LinearLayout linRobotRestart, @NonNull TextView tvRobotinfoAppVersion,
      @NonNull TextView tvRobotinfoBatteryVersion,
      @NonNull TextView tvRobotinfoLeftMotorFirmwareVersion,
      @NonNull TextView tvRobotinfoMasterBoardFirmwareVersion,
      @NonNull TextView tvRobotinfoMaxSpeed, @NonNull TextView tvRobotinfoName,
      @NonNull TextView tvRobotinfoRightMotorFirmwareVersion, @NonNull TextView tvRobotinfoSn,
      @NonNull TextView tvRobotinfoVersion) {
    this.rootView = rootView;
    this.linGoSetRobotName = linGoSetRobotName;
    this.linRobotPowerOff = linRobotPowerOff;
    this.linRobotRestart = linRobotRestart;
    this.tvRobotinfoAppVersion = tvRobotinfoAppVersion;
    this.tvRobotinfoBatteryVersion = tvRobotinfoBatteryVersion;
    this.tvRobotinfoLeftMotorFirmwareVersion = tvRobotinfoLeftMotorFirmwareVersion;
    this.tvRobotinfoMasterBoardFirmwareVersion = tvRobotinfoMasterBoardFirmwareVersion;
    this.tvRobotinfoMaxSpeed = tvRobotinfoMaxSpeed;
    this.tvRobotinfoName = tvRobotinfoName;
    this.tvRobotinfoRightMotorFirmwareVersion = tvRobotinfoRightMotorFirmwareVersion;
    this.tvRobotinfoSn = tvRobotinfoSn;
    this.tvRobotinfoVersion = tvRobotinfoVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not resolved against a container
   * and the view comes back detached. The caller must add it to a container itself.
   */
  @NonNull
  public static FragmentConfigRobotInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to LayoutInflater so that the layout's own root comes back rather than the
   * parent, then attaches by hand. The parent is still used to build the root's layout params. A
   * null parent works only when attachToParent is false; otherwise addView throws a
   * NullPointerException.
   */
  @NonNull
  public static FragmentConfigRobotInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_config_robot_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the twelve child views in field order; only if all are found is the root cast and the
   * holder built. Example: if tv_robotinfo_sn is absent, id still holds R.id.tv_robotinfo_sn at
   * the break. The exception then names that resource even if tv_robotinfo_version is also
   * missing, because the later lookup never runs.
   */
  @NonNull
  public static FragmentConfigRobotInfoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.lin_go_set_robot_name;
      // The found view is cast to LinearLayout on assignment. A view of another type under this id
      // throws ClassCastException here instead of breaking out.
      LinearLayout linGoSetRobotName = ViewBindings.findChildViewById(rootView, id);
      if (linGoSetRobotName == null) {
        break missingId;
      }

      id = R.id.lin_robot_power_off;
      LinearLayout linRobotPowerOff = ViewBindings.findChildViewById(rootView, id);
      if (linRobotPowerOff == null) {
        break missingId;
      }

      id = R.id.lin_robot_restart;
      LinearLayout linRobotRestart = ViewBindings.findChildViewById(rootView, id);
      if (linRobotRestart == null) {
        break missingId;
      }

      id = R.id.tv_robotinfo_app_version;
      TextView tvRobotinfoAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotinfoAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_robotinfo_battery_version;
      TextView tvRobotinfoBatteryVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotinfoBatteryVersion == null) {
        break missingId;
      }

      id = R.id.tv_robotinfo_left_motor_firmware_version;
      TextView tvRobotinfoLeftMotorFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotinfoLeftMotorFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.tv_robotinfo_master_board_firmware_version;
      TextView tvRobotinfoMasterBoardFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotinfoMasterBoardFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.tv_robotinfo_max_speed;
      TextView tvRobotinfoMaxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotinfoMaxSpeed == null) {
        break missingId;
      }

      id = R.id.tv_robotinfo_name;
      TextView tvRobotinfoName = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotinfoName == null) {
        break missingId;
      }

      id = R.id.tv_robotinfo_right_motor_firmware_version;
      TextView tvRobotinfoRightMotorFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotinfoRightMotorFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.tv_robotinfo_sn;
      TextView tvRobotinfoSn = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotinfoSn == null) {
        break missingId;
      }

      id = R.id.tv_robotinfo_version;
      TextView tvRobotinfoVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotinfoVersion == null) {
        break missingId;
      }

      // The cast of rootView runs only after every lookup has succeeded. A root that is not a
      // LinearLayout throws ClassCastException here, not the missing-view exception.
      return new FragmentConfigRobotInfoBinding((LinearLayout) rootView, linGoSetRobotName,
          linRobotPowerOff, linRobotRestart, tvRobotinfoAppVersion, tvRobotinfoBatteryVersion,
          tvRobotinfoLeftMotorFirmwareVersion, tvRobotinfoMasterBoardFirmwareVersion,
          tvRobotinfoMaxSpeed, tvRobotinfoName, tvRobotinfoRightMotorFirmwareVersion, tvRobotinfoSn,
          tvRobotinfoVersion);
    }
    // getResourceName returns the full name in package:type/entry form, so the message ends with
    // something like the id entry tv_robotinfo_sn under its package prefix. It throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
