/*
 * Binds the map area screen's layout, activity_map_area, giving typed access to eight child views
 * under a ConstraintLayout root: a speed text view, back and confirm images, and several
 * LinearLayout sections. inflate creates the tree, attaches it to a parent only when asked, and
 * passes the root to bind. bind resolves the eight views one at a time and, on the first absent
 * one, stops and reports its resource name, so a binding that is returned has every field set.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class ActivityMapAreaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView; the layout element with id edit_area_speed must be a TextView or a subclass
   * of it, or the lookup's assignment throws ClassCastException.
   */
  @NonNull
  public final TextView editAreaSpeed;

  @NonNull
  public final ImageView ivMapAreaBack;

  @NonNull
  public final ImageView ivMapAreaConfirm;

  @NonNull
  public final LinearLayout linAreaAddarea;

  @NonNull
  public final LinearLayout linDecelerationArea;

  @NonNull
  public final LinearLayout linMapAreaWeb;

  @NonNull
  public final LinearLayout linWallArea;

  @NonNull
  public final LinearLayout lineEditSpeed;

  /**
   * Private: instances come only from bind, which checks each argument for null first.
   */
  private ActivityMapAreaBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView editAreaSpeed, @NonNull ImageView ivMapAreaBack,
      @NonNull ImageView ivMapAreaConfirm, @NonNull LinearLayout linAreaAddarea,
      @NonNull LinearLayout linDecelerationArea, @NonNull LinearLayout linMapAreaWeb,
      @NonNull LinearLayout linWallArea, @NonNull LinearLayout lineEditSpeed) {
    this.rootView = rootView;
    this.editAreaSpeed = editAreaSpeed;
    this.ivMapAreaBack = ivMapAreaBack;
    this.ivMapAreaConfirm = ivMapAreaConfirm;
    this.linAreaAddarea = linAreaAddarea;
    this.linDecelerationArea = linDecelerationArea;
    this.linMapAreaWeb = linMapAreaWeb;
    this.linWallArea = linWallArea;
    this.lineEditSpeed = lineEditSpeed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_map_area, parent, false);
    // addView is called by hand because the inflater was told not to attach; attachToParent true
    // with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapAreaBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    // Lookups run in the order of the constructor's arguments, and each failure leaves id at the
    // id just tried.
    missingId: {
      id = R.id.edit_area_speed;
      TextView editAreaSpeed = ViewBindings.findChildViewById(rootView, id);
      if (editAreaSpeed == null) {
        break missingId;
      }

      id = R.id.iv_map_area_back;
      ImageView ivMapAreaBack = ViewBindings.findChildViewById(rootView, id);
      if (ivMapAreaBack == null) {
        break missingId;
      }

      id = R.id.iv_map_area_confirm;
      ImageView ivMapAreaConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivMapAreaConfirm == null) {
        break missingId;
      }

      id = R.id.lin_area_addarea;
      LinearLayout linAreaAddarea = ViewBindings.findChildViewById(rootView, id);
      if (linAreaAddarea == null) {
        break missingId;
      }

      id = R.id.lin_deceleration_area;
      LinearLayout linDecelerationArea = ViewBindings.findChildViewById(rootView, id);
      if (linDecelerationArea == null) {
        break missingId;
      }

      id = R.id.lin_map_area_web;
      LinearLayout linMapAreaWeb = ViewBindings.findChildViewById(rootView, id);
      if (linMapAreaWeb == null) {
        break missingId;
      }

      id = R.id.lin_wall_area;
      LinearLayout linWallArea = ViewBindings.findChildViewById(rootView, id);
      if (linWallArea == null) {
        break missingId;
      }

      // Last lookup: if only line_edit_speed is absent, all seven earlier lookups succeed and the
      // error names line_edit_speed.
      id = R.id.line_edit_speed;
      LinearLayout lineEditSpeed = ViewBindings.findChildViewById(rootView, id);
      if (lineEditSpeed == null) {
        break missingId;
      }

      return new ActivityMapAreaBinding((ConstraintLayout) rootView, editAreaSpeed, ivMapAreaBack,
          ivMapAreaConfirm, linAreaAddarea, linDecelerationArea, linMapAreaWeb, linWallArea,
          lineEditSpeed);
    }
    // getResourceName turns the numeric id into a readable package:id/name string, so the message
    // says which layout element is missing rather than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
