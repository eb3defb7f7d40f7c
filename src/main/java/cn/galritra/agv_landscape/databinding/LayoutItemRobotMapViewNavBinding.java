/*
 * Wraps the layout_item_robot_map_view_nav layout in a holder whose fields give typed access to
 * its LinearLayout views, so callers avoid repeated ID lookups. Either inflate overload builds the
 * view tree and passes it to bind. bind finds each required child by ID and throws if one is
 * absent, and it can also be called directly on a view inflated elsewhere. The root itself doubles
 * as sideNav, so the root of the view handed to bind must be a LinearLayout.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class LayoutItemRobotMapViewNavBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout navPositioning;

  @NonNull
  public final LinearLayout navView;

  @NonNull
  public final LinearLayout sideNav;

  private LayoutItemRobotMapViewNavBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout navPositioning, @NonNull LinearLayout navView,
      @NonNull LinearLayout sideNav) {
    this.rootView = rootView;
    this.navPositioning = navPositioning;
    this.navView = navView;
    this.sideNav = sideNav;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemRobotMapViewNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemRobotMapViewNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params, and attaching
    // happens in the next step; when attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.layout_item_robot_map_view_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemRobotMapViewNavBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this block leaves id
    // naming the first view that was not found.
    missingId: {
      id = R.id.navPositioning;
      LinearLayout navPositioning = ViewBindings.findChildViewById(rootView, id);
      if (navPositioning == null) {
        break missingId;
      }

      id = R.id.navView;
      LinearLayout navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // sideNav is not searched for: the root is that view, so sideNav and getRoot() return the
      // same object.
      LinearLayout sideNav = (LinearLayout) rootView;

      return new LayoutItemRobotMapViewNavBinding((LinearLayout) rootView, navPositioning, navView,
          sideNav);
    }
    // getResourceName turns the failed numeric ID into its readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
