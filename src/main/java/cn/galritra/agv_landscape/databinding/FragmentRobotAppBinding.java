/*
 * Builds a typed handle onto the fragment_robot_app layout. inflate creates the view tree and
 * passes it to bind. bind looks up six MaterialCardView descendants by id and stores them, with
 * the LinearLayout root, in final fields. If any id is not found, bind throws rather than
 * returning a partial binding, so every field of a constructed instance is non-null. Callers reach
 * the cards through the public fields and the whole tree through getRoot.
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

import com.google.android.material.card.MaterialCardView;

public final class FragmentRobotAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView macvAmrArea;

  @NonNull
  public final MaterialCardView macvAmrBuildMap;

  @NonNull
  public final MaterialCardView macvAmrDeployRoute;

  @NonNull
  public final MaterialCardView macvAmrEmbellishMap;

  @NonNull
  public final MaterialCardView macvAmrMapManagement;

  @NonNull
  public final MaterialCardView macvAmrRobotConfig;

  /**
   * Private, so instances come only from bind, after each view argument has been found.
   */
  private FragmentRobotAppBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView macvAmrArea, @NonNull MaterialCardView macvAmrBuildMap,
      @NonNull MaterialCardView macvAmrDeployRoute, @NonNull MaterialCardView macvAmrEmbellishMap,
      @NonNull MaterialCardView macvAmrMapManagement,
      @NonNull MaterialCardView macvAmrRobotConfig) {
    this.rootView = rootView;
    this.macvAmrArea = macvAmrArea;
    this.macvAmrBuildMap = macvAmrBuildMap;
    this.macvAmrDeployRoute = macvAmrDeployRoute;
    this.macvAmrEmbellishMap = macvAmrEmbellishMap;
    this.macvAmrMapManagement = macvAmrMapManagement;
    this.macvAmrRobotConfig = macvAmrRobotConfig;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRobotAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRobotAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always asked not to attach. Giving it the parent still lets it build layout
    // params suited to that parent.
    View root = inflater.inflate(R.layout.fragment_robot_app, parent, false);
    // Attachment happens here, before bind runs. parent must be non-null when attachToParent is
    // true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRobotAppBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run in field order, and id is set before each search. So when several views are
    // absent, only the first one in this order is reported. Reaching the return means all six were
    // found.
    missingId: {
      id = R.id.macv_amr_area;
      MaterialCardView macvAmrArea = ViewBindings.findChildViewById(rootView, id);
      if (macvAmrArea == null) {
        break missingId;
      }

      id = R.id.macv_amr_build_map;
      MaterialCardView macvAmrBuildMap = ViewBindings.findChildViewById(rootView, id);
      if (macvAmrBuildMap == null) {
        break missingId;
      }

      id = R.id.macv_amr_deploy_route;
      MaterialCardView macvAmrDeployRoute = ViewBindings.findChildViewById(rootView, id);
      if (macvAmrDeployRoute == null) {
        break missingId;
      }

      id = R.id.macv_amr_embellish_map;
      MaterialCardView macvAmrEmbellishMap = ViewBindings.findChildViewById(rootView, id);
      if (macvAmrEmbellishMap == null) {
        break missingId;
      }

      id = R.id.macv_amr_map_management;
      MaterialCardView macvAmrMapManagement = ViewBindings.findChildViewById(rootView, id);
      if (macvAmrMapManagement == null) {
        break missingId;
      }

      id = R.id.macv_amr_robot_config;
      MaterialCardView macvAmrRobotConfig = ViewBindings.findChildViewById(rootView, id);
      if (macvAmrRobotConfig == null) {
        break missingId;
      }

      // The root cast succeeds only if the layout's top view is a LinearLayout. Otherwise a
      // ClassCastException is raised, after every lookup has passed.
      return new FragmentRobotAppBinding((LinearLayout) rootView, macvAmrArea, macvAmrBuildMap,
          macvAmrDeployRoute, macvAmrEmbellishMap, macvAmrMapManagement, macvAmrRobotConfig);
    }
    // Turns the numeric id into its full resource name. For example, a missing build-map card
    // gives a name ending in ":id/macv_amr_build_map".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
