/*
 * Wraps the view tree inflated from R.layout.fragment_config_usb_version_list and keeps typed
 * references to ten of its descendant views, so callers reach them without repeated lookups.
 * Control runs from inflate to bind to the private constructor. inflate builds the tree. bind
 * looks up every required child by ID and throws before any object exists if one is absent.
 * Because of this, every public field of a finished instance is non-null. getRoot returns the
 * top-level LinearLayout under which all the fields live.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentConfigUsbVersionListBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a layout whose root is another type fails with a
   * ClassCastException there, not with the missing-view message.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is assigned once, from the lookup of the same name in bind, and never
   * changes afterward.
   */
  @NonNull
  public final LinearLayout linUsbDriveIsEmpty;

  @NonNull
  public final LinearLayout linUsbDriveNotDetected;

  @NonNull
  public final ProgressBar progressUsbList;

  @NonNull
  public final RecyclerView recyclerViewUsbList;

  @NonNull
  public final SmartRefreshLayout smartRefreshUsbList;

  @NonNull
  public final TextView tvUsbEmptyMessage;

  @NonNull
  public final TextView tvUsbListError;

  @NonNull
  public final TextView tvUsbNoDiskMessage;

  @NonNull
  public final TextView tvUsbVersionListBack;

  @NonNull
  public final TextView tvUsbVersionListTitle;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument is present.
   */
  private FragmentConfigUsbVersionListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linUsbDriveIsEmpty, @NonNull LinearLayout linUsbDriveNotDetected,
      @NonNull ProgressBar progressUsbList, @NonNull RecyclerView recyclerViewUsbList,
      @NonNull SmartRefreshLayout smartRefreshUsbList, @NonNull TextView tvUsbEmptyMessage,
      @NonNull TextView tvUsbListError, @NonNull TextView tvUsbNoDiskMessage,
      @NonNull TextView tvUsbVersionListBack, @NonNull TextView tvUsbVersionListTitle) {
    this.rootView = rootView;
    this.linUsbDriveIsEmpty = linUsbDriveIsEmpty;
    this.linUsbDriveNotDetected = linUsbDriveNotDetected;
    this.progressUsbList = progressUsbList;
    this.recyclerViewUsbList = recyclerViewUsbList;
    this.smartRefreshUsbList = smartRefreshUsbList;
    this.tvUsbEmptyMessage = tvUsbEmptyMessage;
    this.tvUsbListError = tvUsbListError;
    this.tvUsbNoDiskMessage = tvUsbNoDiskMessage;
    this.tvUsbVersionListBack = tvUsbVersionListBack;
    this.tvUsbVersionListTitle = tvUsbVersionListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigUsbVersionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and the root is added by hand afterward, so bind
   * gets the layout's own root rather than the parent. parent still supplies layout params.
   * Passing attachToParent as true requires a non-null parent.
   */
  @NonNull
  public static FragmentConfigUsbVersionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_config_usb_version_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigUsbVersionListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup so that a break leaves it holding the ID that was not
    // found, and the first missing view in this order is the one reported. Example: if only
    // tv_usb_list_error is absent, the first six lookups pass, id stays R.id.tv_usb_list_error,
    // and the exception names that resource.
    missingId: {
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

      id = R.id.progress_usb_list;
      ProgressBar progressUsbList = ViewBindings.findChildViewById(rootView, id);
      if (progressUsbList == null) {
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

      id = R.id.tv_usb_empty_message;
      TextView tvUsbEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvUsbEmptyMessage == null) {
        break missingId;
      }

      id = R.id.tv_usb_list_error;
      TextView tvUsbListError = ViewBindings.findChildViewById(rootView, id);
      if (tvUsbListError == null) {
        break missingId;
      }

      id = R.id.tv_usb_no_disk_message;
      TextView tvUsbNoDiskMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvUsbNoDiskMessage == null) {
        break missingId;
      }

      id = R.id.tv_usb_version_list_back;
      TextView tvUsbVersionListBack = ViewBindings.findChildViewById(rootView, id);
      if (tvUsbVersionListBack == null) {
        break missingId;
      }

      id = R.id.tv_usb_version_list_title;
      TextView tvUsbVersionListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUsbVersionListTitle == null) {
        break missingId;
      }

      return new FragmentConfigUsbVersionListBinding((LinearLayout) rootView, linUsbDriveIsEmpty,
          linUsbDriveNotDetected, progressUsbList, recyclerViewUsbList, smartRefreshUsbList,
          tvUsbEmptyMessage, tvUsbListError, tvUsbNoDiskMessage, tvUsbVersionListBack,
          tvUsbVersionListTitle);
    }
    // This point is reached only by a break. getResourceName turns the numeric ID into its
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
