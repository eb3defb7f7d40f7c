/*
 * Gives typed access to the activity_version_upgrade layout: two ImageViews, a ConstraintLayout,
 * two LinearLayouts and three TextViews, found under a LinearLayout root. The inflate overloads
 * create the tree and delegate to bind; bind looks up the eight ids one after another and builds
 * the object only when all of them are present. A missing view ends binding with a
 * NullPointerException naming that view, so callers never see a partly filled instance.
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

public final class ActivityVersionUpgradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and set once in the constructor, so it keeps pointing at the view
   * found during bind even if the hierarchy is changed later.
   */
  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final ImageView ivVersionUpgradeBack;

  @NonNull
  public final ConstraintLayout linRobotInfoRobot;

  @NonNull
  public final LinearLayout linSoftwareUpgrade;

  @NonNull
  public final LinearLayout linVersionUpgrade;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView tvRobotInfoName;

  @NonNull
  public final TextView tvSoftwareVersion;

  private ActivityVersionUpgradeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrowImageView, @NonNull ImageView ivVersionUpgradeBack,
      @NonNull ConstraintLayout linRobotInfoRobot, @NonNull LinearLayout linSoftwareUpgrade,
      @NonNull LinearLayout linVersionUpgrade, @NonNull TextView titleTextView,
      @NonNull TextView tvRobotInfoName, @NonNull TextView tvSoftwareVersion) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.ivVersionUpgradeBack = ivVersionUpgradeBack;
    this.linRobotInfoRobot = linRobotInfoRobot;
    this.linSoftwareUpgrade = linSoftwareUpgrade;
    this.linVersionUpgrade = linVersionUpgrade;
    this.titleTextView = titleTextView;
    this.tvRobotInfoName = tvRobotInfoName;
    this.tvSoftwareVersion = tvSoftwareVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVersionUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root is neither attached nor given container
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVersionUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters at this step; attachment, if requested, happens on
    // the next lines through addView.
    View root = inflater.inflate(R.layout.activity_version_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVersionUpgradeBinding bind(@NonNull View rootView) {
    int id;
    // With all eight views present, control falls through to the return and never reaches the
    // throw; if only titleTextView is absent, the first five lookups succeed, id is
    // R.id.titleTextView at the break, and the last two lookups are skipped.
    missingId: {
      id = R.id.arrowImageView;
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.iv_version_upgrade_back;
      ImageView ivVersionUpgradeBack = ViewBindings.findChildViewById(rootView, id);
      if (ivVersionUpgradeBack == null) {
        break missingId;
      }

      // The same id name is bound in ActivityUsbUpgradeBinding; the search is limited to this
      // rootView, so a view with that id in another layout is never picked up.
      id = R.id.lin_robot_info_robot;
      ConstraintLayout linRobotInfoRobot = ViewBindings.findChildViewById(rootView, id);
      if (linRobotInfoRobot == null) {
        break missingId;
      }

      id = R.id.lin_software_upgrade;
      LinearLayout linSoftwareUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (linSoftwareUpgrade == null) {
        break missingId;
      }

      id = R.id.lin_version_upgrade;
      LinearLayout linVersionUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (linVersionUpgrade == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tv_robot_info_name;
      TextView tvRobotInfoName = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotInfoName == null) {
        break missingId;
      }

      id = R.id.tv_software_version;
      TextView tvSoftwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvSoftwareVersion == null) {
        break missingId;
      }

      return new ActivityVersionUpgradeBinding((LinearLayout) rootView, arrowImageView,
          ivVersionUpgradeBack, linRobotInfoRobot, linSoftwareUpgrade, linVersionUpgrade,
          titleTextView, tvRobotInfoName, tvSoftwareVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers need no try block; a layout lacking one of
    // these views fails at the first bind call instead of later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
