/*
 * Binds the realtime-status screen layout to typed fields for a back icon, a robot panel with its
 * name, and ten text views for the robot's realtime values. inflate builds the tree from
 * activity_realtime_status and delegates to bind, which looks up all twelve ids in order and
 * builds the instance only if none is missing; otherwise it throws naming the first absent id. The
 * root is a LinearLayout held privately and returned by getRoot.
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

public final class ActivityRealtimeStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRealtimeStatusBack;

  /**
   * Shares its id with the panel in the map-management layout; here it resolves only among this
   * root's descendants.
   */
  @NonNull
  public final ConstraintLayout linRealtimeStatusRobot;

  @NonNull
  public final TextView tvRealtimeStatusName;

  @NonNull
  public final TextView tvRobotRealtimeAngularVelocity;

  @NonNull
  public final TextView tvRobotRealtimeMapCurrent;

  @NonNull
  public final TextView tvRobotRealtimeMapId;

  @NonNull
  public final TextView tvRobotRealtimeMapVoltage;

  @NonNull
  public final TextView tvRobotRealtimePositioningConfidence;

  @NonNull
  public final TextView tvRobotRealtimeSpeed;

  @NonNull
  public final TextView tvRobotRealtimeX;

  @NonNull
  public final TextView tvRobotRealtimeY;

  @NonNull
  public final TextView tvRobotRealtimeYaw;

  /**
   * Private, and called only from bind with views already checked for null; most parameters are
   * TextViews, so the argument order in bind must match this order exactly or values land in the
   * wrong fields without any compile error.
   */
  private ActivityRealtimeStatusBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRealtimeStatusBack, @NonNull ConstraintLayout linRealtimeStatusRobot,
      @NonNull TextView tvRealtimeStatusName, @NonNull TextView tvRobotRealtimeAngularVelocity,
      @NonNull TextView tvRobotRealtimeMapCurrent, @NonNull TextView tvRobotRealtimeMapId,
      @NonNull TextView tvRobotRealtimeMapVoltage,
      @NonNull TextView tvRobotRealtimePositioningConfidence,
      @NonNull TextView tvRobotRealtimeSpeed, @NonNull TextView tvRobotRealtimeX,
      @NonNull TextView tvRobotRealtimeY, @NonNull TextView tvRobotRealtimeYaw) {
    this.rootView = rootView;
    this.ivRealtimeStatusBack = ivRealtimeStatusBack;
    this.linRealtimeStatusRobot = linRealtimeStatusRobot;
    this.tvRealtimeStatusName = tvRealtimeStatusName;
    this.tvRobotRealtimeAngularVelocity = tvRobotRealtimeAngularVelocity;
    this.tvRobotRealtimeMapCurrent = tvRobotRealtimeMapCurrent;
    this.tvRobotRealtimeMapId = tvRobotRealtimeMapId;
    this.tvRobotRealtimeMapVoltage = tvRobotRealtimeMapVoltage;
    this.tvRobotRealtimePositioningConfidence = tvRobotRealtimePositioningConfidence;
    this.tvRobotRealtimeSpeed = tvRobotRealtimeSpeed;
    this.tvRobotRealtimeX = tvRobotRealtimeX;
    this.tvRobotRealtimeY = tvRobotRealtimeY;
    this.tvRobotRealtimeYaw = tvRobotRealtimeYaw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRealtimeStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRealtimeStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout root is returned; a non-null parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_realtime_status, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRealtimeStatusBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores its id before searching, so a break leaves id at the first view not found;
    // for example, if tv_robot_realtime_y is absent, the ten earlier lookups succeed and the error
    // names that id, while later ids such as the yaw view are never checked.
    missingId: {
      id = R.id.iv_realtime_status_back;
      ImageView ivRealtimeStatusBack = ViewBindings.findChildViewById(rootView, id);
      if (ivRealtimeStatusBack == null) {
        break missingId;
      }

      id = R.id.lin_realtime_status_robot;
      ConstraintLayout linRealtimeStatusRobot = ViewBindings.findChildViewById(rootView, id);
      if (linRealtimeStatusRobot == null) {
        break missingId;
      }

      id = R.id.tv_realtime_status_name;
      TextView tvRealtimeStatusName = ViewBindings.findChildViewById(rootView, id);
      if (tvRealtimeStatusName == null) {
        break missingId;
      }

      id = R.id.tv_robot_realtime_angular_velocity;
      TextView tvRobotRealtimeAngularVelocity = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotRealtimeAngularVelocity == null) {
        break missingId;
      }

      id = R.id.tv_robot_realtime_map_current;
      TextView tvRobotRealtimeMapCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotRealtimeMapCurrent == null) {
        break missingId;
      }

      id = R.id.tv_robot_realtime_map_id;
      TextView tvRobotRealtimeMapId = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotRealtimeMapId == null) {
        break missingId;
      }

      id = R.id.tv_robot_realtime_map_voltage;
      TextView tvRobotRealtimeMapVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotRealtimeMapVoltage == null) {
        break missingId;
      }

      id = R.id.tv_robot_realtime_positioning_confidence;
      TextView tvRobotRealtimePositioningConfidence = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotRealtimePositioningConfidence == null) {
        break missingId;
      }

      id = R.id.tv_robot_realtime_speed;
      TextView tvRobotRealtimeSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotRealtimeSpeed == null) {
        break missingId;
      }

      id = R.id.tv_robot_realtime_x;
      TextView tvRobotRealtimeX = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotRealtimeX == null) {
        break missingId;
      }

      id = R.id.tv_robot_realtime_y;
      TextView tvRobotRealtimeY = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotRealtimeY == null) {
        break missingId;
      }

      id = R.id.tv_robot_realtime_yaw;
      TextView tvRobotRealtimeYaw = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotRealtimeYaw == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, and the root is cast last, so a root
      // that is not a LinearLayout fails with a ClassCastException only after all children are
      // found.
      return new ActivityRealtimeStatusBinding((LinearLayout) rootView, ivRealtimeStatusBack,
          linRealtimeStatusRobot, tvRealtimeStatusName, tvRobotRealtimeAngularVelocity,
          tvRobotRealtimeMapCurrent, tvRobotRealtimeMapId, tvRobotRealtimeMapVoltage,
          tvRobotRealtimePositioningConfidence, tvRobotRealtimeSpeed, tvRobotRealtimeX,
          tvRobotRealtimeY, tvRobotRealtimeYaw);
    }
    // getResourceName yields the full package, type and entry name, so the message shows the id as
    // declared in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
