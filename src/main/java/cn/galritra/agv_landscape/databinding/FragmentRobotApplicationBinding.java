/*
 * Builds a typed handle onto the fragment_robot_application layout. inflate creates the view tree
 * and hands it to bind. bind finds sixteen descendants of the root and stores them, with the
 * LinearLayout root, in final fields: two NavAnchorButtons, four LinearLayouts, a FrameLayout,
 * eight MaterialCardViews and a NestedScrollView. bind either finds every view or throws, so a
 * constructed binding never holds a null field. Callers reach the views through the public fields
 * and the tree through getRoot.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.ui.widget.NavAnchorButton;

import com.google.android.material.card.MaterialCardView;

public final class FragmentRobotApplicationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NavAnchorButton btnArm;

  @NonNull
  public final NavAnchorButton btnChassis;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout linApplication;

  /**
   * Typed FrameLayout, unlike the LinearLayout fields around it. So bind requires the view with id
   * lin_application_route to be a FrameLayout.
   */
  @NonNull
  public final FrameLayout linApplicationRoute;

  @NonNull
  public final MaterialCardView mcAppBuildMap;

  @NonNull
  public final MaterialCardView mcAppMapEditCurrent;

  @NonNull
  public final MaterialCardView mcAppMapManagement;

  @NonNull
  public final MaterialCardView mcAppOrigin;

  @NonNull
  public final MaterialCardView mcAppTcpLoad;

  @NonNull
  public final MaterialCardView mcArmAdvanced;

  @NonNull
  public final MaterialCardView mcArmCollisionProtection;

  @NonNull
  public final MaterialCardView mcArmDragTeach;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final LinearLayout sectionArm;

  @NonNull
  public final LinearLayout sectionChassis;

  /**
   * Private. bind is its only caller and passes only views it has already found, in this parameter
   * order.
   */
  private FragmentRobotApplicationBinding(@NonNull LinearLayout rootView,
      @NonNull NavAnchorButton btnArm, @NonNull NavAnchorButton btnChassis,
      @NonNull LinearLayout contentContainer, @NonNull LinearLayout linApplication,
      @NonNull FrameLayout linApplicationRoute, @NonNull MaterialCardView mcAppBuildMap,
      @NonNull MaterialCardView mcAppMapEditCurrent, @NonNull MaterialCardView mcAppMapManagement,
      @NonNull MaterialCardView mcAppOrigin, @NonNull MaterialCardView mcAppTcpLoad,
      @NonNull MaterialCardView mcArmAdvanced, @NonNull MaterialCardView mcArmCollisionProtection,
      @NonNull MaterialCardView mcArmDragTeach, @NonNull NestedScrollView scrollContent,
      @NonNull LinearLayout sectionArm, @NonNull LinearLayout sectionChassis) {
    this.rootView = rootView;
    this.btnArm = btnArm;
    this.btnChassis = btnChassis;
    this.contentContainer = contentContainer;
    this.linApplication = linApplication;
    this.linApplicationRoute = linApplicationRoute;
    this.mcAppBuildMap = mcAppBuildMap;
    this.mcAppMapEditCurrent = mcAppMapEditCurrent;
    this.mcAppMapManagement = mcAppMapManagement;
    this.mcAppOrigin = mcAppOrigin;
    this.mcAppTcpLoad = mcAppTcpLoad;
    this.mcArmAdvanced = mcArmAdvanced;
    this.mcArmCollisionProtection = mcArmCollisionProtection;
    this.mcArmDragTeach = mcArmDragTeach;
    this.scrollContent = scrollContent;
    this.sectionArm = sectionArm;
    this.sectionChassis = sectionChassis;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRobotApplicationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same result as the three-argument overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRobotApplicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded. The parent only supplies layout params for the inflated
    // root, and attachment is done by hand below.
    View root = inflater.inflate(R.layout.fragment_robot_application, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException. Because the view
    // is added before bind runs, it stays in parent even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRobotApplicationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Sixteen lookups run in field order, and id is reassigned before each search. So the
    // exception names only the first absent view. For example, with both sectionArm and
    // sectionChassis missing, the message names sectionArm.
    missingId: {
      id = R.id.btnArm;
      // findChildViewById is generic, so this assignment casts the found view to NavAnchorButton.
      // A view of another class under btnArm gives a ClassCastException, not the missing-view
      // error.
      NavAnchorButton btnArm = ViewBindings.findChildViewById(rootView, id);
      if (btnArm == null) {
        break missingId;
      }

      id = R.id.btnChassis;
      NavAnchorButton btnChassis = ViewBindings.findChildViewById(rootView, id);
      if (btnChassis == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.lin_application;
      LinearLayout linApplication = ViewBindings.findChildViewById(rootView, id);
      if (linApplication == null) {
        break missingId;
      }

      id = R.id.lin_application_route;
      // The same cast rule applies to the FrameLayout: a view of any other class with this id
      // fails here.
      FrameLayout linApplicationRoute = ViewBindings.findChildViewById(rootView, id);
      if (linApplicationRoute == null) {
        break missingId;
      }

      id = R.id.mc_app_build_map;
      MaterialCardView mcAppBuildMap = ViewBindings.findChildViewById(rootView, id);
      if (mcAppBuildMap == null) {
        break missingId;
      }

      id = R.id.mc_app_map_edit_current;
      MaterialCardView mcAppMapEditCurrent = ViewBindings.findChildViewById(rootView, id);
      if (mcAppMapEditCurrent == null) {
        break missingId;
      }

      id = R.id.mc_app_map_management;
      MaterialCardView mcAppMapManagement = ViewBindings.findChildViewById(rootView, id);
      if (mcAppMapManagement == null) {
        break missingId;
      }

      id = R.id.mc_app_origin;
      MaterialCardView mcAppOrigin = ViewBindings.findChildViewById(rootView, id);
      if (mcAppOrigin == null) {
        break missingId;
      }

      id = R.id.mc_app_tcp_load;
      MaterialCardView mcAppTcpLoad = ViewBindings.findChildViewById(rootView, id);
      if (mcAppTcpLoad == null) {
        break missingId;
      }

      id = R.id.mc_arm_advanced;
      MaterialCardView mcArmAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (mcArmAdvanced == null) {
        break missingId;
      }

      id = R.id.mc_arm_collision_protection;
      MaterialCardView mcArmCollisionProtection = ViewBindings.findChildViewById(rootView, id);
      if (mcArmCollisionProtection == null) {
        break missingId;
      }

      id = R.id.mc_arm_drag_teach;
      MaterialCardView mcArmDragTeach = ViewBindings.findChildViewById(rootView, id);
      if (mcArmDragTeach == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      // Requires a NestedScrollView or a subclass of it under scrollContent.
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.sectionArm;
      LinearLayout sectionArm = ViewBindings.findChildViewById(rootView, id);
      if (sectionArm == null) {
        break missingId;
      }

      id = R.id.sectionChassis;
      LinearLayout sectionChassis = ViewBindings.findChildViewById(rootView, id);
      if (sectionChassis == null) {
        break missingId;
      }

      // Only the root is cast explicitly. A layout whose top view is not a LinearLayout fails
      // here, after all sixteen lookups have passed.
      return new FragmentRobotApplicationBinding((LinearLayout) rootView, btnArm, btnChassis,
          contentContainer, linApplication, linApplicationRoute, mcAppBuildMap,
          mcAppMapEditCurrent, mcAppMapManagement, mcAppOrigin, mcAppTcpLoad, mcArmAdvanced,
          mcArmCollisionProtection, mcArmDragTeach, scrollContent, sectionArm, sectionChassis);
    }
    // getResourceName yields the full package:type/entry name. For example, a missing btnArm
    // reports a name ending in ":id/btnArm".
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException carrying the resource name, not as a null return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
