/*
 * Gives typed access to the popup_center_build_map layout: a LinearLayout root with three
 * MaterialButtons, a focus-guard View, a TextInputEditText, a TextInputLayout and two TextViews.
 * inflate(inflater) delegates to the three-argument inflate, which inflates the layout, optionally
 * adds it to parent, and passes the root to bind. bind checks the eight children one by one. It
 * either returns a fully populated instance or throws on the first missing id.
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

public final class PopupCenterBuildMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnRenameCancel;

  @NonNull
  public final MaterialButton btnRenameConfirm;

  @NonNull
  public final MaterialButton btnRenameConfirmAndApply;

  /**
   * Typed as plain View, so bind accepts any widget the layout places under the focusGuard id.
   */
  @NonNull
  public final View focusGuard;

  @NonNull
  public final TextInputEditText tietMapName;

  @NonNull
  public final TextInputLayout tilChargingInput;

  @NonNull
  public final TextView tvChargingTips;

  @NonNull
  public final TextView tvChargingTitle;

  /**
   * Private, so every instance comes from bind, which only calls this after all eight lookups
   * returned non-null.
   */
  private PopupCenterBuildMapBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnRenameCancel, @NonNull MaterialButton btnRenameConfirm,
      @NonNull MaterialButton btnRenameConfirmAndApply, @NonNull View focusGuard,
      @NonNull TextInputEditText tietMapName, @NonNull TextInputLayout tilChargingInput,
      @NonNull TextView tvChargingTips, @NonNull TextView tvChargingTitle) {
    this.rootView = rootView;
    this.btnRenameCancel = btnRenameCancel;
    this.btnRenameConfirm = btnRenameConfirm;
    this.btnRenameConfirmAndApply = btnRenameConfirmAndApply;
    this.focusGuard = focusGuard;
    this.tietMapName = tietMapName;
    this.tilChargingInput = tilChargingInput;
    this.tvChargingTips = tvChargingTips;
    this.tvChargingTitle = tvChargingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterBuildMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build the root's layout params from, so
    // whoever adds the root elsewhere must provide them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterBuildMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_center_build_map, parent, false);
    // Attaching here instead of through inflate keeps the return value the new root rather than
    // parent; a null parent with true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterBuildMapBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checks run in this fixed order, so only the first absent id is reported: if
      // btn_rename_cancel and tiet_map_name are both missing, the message names btn_rename_cancel.
      id = R.id.btn_rename_cancel;
      MaterialButton btnRenameCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnRenameCancel == null) {
        break missingId;
      }

      id = R.id.btn_rename_confirm;
      MaterialButton btnRenameConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnRenameConfirm == null) {
        break missingId;
      }

      id = R.id.btn_rename_confirm_and_apply;
      MaterialButton btnRenameConfirmAndApply = ViewBindings.findChildViewById(rootView, id);
      if (btnRenameConfirmAndApply == null) {
        break missingId;
      }

      id = R.id.focusGuard;
      View focusGuard = ViewBindings.findChildViewById(rootView, id);
      if (focusGuard == null) {
        break missingId;
      }

      id = R.id.tiet_map_name;
      TextInputEditText tietMapName = ViewBindings.findChildViewById(rootView, id);
      if (tietMapName == null) {
        break missingId;
      }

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

      // Reached only after all eight lookups succeed; casting rootView fails with
      // ClassCastException when rootView is not a LinearLayout.
      return new PopupCenterBuildMapBinding((LinearLayout) rootView, btnRenameCancel,
          btnRenameConfirm, btnRenameConfirmAndApply, focusGuard, tietMapName, tilChargingInput,
          tvChargingTips, tvChargingTitle);
    }
    // getResourceName renders the int id as package:type/entry, e.g.
    // cn.galritra.agv_landscape:id/tiet_map_name, which concat appends to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
