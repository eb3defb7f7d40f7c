/*
 * Holds direct references to the views of the activity_map_edit layout, so callers can use them
 * without repeated lookups. A binding comes from inflate, which inflates the layout and hands its
 * root to bind, or from bind alone on a root that is already inflated. bind looks up every
 * required view by id in a fixed order, wraps each included layout in its own nested binding, and
 * passes everything to the private constructor. If any lookup returns null, it stops at once and
 * throws a NullPointerException naming that id, so a binding is only returned when every lookup
 * succeeded.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.ui.widget.BottomControlBarLayout;
import cn.galritra.agv_landscape.ui.widget.StatePillButton;

import com.google.android.material.card.MaterialCardView;

/**
 * Implements ViewBinding so generic code can call getRoot, while the public final fields give
 * direct access to each view without getters.
 */
public final class ActivityMapEditBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the view given to bind, cast to LinearLayout,
   * so the layout's root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Plain views like this one were found by id under the root and passed a null check in bind
   * before being stored.
   */
  @NonNull
  public final LinearLayout btnMapEditFloatingCancel;

  @NonNull
  public final LinearLayout btnMapEditFloatingDone;

  @NonNull
  public final MaterialCardView cardMapEditFloatingCancel;

  @NonNull
  public final MaterialCardView cardMapEditFloatingDone;

  /**
   * Included panels are stored as their own binding objects rather than bare views: bind finds the
   * include's root by id, then calls that panel binding's bind on it, so the panel's inner views
   * are reached as fields of this object and its root through getRoot.
   */
  @NonNull
  public final PanelMapAreaEditListBinding includePanelMapAreaEditList;

  @NonNull
  public final PanelMapEditStationAndRouteEditListBinding includePanelMapEditStationAndRouteEditList;

  @NonNull
  public final PanelMapEditViewEmptyBinding includePanelMapEditViewEmpty;

  @NonNull
  public final PanelMapEmbellishEditBinding includePanelMapEmbellishEdit;

  @NonNull
  public final PanelMapMoreEditListBinding includePanelMapMoreEditList;

  @NonNull
  public final PanelMapOriginEditBinding includePanelMapOriginEdit;

  @NonNull
  public final PanelMapRelocationEditBinding includePanelMapRelocationEdit;

  @NonNull
  public final PanelMapRotateEditBinding includePanelMapRotateEdit;

  @NonNull
  public final PanelMapRouteEditBinding includePanelMapRouteEdit;

  @NonNull
  public final PanelMapStationEditBinding includePanelMapStationEdit;

  @NonNull
  public final PanelMapTopAreaMapBinding includePanelMapTopAreaMap;

  @NonNull
  public final PanelMapTopEmbellishMapBinding includePanelMapTopEmbellishMap;

  @NonNull
  public final PanelMapTopGuideBinding includePanelMapTopGuide;

  @NonNull
  public final PanelMapTopModifyOriginBinding includePanelMapTopModifyOrigin;

  @NonNull
  public final PanelMapTopRelocationBinding includePanelMapTopRelocation;

  @NonNull
  public final PanelMapTopRotateMapBinding includePanelMapTopRotateMap;

  @NonNull
  public final PanelMapTopRouteEditBinding includePanelMapTopRouteEdit;

  @NonNull
  public final PanelMapTopStationEditBinding includePanelMapTopStationEdit;

  @NonNull
  public final ImageView ivEditMapCarPosition;

  /**
   * Typed as the app's own BottomControlBarLayout; findChildViewById's generic result is assigned
   * to this type, so a view with this id of another class fails with a ClassCastException inside
   * bind.
   */
  @NonNull
  public final BottomControlBarLayout linMainBottom;

  @NonNull
  public final LinearLayout linMapEditFloatingActions;

  @NonNull
  public final LinearLayout linRobotWeb;

  /**
   * Unlike the other include fields, this one has no prefix, but it is built the same way, from
   * the included layout's root passed to LayoutItemMapEditNavBinding.bind.
   */
  @NonNull
  public final LayoutItemMapEditNavBinding mapEditNav;

  /**
   * A ViewAnimator shows one child at a time; nothing in this class selects the child, so the
   * displayed panel is set by whatever code holds this binding.
   */
  @NonNull
  public final ViewAnimator mapEditPanelSwitcher;

  /**
   * Kept separate from mapEditPanelSwitcher, so the top area and the main panel area can each show
   * a different child.
   */
  @NonNull
  public final ViewAnimator mapEditTopPanelSwitcher;

  /**
   * StatePillButton is an app widget; its state is never touched here, and only the reference is
   * kept.
   */
  @NonNull
  public final StatePillButton spbtEditCharging;

  @NonNull
  public final StatePillButton spbtEditRoute;

  @NonNull
  public final StatePillButton spbtEditStation;

  /**
   * Private, so bind is the only way to build an instance; each argument is the checked view or
   * nested binding for the field of the same name.
   */
  private ActivityMapEditBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnMapEditFloatingCancel,
      @NonNull LinearLayout btnMapEditFloatingDone,
      @NonNull MaterialCardView cardMapEditFloatingCancel,
      @NonNull MaterialCardView cardMapEditFloatingDone,
      @NonNull PanelMapAreaEditListBinding includePanelMapAreaEditList,
      @NonNull PanelMapEditStationAndRouteEditListBinding includePanelMapEditStationAndRouteEditList,
      @NonNull PanelMapEditViewEmptyBinding includePanelMapEditViewEmpty,
      @NonNull PanelMapEmbellishEditBinding includePanelMapEmbellishEdit,
      @NonNull PanelMapMoreEditListBinding includePanelMapMoreEditList,
      @NonNull PanelMapOriginEditBinding includePanelMapOriginEdit,
      @NonNull PanelMapRelocationEditBinding includePanelMapRelocationEdit,
      @NonNull PanelMapRotateEditBinding includePanelMapRotateEdit,
      @NonNull PanelMapRouteEditBinding includePanelMapRouteEdit,
      @NonNull PanelMapStationEditBinding includePanelMapStationEdit,
      @NonNull PanelMapTopAreaMapBinding includePanelMapTopAreaMap,
      @NonNull PanelMapTopEmbellishMapBinding includePanelMapTopEmbellishMap,
      @NonNull PanelMapTopGuideBinding includePanelMapTopGuide,
      @NonNull PanelMapTopModifyOriginBinding includePanelMapTopModifyOrigin,
      @NonNull PanelMapTopRelocationBinding includePanelMapTopRelocation,
      @NonNull PanelMapTopRotateMapBinding includePanelMapTopRotateMap,
      @NonNull PanelMapTopRouteEditBinding includePanelMapTopRouteEdit,
      @NonNull PanelMapTopStationEditBinding includePanelMapTopStationEdit,
      @NonNull ImageView ivEditMapCarPosition, @NonNull BottomControlBarLayout linMainBottom,
      @NonNull LinearLayout linMapEditFloatingActions, @NonNull LinearLayout linRobotWeb,
      @NonNull LayoutItemMapEditNavBinding mapEditNav,
      @NonNull ViewAnimator mapEditPanelSwitcher, @NonNull ViewAnimator mapEditTopPanelSwitcher,
      @NonNull StatePillButton spbtEditCharging, @NonNull StatePillButton spbtEditRoute,
      @NonNull StatePillButton spbtEditStation) {
    // All fields are final and set once, so a binding keeps pointing at the views of one
    // inflation; inflating the layout again needs a new binding.
    this.rootView = rootView;
    this.btnMapEditFloatingCancel = btnMapEditFloatingCancel;
    this.btnMapEditFloatingDone = btnMapEditFloatingDone;
    this.cardMapEditFloatingCancel = cardMapEditFloatingCancel;
    this.cardMapEditFloatingDone = cardMapEditFloatingDone;
    this.includePanelMapAreaEditList = includePanelMapAreaEditList;
    this.includePanelMapEditStationAndRouteEditList = includePanelMapEditStationAndRouteEditList;
    this.includePanelMapEditViewEmpty = includePanelMapEditViewEmpty;
    this.includePanelMapEmbellishEdit = includePanelMapEmbellishEdit;
    this.includePanelMapMoreEditList = includePanelMapMoreEditList;
    this.includePanelMapOriginEdit = includePanelMapOriginEdit;
    this.includePanelMapRelocationEdit = includePanelMapRelocationEdit;
    this.includePanelMapRotateEdit = includePanelMapRotateEdit;
    this.includePanelMapRouteEdit = includePanelMapRouteEdit;
    this.includePanelMapStationEdit = includePanelMapStationEdit;
    this.includePanelMapTopAreaMap = includePanelMapTopAreaMap;
    this.includePanelMapTopEmbellishMap = includePanelMapTopEmbellishMap;
    this.includePanelMapTopGuide = includePanelMapTopGuide;
    this.includePanelMapTopModifyOrigin = includePanelMapTopModifyOrigin;
    this.includePanelMapTopRelocation = includePanelMapTopRelocation;
    this.includePanelMapTopRotateMap = includePanelMapTopRotateMap;
    this.includePanelMapTopRouteEdit = includePanelMapTopRouteEdit;
    this.includePanelMapTopStationEdit = includePanelMapTopStationEdit;
    this.ivEditMapCarPosition = ivEditMapCarPosition;
    this.linMainBottom = linMainBottom;
    this.linMapEditFloatingActions = linMapEditFloatingActions;
    this.linRobotWeb = linRobotWeb;
    this.mapEditNav = mapEditNav;
    this.mapEditPanelSwitcher = mapEditPanelSwitcher;
    this.mapEditTopPanelSwitcher = mapEditTopPanelSwitcher;
    this.spbtEditCharging = spbtEditCharging;
    this.spbtEditRoute = spbtEditRoute;
    this.spbtEditStation = spbtEditStation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root given to bind, which for inflate is the newly inflated layout, not the
    // parent it may have been added to.
    return rootView;
  }

  @NonNull
  public static ActivityMapEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is created detached and the inflater has no parent to build
    // its layout params from; the caller must add it to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so inflate returns the layout's own root rather than the parent,
    // which is what bind needs; a non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_map_edit, parent, false);
    // Attaching is done by hand after inflation; when attachToParent is true, parent must not be
    // null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree goes through the same lookups as an externally inflated one, so a
    // layout lacking a required id fails here too.
    return bind(root);
  }

  /**
   * Each id is resolved with ViewBindings.findChildViewById, which searches the children of
   * rootView and not rootView itself; the root is taken as the cast rootView instead.
   */
  @NonNull
  public static ActivityMapEditBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception.
    int id;
    // The labeled block has only two ways out: the return once every view is found, or a break on
    // the first null, which falls through to the throw below; lookups after the missing one are
    // never made.
    missingId: {
      // Order matters for the message: with both cancel views missing, id still holds
      // btn_map_edit_floating_cancel when the break happens, so that is the one reported.
      id = R.id.btn_map_edit_floating_cancel;
      LinearLayout btnMapEditFloatingCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnMapEditFloatingCancel == null) {
        break missingId;
      }

      id = R.id.btn_map_edit_floating_done;
      LinearLayout btnMapEditFloatingDone = ViewBindings.findChildViewById(rootView, id);
      if (btnMapEditFloatingDone == null) {
        break missingId;
      }

      id = R.id.card_map_edit_floating_cancel;
      MaterialCardView cardMapEditFloatingCancel = ViewBindings.findChildViewById(rootView, id);
      if (cardMapEditFloatingCancel == null) {
        break missingId;
      }

      id = R.id.card_map_edit_floating_done;
      MaterialCardView cardMapEditFloatingDone = ViewBindings.findChildViewById(rootView, id);
      if (cardMapEditFloatingDone == null) {
        break missingId;
      }

      // An include is first fetched as a generic View, because only its root carries this id; the
      // panel binding then resolves the panel's own children from that root.
      id = R.id.include_panel_map_area_edit_list;
      View includePanelMapAreaEditList = ViewBindings.findChildViewById(rootView, id);
      if (includePanelMapAreaEditList == null) {
        break missingId;
      }
      // The nested bind runs immediately, before later ids are checked, so this panel binding is
      // built even if a later lookup in this method then fails.
      PanelMapAreaEditListBinding binding_includePanelMapAreaEditList = PanelMapAreaEditListBinding.bind(includePanelMapAreaEditList);

      id = R.id.include_panel_map_edit_station_and_route_edit_list;
      View includePanelMapEditStationAndRouteEditList = ViewBindings.findChildViewById(rootView, id);
      if (includePanelMapEditStationAndRouteEditList == null) {
        break missingId;
      }
      PanelMapEditStationAndRouteEditListBinding binding_includePanelMapEditStationAndRouteEditList = PanelMapEditStationAndRouteEditListBinding.bind(includePanelMapEditStationAndRouteEditList);

      id = R.id.include_panel_map_edit_view_empty;
      View includePanelMapEditViewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (includePanelMapEditViewEmpty == null) {
        break missingId;
      }
      PanelMapEditViewEmptyBinding binding_includePanelMapEditViewEmpty = PanelMapEditViewEmptyBinding.bind(includePanelMapEditViewEmpty);

      id = R.id.include_panel_map_embellish_edit;
      View includePanelMapEmbellishEdit = ViewBindings.findChildViewById(rootView, id);
      if (includePanelMapEmbellishEdit == null) {
        break missingId;
      }
      PanelMapEmbellishEditBinding binding_includePanelMapEmbellishEdit = PanelMapEmbellishEditBinding.bind(includePanelMapEmbellishEdit);

      id = R.id.include_panel_map_more_edit_list;
      View includePanelMapMoreEditList = ViewBindings.findChildViewById(rootView, id);
      if (includePanelMapMoreEditList == null) {
        break missingId;
      }
      PanelMapMoreEditListBinding binding_includePanelMapMoreEditList = PanelMapMoreEditListBinding.bind(includePanelMapMoreEditList);

      id = R.id.include_panel_map_origin_edit;
      View includePanelMapOriginEdit = ViewBindings.findChildViewById(rootView, id);
      if (includePanelMapOriginEdit == null) {
        break missingId;
      }
      PanelMapOriginEditBinding binding_includePanelMapOriginEdit = PanelMapOriginEditBinding.bind(includePanelMapOriginEdit);

      id = R.id.include_panel_map_relocation_edit;
      View includePanelMapRelocationEdit = ViewBindings.findChildViewById(rootView, id);
      if (includePanelMapRelocationEdit == null) {
        break missingId;
      }
      PanelMapRelocationEditBinding binding_includePanelMapRelocationEdit = PanelMapRelocationEditBinding.bind(includePanelMapRelocationEdit);

      id = R.id.include_panel_map_rotate_edit;
      View includePanelMapRotateEdit = ViewBindings.findChildViewById(rootView, id);
      if (includePanelMapRotateEdit == null) {
        break missingId;
      }
      PanelMapRotateEditBinding binding_includePanelMapRotateEdit = PanelMapRotateEditBinding.bind(includePanelMapRotateEdit);

      id = R.id.include_panel_map_route_edit;
      View includePanelMapRouteEdit = ViewBindings.findChildViewById(rootView, id);
      if (includePanelMapRouteEdit == null) {
        break missingId;
      }
      PanelMapRouteEditBinding binding_includePanelMapRouteEdit = PanelMapRouteEditBinding.bind(includePanelMapRouteEdit);

      id = R.id.include_panel_map_station_edit;
      View includePanelMapStationEdit = ViewBindings.findChildViewById(rootView, id);
      if (includePanelMapStationEdit == null) {
        break missingId;
      }
      PanelMapStationEditBinding binding_includePanelMapStationEdit = PanelMapStationEditBinding.bind(includePanelMapStationEdit);

      id = R.id.include_panel_map_top_area_map;
      View includePanelMapTopAreaMap = ViewBindings.findChildViewById(rootView, id);
      if (includePanelMapTopAreaMap == null) {
        break missingId;
      }
      PanelMapTopAreaMapBinding binding_includePanelMapTopAreaMap = PanelMapTopAreaMapBinding.bind(includePanelMapTopAreaMap);

      id = R.id.include_panel_map_top_embellish_map;
      View includePanelMapTopEmbellishMap = ViewBindings.findChildViewById(rootView, id);
      if (includePanelMapTopEmbellishMap == null) {
        break missingId;
      }
      PanelMapTopEmbellishMapBinding binding_includePanelMapTopEmbellishMap = PanelMapTopEmbellishMapBinding.bind(includePanelMapTopEmbellishMap);

      id = R.id.include_panel_map_top_guide;
      View includePanelMapTopGuide = ViewBindings.findChildViewById(rootView, id);
      if (includePanelMapTopGuide == null) {
        break missingId;
      }
      PanelMapTopGuideBinding binding_includePanelMapTopGuide = PanelMapTopGuideBinding.bind(includePanelMapTopGuide);

      id = R.id.include_panel_map_top_modify_origin;
      View includePanelMapTopModifyOrigin = ViewBindings.findChildViewById(rootView, id);
      if (includePanelMapTopModifyOrigin == null) {
        break missingId;
      }
      PanelMapTopModifyOriginBinding binding_includePanelMapTopModifyOrigin = PanelMapTopModifyOriginBinding.bind(includePanelMapTopModifyOrigin);

      id = R.id.include_panel_map_top_relocation;
      View includePanelMapTopRelocation = ViewBindings.findChildViewById(rootView, id);
      if (includePanelMapTopRelocation == null) {
        break missingId;
      }
      PanelMapTopRelocationBinding binding_includePanelMapTopRelocation = PanelMapTopRelocationBinding.bind(includePanelMapTopRelocation);

      id = R.id.include_panel_map_top_rotate_map;
      View includePanelMapTopRotateMap = ViewBindings.findChildViewById(rootView, id);
      if (includePanelMapTopRotateMap == null) {
        break missingId;
      }
      PanelMapTopRotateMapBinding binding_includePanelMapTopRotateMap = PanelMapTopRotateMapBinding.bind(includePanelMapTopRotateMap);

      id = R.id.include_panel_map_top_route_edit;
      View includePanelMapTopRouteEdit = ViewBindings.findChildViewById(rootView, id);
      if (includePanelMapTopRouteEdit == null) {
        break missingId;
      }
      PanelMapTopRouteEditBinding binding_includePanelMapTopRouteEdit = PanelMapTopRouteEditBinding.bind(includePanelMapTopRouteEdit);

      id = R.id.include_panel_map_top_station_edit;
      View includePanelMapTopStationEdit = ViewBindings.findChildViewById(rootView, id);
      if (includePanelMapTopStationEdit == null) {
        break missingId;
      }
      PanelMapTopStationEditBinding binding_includePanelMapTopStationEdit = PanelMapTopStationEditBinding.bind(includePanelMapTopStationEdit);

      // Back to plain views after the include panels; the generic findChildViewById casts its
      // result to the declared type, here ImageView.
      id = R.id.iv_edit_map_car_position;
      ImageView ivEditMapCarPosition = ViewBindings.findChildViewById(rootView, id);
      if (ivEditMapCarPosition == null) {
        break missingId;
      }

      id = R.id.lin_main_bottom;
      BottomControlBarLayout linMainBottom = ViewBindings.findChildViewById(rootView, id);
      if (linMainBottom == null) {
        break missingId;
      }

      id = R.id.lin_map_edit_floating_actions;
      LinearLayout linMapEditFloatingActions = ViewBindings.findChildViewById(rootView, id);
      if (linMapEditFloatingActions == null) {
        break missingId;
      }

      id = R.id.lin_robot_web;
      LinearLayout linRobotWeb = ViewBindings.findChildViewById(rootView, id);
      if (linRobotWeb == null) {
        break missingId;
      }

      // mapEditNav is an include like the panels above, so it gets the same two steps: find its
      // root, then bind it with LayoutItemMapEditNavBinding.
      id = R.id.mapEditNav;
      View mapEditNav = ViewBindings.findChildViewById(rootView, id);
      if (mapEditNav == null) {
        break missingId;
      }
      LayoutItemMapEditNavBinding binding_mapEditNav = LayoutItemMapEditNavBinding.bind(mapEditNav);

      id = R.id.mapEditPanelSwitcher;
      ViewAnimator mapEditPanelSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (mapEditPanelSwitcher == null) {
        break missingId;
      }

      id = R.id.mapEditTopPanelSwitcher;
      ViewAnimator mapEditTopPanelSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (mapEditTopPanelSwitcher == null) {
        break missingId;
      }

      id = R.id.spbt_edit_charging;
      StatePillButton spbtEditCharging = ViewBindings.findChildViewById(rootView, id);
      if (spbtEditCharging == null) {
        break missingId;
      }

      id = R.id.spbt_edit_route;
      StatePillButton spbtEditRoute = ViewBindings.findChildViewById(rootView, id);
      if (spbtEditRoute == null) {
        break missingId;
      }

      // Last lookup; if it succeeds, every required view has been found and the constructor call
      // below receives no null.
      id = R.id.spbt_edit_station;
      StatePillButton spbtEditStation = ViewBindings.findChildViewById(rootView, id);
      if (spbtEditStation == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout here, so a root of another class throws a
      // ClassCastException even after every child lookup has passed.
      return new ActivityMapEditBinding((LinearLayout) rootView, btnMapEditFloatingCancel,
          btnMapEditFloatingDone, cardMapEditFloatingCancel, cardMapEditFloatingDone,
          binding_includePanelMapAreaEditList, binding_includePanelMapEditStationAndRouteEditList,
          binding_includePanelMapEditViewEmpty, binding_includePanelMapEmbellishEdit,
          binding_includePanelMapMoreEditList, binding_includePanelMapOriginEdit,
          binding_includePanelMapRelocationEdit, binding_includePanelMapRotateEdit,
          binding_includePanelMapRouteEdit, binding_includePanelMapStationEdit,
          binding_includePanelMapTopAreaMap, binding_includePanelMapTopEmbellishMap,
          binding_includePanelMapTopGuide, binding_includePanelMapTopModifyOrigin,
          binding_includePanelMapTopRelocation, binding_includePanelMapTopRotateMap,
          binding_includePanelMapTopRouteEdit, binding_includePanelMapTopStationEdit,
          ivEditMapCarPosition, linMainBottom, linMapEditFloatingActions, linRobotWeb,
          binding_mapEditNav, mapEditPanelSwitcher, mapEditTopPanelSwitcher, spbtEditCharging,
          spbtEditRoute, spbtEditStation);
    }
    // Reached only by a break; getResourceName turns the numeric id into its full
    // package:type/entry name, so a missing spbt_edit_route is reported with its package and the
    // id type in front.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws a NullPointerException rather than returning null, so callers of inflate and bind
    // never need a null check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
