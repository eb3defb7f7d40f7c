/*
 * Binds the popup_center_input_password_view layout: a Material TextInputLayout, its
 * TextInputEditText, and title, cancel and confirm text views under a LinearLayout root. Both
 * inflate overloads lead to bind, which finds each view by id. bind returns a holder only when all
 * five views were found, and otherwise throws naming the first one that was not.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class PopupCenterInputPasswordViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id on its own; bind does not check that it is the edit text inside tilCenterInput.
   */
  @NonNull
  public final TextInputEditText editCenterInput;

  @NonNull
  public final TextInputLayout tilCenterInput;

  @NonNull
  public final TextView tvCenterInputCancel;

  @NonNull
  public final TextView tvCenterInputConfirm;

  @NonNull
  public final TextView tvCenterInputTitle;

  private PopupCenterInputPasswordViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText editCenterInput, @NonNull TextInputLayout tilCenterInput,
      @NonNull TextView tvCenterInputCancel, @NonNull TextView tvCenterInputConfirm,
      @NonNull TextView tvCenterInputTitle) {
    this.rootView = rootView;
    this.editCenterInput = editCenterInput;
    this.tilCenterInput = tilCenterInput;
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
  public static PopupCenterInputPasswordViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterInputPasswordViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the branch below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.popup_center_input_password_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterInputPasswordViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the view that was not found; lookups
    // stop at the first failure.
    missingId: {
      id = R.id.edit_center_input;
      TextInputEditText editCenterInput = ViewBindings.findChildViewById(rootView, id);
      if (editCenterInput == null) {
        break missingId;
      }

      id = R.id.til_center_input;
      TextInputLayout tilCenterInput = ViewBindings.findChildViewById(rootView, id);
      if (tilCenterInput == null) {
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

      // The cast throws ClassCastException unless the layout root is a LinearLayout.
      return new PopupCenterInputPasswordViewBinding((LinearLayout) rootView, editCenterInput,
          tilCenterInput, tvCenterInputCancel, tvCenterInputConfirm, tvCenterInputTitle);
    }
    // For example, if edit_center_input is found but til_center_input is not, the message names
    // til_center_input as package:id/til_center_input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
