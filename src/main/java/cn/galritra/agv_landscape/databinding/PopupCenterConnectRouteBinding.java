/*
 * Binds the popup_center_connect_route layout: a RadioGroup with three RadioButton fields, two
 * PowerSpinnerView widgets, and cancel and confirm text views, all under a LinearLayout root.
 * Instances are built only by bind, after every one of the eight ids has been found. Both inflate
 * overloads inflate the layout and then call bind, and bind also works on a root inflated
 * elsewhere.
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

import com.skydoves.powerspinner.PowerSpinnerView;

public final class PopupCenterConnectRouteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * The three radio buttons are found by id under rootView on their own, not through radioGroup.
   * bind does not check that they sit inside that group.
   */
  @NonNull
  public final RadioButton rbConnectRoute1;

  @NonNull
  public final RadioButton rbConnectRoute2;

  @NonNull
  public final RadioButton rbConnectRoute3;

  @NonNull
  public final PowerSpinnerView spinnerConnectRouteEnd;

  @NonNull
  public final PowerSpinnerView spinnerConnectRouteStart;

  @NonNull
  public final TextView tvPopupRouteCancel;

  @NonNull
  public final TextView tvPopupRouteConfirm;

  private PopupCenterConnectRouteBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton rbConnectRoute1,
      @NonNull RadioButton rbConnectRoute2, @NonNull RadioButton rbConnectRoute3,
      @NonNull PowerSpinnerView spinnerConnectRouteEnd,
      @NonNull PowerSpinnerView spinnerConnectRouteStart, @NonNull TextView tvPopupRouteCancel,
      @NonNull TextView tvPopupRouteConfirm) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
    this.rbConnectRoute1 = rbConnectRoute1;
    this.rbConnectRoute2 = rbConnectRoute2;
    this.rbConnectRoute3 = rbConnectRoute3;
    this.spinnerConnectRouteEnd = spinnerConnectRouteEnd;
    this.spinnerConnectRouteStart = spinnerConnectRouteStart;
    this.tvPopupRouteCancel = tvPopupRouteCancel;
    this.tvPopupRouteConfirm = tvPopupRouteConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterConnectRouteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout parameters and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterConnectRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; that happens only in the branch below. That branch
    // dereferences parent, so attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.popup_center_connect_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterConnectRouteBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out with id holding the id that failed, and the constructor is
    // skipped.
    missingId: {
      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rb_connect_route_1;
      RadioButton rbConnectRoute1 = ViewBindings.findChildViewById(rootView, id);
      if (rbConnectRoute1 == null) {
        break missingId;
      }

      id = R.id.rb_connect_route_2;
      RadioButton rbConnectRoute2 = ViewBindings.findChildViewById(rootView, id);
      if (rbConnectRoute2 == null) {
        break missingId;
      }

      id = R.id.rb_connect_route_3;
      RadioButton rbConnectRoute3 = ViewBindings.findChildViewById(rootView, id);
      if (rbConnectRoute3 == null) {
        break missingId;
      }

      // The end spinner is looked up before the start spinner, so if both are absent the error
      // names spinner_connect_route_end.
      id = R.id.spinner_connect_route_end;
      PowerSpinnerView spinnerConnectRouteEnd = ViewBindings.findChildViewById(rootView, id);
      if (spinnerConnectRouteEnd == null) {
        break missingId;
      }

      id = R.id.spinner_connect_route_start;
      PowerSpinnerView spinnerConnectRouteStart = ViewBindings.findChildViewById(rootView, id);
      if (spinnerConnectRouteStart == null) {
        break missingId;
      }

      id = R.id.tv_popup_route_cancel;
      TextView tvPopupRouteCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupRouteCancel == null) {
        break missingId;
      }

      id = R.id.tv_popup_route_confirm;
      TextView tvPopupRouteConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupRouteConfirm == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all lookups
      // succeeded.
      return new PopupCenterConnectRouteBinding((LinearLayout) rootView, radioGroup, rbConnectRoute1,
          rbConnectRoute2, rbConnectRoute3, spinnerConnectRouteEnd, spinnerConnectRouteStart,
          tvPopupRouteCancel, tvPopupRouteConfirm);
    }
    // Converts the failing numeric id into its resource name, of the form package:id/entry, so the
    // exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
