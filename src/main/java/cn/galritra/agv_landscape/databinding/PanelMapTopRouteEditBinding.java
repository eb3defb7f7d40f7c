/*
 * Binds the panel_map_top_route_edit layout, whose LinearLayout root must contain five children
 * with the IDs btn_cancel, btn_done, btn_edit_redo, btn_edit_undo and iv_back. Inflation goes
 * through the three-argument inflate, which hands the root to bind. bind looks each child up in a
 * fixed order and either passes all of them to the private constructor or throws naming the first
 * ID it could not find.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.button.MaterialButton;

public final class PanelMapTopRouteEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnDone;

  @NonNull
  public final AppCompatImageButton btnEditRedo;

  @NonNull
  public final AppCompatImageButton btnEditUndo;

  @NonNull
  public final ImageView ivBack;

  private PanelMapTopRouteEditBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnDone,
      @NonNull AppCompatImageButton btnEditRedo, @NonNull AppCompatImageButton btnEditUndo,
      @NonNull ImageView ivBack) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.btnEditRedo = btnEditRedo;
    this.btnEditUndo = btnEditUndo;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelMapTopRouteEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root is returned detached and carries no layout params
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelMapTopRouteEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach set to false lets the parent shape the root's layout
    // params; the view is attached only through addView when attachToParent is true.
    View root = inflater.inflate(R.layout.panel_map_top_route_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelMapTopRouteEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block acts as a single failure exit: every null check breaks to the message code
    // below, where id still holds the ID of the lookup that failed.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_done;
      MaterialButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btn_edit_redo;
      AppCompatImageButton btnEditRedo = ViewBindings.findChildViewById(rootView, id);
      if (btnEditRedo == null) {
        break missingId;
      }

      id = R.id.btn_edit_undo;
      AppCompatImageButton btnEditUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnEditUndo == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      return new PanelMapTopRouteEditBinding((LinearLayout) rootView, btnCancel, btnDone,
          btnEditRedo, btnEditUndo, ivBack);
    }
    // getResourceName gives a readable name such as package:id/iv_back, so the
    // NullPointerException says which view is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
