/*
 * Gives typed access to the popup_center_charging_station_new layout: a LinearLayout root with
 * four MaterialButtons, a focus-guard View, two LinearLayout groups and two TextViews. That is
 * nine children in all, with no text input. Both inflate overloads inflate the layout and hand the
 * root to bind, which resolves each child by id in declaration order. Success returns an instance
 * holding the ten views; the first absent child stops bind with a NullPointerException carrying
 * that child's resource name.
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

public final class PopupCenterChargingStationNewBinding implements ViewBinding {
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
   * Declared LinearLayout, so the lookup for lin_charging_confirm_cancel throws ClassCastException
   * if the layout uses another view type under that id.
   */
  @NonNull
  public final LinearLayout linChargingConfirmCancel;

  @NonNull
  public final LinearLayout linChargingMove;

  @NonNull
  public final TextView tvChargingTips;

  @NonNull
  public final TextView tvChargingTitle;

  /**
   * Only bind calls this, after confirming each of the nine children exists.
   */
  private PopupCenterChargingStationNewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnChargingCancel, @NonNull MaterialButton btnChargingConfirm,
      @NonNull MaterialButton btnChargingMove, @NonNull MaterialButton btnChargingMoveCancel,
      @NonNull View focusGuard, @NonNull LinearLayout linChargingConfirmCancel,
      @NonNull LinearLayout linChargingMove, @NonNull TextView tvChargingTips,
      @NonNull TextView tvChargingTitle) {
    this.rootView = rootView;
    this.btnChargingCancel = btnChargingCancel;
    this.btnChargingConfirm = btnChargingConfirm;
    this.btnChargingMove = btnChargingMove;
    this.btnChargingMoveCancel = btnChargingMoveCancel;
    this.focusGuard = focusGuard;
    this.linChargingConfirmCancel = linChargingConfirmCancel;
    this.linChargingMove = linChargingMove;
    this.tvChargingTips = tvChargingTips;
    this.tvChargingTitle = tvChargingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterChargingStationNewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent-derived layout params and nothing is attached; the caller places
    // the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterChargingStationNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is still passed so the root can get layout params from it, while false keeps the
    // return value equal to the inflated root.
    View root = inflater.inflate(R.layout.popup_center_charging_station_new, parent, false);
    if (attachToParent) {
      // A true flag with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterChargingStationNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Each step first stores the id, then searches; that ordering is what lets the code after
      // the block report the exact id that failed.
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

      // Example: if lin_charging_confirm_cancel is found but lin_charging_move is missing, the
      // block exits here with id equal to R.id.lin_charging_move; tv_charging_tips and
      // tv_charging_title are never searched.
      id = R.id.lin_charging_move;
      LinearLayout linChargingMove = ViewBindings.findChildViewById(rootView, id);
      if (linChargingMove == null) {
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

      // Casting rootView assumes the layout root is a LinearLayout and throws ClassCastException
      // otherwise.
      return new PopupCenterChargingStationNewBinding((LinearLayout) rootView, btnChargingCancel,
          btnChargingConfirm, btnChargingMove, btnChargingMoveCancel, focusGuard,
          linChargingConfirmCancel, linChargingMove, tvChargingTips, tvChargingTitle);
    }
    // Only reached by a break; the resource name has the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
