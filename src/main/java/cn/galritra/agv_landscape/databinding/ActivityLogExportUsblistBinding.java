/*
 * Holds typed references to the views of the USB log export list screen, found once from an
 * inflated layout so callers need no repeated id lookups. inflate builds the view tree from the
 * activity_log_export_usblist layout and hands its root to bind. bind resolves six required child
 * views in a fixed order and fails fast if any is absent. The resulting object keeps the root and
 * every child as final fields, so it reflects the tree as it was at bind time.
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

/**
 * 日志导出usb列表
 */
public final class ActivityLogExportUsblistBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the given view to LinearLayout, so a layout whose top element
   * is another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLogExportUsbListBack;

  @NonNull
  public final ConstraintLayout linRobotInfoRobot;

  @NonNull
  public final LinearLayout linUsbDriveLogNotDetected;

  @NonNull
  public final RecyclerView recyclerViewLogExportUsbList;

  @NonNull
  public final SmartRefreshLayout smartRefreshLogUsbList;

  @NonNull
  public final TextView tvRobotInfoName;

  private ActivityLogExportUsblistBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivLogExportUsbListBack, @NonNull ConstraintLayout linRobotInfoRobot,
      @NonNull LinearLayout linUsbDriveLogNotDetected,
      @NonNull RecyclerView recyclerViewLogExportUsbList,
      @NonNull SmartRefreshLayout smartRefreshLogUsbList, @NonNull TextView tvRobotInfoName) {
    this.rootView = rootView;
    this.ivLogExportUsbListBack = ivLogExportUsbListBack;
    this.linRobotInfoRobot = linRobotInfoRobot;
    this.linUsbDriveLogNotDetected = linUsbDriveLogNotDetected;
    this.recyclerViewLogExportUsbList = recyclerViewLogExportUsbList;
    this.smartRefreshLogUsbList = smartRefreshLogUsbList;
    this.tvRobotInfoName = tvRobotInfoName;
  }

  /**
   * Returns the same view that bind received, not a new inflation.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogExportUsblistBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogExportUsblistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent, when given, only supplies layout params;
    // attaching happens below, and attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_log_export_usblist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogExportUsblistBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it holds the id of the view that was
      // not found; the lookups must keep this order for the message to name the first missing one.
      id = R.id.iv_log_export_usb_list_back;
      ImageView ivLogExportUsbListBack = ViewBindings.findChildViewById(rootView, id);
      if (ivLogExportUsbListBack == null) {
        break missingId;
      }

      id = R.id.lin_robot_info_robot;
      ConstraintLayout linRobotInfoRobot = ViewBindings.findChildViewById(rootView, id);
      if (linRobotInfoRobot == null) {
        break missingId;
      }

      id = R.id.lin_usb_drive_log_not_detected;
      LinearLayout linUsbDriveLogNotDetected = ViewBindings.findChildViewById(rootView, id);
      if (linUsbDriveLogNotDetected == null) {
        break missingId;
      }

      id = R.id.recycler_view_log_export_usb_list;
      RecyclerView recyclerViewLogExportUsbList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLogExportUsbList == null) {
        break missingId;
      }

      id = R.id.smart_refresh_log_usb_list;
      SmartRefreshLayout smartRefreshLogUsbList = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLogUsbList == null) {
        break missingId;
      }

      id = R.id.tv_robot_info_name;
      TextView tvRobotInfoName = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotInfoName == null) {
        break missingId;
      }

      return new ActivityLogExportUsblistBinding((LinearLayout) rootView,
          ivLogExportUsbListBack, linRobotInfoRobot, linUsbDriveLogNotDetected,
          recyclerViewLogExportUsbList, smartRefreshLogUsbList, tvRobotInfoName);
    }
    // Example: if lin_usb_drive_log_not_detected is absent, the first two lookups succeed, id
    // still holds R.id.lin_usb_drive_log_not_detected, and the message ends with that resource's
    // full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
