/*
 * Binds the popup_center_select_single_station_on_map_view layout, whose root is a FrameLayout.
 * The binding holds a LinearLayout, a nested FrameLayout, a ProgressBar and three text views.
 * inflate builds the tree and passes its root to bind, which resolves all six by id. bind returns
 * the binding only when every one is present and otherwise throws with the first missing view's
 * name.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class PopupCenterSelectSingleStationOnMapViewBinding implements ViewBinding {
  /**
   * Unlike a LinearLayout root, this FrameLayout root makes getRoot return FrameLayout. bind's
   * cast requires that root type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutStationContent;

  /**
   * A FrameLayout looked up by id like the other views. A view with id lin_robot_web of another
   * type makes bind throw ClassCastException.
   */
  @NonNull
  public final FrameLayout linRobotWeb;

  @NonNull
  public final ProgressBar progressStationLoading;

  @NonNull
  public final TextView tvCenterCancel;

  @NonNull
  public final TextView tvCenterConfirm;

  @NonNull
  public final TextView tvTitle;

  private PopupCenterSelectSingleStationOnMapViewBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout layoutStationContent, @NonNull FrameLayout linRobotWeb,
      @NonNull ProgressBar progressStationLoading, @NonNull TextView tvCenterCancel,
      @NonNull TextView tvCenterConfirm, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layoutStationContent = layoutStationContent;
    this.linRobotWeb = linRobotWeb;
    this.progressStationLoading = progressStationLoading;
    this.tvCenterCancel = tvCenterCancel;
    this.tvCenterConfirm = tvCenterConfirm;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterSelectSingleStationOnMapViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach getRoot before the popup content shows.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterSelectSingleStationOnMapViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so only the explicit addView below attaches the root. That call
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_center_select_single_station_on_map_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterSelectSingleStationOnMapViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and each stores its id first, so a break leaves id at the first
    // absent view. With lin_robot_web missing, layout_station_content is found first and
    // lin_robot_web is reported.
    missingId: {
      id = R.id.layout_station_content;
      // findChildViewById searches below rootView only. It returns null if rootView is not a
      // ViewGroup, which fails this first check.
      LinearLayout layoutStationContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutStationContent == null) {
        break missingId;
      }

      id = R.id.lin_robot_web;
      FrameLayout linRobotWeb = ViewBindings.findChildViewById(rootView, id);
      if (linRobotWeb == null) {
        break missingId;
      }

      id = R.id.progress_station_loading;
      ProgressBar progressStationLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressStationLoading == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is reached only when all six views exist. A root that is not a FrameLayout throws
      // ClassCastException here.
      return new PopupCenterSelectSingleStationOnMapViewBinding((FrameLayout) rootView,
          layoutStationContent, linRobotWeb, progressStationLoading, tvCenterCancel,
          tvCenterConfirm, tvTitle);
    }
    // The message gives the full name, such as
    // cn.galritra.agv_landscape:id/progress_station_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
