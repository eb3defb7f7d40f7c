/*
 * Holds the six child views of popup_center_common_view plus its LinearLayout root, all as final
 * fields set once in the private constructor. Callers get an instance from one of the inflate
 * methods or from bind on an already inflated root. Every route passes through bind, which finds
 * each child by id and throws before construction if any is absent.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

/**
 * 带图标、标题、提示文字、取消、确认按钮的弹窗view
 */
public final class PopupCenterCommonViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCenterInputTitleIcon;

  @NonNull
  public final TextView tvCenterInputCancel;

  @NonNull
  public final TextView tvCenterInputConfirm;

  @NonNull
  public final TextView tvCenterInputTips;

  @NonNull
  public final TextView tvCenterInputTitle;

  /**
   * Typed only as View, so bind accepts any widget class under this id, and callers need a cast
   * for anything more specific.
   */
  @NonNull
  public final View viewCenterInputButtonGap;

  private PopupCenterCommonViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCenterInputTitleIcon, @NonNull TextView tvCenterInputCancel,
      @NonNull TextView tvCenterInputConfirm, @NonNull TextView tvCenterInputTips,
      @NonNull TextView tvCenterInputTitle, @NonNull View viewCenterInputButtonGap) {
    this.rootView = rootView;
    this.ivCenterInputTitleIcon = ivCenterInputTitleIcon;
    this.tvCenterInputCancel = tvCenterInputCancel;
    this.tvCenterInputConfirm = tvCenterInputConfirm;
    this.tvCenterInputTips = tvCenterInputTips;
    this.tvCenterInputTitle = tvCenterInputTitle;
    this.viewCenterInputButtonGap = viewCenterInputButtonGap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterCommonViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that passes no parent, so the root gets no container layout parameters and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterCommonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from attaching the root; the parent, when given, only supplies
    // layout parameters. A true attachToParent needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.popup_center_common_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterCommonViewBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id left at the failing id, skipping the constructor call.
    // Lookups go in the order written, so only the first absent view is named.
    missingId: {
      id = R.id.iv_center_input_title_icon;
      ImageView ivCenterInputTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCenterInputTitleIcon == null) {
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

      id = R.id.view_center_input_button_gap;
      View viewCenterInputButtonGap = ViewBindings.findChildViewById(rootView, id);
      if (viewCenterInputButtonGap == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new PopupCenterCommonViewBinding((LinearLayout) rootView, ivCenterInputTitleIcon,
          tvCenterInputCancel, tvCenterInputConfirm, tvCenterInputTips, tvCenterInputTitle,
          viewCenterInputButtonGap);
    }
    // Example: with iv_center_input_title_icon present but tv_center_input_cancel absent, id is
    // R.id.tv_center_input_cancel here, and the message names that resource as
    // package:id/tv_center_input_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
