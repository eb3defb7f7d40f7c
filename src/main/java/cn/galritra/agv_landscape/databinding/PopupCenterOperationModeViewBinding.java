/*
 * Holds direct references to six views of the inflated popup_center_operation_mode_view layout:
 * three radio buttons, their RadioGroup and two text views. Every instance comes from bind, which
 * is called either on an existing view tree or by the inflate overloads after they inflate the
 * layout. bind either fills every field or throws, so no caller gets a partly filled binding.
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

public final class PopupCenterOperationModeViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbAutomaticMode;

  @NonNull
  public final RadioButton rbLinkMode;

  @NonNull
  public final RadioButton rbManualMode;

  @NonNull
  public final RadioGroup rgOperationMode;

  @NonNull
  public final TextView tvCenterCancel;

  @NonNull
  public final TextView tvCenterConfirm;

  private PopupCenterOperationModeViewBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton rbAutomaticMode, @NonNull RadioButton rbLinkMode,
      @NonNull RadioButton rbManualMode, @NonNull RadioGroup rgOperationMode,
      @NonNull TextView tvCenterCancel, @NonNull TextView tvCenterConfirm) {
    this.rootView = rootView;
    this.rbAutomaticMode = rbAutomaticMode;
    this.rbLinkMode = rbLinkMode;
    this.rbManualMode = rbManualMode;
    this.rgOperationMode = rgOperationMode;
    this.tvCenterCancel = tvCenterCancel;
    this.tvCenterConfirm = tvCenterConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterOperationModeViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent with false gives a root that has no parent. The caller must add it to a popup
    // or container before it can be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterOperationModeViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params for the root from
    // parent. Attaching is then done separately. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.popup_center_operation_mode_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterOperationModeViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so after a break id names the missing view. The
    // checks run in field order and stop at the first gap. If both rb_manual_mode and
    // tv_center_confirm are absent, only rb_manual_mode is reported.
    missingId: {
      id = R.id.rb_automatic_mode;
      // findChildViewById searches the children of rootView and their descendants but not rootView
      // itself. It returns null when rootView is not a ViewGroup, so a bare view fails this first
      // check.
      RadioButton rbAutomaticMode = ViewBindings.findChildViewById(rootView, id);
      if (rbAutomaticMode == null) {
        break missingId;
      }

      id = R.id.rb_link_mode;
      RadioButton rbLinkMode = ViewBindings.findChildViewById(rootView, id);
      if (rbLinkMode == null) {
        break missingId;
      }

      id = R.id.rb_manual_mode;
      RadioButton rbManualMode = ViewBindings.findChildViewById(rootView, id);
      if (rbManualMode == null) {
        break missingId;
      }

      id = R.id.rg_operation_mode;
      RadioGroup rgOperationMode = ViewBindings.findChildViewById(rootView, id);
      if (rgOperationMode == null) {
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

      // This is reached only when all six lookups found a view. The cast throws ClassCastException
      // if rootView is not a LinearLayout.
      return new PopupCenterOperationModeViewBinding((LinearLayout) rootView, rbAutomaticMode,
          rbLinkMode, rbManualMode, rgOperationMode, tvCenterCancel, tvCenterConfirm);
    }
    // The message carries the resource name, such as
    // cn.galritra.agv_landscape:id/rb_link_mode, not the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
