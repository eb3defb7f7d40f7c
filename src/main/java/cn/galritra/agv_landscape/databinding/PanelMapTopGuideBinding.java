/*
 * Maps the views of R.layout.panel_map_top_guide to typed final fields: a delete button, undo and
 * redo image buttons, a back image and a map-name label, all under a LinearLayout root. inflate
 * builds the tree and delegates to bind. bind checks the five IDs in order and returns a binding
 * only when all are found; otherwise it throws with the resource name of the first missing one.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class PanelMapTopGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton btnDelete;

  /**
   * Bound from btn_guide_redo and btn_guide_undo, not the btn_edit_* IDs the other top-panel
   * bindings use; only iv_back is shared with them.
   */
  @NonNull
  public final AppCompatImageButton btnGuideRedo;

  @NonNull
  public final AppCompatImageButton btnGuideUndo;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvMapName;

  /**
   * Private; bind calls it once every lookup has returned non-null.
   */
  private PanelMapTopGuideBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton btnDelete, @NonNull AppCompatImageButton btnGuideRedo,
      @NonNull AppCompatImageButton btnGuideUndo, @NonNull ImageView ivBack,
      @NonNull TextView tvMapName) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnGuideRedo = btnGuideRedo;
    this.btnGuideUndo = btnGuideUndo;
    this.ivBack = ivBack;
    this.tvMapName = tvMapName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelMapTopGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelMapTopGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives only layout params; attachment happens below, so the returned view, and what
    // bind receives, is always the panel root.
    View root = inflater.inflate(R.layout.panel_map_top_guide, parent, false);
    // With attachToParent true, parent must not be null, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelMapTopGuideBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_delete;
      AppCompatImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_guide_redo;
      AppCompatImageButton btnGuideRedo = ViewBindings.findChildViewById(rootView, id);
      if (btnGuideRedo == null) {
        break missingId;
      }

      id = R.id.btn_guide_undo;
      AppCompatImageButton btnGuideUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnGuideUndo == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_map_name;
      TextView tvMapName = ViewBindings.findChildViewById(rootView, id);
      if (tvMapName == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, so a root of another type that holds all five children
      // fails with ClassCastException rather than the missing-view error.
      return new PanelMapTopGuideBinding((LinearLayout) rootView, btnDelete, btnGuideRedo,
          btnGuideUndo, ivBack, tvMapName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
