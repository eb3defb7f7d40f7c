/*
 * Gives typed access to the fragment_robot_configuration layout. inflate builds the view tree and
 * hands it to bind. bind finds thirteen LinearLayout rows and one TextView below the LinearLayout
 * root and stores them in final fields. bind either finds all fourteen views or throws, so a
 * constructed binding never has a null field. Callers use the public fields, and getRoot returns
 * the same root that was passed to bind.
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

public final class FragmentRobotConfigurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linConfigCameraCalibration;

  @NonNull
  public final LinearLayout linConfigDeviceConfiguration;

  @NonNull
  public final LinearLayout linConfigExportLogs;

  @NonNull
  public final LinearLayout linConfigLaserCalibration;

  @NonNull
  public final LinearLayout linConfigLicenseManagement;

  @NonNull
  public final LinearLayout linConfigNetworkSettings;

  @NonNull
  public final LinearLayout linConfigPasswordManager;

  @NonNull
  public final LinearLayout linConfigPreferencesSettings;

  @NonNull
  public final LinearLayout linConfigRealTimeStatus;

  @NonNull
  public final LinearLayout linConfigRobotConfiguration;

  @NonNull
  public final LinearLayout linConfigRobotInformation;

  @NonNull
  public final LinearLayout linConfigRunningStatistics;

  @NonNull
  public final LinearLayout linConfigVersionUpgrade;

  /**
   * TextView field. Any TextView subclass found under tv_go_hide, such as a Button, also passes
   * the cast in bind.
   */
  @NonNull
  public final TextView tvGoHide;

  /**
   * Private. Only bind calls it, with the root and fourteen views it has already checked for null.
   */
  private FragmentRobotConfigurationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linConfigCameraCalibration,
      @NonNull LinearLayout linConfigDeviceConfiguration,
      @NonNull LinearLayout linConfigExportLogs, @NonNull LinearLayout linConfigLaserCalibration,
      @NonNull LinearLayout linConfigLicenseManagement,
      @NonNull LinearLayout linConfigNetworkSettings,
      @NonNull LinearLayout linConfigPasswordManager,
      @NonNull LinearLayout linConfigPreferencesSettings,
      @NonNull LinearLayout linConfigRealTimeStatus,
      @NonNull LinearLayout linConfigRobotConfiguration,
      @NonNull LinearLayout linConfigRobotInformation,
      @NonNull LinearLayout linConfigRunningStatistics,
      @NonNull LinearLayout linConfigVersionUpgrade, @NonNull TextView tvGoHide) {
    this.rootView = rootView;
    this.linConfigCameraCalibration = linConfigCameraCalibration;
    this.linConfigDeviceConfiguration = linConfigDeviceConfiguration;
    this.linConfigExportLogs = linConfigExportLogs;
    this.linConfigLaserCalibration = linConfigLaserCalibration;
    this.linConfigLicenseManagement = linConfigLicenseManagement;
    this.linConfigNetworkSettings = linConfigNetworkSettings;
    this.linConfigPasswordManager = linConfigPasswordManager;
    this.linConfigPreferencesSettings = linConfigPreferencesSettings;
    this.linConfigRealTimeStatus = linConfigRealTimeStatus;
    this.linConfigRobotConfiguration = linConfigRobotConfiguration;
    this.linConfigRobotInformation = linConfigRobotInformation;
    this.linConfigRunningStatistics = linConfigRunningStatistics;
    this.linConfigVersionUpgrade = linConfigVersionUpgrade;
    this.tvGoHide = tvGoHide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRobotConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root returned is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRobotConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. parent, when given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_robot_configuration, parent, false);
    // Attachment happens here, before bind runs. If bind then throws, the inflated view stays
    // inside parent. parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind finds the views below the root and checks that none is missing, after the optional
    // attach.
    return bind(root);
  }

  @NonNull
  public static FragmentRobotConfigurationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Fourteen lookups run in declaration order, and id is set before each search. So when several
    // views are missing, only the first is named. For example, with both lin_config_export_logs
    // and lin_config_version_upgrade absent, the error names lin_config_export_logs.
    missingId: {
      id = R.id.lin_config_camera_calibration;
      // The generic lookup result is cast to LinearLayout at this assignment. A view of another
      // class under this id throws a ClassCastException instead of the missing-view error. The
      // same holds for each following row.
      LinearLayout linConfigCameraCalibration = ViewBindings.findChildViewById(rootView, id);
      if (linConfigCameraCalibration == null) {
        break missingId;
      }

      id = R.id.lin_config_device_configuration;
      LinearLayout linConfigDeviceConfiguration = ViewBindings.findChildViewById(rootView, id);
      if (linConfigDeviceConfiguration == null) {
        break missingId;
      }

      id = R.id.lin_config_export_logs;
      LinearLayout linConfigExportLogs = ViewBindings.findChildViewById(rootView, id);
      if (linConfigExportLogs == null) {
        break missingId;
      }

      id = R.id.lin_config_laser_calibration;
      LinearLayout linConfigLaserCalibration = ViewBindings.findChildViewById(rootView, id);
      if (linConfigLaserCalibration == null) {
        break missingId;
      }

      id = R.id.lin_config_license_management;
      LinearLayout linConfigLicenseManagement = ViewBindings.findChildViewById(rootView, id);
      if (linConfigLicenseManagement == null) {
        break missingId;
      }

      id = R.id.lin_config_network_settings;
      LinearLayout linConfigNetworkSettings = ViewBindings.findChildViewById(rootView, id);
      if (linConfigNetworkSettings == null) {
        break missingId;
      }

      id = R.id.lin_config_password_manager;
      LinearLayout linConfigPasswordManager = ViewBindings.findChildViewById(rootView, id);
      if (linConfigPasswordManager == null) {
        break missingId;
      }

      id = R.id.lin_config_preferences_settings;
      LinearLayout linConfigPreferencesSettings = ViewBindings.findChildViewById(rootView, id);
      if (linConfigPreferencesSettings == null) {
        break missingId;
      }

      id = R.id.lin_config_real_time_status;
      LinearLayout linConfigRealTimeStatus = ViewBindings.findChildViewById(rootView, id);
      if (linConfigRealTimeStatus == null) {
        break missingId;
      }

      id = R.id.lin_config_robot_configuration;
      LinearLayout linConfigRobotConfiguration = ViewBindings.findChildViewById(rootView, id);
      if (linConfigRobotConfiguration == null) {
        break missingId;
      }

      id = R.id.lin_config_robot_information;
      LinearLayout linConfigRobotInformation = ViewBindings.findChildViewById(rootView, id);
      if (linConfigRobotInformation == null) {
        break missingId;
      }

      id = R.id.lin_config_running_statistics;
      LinearLayout linConfigRunningStatistics = ViewBindings.findChildViewById(rootView, id);
      if (linConfigRunningStatistics == null) {
        break missingId;
      }

      id = R.id.lin_config_version_upgrade;
      LinearLayout linConfigVersionUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (linConfigVersionUpgrade == null) {
        break missingId;
      }

      id = R.id.tv_go_hide;
      // The last lookup needs a TextView or subclass. Passing it means all fourteen views exist.
      TextView tvGoHide = ViewBindings.findChildViewById(rootView, id);
      if (tvGoHide == null) {
        break missingId;
      }

      // The explicit cast of the root is the final check. If the layout's top view is not a
      // LinearLayout, a ClassCastException is thrown even though every child was found.
      return new FragmentRobotConfigurationBinding((LinearLayout) rootView,
          linConfigCameraCalibration, linConfigDeviceConfiguration, linConfigExportLogs,
          linConfigLaserCalibration, linConfigLicenseManagement, linConfigNetworkSettings,
          linConfigPasswordManager, linConfigPreferencesSettings, linConfigRealTimeStatus,
          linConfigRobotConfiguration, linConfigRobotInformation, linConfigRunningStatistics,
          linConfigVersionUpgrade, tvGoHide);
    }
    // Converts the stored numeric id into its package:type/entry resource name. For example, a
    // missing tv_go_hide gives a name ending in ":id/tv_go_hide".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so a missing view surfaces at bind time rather than later
    // as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
