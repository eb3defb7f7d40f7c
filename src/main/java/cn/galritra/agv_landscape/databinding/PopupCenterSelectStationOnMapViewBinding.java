/*
 * Gives typed access to the views of the popup_center_select_station_on_map_view layout, whose
 * root must be a FrameLayout. Either inflate overload loads the layout and passes its root to
 * bind. bind looks up nine child views by id in a fixed order and builds the binding only when all
 * nine are found. Callers then read the public final fields or getRoot. Nothing is looked up again
 * after construction, so the fields keep pointing at the views found at bind time.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class PopupCenterSelectStationOnMapViewBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, typed as a FrameLayout because of the cast in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public view field is set once in the constructor and is never null, because bind throws
   * before construction if any lookup returns null.
   */
  @NonNull
  public final ImageView ivRobotHomeLocationCar;

  @NonNull
  public final LinearLayout layoutAddPlanningStation;

  @NonNull
  public final LinearLayout layoutStationContent;

  @NonNull
  public final LinearLayout linRobotWeb;

  @NonNull
  public final ProgressBar progressStationLoading;

  @NonNull
  public final RecyclerView rvStationItems;

  @NonNull
  public final TextView tvAddPlanningStation;

  @NonNull
  public final TextView tvCenterCancel;

  @NonNull
  public final TextView tvCenterConfirm;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private PopupCenterSelectStationOnMapViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivRobotHomeLocationCar, @NonNull LinearLayout layoutAddPlanningStation,
      @NonNull LinearLayout layoutStationContent, @NonNull LinearLayout linRobotWeb,
      @NonNull ProgressBar progressStationLoading, @NonNull RecyclerView rvStationItems,
      @NonNull TextView tvAddPlanningStation, @NonNull TextView tvCenterCancel,
      @NonNull TextView tvCenterConfirm) {
    this.rootView = rootView;
    this.ivRobotHomeLocationCar = ivRobotHomeLocationCar;
    this.layoutAddPlanningStation = layoutAddPlanningStation;
    this.layoutStationContent = layoutStationContent;
    this.linRobotWeb = linRobotWeb;
    this.progressStationLoading = progressStationLoading;
    this.rvStationItems = rvStationItems;
    this.tvAddPlanningStation = tvAddPlanningStation;
    this.tvCenterCancel = tvCenterCancel;
    this.tvCenterConfirm = tvCenterConfirm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterSelectStationOnMapViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterSelectStationOnMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here. The parent, when given, only supplies layout
    // params, so inflate returns the layout root rather than the parent, and bind needs that root.
    View root = inflater.inflate(R.layout.popup_center_select_station_on_map_view, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterSelectStationOnMapViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break out of this labelled block leaves id
    // naming the first view not found, and later ids are never tried.
    // ViewBindings.findChildViewById searches the root's children, not the root itself.
    missingId: {
      id = R.id.iv_robot_home_location_car;
      ImageView ivRobotHomeLocationCar = ViewBindings.findChildViewById(rootView, id);
      if (ivRobotHomeLocationCar == null) {
        break missingId;
      }

      id = R.id.layout_add_planning_station;
      LinearLayout layoutAddPlanningStation = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddPlanningStation == null) {
        break missingId;
      }

      id = R.id.layout_station_content;
      LinearLayout layoutStationContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutStationContent == null) {
        break missingId;
      }

      id = R.id.lin_robot_web;
      LinearLayout linRobotWeb = ViewBindings.findChildViewById(rootView, id);
      if (linRobotWeb == null) {
        break missingId;
      }

      id = R.id.progress_station_loading;
      ProgressBar progressStationLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressStationLoading == null) {
        break missingId;
      }

      id = R.id.rv_station_items;
      RecyclerView rvStationItems = ViewBindings.findChildViewById(rootView, id);
      if (rvStationItems == null) {
        break missingId;
      }

      id = R.id.tv_add_planning_station;
      TextView tvAddPlanningStation = ViewBindings.findChildViewById(rootView, id);
      if (tvAddPlanningStation == null) {
        break missingId;
      }

      id = R.id.tv_center_cancel;
      TextView tvCenterCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterCancel == null) {
        break missingId;
      }

      id = R.id.tv_center_confirm;
      TextView tvCenterConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterConfirm == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new PopupCenterSelectStationOnMapViewBinding((FrameLayout) rootView,
          ivRobotHomeLocationCar, layoutAddPlanningStation, layoutStationContent, linRobotWeb,
          progressStationLoading, rvStationItems, tvAddPlanningStation, tvCenterCancel,
          tvCenterConfirm);
    }
    // Example: if rv_station_items is absent, the first five lookups pass and id stays
    // R.id.rv_station_items. getResourceName then gives a name ending in id/rv_station_items for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
