/*
 * Holds typed references to the views of the fragment_config_control_version layout: four
 * LinearLayout groups, a RecyclerView and four TextViews under a LinearLayout root. Either inflate
 * overload inflates the layout and passes it to bind, and bind may also be called on an already
 * inflated view. bind looks up the nine children by id in a fixed order. It builds the object only
 * when all are found and otherwise throws with the missing view's resource name.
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

/**
 * Fixed after construction: the constructor is private and the fields are final, so bind is the
 * only producer.
 */
public final class FragmentConfigControlVersionBinding implements ViewBinding {
  /**
   * Root of the layout, exposed through getRoot; it is the view handed to bind, not one looked up
   * by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linConfigControlNowUse;

  @NonNull
  public final LinearLayout linConfigControlUpdate;

  @NonNull
  public final LinearLayout linConfigControlVersionList;

  @NonNull
  public final LinearLayout linConfigUsbInstall;

  /**
   * Only the reference is stored here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recycleConfigControlVersionList;

  @NonNull
  public final TextView tvConfigControlNowVersion;

  @NonNull
  public final TextView tvConfigControlVersionListHint;

  @NonNull
  public final TextView tvControlVersionBack;

  @NonNull
  public final TextView tvLogListTitle;

  /**
   * Parameters follow the same order as bind's arguments. Several share a type (LinearLayout,
   * TextView), so a swapped pair would compile and store the wrong view.
   */
  private FragmentConfigControlVersionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linConfigControlNowUse, @NonNull LinearLayout linConfigControlUpdate,
      @NonNull LinearLayout linConfigControlVersionList,
      @NonNull LinearLayout linConfigUsbInstall,
      @NonNull RecyclerView recycleConfigControlVersionList,
      @NonNull TextView tvConfigControlNowVersion,
      @NonNull TextView tvConfigControlVersionListHint,
      @NonNull TextView tvControlVersionBack, @NonNull TextView tvLogListTitle) {
    this.rootView = rootView;
    this.linConfigControlNowUse = linConfigControlNowUse;
    this.linConfigControlUpdate = linConfigControlUpdate;
    this.linConfigControlVersionList = linConfigControlVersionList;
    this.linConfigUsbInstall = linConfigUsbInstall;
    this.recycleConfigControlVersionList = recycleConfigControlVersionList;
    this.tvConfigControlNowVersion = tvConfigControlNowVersion;
    this.tvConfigControlVersionListHint = tvConfigControlVersionListHint;
    this.tvControlVersionBack = tvControlVersionBack;
    this.tvLogListTitle = tvLogListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigControlVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the view is inflated detached and without parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigControlVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches manually after a detached inflate, so the returned view is this layout's root, not
    // the parent; attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.fragment_config_control_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigControlVersionBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the failure path knows which lookup broke out.
    int id;
    missingId: {
      id = R.id.lin_config_control_now_use;
      LinearLayout linConfigControlNowUse = ViewBindings.findChildViewById(rootView, id);
      if (linConfigControlNowUse == null) {
        break missingId;
      }

      id = R.id.lin_config_control_update;
      LinearLayout linConfigControlUpdate = ViewBindings.findChildViewById(rootView, id);
      if (linConfigControlUpdate == null) {
        break missingId;
      }

      id = R.id.lin_config_control_version_list;
      LinearLayout linConfigControlVersionList = ViewBindings.findChildViewById(rootView, id);
      if (linConfigControlVersionList == null) {
        break missingId;
      }

      id = R.id.lin_config_usb_install;
      LinearLayout linConfigUsbInstall = ViewBindings.findChildViewById(rootView, id);
      if (linConfigUsbInstall == null) {
        break missingId;
      }

      // e.g. if the four LinearLayouts are found but recycle_config_control_version_list is
      // missing, id equals R.id.recycle_config_control_version_list at the break and the four
      // TextView lookups are skipped.
      id = R.id.recycle_config_control_version_list;
      RecyclerView recycleConfigControlVersionList = ViewBindings.findChildViewById(rootView, id);
      if (recycleConfigControlVersionList == null) {
        break missingId;
      }

      id = R.id.tv_config_control_now_version;
      TextView tvConfigControlNowVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigControlNowVersion == null) {
        break missingId;
      }

      id = R.id.tv_config_control_version_list_hint;
      TextView tvConfigControlVersionListHint = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigControlVersionListHint == null) {
        break missingId;
      }

      id = R.id.tv_control_version_back;
      TextView tvControlVersionBack = ViewBindings.findChildViewById(rootView, id);
      if (tvControlVersionBack == null) {
        break missingId;
      }

      id = R.id.tv_log_list_title;
      TextView tvLogListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLogListTitle == null) {
        break missingId;
      }

      // Reached only with all nine views non-null. The root cast is unchecked and throws
      // ClassCastException for a root that is not a LinearLayout.
      return new FragmentConfigControlVersionBinding((LinearLayout) rootView,
          linConfigControlNowUse, linConfigControlUpdate, linConfigControlVersionList,
          linConfigUsbInstall, recycleConfigControlVersionList, tvConfigControlNowVersion,
          tvConfigControlVersionListHint, tvControlVersionBack, tvLogListTitle);
    }
    // Resolves the numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
