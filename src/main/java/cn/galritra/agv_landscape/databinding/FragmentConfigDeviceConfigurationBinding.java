/*
 * Wraps the fragment_config_device_configuration layout in a typed holder. Either inflate overload
 * builds the view tree and passes its root to bind. bind looks up each required child by id and
 * hands all six to the private constructor. The constructor is reached only after every lookup has
 * succeeded, so each public field is set and non-null for the life of the object, and getRoot
 * returns the same LinearLayout that bind received.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.kyleduo.switchbutton.SwitchButton;

public final class FragmentConfigDeviceConfigurationBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that type, so a layout whose root is
   * another view group fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutRisingPoleConfig;

  @NonNull
  public final FrameLayout layoutSwitchHitArea;

  @NonNull
  public final SwitchButton switchConfigButton;

  @NonNull
  public final TextView tvCofigName;

  @NonNull
  public final TextView tvConfigDeviceTips;

  @NonNull
  public final TextView tvConfigurationUnit;

  /**
   * Called only from bind, after each child has been checked against null, so no argument can
   * arrive here as null.
   */
  private FragmentConfigDeviceConfigurationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutRisingPoleConfig, @NonNull FrameLayout layoutSwitchHitArea,
      @NonNull SwitchButton switchConfigButton, @NonNull TextView tvCofigName,
      @NonNull TextView tvConfigDeviceTips, @NonNull TextView tvConfigurationUnit) {
    this.rootView = rootView;
    this.layoutRisingPoleConfig = layoutRisingPoleConfig;
    this.layoutSwitchHitArea = layoutSwitchHitArea;
    this.switchConfigButton = switchConfigButton;
    this.tvCofigName = tvCofigName;
    this.tvConfigDeviceTips = tvConfigDeviceTips;
    this.tvConfigurationUnit = tvConfigurationUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is built with no parent layout parameters and is not attached
   * anywhere.
   */
  @NonNull
  public static FragmentConfigDeviceConfigurationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigDeviceConfigurationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root itself and not the
    // parent. The parent is still passed so the root's layout parameters are built for that
    // container.
    View root = inflater.inflate(R.layout.fragment_config_device_configuration, parent, false);
    // With attachToParent true, parent must be non-null, because it is dereferenced here. The view
    // is added before bind runs, so a bind failure still leaves it in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigDeviceConfigurationBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      // The id is set before each lookup so that a break reports the view that failed. Lookups
      // search the root's descendants in this fixed order, so when several views are absent, the
      // one listed first is named.
      id = R.id.layout_rising_pole_config;
      LinearLayout layoutRisingPoleConfig = ViewBindings.findChildViewById(rootView, id);
      if (layoutRisingPoleConfig == null) {
        break missingId;
      }

      id = R.id.layout_switch_hit_area;
      FrameLayout layoutSwitchHitArea = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwitchHitArea == null) {
        break missingId;
      }

      id = R.id.switch_config_button;
      SwitchButton switchConfigButton = ViewBindings.findChildViewById(rootView, id);
      if (switchConfigButton == null) {
        break missingId;
      }

      id = R.id.tv_cofig_name;
      TextView tvCofigName = ViewBindings.findChildViewById(rootView, id);
      if (tvCofigName == null) {
        break missingId;
      }

      id = R.id.tv_config_device_tips;
      TextView tvConfigDeviceTips = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigDeviceTips == null) {
        break missingId;
      }

      id = R.id.tv_configuration_unit;
      TextView tvConfigurationUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigurationUnit == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a missing child is reported ahead
      // of a wrong root type.
      return new FragmentConfigDeviceConfigurationBinding((LinearLayout) rootView,
          layoutRisingPoleConfig, layoutSwitchHitArea, switchConfigButton, tvCofigName,
          tvConfigDeviceTips, tvConfigurationUnit);
    }
    // If only switch_config_button is absent, id still holds its value here, and the
    // package-qualified name ends in id/switch_config_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
