/*
 * Wraps the popup_center_checkbox_view layout and exposes its three MaterialCheckBox widgets and
 * its title, cancel and confirm text views as public final fields. Both inflate overloads end in
 * bind, and bind is the only place an instance is built, because the constructor is private. bind
 * resolves every child by id and either returns a complete holder or throws, so a returned
 * instance never has a missing view.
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

import com.google.android.material.checkbox.MaterialCheckBox;

public final class PopupCenterCheckboxViewBinding implements ViewBinding {
  /**
   * The view handed to bind, already cast to LinearLayout; getRoot returns this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCheckBox cbLeftMotor;

  @NonNull
  public final MaterialCheckBox cbMasterBoard;

  @NonNull
  public final MaterialCheckBox cbRightMotor;

  @NonNull
  public final TextView tvCenterInputCancel;

  @NonNull
  public final TextView tvCenterInputConfirm;

  @NonNull
  public final TextView tvCenterInputTitle;

  private PopupCenterCheckboxViewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox cbLeftMotor, @NonNull MaterialCheckBox cbMasterBoard,
      @NonNull MaterialCheckBox cbRightMotor, @NonNull TextView tvCenterInputCancel,
      @NonNull TextView tvCenterInputConfirm, @NonNull TextView tvCenterInputTitle) {
    this.rootView = rootView;
    this.cbLeftMotor = cbLeftMotor;
    this.cbMasterBoard = cbMasterBoard;
    this.cbRightMotor = cbRightMotor;
    this.tvCenterInputCancel = tvCenterInputCancel;
    this.tvCenterInputConfirm = tvCenterInputConfirm;
    this.tvCenterInputTitle = tvCenterInputTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterCheckboxViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false for attaching, so parent only supplies layout parameters for
   * the root, and the root is added by hand afterwards. Passing true with a null parent therefore
   * fails at addView with a NullPointerException.
   */
  @NonNull
  public static PopupCenterCheckboxViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_center_checkbox_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterCheckboxViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the id just tried,
    // so the code after the block can name that view. Checks run in the order written, and only
    // the first missing view is reported.
    missingId: {
      id = R.id.cb_left_motor;
      MaterialCheckBox cbLeftMotor = ViewBindings.findChildViewById(rootView, id);
      if (cbLeftMotor == null) {
        break missingId;
      }

      id = R.id.cb_master_board;
      MaterialCheckBox cbMasterBoard = ViewBindings.findChildViewById(rootView, id);
      if (cbMasterBoard == null) {
        break missingId;
      }

      id = R.id.cb_right_motor;
      MaterialCheckBox cbRightMotor = ViewBindings.findChildViewById(rootView, id);
      if (cbRightMotor == null) {
        break missingId;
      }

      id = R.id.tv_center_input_cancel;
      TextView tvCenterInputCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterInputCancel == null) {
        break missingId;
      }

      id = R.id.tv_center_input_confirm;
      TextView tvCenterInputConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterInputConfirm == null) {
        break missingId;
      }

      id = R.id.tv_center_input_title;
      TextView tvCenterInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterInputTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when every
      // child was found.
      return new PopupCenterCheckboxViewBinding((LinearLayout) rootView, cbLeftMotor, cbMasterBoard,
          cbRightMotor, tvCenterInputCancel, tvCenterInputConfirm, tvCenterInputTitle);
    }
    // For example, if cb_master_board is absent, id equals R.id.cb_master_board at the break. The
    // message then ends with that view's full resource name, of the form
    // package:id/cb_master_board.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
