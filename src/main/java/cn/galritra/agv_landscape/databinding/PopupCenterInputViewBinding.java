/*
 * Binds popup_center_input_view: a plain EditText, an ImageView, and tips, title, cancel and
 * confirm text views under a LinearLayout root. Each field is final and assigned once in the
 * private constructor. That constructor runs only from bind, after every id has resolved to a
 * non-null view. The inflate overloads inflate the layout, optionally attach it, and pass the root
 * to bind.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class PopupCenterInputViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editCenterInput;

  @NonNull
  public final ImageView ivCenterInputClear;

  @NonNull
  public final TextView tvCenterInputCancel;

  @NonNull
  public final TextView tvCenterInputConfirm;

  @NonNull
  public final TextView tvCenterInputTips;

  @NonNull
  public final TextView tvCenterInputTitle;

  private PopupCenterInputViewBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editCenterInput, @NonNull ImageView ivCenterInputClear,
      @NonNull TextView tvCenterInputCancel, @NonNull TextView tvCenterInputConfirm,
      @NonNull TextView tvCenterInputTips, @NonNull TextView tvCenterInputTitle) {
    this.rootView = rootView;
    this.editCenterInput = editCenterInput;
    this.ivCenterInputClear = ivCenterInputClear;
    this.tvCenterInputCancel = tvCenterInputCancel;
    this.tvCenterInputConfirm = tvCenterInputConfirm;
    this.tvCenterInputTips = tvCenterInputTips;
    this.tvCenterInputTitle = tvCenterInputTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: the root is not attached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root; the parent, if any, only shapes its layout
    // parameters. attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.popup_center_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterInputViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to the failing id. Only the first missing view
    // in the order below is reported.
    missingId: {
      id = R.id.edit_center_input;
      EditText editCenterInput = ViewBindings.findChildViewById(rootView, id);
      if (editCenterInput == null) {
        break missingId;
      }

      id = R.id.iv_center_input_clear;
      ImageView ivCenterInputClear = ViewBindings.findChildViewById(rootView, id);
      if (ivCenterInputClear == null) {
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

      // If both tv_center_input_tips and tv_center_input_title are absent, the tips id is the one
      // reported, because it is checked first.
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

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PopupCenterInputViewBinding((LinearLayout) rootView, editCenterInput,
          ivCenterInputClear, tvCenterInputCancel, tvCenterInputConfirm, tvCenterInputTips,
          tvCenterInputTitle);
    }
    // Turns the failing id into a full resource name, such as package:id/iv_center_input_clear
    // when the clear icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
