/*
 * Binds the view tree of R.layout.fragment_config_version_management and exposes two
 * ConstraintLayouts and four TextViews from it as non-null fields. inflate creates the tree and
 * hands the root to bind. bind finds each child by ID in a fixed order and either builds the
 * instance or throws naming the first absent ID. getRoot returns the LinearLayout root.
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

public final class FragmentConfigVersionManagementBinding implements ViewBinding {
  /**
   * The root is cast to LinearLayout in bind, so a different root type fails with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fields are filled only through the constructor with views bind has already found, so none
   * is null.
   */
  @NonNull
  public final ConstraintLayout clControlVersion;

  @NonNull
  public final ConstraintLayout clFirmwareVersion;

  @NonNull
  public final TextView tvConfigControlVersion;

  @NonNull
  public final TextView tvFirmwareVersion;

  @NonNull
  public final TextView tvLog1;

  @NonNull
  public final TextView tvLog2;

  private FragmentConfigVersionManagementBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clControlVersion, @NonNull ConstraintLayout clFirmwareVersion,
      @NonNull TextView tvConfigControlVersion, @NonNull TextView tvFirmwareVersion,
      @NonNull TextView tvLog1, @NonNull TextView tvLog2) {
    this.rootView = rootView;
    this.clControlVersion = clControlVersion;
    this.clFirmwareVersion = clFirmwareVersion;
    this.tvConfigControlVersion = tvConfigControlVersion;
    this.tvFirmwareVersion = tvFirmwareVersion;
    this.tvLog1 = tvLog1;
    this.tvLog2 = tvLog2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigVersionManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that bind sees the layout root. It then adds the root to parent
   * only when asked, which needs parent to be non-null. parent otherwise only supplies layout
   * params.
   */
  @NonNull
  public static FragmentConfigVersionManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_config_version_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigVersionManagementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records its ID in id before looking up the view. A failed lookup breaks out with
    // id still naming that view. Example: with tv_log_1 absent, the four lookups before it pass,
    // id is R.id.tv_log_1, and the lookup of tv_log_2 never runs.
    missingId: {
      id = R.id.cl_control_version;
      ConstraintLayout clControlVersion = ViewBindings.findChildViewById(rootView, id);
      if (clControlVersion == null) {
        break missingId;
      }

      id = R.id.cl_firmware_version;
      ConstraintLayout clFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (clFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.tv_config_control_version;
      TextView tvConfigControlVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigControlVersion == null) {
        break missingId;
      }

      id = R.id.tv_firmware_version;
      TextView tvFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmwareVersion == null) {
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

      return new FragmentConfigVersionManagementBinding((LinearLayout) rootView, clControlVersion,
          clFirmwareVersion, tvConfigControlVersion, tvFirmwareVersion, tvLog1, tvLog2);
    }
    // This is reached only by a break, and it reports the resource name of whichever ID failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
