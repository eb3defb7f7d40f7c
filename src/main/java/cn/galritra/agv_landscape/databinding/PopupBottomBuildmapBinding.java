/*
 * Holds the LinearLayout root of popup_bottom_buildmap and its two required TextViews,
 * tvPopupBuildmapCancel and tvPopupBuildmapConfirm. inflate creates the view tree and hands it to
 * bind, which checks both IDs before the private constructor stores them.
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

public final class PopupBottomBuildmapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPopupBuildmapCancel;

  @NonNull
  public final TextView tvPopupBuildmapConfirm;

  private PopupBottomBuildmapBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPopupBuildmapCancel, @NonNull TextView tvPopupBuildmapConfirm) {
    this.rootView = rootView;
    this.tvPopupBuildmapCancel = tvPopupBuildmapCancel;
    this.tvPopupBuildmapConfirm = tvPopupBuildmapConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomBuildmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBottomBuildmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; attaching is done by addView below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_bottom_buildmap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBottomBuildmapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // There are only two lookups. If the cancel TextView is missing, id still holds
    // R.id.tv_popup_buildmap_cancel and the confirm lookup never runs, so the message names the
    // cancel view even when both are absent.
    missingId: {
      id = R.id.tv_popup_buildmap_cancel;
      TextView tvPopupBuildmapCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupBuildmapCancel == null) {
        break missingId;
      }

      id = R.id.tv_popup_buildmap_confirm;
      TextView tvPopupBuildmapConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupBuildmapConfirm == null) {
        break missingId;
      }

      // Casting throws ClassCastException if the root is not a LinearLayout.
      return new PopupBottomBuildmapBinding((LinearLayout) rootView, tvPopupBuildmapCancel,
          tvPopupBuildmapConfirm);
    }
    // Builds the exception text from the ID left in id by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
