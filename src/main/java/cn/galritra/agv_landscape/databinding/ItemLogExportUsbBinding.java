/*
 * Binds a USB drive row in the log export list: a LinearLayout root, a ConstraintLayout and two
 * TextViews for the drive name and size. inflate builds the row and calls bind. bind resolves the
 * ConstraintLayout first, then casts the root, then finds the two text views. It stops with a
 * NullPointerException at the first absent id.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class ItemLogExportUsbBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clLogExportUsbDrive;

  /**
   * The same object as rootView; the root itself carries this name.
   */
  @NonNull
  public final LinearLayout linDiscoverRobotItem;

  @NonNull
  public final TextView tvUsbDriveName;

  @NonNull
  public final TextView tvUsbDriveSize;

  private ItemLogExportUsbBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clLogExportUsbDrive, @NonNull LinearLayout linDiscoverRobotItem,
      @NonNull TextView tvUsbDriveName, @NonNull TextView tvUsbDriveSize) {
    this.rootView = rootView;
    this.clLogExportUsbDrive = clLogExportUsbDrive;
    this.linDiscoverRobotItem = linDiscoverRobotItem;
    this.tvUsbDriveName = tvUsbDriveName;
    this.tvUsbDriveSize = tvUsbDriveSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogExportUsbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogExportUsbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching happens below, so bind always
    // receives the row root itself.
    View root = inflater.inflate(R.layout.item_log_export_usb, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogExportUsbBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.cl_log_export_usb_drive;
      ConstraintLayout clLogExportUsbDrive = ViewBindings.findChildViewById(rootView, id);
      if (clLogExportUsbDrive == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with a ClassCastException, which can only
      // happen after cl_log_export_usb_drive was found.
      LinearLayout linDiscoverRobotItem = (LinearLayout) rootView;

      id = R.id.tv_usb_drive_name;
      TextView tvUsbDriveName = ViewBindings.findChildViewById(rootView, id);
      if (tvUsbDriveName == null) {
        break missingId;
      }

      id = R.id.tv_usb_drive_size;
      TextView tvUsbDriveSize = ViewBindings.findChildViewById(rootView, id);
      if (tvUsbDriveSize == null) {
        break missingId;
      }

      // Two of the five references, the private root and linDiscoverRobotItem, point to the same
      // LinearLayout.
      return new ItemLogExportUsbBinding((LinearLayout) rootView, clLogExportUsbDrive,
          linDiscoverRobotItem, tvUsbDriveName, tvUsbDriveSize);
    }
    // getResourceName gives the full name of the failing id. If tv_usb_drive_size were missing,
    // the message would end in a name of the form package:id/tv_usb_drive_size.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
