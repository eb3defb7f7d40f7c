/*
 * Binds the layout_titlebar_white_view layout the same way as the plain title bar. The
 * CustomToolBar root is also the customWhiteToolbar field, and the only child resolved by ID is
 * the ImageView iv_white_titlebar_back. Callers get the holder from inflate, which builds the tree
 * and calls bind, or from bind on a view they already hold.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.app.widget.CustomToolBar;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class LayoutTitlebarWhiteViewBinding implements ViewBinding {
  @NonNull
  private final CustomToolBar rootView;

  @NonNull
  public final CustomToolBar customWhiteToolbar;

  @NonNull
  public final ImageView ivWhiteTitlebarBack;

  private LayoutTitlebarWhiteViewBinding(@NonNull CustomToolBar rootView,
      @NonNull CustomToolBar customWhiteToolbar, @NonNull ImageView ivWhiteTitlebarBack) {
    this.rootView = rootView;
    this.customWhiteToolbar = customWhiteToolbar;
    this.ivWhiteTitlebarBack = ivWhiteTitlebarBack;
  }

  @Override
  @NonNull
  public CustomToolBar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitlebarWhiteViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitlebarWhiteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root, so bind sees the CustomToolBar
    // and not the parent.
    View root = inflater.inflate(R.layout.layout_titlebar_white_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitlebarWhiteViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a wrong root type fails with ClassCastException even
      // when the back image exists.
      CustomToolBar customWhiteToolbar = (CustomToolBar) rootView;

      // id is set before the search so that the error path below can name iv_white_titlebar_back
      // if it is absent.
      id = R.id.iv_white_titlebar_back;
      ImageView ivWhiteTitlebarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivWhiteTitlebarBack == null) {
        break missingId;
      }

      // rootView is cast a second time here; both the field and getRoot() end up pointing to the
      // one toolbar object.
      return new LayoutTitlebarWhiteViewBinding((CustomToolBar) rootView, customWhiteToolbar,
          ivWhiteTitlebarBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
