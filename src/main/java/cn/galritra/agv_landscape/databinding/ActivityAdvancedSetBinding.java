/*
 * Binds the advanced-settings layout's five required child views to typed final fields. Callers
 * either inflate the layout with one of the two inflate methods or pass an existing root to bind.
 * Both paths end in bind, which looks up each child by id and throws an exception naming the first
 * one absent. An instance keeps the root and its children unchanged for its whole life.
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

public final class ActivityAdvancedSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAdvancedSetBack;

  @NonNull
  public final ConstraintLayout linAdvancedSetRobot;

  @NonNull
  public final LinearLayout linRealtimeStatus;

  @NonNull
  public final LinearLayout linRobotInfo;

  @NonNull
  public final TextView tvAdvancedSetName;

  /**
   * Private, so instances come only from bind after every child lookup has succeeded.
   */
  private ActivityAdvancedSetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAdvancedSetBack, @NonNull ConstraintLayout linAdvancedSetRobot,
      @NonNull LinearLayout linRealtimeStatus, @NonNull LinearLayout linRobotInfo,
      @NonNull TextView tvAdvancedSetName) {
    this.rootView = rootView;
    this.ivAdvancedSetBack = ivAdvancedSetBack;
    this.linAdvancedSetRobot = linAdvancedSetRobot;
    this.linRealtimeStatus = linRealtimeStatus;
    this.linRobotInfo = linRobotInfo;
    this.tvAdvancedSetName = tvAdvancedSetName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdvancedSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdvancedSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters. Attaching happens
    // below through addView, which fails with NullPointerException if attachToParent is true while
    // parent is null.
    View root = inflater.inflate(R.layout.activity_advanced_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdvancedSetBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it still holds the id that failed.
    // Lookups run in declaration order and stop at the first missing view.
    missingId: {
      id = R.id.iv_advanced_set_back;
      ImageView ivAdvancedSetBack = ViewBindings.findChildViewById(rootView, id);
      if (ivAdvancedSetBack == null) {
        break missingId;
      }

      id = R.id.lin_advanced_set_robot;
      ConstraintLayout linAdvancedSetRobot = ViewBindings.findChildViewById(rootView, id);
      if (linAdvancedSetRobot == null) {
        break missingId;
      }

      id = R.id.lin_realtime_status;
      LinearLayout linRealtimeStatus = ViewBindings.findChildViewById(rootView, id);
      if (linRealtimeStatus == null) {
        break missingId;
      }

      id = R.id.lin_robot_info;
      LinearLayout linRobotInfo = ViewBindings.findChildViewById(rootView, id);
      if (linRobotInfo == null) {
        break missingId;
      }

      id = R.id.tv_advanced_set_name;
      TextView tvAdvancedSetName = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvancedSetName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException even
      // when all children were found.
      return new ActivityAdvancedSetBinding((LinearLayout) rootView, ivAdvancedSetBack,
          linAdvancedSetRobot, linRealtimeStatus, linRobotInfo, tvAdvancedSetName);
    }
    // getResourceName gives the full package:type/name form, for example
    // cn.galritra.agv_landscape:id/lin_robot_info when that view was the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
