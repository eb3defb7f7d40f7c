/*
 * Binds a LinearLayout root, exposed again as sideNav, that contains five LinearLayout children
 * looked up by camel-case IDs. Both inflate methods feed bind. bind checks the five children in
 * declaration order and only then casts the root. The first child not found aborts the bind with a
 * NullPointerException naming its resource.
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

public final class LayoutItemMapEditNavBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout navArea;

  @NonNull
  public final LinearLayout navDecor;

  @NonNull
  public final LinearLayout navPositioning;

  @NonNull
  public final LinearLayout navSite;

  @NonNull
  public final LinearLayout navView;

  /**
   * Same object as rootView, filled by cast and not by lookup.
   */
  @NonNull
  public final LinearLayout sideNav;

  private LayoutItemMapEditNavBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout navArea, @NonNull LinearLayout navDecor,
      @NonNull LinearLayout navPositioning, @NonNull LinearLayout navSite,
      @NonNull LinearLayout navView, @NonNull LinearLayout sideNav) {
    this.rootView = rootView;
    this.navArea = navArea;
    this.navDecor = navDecor;
    this.navPositioning = navPositioning;
    this.navSite = navSite;
    this.navView = navView;
    this.sideNav = sideNav;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemMapEditNavBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached result with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemMapEditNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false makes inflate return the nav layout itself, which bind must receive.
    // parent still shapes the layout params.
    View root = inflater.inflate(R.layout.layout_item_map_edit_nav, parent, false);
    // Manual attachment, after inflation. parent must be non-null in this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemMapEditNavBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out and throws with its name.
    int id;
    missingId: {
      id = R.id.navArea;
      // Searches the root's children and their subtrees, not the root. A null result sends control
      // past the return to the throw.
      LinearLayout navArea = ViewBindings.findChildViewById(rootView, id);
      if (navArea == null) {
        break missingId;
      }

      id = R.id.navDecor;
      LinearLayout navDecor = ViewBindings.findChildViewById(rootView, id);
      if (navDecor == null) {
        break missingId;
      }

      id = R.id.navPositioning;
      LinearLayout navPositioning = ViewBindings.findChildViewById(rootView, id);
      if (navPositioning == null) {
        break missingId;
      }

      id = R.id.navSite;
      LinearLayout navSite = ViewBindings.findChildViewById(rootView, id);
      if (navSite == null) {
        break missingId;
      }

      id = R.id.navView;
      LinearLayout navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // The cast comes only after all five children are found, so a missing child is reported
      // before a wrong root type.
      LinearLayout sideNav = (LinearLayout) rootView;

      // The root appears twice in the holder, as rootView and as sideNav.
      return new LayoutItemMapEditNavBinding((LinearLayout) rootView, navArea, navDecor,
          navPositioning, navSite, navView, sideNav);
    }
    // id still names the lookup that just failed, and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
