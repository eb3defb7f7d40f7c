/*
 * Gives typed access to the views of R.layout.panel_map_top_modify_origin: cancel and done
 * MaterialButtons, undo and redo image buttons, and a back ImageView, held under a LinearLayout
 * root. The two inflate overloads differ only in whether a parent is supplied. Both end in bind,
 * which resolves the five children by ID and builds a binding only if all of them are present.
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

public final class PanelMapTopModifyOriginBinding implements ViewBinding {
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

  private PanelMapTopModifyOriginBinding(@NonNull LinearLayout rootView,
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
  public static PanelMapTopModifyOriginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's XML layout params go unresolved and the returned view is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelMapTopModifyOriginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the panel root; with true it would return
    // parent, which bind would then search and cast.
    View root = inflater.inflate(R.layout.panel_map_top_modify_origin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any LinearLayout that contains these five IDs, not only one inflated from this
   * class's layout.
   */
  @NonNull
  public static PanelMapTopModifyOriginBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by its ID.
    int id;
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

      return new PanelMapTopModifyOriginBinding((LinearLayout) rootView, btnCancel, btnDone,
          btnEditRedo, btnEditUndo, ivBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the first missing ID in lookup order, from
    // btn_cancel through iv_back.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
