/*
 * Gives typed access to the popup_center_charging_view layout: a LinearLayout root holding a
 * RadioGroup, two RadioButtons and three TextViews. The inflate overloads inflate the layout,
 * optionally attach it to parent, and call bind. bind looks up the six children in a fixed order
 * and throws a NullPointerException naming the first one it cannot find. The returned instance
 * only carries view references.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class PopupCenterChargingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by its own id, independent of rgOptions; the binding does not check that the two buttons
   * are children of the group.
   */
  @NonNull
  public final RadioButton rbGenerateChargingStations;

  @NonNull
  public final RadioButton rbUpdateChargingPosition;

  @NonNull
  public final RadioGroup rgOptions;

  @NonNull
  public final TextView tvCenterCancel;

  @NonNull
  public final TextView tvCenterConfirm;

  @NonNull
  public final TextView tvCenterTitle;

  /**
   * Private, so instances exist only through bind with all six children present.
   */
  private PopupCenterChargingViewBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton rbGenerateChargingStations,
      @NonNull RadioButton rbUpdateChargingPosition, @NonNull RadioGroup rgOptions,
      @NonNull TextView tvCenterCancel, @NonNull TextView tvCenterConfirm,
      @NonNull TextView tvCenterTitle) {
    this.rootView = rootView;
    this.rbGenerateChargingStations = rbGenerateChargingStations;
    this.rbUpdateChargingPosition = rbUpdateChargingPosition;
    this.rgOptions = rgOptions;
    this.tvCenterCancel = tvCenterCancel;
    this.tvCenterConfirm = tvCenterConfirm;
    this.tvCenterTitle = tvCenterTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterChargingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterChargingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while false makes inflate return the new root, which bind
    // requires; attaching with a null parent throws at addView.
    View root = inflater.inflate(R.layout.popup_center_charging_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterChargingViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The radio buttons are searched before their group, so if a button and rg_options are both
      // missing, the button's id is the one reported.
      id = R.id.rb_generate_charging_stations;
      RadioButton rbGenerateChargingStations = ViewBindings.findChildViewById(rootView, id);
      if (rbGenerateChargingStations == null) {
        break missingId;
      }

      id = R.id.rb_update_charging_position;
      RadioButton rbUpdateChargingPosition = ViewBindings.findChildViewById(rootView, id);
      if (rbUpdateChargingPosition == null) {
        break missingId;
      }

      id = R.id.rg_options;
      RadioGroup rgOptions = ViewBindings.findChildViewById(rootView, id);
      if (rgOptions == null) {
        break missingId;
      }

      id = R.id.tv_center_cancel;
      TextView tvCenterCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterCancel == null) {
        break missingId;
      }

      id = R.id.tv_center_confirm;
      TextView tvCenterConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterConfirm == null) {
        break missingId;
      }

      id = R.id.tv_center_title;
      TextView tvCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterTitle == null) {
        break missingId;
      }

      // rootView must be a LinearLayout here, or the cast throws ClassCastException.
      return new PopupCenterChargingViewBinding((LinearLayout) rootView, rbGenerateChargingStations,
          rbUpdateChargingPosition, rgOptions, tvCenterCancel, tvCenterConfirm, tvCenterTitle);
    }
    // Example: a layout lacking only tv_center_title passes five lookups, breaks with id set to
    // R.id.tv_center_title, and the message names cn.galritra.agv_landscape:id/tv_center_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
