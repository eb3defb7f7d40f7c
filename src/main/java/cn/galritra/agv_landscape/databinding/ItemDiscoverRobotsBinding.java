/*
 * Holds typed references to the views of a robot discovery card whose root is a MaterialCardView
 * with eight required descendants. Either inflate overload builds the layout and hands its root to
 * bind. bind looks up each descendant by id in a fixed order and passes them all to the private
 * constructor, so every public field is set once and is never null. If the layout lacks any of
 * these ids, bind throws a NullPointerException naming the first absent one.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;

public final class ItemDiscoverRobotsBinding implements ViewBinding {
  /**
   * The root of the inflated card, returned unchanged by getRoot.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivBatteryCharge;

  @NonNull
  public final ImageView ivBatteryLevel;

  @NonNull
  public final ImageView ivRobotModel;

  @NonNull
  public final LinearLayout linDiscoverRobotItem;

  @NonNull
  public final TextView tvRobotDiscoverBatteryLevel;

  @NonNull
  public final TextView tvRobotDiscoverMapName;

  @NonNull
  public final TextView tvRobotDiscoverName;

  /**
   * The view under tv_robot_discover_state must be a Chip or a subclass, because bind assigns the
   * generic lookup result to this type.
   */
  @NonNull
  public final Chip tvRobotDiscoverState;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ItemDiscoverRobotsBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivBatteryCharge, @NonNull ImageView ivBatteryLevel,
      @NonNull ImageView ivRobotModel, @NonNull LinearLayout linDiscoverRobotItem,
      @NonNull TextView tvRobotDiscoverBatteryLevel, @NonNull TextView tvRobotDiscoverMapName,
      @NonNull TextView tvRobotDiscoverName, @NonNull Chip tvRobotDiscoverState) {
    this.rootView = rootView;
    this.ivBatteryCharge = ivBatteryCharge;
    this.ivBatteryLevel = ivBatteryLevel;
    this.ivRobotModel = ivRobotModel;
    this.linDiscoverRobotItem = linDiscoverRobotItem;
    this.tvRobotDiscoverBatteryLevel = tvRobotDiscoverBatteryLevel;
    this.tvRobotDiscoverMapName = tvRobotDiscoverMapName;
    this.tvRobotDiscoverName = tvRobotDiscoverName;
    this.tvRobotDiscoverState = tvRobotDiscoverState;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiscoverRobotsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card is inflated without parent layout params and returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiscoverRobotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. Attaching is always left false here and
    // done by hand below, so bind receives the card root whether or not it was attached.
    View root = inflater.inflate(R.layout.item_discover_robots, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first missing id in lookup order. For example, if iv_battery_level and
   * tv_robot_discover_name were both absent, only iv_battery_level would be named in the
   * exception.
   */
  @NonNull
  public static ItemDiscoverRobotsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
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

      id = R.id.iv_robot_model;
      ImageView ivRobotModel = ViewBindings.findChildViewById(rootView, id);
      if (ivRobotModel == null) {
        break missingId;
      }

      id = R.id.lin_discover_robot_item;
      LinearLayout linDiscoverRobotItem = ViewBindings.findChildViewById(rootView, id);
      if (linDiscoverRobotItem == null) {
        break missingId;
      }

      id = R.id.tv_robot_discover_batteryLevel;
      TextView tvRobotDiscoverBatteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotDiscoverBatteryLevel == null) {
        break missingId;
      }

      id = R.id.tv_robot_discover_map_name;
      TextView tvRobotDiscoverMapName = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotDiscoverMapName == null) {
        break missingId;
      }

      id = R.id.tv_robot_discover_name;
      TextView tvRobotDiscoverName = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotDiscoverName == null) {
        break missingId;
      }

      id = R.id.tv_robot_discover_state;
      Chip tvRobotDiscoverState = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotDiscoverState == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed, so a root that is not a
      // MaterialCardView throws a ClassCastException rather than the missing-view error.
      return new ItemDiscoverRobotsBinding((MaterialCardView) rootView, ivBatteryCharge,
          ivBatteryLevel, ivRobotModel, linDiscoverRobotItem, tvRobotDiscoverBatteryLevel,
          tvRobotDiscoverMapName, tvRobotDiscoverName, tvRobotDiscoverState);
    }
    // id still holds the value set just before the failing lookup, and getResourceName turns it
    // into a full "package:type/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
