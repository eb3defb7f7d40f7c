/*
 * Wraps the fragment_config_firmware_version layout in a typed holder that exposes one
 * LinearLayout and five TextViews. The inflate overloads produce a view tree and delegate to bind.
 * bind resolves each child by id in a fixed order and builds the object through the private
 * constructor only when none is missing, so every field is non-null once an instance exists. The
 * ids tv_firmware_version_back and tv_log_list_title are also looked up by
 * FragmentConfigLogExportBinding. Each search covers only the given root, so the two layouts do
 * not clash.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class FragmentConfigFirmwareVersionBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to LinearLayout. getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linConfigUsbInstall;

  @NonNull
  public final TextView tvFirmwareVersionBack;

  @NonNull
  public final TextView tvLeftMotorVersion;

  @NonNull
  public final TextView tvLogListTitle;

  @NonNull
  public final TextView tvMasterBoardVersion;

  @NonNull
  public final TextView tvRightMotorVersion;

  /**
   * Private, so bind is the only way to obtain an instance with all six children resolved.
   */
  private FragmentConfigFirmwareVersionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linConfigUsbInstall, @NonNull TextView tvFirmwareVersionBack,
      @NonNull TextView tvLeftMotorVersion, @NonNull TextView tvLogListTitle,
      @NonNull TextView tvMasterBoardVersion, @NonNull TextView tvRightMotorVersion) {
    this.rootView = rootView;
    this.linConfigUsbInstall = linConfigUsbInstall;
    this.tvFirmwareVersionBack = tvFirmwareVersionBack;
    this.tvLeftMotorVersion = tvLeftMotorVersion;
    this.tvLogListTitle = tvLogListTitle;
    this.tvMasterBoardVersion = tvMasterBoardVersion;
    this.tvRightMotorVersion = tvRightMotorVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigFirmwareVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no container: no parent layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigFirmwareVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false so the returned view is the layout root. Passing parent still lets
    // that root take layout parameters suited to the container.
    View root = inflater.inflate(R.layout.fragment_config_firmware_version, parent, false);
    // The caller must supply a non-null parent whenever attachToParent is true, since addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigFirmwareVersionBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      // Each lookup stores its id first, so the label break carries out the id of the first child
      // that came back null.
      id = R.id.lin_config_usb_install;
      LinearLayout linConfigUsbInstall = ViewBindings.findChildViewById(rootView, id);
      if (linConfigUsbInstall == null) {
        break missingId;
      }

      id = R.id.tv_firmware_version_back;
      TextView tvFirmwareVersionBack = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmwareVersionBack == null) {
        break missingId;
      }

      id = R.id.tv_left_motor_version;
      TextView tvLeftMotorVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftMotorVersion == null) {
        break missingId;
      }

      id = R.id.tv_log_list_title;
      TextView tvLogListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLogListTitle == null) {
        break missingId;
      }

      id = R.id.tv_master_board_version;
      TextView tvMasterBoardVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterBoardVersion == null) {
        break missingId;
      }

      id = R.id.tv_right_motor_version;
      TextView tvRightMotorVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvRightMotorVersion == null) {
        break missingId;
      }

      // The cast to LinearLayout runs last, so a missing child is reported before a mismatched
      // root type could raise ClassCastException.
      return new FragmentConfigFirmwareVersionBinding((LinearLayout) rootView, linConfigUsbInstall,
          tvFirmwareVersionBack, tvLeftMotorVersion, tvLogListTitle, tvMasterBoardVersion,
          tvRightMotorVersion);
    }
    // For example, when tv_left_motor_version is the first child not found, the exception text
    // ends with that entry's package-qualified name, ending in id/tv_left_motor_version.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
