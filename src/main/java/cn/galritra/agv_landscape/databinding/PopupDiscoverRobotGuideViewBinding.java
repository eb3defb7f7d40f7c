/*
 * Binds the popup_discover_robot_guide_view layout, whose root must be a ConstraintLayout, to
 * typed fields. clDiscoverGuideRootView is not searched for: bind takes the root itself for it, so
 * that field and getRoot return the same object. The other five views are found by id in order.
 * The binding is built only if all of them are present; otherwise a NullPointerException names the
 * first missing id.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class PopupDiscoverRobotGuideViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, exposed as a public field alongside getRoot.
   */
  @NonNull
  public final ConstraintLayout clDiscoverGuideRootView;

  @NonNull
  public final FloatingActionButton fabClose;

  /**
   * Typed as a plain View, as is viewHomeSetting, so the layout may use any view class for these
   * ids.
   */
  @NonNull
  public final View ivHomeAddMore;

  @NonNull
  public final TextView tvDiscoverRobotEmpty;

  @NonNull
  public final TextView tvTooltip;

  @NonNull
  public final View viewHomeSetting;

  private PopupDiscoverRobotGuideViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDiscoverGuideRootView,
      @NonNull FloatingActionButton fabClose, @NonNull View ivHomeAddMore,
      @NonNull TextView tvDiscoverRobotEmpty, @NonNull TextView tvTooltip,
      @NonNull View viewHomeSetting) {
    this.rootView = rootView;
    this.clDiscoverGuideRootView = clDiscoverGuideRootView;
    this.fabClose = fabClose;
    this.ivHomeAddMore = ivHomeAddMore;
    this.tvDiscoverRobotEmpty = tvDiscoverRobotEmpty;
    this.tvTooltip = tvTooltip;
    this.viewHomeSetting = viewHomeSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDiscoverRobotGuideViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDiscoverRobotGuideViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.popup_discover_robot_guide_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDiscoverRobotGuideViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type fails with ClassCastException before the
      // missing-view checks run. No null check is needed, because this value is bind's own
      // argument.
      ConstraintLayout clDiscoverGuideRootView = (ConstraintLayout) rootView;

      // id is first set here, so every break below leaves it at the view that was missing.
      id = R.id.fab_close;
      FloatingActionButton fabClose = ViewBindings.findChildViewById(rootView, id);
      if (fabClose == null) {
        break missingId;
      }

      id = R.id.iv_home_add_more;
      View ivHomeAddMore = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeAddMore == null) {
        break missingId;
      }

      id = R.id.tv_discover_robot_empty;
      TextView tvDiscoverRobotEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscoverRobotEmpty == null) {
        break missingId;
      }

      id = R.id.tvTooltip;
      TextView tvTooltip = ViewBindings.findChildViewById(rootView, id);
      if (tvTooltip == null) {
        break missingId;
      }

      id = R.id.view_home_setting;
      View viewHomeSetting = ViewBindings.findChildViewById(rootView, id);
      if (viewHomeSetting == null) {
        break missingId;
      }

      // Reached only after all five lookups returned views; the same root object is passed twice.
      return new PopupDiscoverRobotGuideViewBinding((ConstraintLayout) rootView,
          clDiscoverGuideRootView, fabClose, ivHomeAddMore, tvDiscoverRobotEmpty, tvTooltip,
          viewHomeSetting);
    }
    // Example: if tv_discover_robot_empty is absent, fab_close and iv_home_add_more were found,
    // tvTooltip and view_home_setting are never searched, and the message names
    // tv_discover_robot_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
