/*
 * Wraps the panel_map_edit_view_empty layout without binding any child views; the object only
 * holds the LinearLayout root returned by getRoot.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.galritra.agv_landscape.R;

public final class PanelMapEditViewEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PanelMapEditViewEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelMapEditViewEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelMapEditViewEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The panel is attached by hand below, so bind receives the panel root rather than the parent.
    View root = inflater.inflate(R.layout.panel_map_edit_view_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelMapEditViewEmptyBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only null guard, and it fails before
    // the cast with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than LinearLayout throws ClassCastException.
    return new PanelMapEditViewEmptyBinding((LinearLayout) rootView);
  }
}
