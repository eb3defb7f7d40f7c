/*
 * Binds the popup_center_radiobutton_view layout: two radio buttons, the RadioGroup rg_options,
 * and cancel, confirm and title text views under a LinearLayout root. inflate builds the tree and
 * delegates to bind. bind finds each view by id below the root and returns a full binding or
 * throws for the first missing one.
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

public final class PopupCenterRadiobuttonViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbMapSave;

  @NonNull
  public final RadioButton rbMapSaveAs;

  @NonNull
  public final RadioGroup rgOptions;

  @NonNull
  public final TextView tvCenterCancel;

  @NonNull
  public final TextView tvCenterConfirm;

  @NonNull
  public final TextView tvCenterTitle;

  private PopupCenterRadiobuttonViewBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton rbMapSave, @NonNull RadioButton rbMapSaveAs,
      @NonNull RadioGroup rgOptions, @NonNull TextView tvCenterCancel,
      @NonNull TextView tvCenterConfirm, @NonNull TextView tvCenterTitle) {
    this.rootView = rootView;
    this.rbMapSave = rbMapSave;
    this.rbMapSaveAs = rbMapSaveAs;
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
  public static PopupCenterRadiobuttonViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left without a parent. The caller attaches getRoot to a popup or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterRadiobuttonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps attachment under this method's control. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.popup_center_radiobutton_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterRadiobuttonViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step saves its id before the lookup, so a break leaves id set to the missing view. The
    // checks stop at the first gap in field order; with rb_map_save and tv_center_title both
    // absent, only rb_map_save is named.
    missingId: {
      id = R.id.rb_map_save;
      RadioButton rbMapSave = ViewBindings.findChildViewById(rootView, id);
      if (rbMapSave == null) {
        break missingId;
      }

      id = R.id.rb_map_save_as;
      RadioButton rbMapSaveAs = ViewBindings.findChildViewById(rootView, id);
      if (rbMapSaveAs == null) {
        break missingId;
      }

      id = R.id.rg_options;
      // The two radio buttons are found from the root by id, not through this group. Their
      // presence does not prove they sit inside rg_options.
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

      // This is reached only when all six views were found. A root that is not a LinearLayout
      // throws ClassCastException here.
      return new PopupCenterRadiobuttonViewBinding((LinearLayout) rootView, rbMapSave, rbMapSaveAs,
          rgOptions, tvCenterCancel, tvCenterConfirm, tvCenterTitle);
    }
    // The name, such as cn.galritra.agv_landscape:id/rb_map_save_as, is readable where a raw
    // integer id is not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
