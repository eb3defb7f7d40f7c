/*
 * Wraps the fragment_config_license layout in a typed holder: a ProgressBar plus six TextViews
 * under a LinearLayout root. Calling inflate builds the tree and passes it to bind. bind finds
 * each child by id, stops at the first one that is absent, and otherwise creates the object
 * through the private constructor. No field can therefore be null on an instance that a caller
 * receives.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class FragmentConfigLicenseBinding implements ViewBinding {
  /**
   * Root view as cast in bind. The layout's top element must be a LinearLayout or binding throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only non-TextView child. Its lookup comes first, so its absence is reported before any
   * text view.
   */
  @NonNull
  public final ProgressBar progressLicense;

  @NonNull
  public final TextView tvLicenseError;

  @NonNull
  public final TextView tvLicenseExpiry;

  @NonNull
  public final TextView tvLicenseSn;

  @NonNull
  public final TextView tvLicenseStatus;

  @NonNull
  public final TextView tvLocalUpload;

  @NonNull
  public final TextView tvUsbImport;

  /**
   * Private, so instances come only from bind after its seven null checks.
   */
  private FragmentConfigLicenseBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressLicense, @NonNull TextView tvLicenseError,
      @NonNull TextView tvLicenseExpiry, @NonNull TextView tvLicenseSn,
      @NonNull TextView tvLicenseStatus, @NonNull TextView tvLocalUpload,
      @NonNull TextView tvUsbImport) {
    this.rootView = rootView;
    this.progressLicense = progressLicense;
    this.tvLicenseError = tvLicenseError;
    this.tvLicenseExpiry = tvLicenseExpiry;
    this.tvLicenseSn = tvLicenseSn;
    this.tvLicenseStatus = tvLicenseStatus;
    this.tvLocalUpload = tvLocalUpload;
    this.tvUsbImport = tvUsbImport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachment off.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root. The parent only supplies layout
    // parameters for that root.
    View root = inflater.inflate(R.layout.fragment_config_license, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is invoked on it
    // directly. The view is added before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigLicenseBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break exits with the id of the first child that
      // was not found.
      id = R.id.progress_license;
      ProgressBar progressLicense = ViewBindings.findChildViewById(rootView, id);
      if (progressLicense == null) {
        break missingId;
      }

      id = R.id.tv_license_error;
      TextView tvLicenseError = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseError == null) {
        break missingId;
      }

      id = R.id.tv_license_expiry;
      TextView tvLicenseExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseExpiry == null) {
        break missingId;
      }

      id = R.id.tv_license_sn;
      TextView tvLicenseSn = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseSn == null) {
        break missingId;
      }

      id = R.id.tv_license_status;
      TextView tvLicenseStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseStatus == null) {
        break missingId;
      }

      id = R.id.tv_local_upload;
      TextView tvLocalUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalUpload == null) {
        break missingId;
      }

      id = R.id.tv_usb_import;
      TextView tvUsbImport = ViewBindings.findChildViewById(rootView, id);
      if (tvUsbImport == null) {
        break missingId;
      }

      // All seven children have been found by this point. The root cast happens only now, so
      // missing children are reported first.
      return new FragmentConfigLicenseBinding((LinearLayout) rootView, progressLicense,
          tvLicenseError, tvLicenseExpiry, tvLicenseSn, tvLicenseStatus, tvLocalUpload,
          tvUsbImport);
    }
    // For instance, if only tv_license_sn is absent, the message names it by its package-qualified
    // name ending in id/tv_license_sn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
