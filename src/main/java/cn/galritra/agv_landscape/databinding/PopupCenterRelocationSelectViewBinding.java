/*
 * Binds the popup_center_relocation_select_view layout: two radio buttons in rg_options, plus
 * cancel, confirm and title text views, all under a LinearLayout root. The inflate overloads
 * inflate the layout and pass the root to bind. bind looks up each view by id and returns a
 * complete binding or throws naming the first missing view.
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

public final class PopupCenterRelocationSelectViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbAllPosition;

  @NonNull
  public final RadioButton rbSelectPosition;

  @NonNull
  public final RadioGroup rgOptions;

  @NonNull
  public final TextView tvCenterCancel;

  @NonNull
  public final TextView tvCenterConfirm;

  @NonNull
  public final TextView tvCenterTitle;

  private PopupCenterRelocationSelectViewBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton rbAllPosition, @NonNull RadioButton rbSelectPosition,
      @NonNull RadioGroup rgOptions, @NonNull TextView tvCenterCancel,
      @NonNull TextView tvCenterConfirm, @NonNull TextView tvCenterTitle) {
    this.rootView = rootView;
    this.rbAllPosition = rbAllPosition;
    this.rbSelectPosition = rbSelectPosition;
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
  public static PopupCenterRelocationSelectViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the returned root stands alone until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterRelocationSelectViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here since attachToRoot is false. The explicit addView
    // below needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_center_relocation_select_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterRelocationSelectViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before every lookup, so after a break it holds the view that was not found.
    // The order is fixed: if rb_all_position is present but rb_select_position is not,
    // rb_select_position is reported and later views are never checked.
    missingId: {
      id = R.id.rb_all_position;
      RadioButton rbAllPosition = ViewBindings.findChildViewById(rootView, id);
      if (rbAllPosition == null) {
        break missingId;
      }

      id = R.id.rb_select_position;
      RadioButton rbSelectPosition = ViewBindings.findChildViewById(rootView, id);
      if (rbSelectPosition == null) {
        break missingId;
      }

      // R.id.rg_options and the three text view ids share their constants with other layouts. The
      // search stays below this rootView, so views with the same ids in other popups are not
      // picked up.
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

      // This is reached only after six successful lookups. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new PopupCenterRelocationSelectViewBinding((LinearLayout) rootView, rbAllPosition,
          rbSelectPosition, rgOptions, tvCenterCancel, tvCenterConfirm, tvCenterTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses the resource name from the line above, which is readable where the int id
    // is not.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
