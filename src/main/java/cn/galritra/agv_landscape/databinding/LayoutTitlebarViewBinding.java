/*
 * Binds the layout_titlebar_view layout, whose root is a CustomToolBar containing an ImageView
 * with ID iv_titlebar_back. inflate builds the tree and calls bind. The root is exposed twice,
 * through getRoot() and the customToolBar field, and only the ImageView is searched for by ID.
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
public final class LayoutTitlebarViewBinding implements ViewBinding {
  @NonNull
  private final CustomToolBar rootView;

  @NonNull
  public final CustomToolBar customToolBar;

  @NonNull
  public final ImageView ivTitlebarBack;

  private LayoutTitlebarViewBinding(@NonNull CustomToolBar rootView,
      @NonNull CustomToolBar customToolBar, @NonNull ImageView ivTitlebarBack) {
    this.rootView = rootView;
    this.customToolBar = customToolBar;
    this.ivTitlebarBack = ivTitlebarBack;
  }

  @Override
  @NonNull
  public CustomToolBar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitlebarViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's own layout attributes have no container to produce LayoutParams
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitlebarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_titlebar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitlebarViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is the toolbar itself, so this cast needs no lookup; it throws ClassCastException
      // rather than the missing-view error if the root is not a CustomToolBar.
      CustomToolBar customToolBar = (CustomToolBar) rootView;

      id = R.id.iv_titlebar_back;
      ImageView ivTitlebarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTitlebarBack == null) {
        break missingId;
      }

      return new LayoutTitlebarViewBinding((CustomToolBar) rootView, customToolBar, ivTitlebarBack);
    }
    // Reached only when iv_titlebar_back is not found, since that is the only lookup that can
    // break out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
