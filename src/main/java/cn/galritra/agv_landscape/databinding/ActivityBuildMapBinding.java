/*
 * Holds typed references to the views of the build-map screen layout, so callers reach each one
 * without repeated lookups. An instance comes from either inflate overload or from bind on a view
 * tree that is already inflated. Both inflate paths end in bind, which looks up each child by id
 * in a fixed order and stops at the first that is absent. Only a complete set reaches the private
 * constructor. After that, getRoot gives the outer LinearLayout and the public final fields give
 * the children, and none of these references can be reassigned.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.ui.widget.BottomControlBarLayout;
import cn.galritra.agv_landscape.ui.widget.DirectionControllerRightView;
import cn.galritra.agv_landscape.ui.widget.DirectionKeyView;
import cn.galritra.agv_landscape.ui.widget.MoveSpeedSettingButton;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Implements ViewBinding so that code written against that interface can ask for the root without
 * knowing this layout's concrete view types; bind enforces by cast that the root is a
 * LinearLayout.
 */
public final class ActivityBuildMapBinding implements ViewBinding {
  /**
   * Kept private because getRoot is its only accessor; it is the same object that was passed to
   * bind, narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The public view fields from here on are non-null by construction, because bind creates no
   * instance unless every lookup succeeded.
   */
  @NonNull
  public final LinearLayout btnMapEditFloatingCancel;

  @NonNull
  public final LinearLayout btnMapEditFloatingDone;

  @NonNull
  public final MaterialCardView cardMapEditFloatingCancel;

  @NonNull
  public final MaterialCardView cardMapEditFloatingDone;

  @NonNull
  public final DirectionControllerRightView dirRihgt;

  @NonNull
  public final DirectionKeyView directionKeyBuildMapView;

  @NonNull
  public final ImageView ivBuildMapBack;

  @NonNull
  public final ImageView ivBuildMapLocationCar;

  @NonNull
  public final LinearLayout linBuildMapTop;

  @NonNull
  public final LinearLayout linBuildMapWeb;

  @NonNull
  public final LinearLayout linBuildingMap;

  @NonNull
  public final BottomControlBarLayout linMainBottom;

  @NonNull
  public final LinearLayout linMapEditFloatingActions;

  @NonNull
  public final FrameLayout linearLayout2;

  @NonNull
  public final TextView tvBuildMapCancel;

  @NonNull
  public final TextView tvBuildMapComplete;

  @NonNull
  public final TextView tvBuildMapStatus;

  @NonNull
  public final MoveSpeedSettingButton tvSetSpeed;

  @NonNull
  public final MaterialButton tvStartBuildMap;

  /**
   * Private, so bind is the only way to create an instance; it stores each argument unchanged, and
   * bind passes them in the same order as it looked them up.
   */
  private ActivityBuildMapBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnMapEditFloatingCancel,
      @NonNull LinearLayout btnMapEditFloatingDone,
      @NonNull MaterialCardView cardMapEditFloatingCancel,
      @NonNull MaterialCardView cardMapEditFloatingDone,
      @NonNull DirectionControllerRightView dirRihgt,
      @NonNull DirectionKeyView directionKeyBuildMapView, @NonNull ImageView ivBuildMapBack,
      @NonNull ImageView ivBuildMapLocationCar, @NonNull LinearLayout linBuildMapTop,
      @NonNull LinearLayout linBuildMapWeb, @NonNull LinearLayout linBuildingMap,
      @NonNull BottomControlBarLayout linMainBottom,
      @NonNull LinearLayout linMapEditFloatingActions, @NonNull FrameLayout linearLayout2,
      @NonNull TextView tvBuildMapCancel, @NonNull TextView tvBuildMapComplete,
      @NonNull TextView tvBuildMapStatus, @NonNull MoveSpeedSettingButton tvSetSpeed,
      @NonNull MaterialButton tvStartBuildMap) {
    this.rootView = rootView;
    this.btnMapEditFloatingCancel = btnMapEditFloatingCancel;
    this.btnMapEditFloatingDone = btnMapEditFloatingDone;
    this.cardMapEditFloatingCancel = cardMapEditFloatingCancel;
    this.cardMapEditFloatingDone = cardMapEditFloatingDone;
    this.dirRihgt = dirRihgt;
    this.directionKeyBuildMapView = directionKeyBuildMapView;
    this.ivBuildMapBack = ivBuildMapBack;
    this.ivBuildMapLocationCar = ivBuildMapLocationCar;
    this.linBuildMapTop = linBuildMapTop;
    this.linBuildMapWeb = linBuildMapWeb;
    this.linBuildingMap = linBuildingMap;
    this.linMainBottom = linMainBottom;
    this.linMapEditFloatingActions = linMapEditFloatingActions;
    this.linearLayout2 = linearLayout2;
    this.tvBuildMapCancel = tvBuildMapCancel;
    this.tvBuildMapComplete = tvBuildMapComplete;
    this.tvBuildMapStatus = tvBuildMapStatus;
    this.tvSetSpeed = tvSetSpeed;
    this.tvStartBuildMap = tvStartBuildMap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the outermost view of the layout, which is the one a caller attaches to a window or
    // container; every child field lies somewhere beneath it.
    return rootView;
  }

  @NonNull
  public static ActivityBuildMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's declared layout parameters are not resolved against
    // any container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuildMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still handed to the inflater so it can build layout parameters that suit that
    // container, but attaching is left to the next step; when attachToParent is true the parent
    // must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_build_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so if a view is missing the exception is thrown after the
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityBuildMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path after it. Because
    // id is assigned before each lookup, after a break it still holds the id of the first view
    // that was not found.
    missingId: {
      id = R.id.btn_map_edit_floating_cancel;
      // findChildViewById searches beneath rootView. Its result is converted to the declared type
      // at this assignment, so a view of another class under this id throws ClassCastException
      // rather than yielding null.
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

      id = R.id.dir_rihgt;
      DirectionControllerRightView dirRihgt = ViewBindings.findChildViewById(rootView, id);
      if (dirRihgt == null) {
        break missingId;
      }

      id = R.id.direction_key_build_map_view;
      DirectionKeyView directionKeyBuildMapView = ViewBindings.findChildViewById(rootView, id);
      if (directionKeyBuildMapView == null) {
        break missingId;
      }

      id = R.id.iv_build_map_back;
      ImageView ivBuildMapBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBuildMapBack == null) {
        break missingId;
      }

      id = R.id.iv_build_map_location_car;
      ImageView ivBuildMapLocationCar = ViewBindings.findChildViewById(rootView, id);
      if (ivBuildMapLocationCar == null) {
        break missingId;
      }

      id = R.id.lin_build_map_top;
      LinearLayout linBuildMapTop = ViewBindings.findChildViewById(rootView, id);
      if (linBuildMapTop == null) {
        break missingId;
      }

      id = R.id.lin_build_map_web;
      LinearLayout linBuildMapWeb = ViewBindings.findChildViewById(rootView, id);
      if (linBuildMapWeb == null) {
        break missingId;
      }

      id = R.id.lin_building_map;
      LinearLayout linBuildingMap = ViewBindings.findChildViewById(rootView, id);
      if (linBuildingMap == null) {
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

      id = R.id.linearLayout2;
      FrameLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.tv_build_map_cancel;
      TextView tvBuildMapCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvBuildMapCancel == null) {
        break missingId;
      }

      id = R.id.tv_build_map_complete;
      TextView tvBuildMapComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvBuildMapComplete == null) {
        break missingId;
      }

      id = R.id.tv_build_map_status;
      TextView tvBuildMapStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBuildMapStatus == null) {
        break missingId;
      }

      id = R.id.tv_set_speed;
      MoveSpeedSettingButton tvSetSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSetSpeed == null) {
        break missingId;
      }

      id = R.id.tv_start_build_map;
      MaterialButton tvStartBuildMap = ViewBindings.findChildViewById(rootView, id);
      if (tvStartBuildMap == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; rootView is cast to LinearLayout here, so
      // a root of any other class throws ClassCastException at this point.
      return new ActivityBuildMapBinding((LinearLayout) rootView, btnMapEditFloatingCancel,
          btnMapEditFloatingDone, cardMapEditFloatingCancel, cardMapEditFloatingDone, dirRihgt,
          directionKeyBuildMapView, ivBuildMapBack, ivBuildMapLocationCar, linBuildMapTop,
          linBuildMapWeb, linBuildingMap, linMainBottom, linMapEditFloatingActions, linearLayout2,
          tvBuildMapCancel, tvBuildMapComplete, tvBuildMapStatus, tvSetSpeed, tvStartBuildMap);
    }
    // Example: if no view with id tv_build_map_status exists, id still holds
    // R.id.tv_build_map_status, and getResourceName returns its full name in package:type/entry
    // form. The exception message ends with that name, and the views after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
