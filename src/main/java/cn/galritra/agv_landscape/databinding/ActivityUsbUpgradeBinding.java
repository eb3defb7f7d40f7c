/*
 * Binds the activity_usb_upgrade layout to typed fields: a back ImageView, a ConstraintLayout, two
 * LinearLayouts, a RecyclerView, a SmartRefreshLayout and a TextView, all found under a
 * LinearLayout root. Callers use one of the inflate overloads, which create the tree and pass it
 * to bind, or call bind directly on a tree they already have. bind checks the seven ids in a fixed
 * order and throws a NullPointerException naming the first one it cannot find, so a successful
 * call always yields every field set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityUsbUpgradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivUsbUpgradeBack;

  @NonNull
  public final ConstraintLayout linRobotInfoRobot;

  @NonNull
  public final LinearLayout linUsbDriveIsEmpty;

  @NonNull
  public final LinearLayout linUsbDriveNotDetected;

  @NonNull
  public final RecyclerView recyclerViewUsbList;

  @NonNull
  public final SmartRefreshLayout smartRefreshUsbList;

  @NonNull
  public final TextView tvRobotInfoName;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private ActivityUsbUpgradeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivUsbUpgradeBack, @NonNull ConstraintLayout linRobotInfoRobot,
      @NonNull LinearLayout linUsbDriveIsEmpty, @NonNull LinearLayout linUsbDriveNotDetected,
      @NonNull RecyclerView recyclerViewUsbList, @NonNull SmartRefreshLayout smartRefreshUsbList,
      @NonNull TextView tvRobotInfoName) {
    this.rootView = rootView;
    this.ivUsbUpgradeBack = ivUsbUpgradeBack;
    this.linRobotInfoRobot = linRobotInfoRobot;
    this.linUsbDriveIsEmpty = linUsbDriveIsEmpty;
    this.linUsbDriveNotDetected = linUsbDriveNotDetected;
    this.recyclerViewUsbList = recyclerViewUsbList;
    this.smartRefreshUsbList = smartRefreshUsbList;
    this.tvRobotInfoName = tvRobotInfoName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUsbUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout parameters from a container and is not
    // attached anywhere; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUsbUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding afterwards keeps the inflated root, not parent,
    // as the value passed to bind; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_usb_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUsbUpgradeBinding bind(@NonNull View rootView) {
    int id;
    // Order decides the message: if both lin_usb_drive_is_empty and recycler_view_usb_list were
    // absent, id would still hold lin_usb_drive_is_empty at the break, so only that name is
    // reported.
    missingId: {
      id = R.id.iv_usb_upgrade_back;
      ImageView ivUsbUpgradeBack = ViewBindings.findChildViewById(rootView, id);
      if (ivUsbUpgradeBack == null) {
        break missingId;
      }

      id = R.id.lin_robot_info_robot;
      ConstraintLayout linRobotInfoRobot = ViewBindings.findChildViewById(rootView, id);
      if (linRobotInfoRobot == null) {
        break missingId;
      }

      id = R.id.lin_usb_drive_is_empty;
      LinearLayout linUsbDriveIsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (linUsbDriveIsEmpty == null) {
        break missingId;
      }

      id = R.id.lin_usb_drive_not_detected;
      LinearLayout linUsbDriveNotDetected = ViewBindings.findChildViewById(rootView, id);
      if (linUsbDriveNotDetected == null) {
        break missingId;
      }

      id = R.id.recycler_view_usb_list;
      RecyclerView recyclerViewUsbList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewUsbList == null) {
        break missingId;
      }

      id = R.id.smart_refresh_usb_list;
      SmartRefreshLayout smartRefreshUsbList = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshUsbList == null) {
        break missingId;
      }

      id = R.id.tv_robot_info_name;
      TextView tvRobotInfoName = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotInfoName == null) {
        break missingId;
      }

      // The cast assumes the layout's top-level view is a LinearLayout; any other root type throws
      // ClassCastException here even after all seven views were found.
      return new ActivityUsbUpgradeBinding((LinearLayout) rootView, ivUsbUpgradeBack,
          linRobotInfoRobot, linUsbDriveIsEmpty, linUsbDriveNotDetected, recyclerViewUsbList,
          smartRefreshUsbList, tvRobotInfoName);
    }
    // getResourceName turns the numeric id back into its resource name so the message says which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
