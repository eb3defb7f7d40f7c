/*
 * Binds the running statistics layout: a title TextView plus four TextViews for cumulative and
 * current mileage and runtime. Callers reach it by inflating through either inflate method or by
 * passing an existing view to bind. bind resolves the five views in field order, throws on the
 * first one absent, and otherwise constructs the holder. The holder keeps no other state, and its
 * fields never change after construction.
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

public final class FragmentConfigRunningStatisticBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvConfigRunningStatisticTitle;

  @NonNull
  public final TextView tvRobotInfoCumulativeMileage;

  @NonNull
  public final TextView tvRobotInfoCumulativeRuntime;

  @NonNull
  public final TextView tvRobotInfoCurrentMileage;

  /**
   * The layout id behind this field is spelled robotinfo, while the three mileage and runtime ids
   * before it use robot_info. Each lookup in bind must match the layout's id exactly.
   */
  @NonNull
  public final TextView tvRobotinfoCurrentRuntime;

  private FragmentConfigRunningStatisticBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvConfigRunningStatisticTitle,
      @NonNull TextView tvRobotInfoCumulativeMileage, @NonNull TextView tvRobotInfoCumulativeRuntime,
      @NonNull TextView tvRobotInfoCurrentMileage, @NonNull TextView tvRobotinfoCurrentRuntime) {
    this.rootView = rootView;
    this.tvConfigRunningStatisticTitle = tvConfigRunningStatisticTitle;
    this.tvRobotInfoCumulativeMileage = tvRobotInfoCumulativeMileage;
    this.tvRobotInfoCumulativeRuntime = tvRobotInfoCumulativeRuntime;
    this.tvRobotInfoCurrentMileage = tvRobotInfoCurrentMileage;
    this.tvRobotinfoCurrentRuntime = tvRobotinfoCurrentRuntime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigRunningStatisticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so that the layout root is returned, then attaches it
   * manually. A null parent is accepted only when attachToParent is false, since addView would
   * otherwise throw a NullPointerException.
   */
  @NonNull
  public static FragmentConfigRunningStatisticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_config_running_statistic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run title first and current runtime last, and only the first absent view is
   * reported. A view of the wrong type under a listed id throws ClassCastException on assignment
   * instead of breaking out.
   */
  @NonNull
  public static FragmentConfigRunningStatisticBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_config_running_statistic_title;
      TextView tvConfigRunningStatisticTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigRunningStatisticTitle == null) {
        break missingId;
      }

      id = R.id.tv_robot_info_cumulative_mileage;
      TextView tvRobotInfoCumulativeMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotInfoCumulativeMileage == null) {
        break missingId;
      }

      id = R.id.tv_robot_info_cumulative_runtime;
      TextView tvRobotInfoCumulativeRuntime = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotInfoCumulativeRuntime == null) {
        break missingId;
      }

      id = R.id.tv_robot_info_current_mileage;
      TextView tvRobotInfoCurrentMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotInfoCurrentMileage == null) {
        break missingId;
      }

      id = R.id.tv_robotinfo_current_runtime;
      TextView tvRobotinfoCurrentRuntime = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotinfoCurrentRuntime == null) {
        break missingId;
      }

      // All five lookups have passed at this point. The root cast still throws ClassCastException
      // if the layout's top element is not a LinearLayout.
      return new FragmentConfigRunningStatisticBinding((LinearLayout) rootView,
          tvConfigRunningStatisticTitle, tvRobotInfoCumulativeMileage, tvRobotInfoCumulativeRuntime,
          tvRobotInfoCurrentMileage, tvRobotinfoCurrentRuntime);
    }
    // Example: if tv_robot_info_cumulative_runtime is absent, id holds that value at the break, so
    // the message carries its full resource name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
