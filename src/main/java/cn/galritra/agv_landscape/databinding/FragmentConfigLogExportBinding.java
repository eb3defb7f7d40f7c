/*
 * Wraps the fragment_config_log_export layout in a typed holder with two ConstraintLayout children
 * and four TextViews under a LinearLayout root. Calling inflate creates the tree and calls bind.
 * bind resolves the six children in a fixed order and builds the object only when all are present.
 * Two of the ids, tv_firmware_version_back and tv_log_list_title, are also used by
 * FragmentConfigFirmwareVersionBinding. Lookups are confined to the root passed in, so each
 * binding finds its own views.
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

public final class FragmentConfigLogExportBinding implements ViewBinding {
  /**
   * The root, cast to LinearLayout by bind and returned as is by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clLogExportApp;

  @NonNull
  public final ConstraintLayout clLogExportBackend;

  @NonNull
  public final TextView tvFirmwareVersionBack;

  @NonNull
  public final TextView tvLog1;

  @NonNull
  public final TextView tvLog2;

  @NonNull
  public final TextView tvLogListTitle;

  /**
   * Private, so only bind creates instances, and only after checking every argument against null.
   */
  private FragmentConfigLogExportBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clLogExportApp, @NonNull ConstraintLayout clLogExportBackend,
      @NonNull TextView tvFirmwareVersionBack, @NonNull TextView tvLog1, @NonNull TextView tvLog2,
      @NonNull TextView tvLogListTitle) {
    this.rootView = rootView;
    this.clLogExportApp = clLogExportApp;
    this.clLogExportBackend = clLogExportBackend;
    this.tvFirmwareVersionBack = tvFirmwareVersionBack;
    this.tvLog1 = tvLog1;
    this.tvLog2 = tvLog2;
    this.tvLogListTitle = tvLogListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigLogExportBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigLogExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the layout root is returned. A non-null parent still provides the
    // root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_config_log_export, parent, false);
    // A true attachToParent needs a non-null parent, or this call throws. Attachment precedes
    // bind, so a failed bind leaves the view attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigLogExportBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      // Both ConstraintLayout lookups run before any TextView, so if one of them is absent, it is
      // reported even when text views are also missing.
      id = R.id.cl_log_export_app;
      ConstraintLayout clLogExportApp = ViewBindings.findChildViewById(rootView, id);
      if (clLogExportApp == null) {
        break missingId;
      }

      id = R.id.cl_log_export_backend;
      ConstraintLayout clLogExportBackend = ViewBindings.findChildViewById(rootView, id);
      if (clLogExportBackend == null) {
        break missingId;
      }

      // Resolves in this layout's tree even though the same id constant is used in the firmware
      // version layout, because the search starts at this root.
      id = R.id.tv_firmware_version_back;
      TextView tvFirmwareVersionBack = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmwareVersionBack == null) {
        break missingId;
      }

      id = R.id.tv_log_1;
      TextView tvLog1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLog1 == null) {
        break missingId;
      }

      id = R.id.tv_log_2;
      TextView tvLog2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLog2 == null) {
        break missingId;
      }

      id = R.id.tv_log_list_title;
      TextView tvLogListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLogListTitle == null) {
        break missingId;
      }

      // Reached only with all six children found. The root is cast last, so a missing child is
      // reported before a wrong root type.
      return new FragmentConfigLogExportBinding((LinearLayout) rootView, clLogExportApp,
          clLogExportBackend, tvFirmwareVersionBack, tvLog1, tvLog2, tvLogListTitle);
    }
    // If tv_log_2 alone is absent, the message carries its package-qualified name, ending in
    // id/tv_log_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
