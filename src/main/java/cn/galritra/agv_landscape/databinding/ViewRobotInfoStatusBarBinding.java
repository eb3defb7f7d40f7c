/*
 * Gives typed access to the nine child views of the view_robot_info_status_bar layout: three
 * ImageViews, two LinearLayouts and four TextViews. inflate attaches the layout's content directly
 * into the supplied parent and then binds that parent, so getRoot returns the caller's parent
 * rather than a newly created view. bind searches the given root for each ID in a fixed order. It
 * returns a binding only if all nine views are present; otherwise it throws a NullPointerException
 * naming the first one missing.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class ViewRobotInfoStatusBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivBatteryCharge;

  @NonNull
  public final ImageView ivBatteryLevel;

  @NonNull
  public final ImageView ivSafety;

  @NonNull
  public final LinearLayout linBattery;

  @NonNull
  public final LinearLayout linRobotInfoStatus;

  @NonNull
  public final TextView tvRobotGuideStatus;

  @NonNull
  public final TextView tvRobotMainBatteryLevel;

  @NonNull
  public final TextView tvRobotMainName;

  @NonNull
  public final TextView tvSafetyLabel;

  private ViewRobotInfoStatusBarBinding(@NonNull View rootView,
      @NonNull ImageView ivBatteryCharge, @NonNull ImageView ivBatteryLevel,
      @NonNull ImageView ivSafety, @NonNull LinearLayout linBattery,
      @NonNull LinearLayout linRobotInfoStatus, @NonNull TextView tvRobotGuideStatus,
      @NonNull TextView tvRobotMainBatteryLevel, @NonNull TextView tvRobotMainName,
      @NonNull TextView tvSafetyLabel) {
    this.rootView = rootView;
    this.ivBatteryCharge = ivBatteryCharge;
    this.ivBatteryLevel = ivBatteryLevel;
    this.ivSafety = ivSafety;
    this.linBattery = linBattery;
    this.linRobotInfoStatus = linRobotInfoStatus;
    this.tvRobotGuideStatus = tvRobotGuideStatus;
    this.tvRobotMainBatteryLevel = tvRobotMainBatteryLevel;
    this.tvRobotMainName = tvRobotMainName;
    this.tvSafetyLabel = tvSafetyLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRobotInfoStatusBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The null check runs before inflating because inflate attaches the children to parent and
    // bind then searches under it, so a null parent would leave nothing to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches to parent, and its return value is ignored because bind
    // works on parent directly.
    inflater.inflate(R.layout.view_robot_info_status_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewRobotInfoStatusBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order and stop at the first failure, so only one missing view is
    // reported even if several are absent. If both lin_battery and tv_safety_label were missing,
    // the exception would name only lin_battery, since it is checked fifth and tv_safety_label
    // ninth.
    missingId: {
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

      id = R.id.iv_safety;
      ImageView ivSafety = ViewBindings.findChildViewById(rootView, id);
      if (ivSafety == null) {
        break missingId;
      }

      id = R.id.lin_battery;
      LinearLayout linBattery = ViewBindings.findChildViewById(rootView, id);
      if (linBattery == null) {
        break missingId;
      }

      id = R.id.lin_robot_info_status;
      LinearLayout linRobotInfoStatus = ViewBindings.findChildViewById(rootView, id);
      if (linRobotInfoStatus == null) {
        break missingId;
      }

      id = R.id.tv_robot_guide_status;
      TextView tvRobotGuideStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotGuideStatus == null) {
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

      id = R.id.tv_safety_label;
      TextView tvSafetyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSafetyLabel == null) {
        break missingId;
      }

      return new ViewRobotInfoStatusBarBinding(rootView, ivBatteryCharge, ivBatteryLevel, ivSafety,
          linBattery, linRobotInfoStatus, tvRobotGuideStatus, tvRobotMainBatteryLevel,
          tvRobotMainName, tvSafetyLabel);
    }
    // Reached only through a break, at which point id holds the ID of the view that could not be
    // found; its resource name becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
