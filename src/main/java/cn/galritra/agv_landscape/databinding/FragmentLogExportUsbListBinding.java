/*
 * Binds the view tree of R.layout.fragment_log_export_usb_list and exposes a LinearLayout, a
 * RecyclerView, a SmartRefreshLayout and two TextViews from it. inflate creates the tree and
 * passes its root to bind. bind finds each child by ID in a fixed order. Only when all five are
 * present does it call the private constructor, so every field of an instance is non-null. getRoot
 * returns the LinearLayout root.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentLogExportUsbListBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a layout with another root type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field is assigned once from bind's lookup of the same name.
   */
  @NonNull
  public final LinearLayout linUsbDriveLogNotDetected;

  @NonNull
  public final RecyclerView recyclerViewLogExportUsbList;

  @NonNull
  public final SmartRefreshLayout smartRefreshLogUsbList;

  @NonNull
  public final TextView tvLogListBack;

  @NonNull
  public final TextView tvLogListTitle;

  private FragmentLogExportUsbListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linUsbDriveLogNotDetected,
      @NonNull RecyclerView recyclerViewLogExportUsbList,
      @NonNull SmartRefreshLayout smartRefreshLogUsbList, @NonNull TextView tvLogListBack,
      @NonNull TextView tvLogListTitle) {
    this.rootView = rootView;
    this.linUsbDriveLogNotDetected = linUsbDriveLogNotDetected;
    this.recyclerViewLogExportUsbList = recyclerViewLogExportUsbList;
    this.smartRefreshLogUsbList = smartRefreshLogUsbList;
    this.tvLogListBack = tvLogListBack;
    this.tvLogListTitle = tvLogListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogExportUsbListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is never attached by the inflater, so bind receives the layout root rather than the
   * parent. When attachToParent is true the root is added afterward, which needs a non-null
   * parent. parent otherwise only supplies layout params.
   */
  @NonNull
  public static FragmentLogExportUsbListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_log_export_usb_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogExportUsbListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup, id is set to the ID being searched, and a missing view breaks out with
    // id unchanged. Example: if the RecyclerView ID is absent, the first lookup passes, id is
    // R.id.recycler_view_log_export_usb_list, and the last three lookups are skipped.
    missingId: {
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

      id = R.id.tv_log_list_back;
      TextView tvLogListBack = ViewBindings.findChildViewById(rootView, id);
      if (tvLogListBack == null) {
        break missingId;
      }

      id = R.id.tv_log_list_title;
      TextView tvLogListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLogListTitle == null) {
        break missingId;
      }

      return new FragmentLogExportUsbListBinding((LinearLayout) rootView, linUsbDriveLogNotDetected,
          recyclerViewLogExportUsbList, smartRefreshLogUsbList, tvLogListBack, tvLogListTitle);
    }
    // Only a break reaches here. The resource name makes the message show which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
