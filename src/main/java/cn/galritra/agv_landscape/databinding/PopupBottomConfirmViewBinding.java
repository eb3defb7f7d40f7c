/*
 * Binds popup_bottom_confirm_view, a LinearLayout root with seven required children: cancel and
 * confirm MaterialButtons, a plain View with the ID focusGuard, a LinearLayout group and three
 * TextViews for title, tips and a bottom confirm. inflate builds the tree and calls bind. bind
 * finds each child and stops at the first absent one with a NullPointerException naming it;
 * otherwise it returns a binding whose fields never change.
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

public final class PopupBottomConfirmViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  /**
   * Declared as plain View, so this field offers no type-specific methods; any view class placed
   * under focusGuard satisfies the lookup.
   */
  @NonNull
  public final View focusGuard;

  @NonNull
  public final LinearLayout linConfirmCancel;

  @NonNull
  public final TextView tvCenterInputTips;

  @NonNull
  public final TextView tvCenterInputTitle;

  @NonNull
  public final TextView tvCenterOnlyBottomConfirm;

  private PopupBottomConfirmViewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnConfirm,
      @NonNull View focusGuard, @NonNull LinearLayout linConfirmCancel,
      @NonNull TextView tvCenterInputTips, @NonNull TextView tvCenterInputTitle,
      @NonNull TextView tvCenterOnlyBottomConfirm) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.focusGuard = focusGuard;
    this.linConfirmCancel = linConfirmCancel;
    this.tvCenterInputTips = tvCenterInputTips;
    this.tvCenterInputTitle = tvCenterInputTitle;
    this.tvCenterOnlyBottomConfirm = tvCenterOnlyBottomConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomConfirmViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root comes back detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBottomConfirmViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the attach decision is made below; passing attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.popup_bottom_confirm_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBottomConfirmViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each of the seven lookups, id is set to that view's ID, so after a break it names the
    // first missing one. A layout that has both buttons but no focusGuard reports focusGuard, and
    // the remaining four lookups are skipped.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.focusGuard;
      View focusGuard = ViewBindings.findChildViewById(rootView, id);
      if (focusGuard == null) {
        break missingId;
      }

      id = R.id.lin_confirm_cancel;
      LinearLayout linConfirmCancel = ViewBindings.findChildViewById(rootView, id);
      if (linConfirmCancel == null) {
        break missingId;
      }

      id = R.id.tv_center_input_tips;
      TextView tvCenterInputTips = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterInputTips == null) {
        break missingId;
      }

      id = R.id.tv_center_input_title;
      TextView tvCenterInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterInputTitle == null) {
        break missingId;
      }

      id = R.id.tv_center_only_bottom_confirm;
      TextView tvCenterOnlyBottomConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterOnlyBottomConfirm == null) {
        break missingId;
      }

      // Only reached when every lookup returned a view; the LinearLayout cast throws
      // ClassCastException for any other root type.
      return new PopupBottomConfirmViewBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          focusGuard, linConfirmCancel, tvCenterInputTips, tvCenterInputTitle,
          tvCenterOnlyBottomConfirm);
    }
    // getResourceName converts the failed ID into a readable name, e.g.
    // package:id/tv_center_input_title, for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
