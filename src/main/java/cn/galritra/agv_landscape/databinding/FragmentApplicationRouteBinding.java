/*
 * Holds typed references to the views of the fragment_application_route layout: a back image, a
 * title, a scroll view, several LinearLayout groups and many MaterialCardView entries. Either
 * inflate overload inflates the layout and hands its root to bind. bind can also be called
 * directly on a view already inflated from this layout. bind looks up each of the twenty-three
 * child views by id in a fixed sequence, stopping at the first one missing and throwing with its
 * resource name. Once built, the object only exposes the final references it stored.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.card.MaterialCardView;

/**
 * Private constructor plus final fields mean an instance can only come from bind, and its
 * references never change afterward.
 */
public final class FragmentApplicationRouteBinding implements ViewBinding {
  /**
   * The layout's root, kept private and exposed only through getRoot. Unlike the public fields it
   * is not found by id; it is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView armOrigin;

  /**
   * Each public field is a child view resolved by bind. None can be null, because bind throws
   * instead of constructing when a lookup fails.
   */
  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout linMapManager;

  @NonNull
  public final LinearLayout linRouteArmCollisionProtection;

  @NonNull
  public final LinearLayout linRouteArmDragTeach;

  @NonNull
  public final LinearLayout linRouteOrigin;

  @NonNull
  public final LinearLayout linRouteTcpAndLoad;

  @NonNull
  public final MaterialCardView macArmCollision;

  @NonNull
  public final MaterialCardView macArmDragDamping;

  @NonNull
  public final MaterialCardView macArmObstacleMarking;

  @NonNull
  public final MaterialCardView macArmPlane;

  @NonNull
  public final MaterialCardView macArmTcp;

  @NonNull
  public final MaterialCardView macArmToolPosition;

  @NonNull
  public final MaterialCardView mcAmrArea;

  @NonNull
  public final MaterialCardView mcAmrDeployRoute;

  @NonNull
  public final MaterialCardView mcAmrEmbellishMap;

  @NonNull
  public final MaterialCardView mcAmrSelectMap;

  @NonNull
  public final MaterialCardView mcArmLoad;

  @NonNull
  public final MaterialCardView mcArmSafeOrigin;

  @NonNull
  public final MaterialCardView mcBuildMap;

  /**
   * Its resource id is written in camelCase, R.id.scrollContent, as is R.id.contentContainer, so
   * the lookups in bind must use those exact names.
   */
  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView tvRouteTitle;

  /**
   * Takes the root and all twenty-three children in the same order bind passes them. The order
   * must match because many parameters share a type, so a swapped pair would still compile and
   * store the wrong view.
   */
  private FragmentApplicationRouteBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView armOrigin, @NonNull LinearLayout contentContainer,
      @NonNull ImageView ivBack, @NonNull LinearLayout linMapManager,
      @NonNull LinearLayout linRouteArmCollisionProtection,
      @NonNull LinearLayout linRouteArmDragTeach, @NonNull LinearLayout linRouteOrigin,
      @NonNull LinearLayout linRouteTcpAndLoad, @NonNull MaterialCardView macArmCollision,
      @NonNull MaterialCardView macArmDragDamping, @NonNull MaterialCardView macArmObstacleMarking,
      @NonNull MaterialCardView macArmPlane, @NonNull MaterialCardView macArmTcp,
      @NonNull MaterialCardView macArmToolPosition, @NonNull MaterialCardView mcAmrArea,
      @NonNull MaterialCardView mcAmrDeployRoute, @NonNull MaterialCardView mcAmrEmbellishMap,
      @NonNull MaterialCardView mcAmrSelectMap, @NonNull MaterialCardView mcArmLoad,
      @NonNull MaterialCardView mcArmSafeOrigin, @NonNull MaterialCardView mcBuildMap,
      @NonNull NestedScrollView scrollContent, @NonNull TextView tvRouteTitle) {
    this.rootView = rootView;
    this.armOrigin = armOrigin;
    this.contentContainer = contentContainer;
    this.ivBack = ivBack;
    this.linMapManager = linMapManager;
    this.linRouteArmCollisionProtection = linRouteArmCollisionProtection;
    this.linRouteArmDragTeach = linRouteArmDragTeach;
    this.linRouteOrigin = linRouteOrigin;
    this.linRouteTcpAndLoad = linRouteTcpAndLoad;
    this.macArmCollision = macArmCollision;
    this.macArmDragDamping = macArmDragDamping;
    this.macArmObstacleMarking = macArmObstacleMarking;
    this.macArmPlane = macArmPlane;
    this.macArmTcp = macArmTcp;
    this.macArmToolPosition = macArmToolPosition;
    this.mcAmrArea = mcAmrArea;
    this.mcAmrDeployRoute = mcAmrDeployRoute;
    this.mcAmrEmbellishMap = mcAmrEmbellishMap;
    this.mcAmrSelectMap = mcAmrSelectMap;
    this.mcArmLoad = mcArmLoad;
    this.mcArmSafeOrigin = mcArmSafeOrigin;
    this.mcBuildMap = mcBuildMap;
    this.scrollContent = scrollContent;
    this.tvRouteTitle = tvRouteTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view object that bind received, ready to hand to a fragment or set as
    // content.
    return rootView;
  }

  @NonNull
  public static FragmentApplicationRouteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent LayoutParams are applied and the view is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApplicationRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches by hand below, so the inflater returns the layout root
    // rather than the parent. Passing parent still lets the inflater build LayoutParams for it.
    // attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_application_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApplicationRouteBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; it outlives the labeled block so the failure path can
    // report which view was missing.
    int id;
    missingId: {
      id = R.id.arm_origin;
      // Each lookup searches the root's descendants for the id; a null result jumps straight past
      // the constructor call to the throw.
      MaterialCardView armOrigin = ViewBindings.findChildViewById(rootView, id);
      if (armOrigin == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.lin_map_manager;
      LinearLayout linMapManager = ViewBindings.findChildViewById(rootView, id);
      if (linMapManager == null) {
        break missingId;
      }

      id = R.id.lin_route_arm_collision_protection;
      LinearLayout linRouteArmCollisionProtection = ViewBindings.findChildViewById(rootView, id);
      if (linRouteArmCollisionProtection == null) {
        break missingId;
      }

      id = R.id.lin_route_arm_drag_teach;
      LinearLayout linRouteArmDragTeach = ViewBindings.findChildViewById(rootView, id);
      if (linRouteArmDragTeach == null) {
        break missingId;
      }

      id = R.id.lin_route_origin;
      LinearLayout linRouteOrigin = ViewBindings.findChildViewById(rootView, id);
      if (linRouteOrigin == null) {
        break missingId;
      }

      id = R.id.lin_route_tcp_and_load;
      LinearLayout linRouteTcpAndLoad = ViewBindings.findChildViewById(rootView, id);
      if (linRouteTcpAndLoad == null) {
        break missingId;
      }

      // e.g. if every view before this one is found but mac_arm_collision is absent, the break
      // leaves id equal to R.id.mac_arm_collision and the remaining fourteen lookups never run.
      id = R.id.mac_arm_collision;
      MaterialCardView macArmCollision = ViewBindings.findChildViewById(rootView, id);
      if (macArmCollision == null) {
        break missingId;
      }

      id = R.id.mac_arm_drag_damping;
      MaterialCardView macArmDragDamping = ViewBindings.findChildViewById(rootView, id);
      if (macArmDragDamping == null) {
        break missingId;
      }

      id = R.id.mac_arm_obstacle_marking;
      MaterialCardView macArmObstacleMarking = ViewBindings.findChildViewById(rootView, id);
      if (macArmObstacleMarking == null) {
        break missingId;
      }

      id = R.id.mac_arm_plane;
      MaterialCardView macArmPlane = ViewBindings.findChildViewById(rootView, id);
      if (macArmPlane == null) {
        break missingId;
      }

      id = R.id.mac_arm_tcp;
      MaterialCardView macArmTcp = ViewBindings.findChildViewById(rootView, id);
      if (macArmTcp == null) {
        break missingId;
      }

      id = R.id.mac_arm_tool_position;
      MaterialCardView macArmToolPosition = ViewBindings.findChildViewById(rootView, id);
      if (macArmToolPosition == null) {
        break missingId;
      }

      id = R.id.mc_amr_area;
      MaterialCardView mcAmrArea = ViewBindings.findChildViewById(rootView, id);
      if (mcAmrArea == null) {
        break missingId;
      }

      id = R.id.mc_amr_deploy_route;
      MaterialCardView mcAmrDeployRoute = ViewBindings.findChildViewById(rootView, id);
      if (mcAmrDeployRoute == null) {
        break missingId;
      }

      id = R.id.mc_amr_embellish_map;
      MaterialCardView mcAmrEmbellishMap = ViewBindings.findChildViewById(rootView, id);
      if (mcAmrEmbellishMap == null) {
        break missingId;
      }

      id = R.id.mc_amr_select_map;
      MaterialCardView mcAmrSelectMap = ViewBindings.findChildViewById(rootView, id);
      if (mcAmrSelectMap == null) {
        break missingId;
      }

      id = R.id.mc_arm_load;
      MaterialCardView mcArmLoad = ViewBindings.findChildViewById(rootView, id);
      if (mcArmLoad == null) {
        break missingId;
      }

      id = R.id.mc_arm_safe_origin;
      MaterialCardView mcArmSafeOrigin = ViewBindings.findChildViewById(rootView, id);
      if (mcArmSafeOrigin == null) {
        break missingId;
      }

      id = R.id.mc_build_map;
      MaterialCardView mcBuildMap = ViewBindings.findChildViewById(rootView, id);
      if (mcBuildMap == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tv_route_title;
      TextView tvRouteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteTitle == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The root's type is not checked until this cast,
      // so a root of another type throws ClassCastException only after every child is found.
      return new FragmentApplicationRouteBinding((LinearLayout) rootView, armOrigin,
          contentContainer, ivBack, linMapManager, linRouteArmCollisionProtection,
          linRouteArmDragTeach, linRouteOrigin, linRouteTcpAndLoad, macArmCollision,
          macArmDragDamping, macArmObstacleMarking, macArmPlane, macArmTcp, macArmToolPosition,
          mcAmrArea, mcAmrDeployRoute, mcAmrEmbellishMap, mcAmrSelectMap, mcArmLoad,
          mcArmSafeOrigin, mcBuildMap, scrollContent, tvRouteTitle);
    }
    // getResourceName turns the numeric id left by the failing lookup into its package:type/entry
    // name, giving a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
