/*
 * Binds the popup_center_task_view layout, rooted in a LinearLayout, to five typed fields: four
 * TextViews and one plain View. inflate loads the layout and passes it to bind, which finds each
 * child by id in order. The binding is constructed only once all five are present; otherwise bind
 * throws, naming the first missing id. The fields and getRoot then return the views found at that
 * moment.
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

public final class PopupCenterTaskViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCenterInputCancel;

  @NonNull
  public final TextView tvCenterInputConfirm;

  @NonNull
  public final TextView tvCenterInputTips;

  @NonNull
  public final TextView tvCenterInputTitle;

  /**
   * Looked up as a plain View, so any view class carrying this id satisfies bind.
   */
  @NonNull
  public final View viewCenterInputDivider;

  private PopupCenterTaskViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCenterInputCancel, @NonNull TextView tvCenterInputConfirm,
      @NonNull TextView tvCenterInputTips, @NonNull TextView tvCenterInputTitle,
      @NonNull View viewCenterInputDivider) {
    this.rootView = rootView;
    this.tvCenterInputCancel = tvCenterInputCancel;
    this.tvCenterInputConfirm = tvCenterInputConfirm;
    this.tvCenterInputTips = tvCenterInputTips;
    this.tvCenterInputTitle = tvCenterInputTitle;
    this.viewCenterInputDivider = viewCenterInputDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterTaskViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterTaskViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root. The parent, if any,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.popup_center_task_view, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterTaskViewBinding bind(@NonNull View rootView) {
    int id;
    // id is written before every lookup, so after a break it names the missing view. For example,
    // if tv_center_input_tips is absent, cancel and confirm were found, title and divider are
    // never searched, and the message names tv_center_input_tips.
    missingId: {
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

      id = R.id.view_center_input_divider;
      View viewCenterInputDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewCenterInputDivider == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the inflated root is another type.
      return new PopupCenterTaskViewBinding((LinearLayout) rootView, tvCenterInputCancel,
          tvCenterInputConfirm, tvCenterInputTips, tvCenterInputTitle, viewCenterInputDivider);
    }
    // getResourceName turns the int id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
