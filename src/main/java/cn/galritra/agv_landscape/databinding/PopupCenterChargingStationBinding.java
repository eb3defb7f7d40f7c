/*
 * Gives typed access to the popup_center_charging_station layout: a LinearLayout root and eleven
 * required children. They are four MaterialButtons, a focus-guard View, two nested LinearLayouts,
 * a TextInputEditText, a TextInputLayout and two TextViews. Callers use either inflate overload or
 * hand an existing root to bind, and every path ends in bind, which looks up the children in a
 * fixed order. A complete set yields an instance whose public final fields never change; the first
 * missing id aborts with a NullPointerException.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class PopupCenterChargingStationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnChargingCancel;

  @NonNull
  public final MaterialButton btnChargingConfirm;

  @NonNull
  public final MaterialButton btnChargingMove;

  @NonNull
  public final MaterialButton btnChargingMoveCancel;

  @NonNull
  public final View focusGuard;

  /**
   * Typed LinearLayout, so the view found under lin_charging_confirm_cancel must be one or its
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayout linChargingConfirmCancel;

  @NonNull
  public final LinearLayout linChargingMove;

  @NonNull
  public final TextInputEditText tietChargingDistance;

  @NonNull
  public final TextInputLayout tilChargingInput;

  @NonNull
  public final TextView tvChargingTips;

  @NonNull
  public final TextView tvChargingTitle;

  /**
   * Private; bind is the only caller and supplies non-null views for all twelve parameters.
   */
  private PopupCenterChargingStationBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnChargingCancel, @NonNull MaterialButton btnChargingConfirm,
      @NonNull MaterialButton btnChargingMove, @NonNull MaterialButton btnChargingMoveCancel,
      @NonNull View focusGuard, @NonNull LinearLayout linChargingConfirmCancel,
      @NonNull LinearLayout linChargingMove, @NonNull TextInputEditText tietChargingDistance,
      @NonNull TextInputLayout tilChargingInput, @NonNull TextView tvChargingTips,
      @NonNull TextView tvChargingTitle) {
    this.rootView = rootView;
    this.btnChargingCancel = btnChargingCancel;
    this.btnChargingConfirm = btnChargingConfirm;
    this.btnChargingMove = btnChargingMove;
    this.btnChargingMoveCancel = btnChargingMoveCancel;
    this.focusGuard = focusGuard;
    this.linChargingConfirmCancel = linChargingConfirmCancel;
    this.linChargingMove = linChargingMove;
    this.tietChargingDistance = tietChargingDistance;
    this.tilChargingInput = tilChargingInput;
    this.tvChargingTips = tvChargingTips;
    this.tvChargingTitle = tvChargingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows ViewBinding's View return to LinearLayout, matching the cast done in bind.
    return rootView;
  }

  @NonNull
  public static PopupCenterChargingStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterChargingStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation borrows parent only for layout params; the false flag makes inflate return the new
    // root so bind gets the right view.
    View root = inflater.inflate(R.layout.popup_center_charging_station, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; the one-argument inflate passes false, so it skips this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterChargingStationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Buttons are checked first; whichever lookup fails first decides the reported id, even if
      // later ones would fail too.
      id = R.id.btn_charging_cancel;
      MaterialButton btnChargingCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnChargingCancel == null) {
        break missingId;
      }

      id = R.id.btn_charging_confirm;
      MaterialButton btnChargingConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnChargingConfirm == null) {
        break missingId;
      }

      id = R.id.btn_charging_move;
      MaterialButton btnChargingMove = ViewBindings.findChildViewById(rootView, id);
      if (btnChargingMove == null) {
        break missingId;
      }

      id = R.id.btn_charging_move_cancel;
      MaterialButton btnChargingMoveCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnChargingMoveCancel == null) {
        break missingId;
      }

      // focusGuard is looked up under this rootView only, so other layouts in the app that use the
      // same id do not mix their views in.
      id = R.id.focusGuard;
      View focusGuard = ViewBindings.findChildViewById(rootView, id);
      if (focusGuard == null) {
        break missingId;
      }

      id = R.id.lin_charging_confirm_cancel;
      LinearLayout linChargingConfirmCancel = ViewBindings.findChildViewById(rootView, id);
      if (linChargingConfirmCancel == null) {
        break missingId;
      }

      id = R.id.lin_charging_move;
      LinearLayout linChargingMove = ViewBindings.findChildViewById(rootView, id);
      if (linChargingMove == null) {
        break missingId;
      }

      id = R.id.tiet_charging_distance;
      TextInputEditText tietChargingDistance = ViewBindings.findChildViewById(rootView, id);
      if (tietChargingDistance == null) {
        break missingId;
      }

      // til_charging_input and tiet_charging_distance are separate lookups; bind does not check
      // that one sits inside the other.
      id = R.id.til_charging_input;
      TextInputLayout tilChargingInput = ViewBindings.findChildViewById(rootView, id);
      if (tilChargingInput == null) {
        break missingId;
      }

      id = R.id.tv_charging_tips;
      TextView tvChargingTips = ViewBindings.findChildViewById(rootView, id);
      if (tvChargingTips == null) {
        break missingId;
      }

      id = R.id.tv_charging_title;
      TextView tvChargingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChargingTitle == null) {
        break missingId;
      }

      // All eleven children exist at this point; the LinearLayout cast of rootView is the last
      // thing that can throw.
      return new PopupCenterChargingStationBinding((LinearLayout) rootView, btnChargingCancel,
          btnChargingConfirm, btnChargingMove, btnChargingMoveCancel, focusGuard,
          linChargingConfirmCancel, linChargingMove, tietChargingDistance, tilChargingInput,
          tvChargingTips, tvChargingTitle);
    }
    // Example: if every button and focusGuard is found but lin_charging_move is absent, id holds
    // R.id.lin_charging_move and the message names cn.galritra.agv_landscape:id/lin_charging_move.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
