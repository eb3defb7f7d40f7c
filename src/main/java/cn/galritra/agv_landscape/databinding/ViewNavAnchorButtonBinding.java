/*
 * Binds the three child views of the view_nav_anchor_button layout (a FrameLayout, an ImageView
 * and a TextView) to typed fields, so callers avoid repeated lookups. inflate adds the layout's
 * views straight into the given parent and then hands that parent to bind, so the parent itself
 * becomes the binding's root. bind can also be used alone on a hierarchy that was inflated
 * elsewhere. A binding is only built once every child view has been found.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class ViewNavAnchorButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout iconBg;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  private ViewNavAnchorButtonBinding(@NonNull View rootView, @NonNull FrameLayout iconBg,
      @NonNull ImageView iconView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.iconBg = iconBg;
    this.iconView = iconView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavAnchorButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout's views are attached directly to it, and it then
    // serves as the root that bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_nav_anchor_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewNavAnchorButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming exactly the
    // view that was absent. For example, if iconBg is found but iconView is not, id still holds
    // R.id.iconView and the exception names it.
    missingId: {
      id = R.id.iconBg;
      FrameLayout iconBg = ViewBindings.findChildViewById(rootView, id);
      if (iconBg == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ViewNavAnchorButtonBinding(rootView, iconBg, iconView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
