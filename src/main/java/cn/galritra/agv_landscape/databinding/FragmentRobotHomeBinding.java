/*
 * Gives typed access to the views of the fragment_robot_home layout: 29 child views plus a
 * LinearLayout root. The one-argument inflate calls the three-argument one. That overload inflates
 * the layout, adds it to the parent when asked, and passes the root to bind. bind looks up the
 * child ids one after another. It calls the private constructor only when none of them is missing,
 * and otherwise throws with the name of the first absent id. The fields are final and set once, so
 * a new binding is needed whenever the layout is inflated again.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for R.layout.fragment_robot_home (RobotHomeFragment): the map web host, the robot card,
 * the navigation card, the action buttons and the run log list, with the root as a LinearLayout.
 */
public final class FragmentRobotHomeBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, which narrows the ViewBinding return type to LinearLayout
   * so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is non-null once a binding exists, because bind throws before reaching the
   * private constructor whenever a lookup returns null.
   */
  @NonNull
  public final ImageButton btnRobotHomeNavPause;

  @NonNull
  public final ImageButton btnRobotHomeNavStop;

  @NonNull
  public final MaterialCardView cardRobotHomeNavigation;

  @NonNull
  public final ImageView ivRobotHomeGoMap;

  @NonNull
  public final ImageView ivRobotHomeLocationCar;

  @NonNull
  public final ImageView ivRobotHomeModel;

  @NonNull
  public final ImageView ivRobotHomeRelocate;

  @NonNull
  public final LinearLayout layoutRobotHomeGoMap;

  /**
   * The only FrameLayout among the fields; the layout has to declare this id with a FrameLayout or
   * a subclass of it, or bind fails on the typed lookup.
   */
  @NonNull
  public final FrameLayout layoutRobotHomeMapWeb;

  @NonNull
  public final LinearLayout layoutRobotHomeRelocate;

  @NonNull
  public final LinearLayout linRobotHomeArmStatus;

  @NonNull
  public final LinearLayout linRobotHomeMetrics;

  @NonNull
  public final LinearLayout linRobotWeb;

  @NonNull
  public final MaterialButton mbtRobotHomeCharge;

  @NonNull
  public final MaterialButton mbtRobotHomeDisconnect;

  @NonNull
  public final MaterialButton mbtRobotHomePlay;

  @NonNull
  public final RecyclerView recycleRobotHome;

  @NonNull
  public final TextView tvRobotHomeArmMode;

  @NonNull
  public final TextView tvRobotHomeArmStatus;

  @NonNull
  public final TextView tvRobotHomeBattery;

  @NonNull
  public final TextView tvRobotHomeChassisStatus;

  @NonNull
  public final TextView tvRobotHomeConfidence;

  @NonNull
  public final TextView tvRobotHomeGoMap;

  @NonNull
  public final TextView tvRobotHomeName;

  @NonNull
  public final TextView tvRobotHomeNavTask;

  @NonNull
  public final TextView tvRobotHomePayload;

  @NonNull
  public final TextView tvRobotHomeRelocate;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup; only its absence
   * can make bind fail.
   */
  @NonNull
  public final View viewRobotHomeArmStatusDot;

  @NonNull
  public final View viewRobotHomeChassisStatusDot;

  /**
   * Private, so instances come only from bind. Many neighbouring parameters share a type (thirteen
   * TextViews, six LinearLayouts), so a swapped argument in the call inside bind would compile and
   * quietly bind the wrong view; the order here and there must stay identical.
   */
  private FragmentRobotHomeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnRobotHomeNavPause,
      @NonNull ImageButton btnRobotHomeNavStop,
      @NonNull MaterialCardView cardRobotHomeNavigation,
      @NonNull ImageView ivRobotHomeGoMap,
      @NonNull ImageView ivRobotHomeLocationCar,
      @NonNull ImageView ivRobotHomeModel,
      @NonNull ImageView ivRobotHomeRelocate,
      @NonNull LinearLayout layoutRobotHomeGoMap,
      @NonNull FrameLayout layoutRobotHomeMapWeb,
      @NonNull LinearLayout layoutRobotHomeRelocate,
      @NonNull LinearLayout linRobotHomeArmStatus,
      @NonNull LinearLayout linRobotHomeMetrics,
      @NonNull LinearLayout linRobotWeb,
      @NonNull MaterialButton mbtRobotHomeCharge,
      @NonNull MaterialButton mbtRobotHomeDisconnect,
      @NonNull MaterialButton mbtRobotHomePlay,
      @NonNull RecyclerView recycleRobotHome,
      @NonNull TextView tvRobotHomeArmMode,
      @NonNull TextView tvRobotHomeArmStatus,
      @NonNull TextView tvRobotHomeBattery,
      @NonNull TextView tvRobotHomeChassisStatus,
      @NonNull TextView tvRobotHomeConfidence,
      @NonNull TextView tvRobotHomeGoMap,
      @NonNull TextView tvRobotHomeName,
      @NonNull TextView tvRobotHomeNavTask,
      @NonNull TextView tvRobotHomePayload,
      @NonNull TextView tvRobotHomeRelocate,
      @NonNull View viewRobotHomeArmStatusDot,
      @NonNull View viewRobotHomeChassisStatusDot) {
    this.rootView = rootView;
    this.btnRobotHomeNavPause = btnRobotHomeNavPause;
    this.btnRobotHomeNavStop = btnRobotHomeNavStop;
    this.cardRobotHomeNavigation = cardRobotHomeNavigation;
    this.ivRobotHomeGoMap = ivRobotHomeGoMap;
    this.ivRobotHomeLocationCar = ivRobotHomeLocationCar;
    this.ivRobotHomeModel = ivRobotHomeModel;
    this.ivRobotHomeRelocate = ivRobotHomeRelocate;
    this.layoutRobotHomeGoMap = layoutRobotHomeGoMap;
    this.layoutRobotHomeMapWeb = layoutRobotHomeMapWeb;
    this.layoutRobotHomeRelocate = layoutRobotHomeRelocate;
    this.linRobotHomeArmStatus = linRobotHomeArmStatus;
    this.linRobotHomeMetrics = linRobotHomeMetrics;
    this.linRobotWeb = linRobotWeb;
    this.mbtRobotHomeCharge = mbtRobotHomeCharge;
    this.mbtRobotHomeDisconnect = mbtRobotHomeDisconnect;
    this.mbtRobotHomePlay = mbtRobotHomePlay;
    this.recycleRobotHome = recycleRobotHome;
    this.tvRobotHomeArmMode = tvRobotHomeArmMode;
    this.tvRobotHomeArmStatus = tvRobotHomeArmStatus;
    this.tvRobotHomeBattery = tvRobotHomeBattery;
    this.tvRobotHomeChassisStatus = tvRobotHomeChassisStatus;
    this.tvRobotHomeConfidence = tvRobotHomeConfidence;
    this.tvRobotHomeGoMap = tvRobotHomeGoMap;
    this.tvRobotHomeName = tvRobotHomeName;
    this.tvRobotHomeNavTask = tvRobotHomeNavTask;
    this.tvRobotHomePayload = tvRobotHomePayload;
    this.tvRobotHomeRelocate = tvRobotHomeRelocate;
    this.viewRobotHomeArmStatusDot = viewRobotHomeArmStatusDot;
    this.viewRobotHomeChassisStatusDot = viewRobotHomeChassisStatusDot;
  }

  /**
   * Returns the same LinearLayout that bind received, which is what a fragment hands back as its
   * content view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no container to build LayoutParams from and the layout_*
   * attributes on the root element are dropped.
   */
  @NonNull
  public static FragmentRobotHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRobotHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the inflater can create LayoutParams for the root from its layout
    // attributes. The false keeps the returned view the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_robot_home, parent, false);
    // attachToParent true requires a non-null parent, since addView is then called on it.
    if (attachToParent) {
      // Attaching here instead of inside inflate keeps root pointing at the inflated LinearLayout.
      // If the inflater attached the view itself, it would return the parent, and bind would
      // search and cast the wrong view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a view inflated elsewhere, but that view must be this layout's LinearLayout root
   * and contain all 29 ids, or the method throws.
   */
  @NonNull
  public static FragmentRobotHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // id is assigned before each lookup, so after a break it names the lookup that failed. For
    // example, if every view up to tv_robot_home_battery is found and that one is not, id holds
    // R.id.tv_robot_home_battery when control reaches the throw. Views later in the list are not
    // checked at all.
    missingId: {
      id = R.id.btn_robot_home_nav_pause;
      // The lookup searches the views below rootView. Its generic result is converted to the
      // declared type at this assignment, so a view with this id but an unrelated class throws
      // ClassCastException here instead of being reported as missing.
      ImageButton btnRobotHomeNavPause = ViewBindings.findChildViewById(rootView, id);
      if (btnRobotHomeNavPause == null) {
        break missingId;
      }

      id = R.id.btn_robot_home_nav_stop;
      ImageButton btnRobotHomeNavStop = ViewBindings.findChildViewById(rootView, id);
      if (btnRobotHomeNavStop == null) {
        break missingId;
      }

      id = R.id.card_robot_home_navigation;
      MaterialCardView cardRobotHomeNavigation = ViewBindings.findChildViewById(rootView, id);
      if (cardRobotHomeNavigation == null) {
        break missingId;
      }

      id = R.id.iv_robot_home_go_map;
      ImageView ivRobotHomeGoMap = ViewBindings.findChildViewById(rootView, id);
      if (ivRobotHomeGoMap == null) {
        break missingId;
      }

      id = R.id.iv_robot_home_location_car;
      ImageView ivRobotHomeLocationCar = ViewBindings.findChildViewById(rootView, id);
      if (ivRobotHomeLocationCar == null) {
        break missingId;
      }

      id = R.id.iv_robot_home_model;
      ImageView ivRobotHomeModel = ViewBindings.findChildViewById(rootView, id);
      if (ivRobotHomeModel == null) {
        break missingId;
      }

      id = R.id.iv_robot_home_relocate;
      ImageView ivRobotHomeRelocate = ViewBindings.findChildViewById(rootView, id);
      if (ivRobotHomeRelocate == null) {
        break missingId;
      }

      id = R.id.layout_robot_home_go_map;
      LinearLayout layoutRobotHomeGoMap = ViewBindings.findChildViewById(rootView, id);
      if (layoutRobotHomeGoMap == null) {
        break missingId;
      }

      id = R.id.layout_robot_home_map_web;
      FrameLayout layoutRobotHomeMapWeb = ViewBindings.findChildViewById(rootView, id);
      if (layoutRobotHomeMapWeb == null) {
        break missingId;
      }

      id = R.id.layout_robot_home_relocate;
      LinearLayout layoutRobotHomeRelocate = ViewBindings.findChildViewById(rootView, id);
      if (layoutRobotHomeRelocate == null) {
        break missingId;
      }

      id = R.id.lin_robot_home_arm_status;
      LinearLayout linRobotHomeArmStatus = ViewBindings.findChildViewById(rootView, id);
      if (linRobotHomeArmStatus == null) {
        break missingId;
      }

      id = R.id.lin_robot_home_metrics;
      LinearLayout linRobotHomeMetrics = ViewBindings.findChildViewById(rootView, id);
      if (linRobotHomeMetrics == null) {
        break missingId;
      }

      id = R.id.lin_robot_web;
      LinearLayout linRobotWeb = ViewBindings.findChildViewById(rootView, id);
      if (linRobotWeb == null) {
        break missingId;
      }

      id = R.id.mbt_robot_home_charge;
      MaterialButton mbtRobotHomeCharge = ViewBindings.findChildViewById(rootView, id);
      if (mbtRobotHomeCharge == null) {
        break missingId;
      }

      id = R.id.mbt_robot_home_disconnect;
      MaterialButton mbtRobotHomeDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (mbtRobotHomeDisconnect == null) {
        break missingId;
      }

      id = R.id.mbt_robot_home_play;
      MaterialButton mbtRobotHomePlay = ViewBindings.findChildViewById(rootView, id);
      if (mbtRobotHomePlay == null) {
        break missingId;
      }

      // Like the other typed lookups, this passes for a RecyclerView or a subclass but not for a
      // plain view that merely reuses the id.
      id = R.id.recycle_robot_home;
      RecyclerView recycleRobotHome = ViewBindings.findChildViewById(rootView, id);
      if (recycleRobotHome == null) {
        break missingId;
      }

      id = R.id.tv_robot_home_arm_mode;
      TextView tvRobotHomeArmMode = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotHomeArmMode == null) {
        break missingId;
      }

      id = R.id.tv_robot_home_arm_status;
      TextView tvRobotHomeArmStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotHomeArmStatus == null) {
        break missingId;
      }

      id = R.id.tv_robot_home_battery;
      TextView tvRobotHomeBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotHomeBattery == null) {
        break missingId;
      }

      id = R.id.tv_robot_home_chassis_status;
      TextView tvRobotHomeChassisStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotHomeChassisStatus == null) {
        break missingId;
      }

      id = R.id.tv_robot_home_confidence;
      TextView tvRobotHomeConfidence = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotHomeConfidence == null) {
        break missingId;
      }

      id = R.id.tv_robot_home_go_map;
      TextView tvRobotHomeGoMap = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotHomeGoMap == null) {
        break missingId;
      }

      id = R.id.tv_robot_home_name;
      TextView tvRobotHomeName = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotHomeName == null) {
        break missingId;
      }

      id = R.id.tv_robot_home_nav_task;
      TextView tvRobotHomeNavTask = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotHomeNavTask == null) {
        break missingId;
      }

      id = R.id.tv_robot_home_payload;
      TextView tvRobotHomePayload = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotHomePayload == null) {
        break missingId;
      }

      id = R.id.tv_robot_home_relocate;
      TextView tvRobotHomeRelocate = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotHomeRelocate == null) {
        break missingId;
      }

      // The two status dots are declared as View, so these last two checks can fail only when the
      // id is absent, never on class.
      id = R.id.view_robot_home_arm_status_dot;
      View viewRobotHomeArmStatusDot = ViewBindings.findChildViewById(rootView, id);
      if (viewRobotHomeArmStatusDot == null) {
        break missingId;
      }

      id = R.id.view_robot_home_chassis_status_dot;
      View viewRobotHomeChassisStatusDot = ViewBindings.findChildViewById(rootView, id);
      if (viewRobotHomeChassisStatusDot == null) {
        break missingId;
      }

      // Reached only when all 29 lookups returned non-null. The cast requires the layout's root
      // element to be a LinearLayout; otherwise a ClassCastException is thrown rather than the
      // missing-view error.
      return new FragmentRobotHomeBinding((LinearLayout) rootView, btnRobotHomeNavPause,
          btnRobotHomeNavStop, cardRobotHomeNavigation, ivRobotHomeGoMap, ivRobotHomeLocationCar,
          ivRobotHomeModel, ivRobotHomeRelocate, layoutRobotHomeGoMap, layoutRobotHomeMapWeb,
          layoutRobotHomeRelocate, linRobotHomeArmStatus, linRobotHomeMetrics, linRobotWeb,
          mbtRobotHomeCharge, mbtRobotHomeDisconnect, mbtRobotHomePlay, recycleRobotHome,
          tvRobotHomeArmMode, tvRobotHomeArmStatus, tvRobotHomeBattery, tvRobotHomeChassisStatus,
          tvRobotHomeConfidence, tvRobotHomeGoMap, tvRobotHomeName, tvRobotHomeNavTask,
          tvRobotHomePayload, tvRobotHomeRelocate, viewRobotHomeArmStatusDot,
          viewRobotHomeChassisStatusDot);
    }
    // Reached only through a break. getResourceName turns the numeric id into a package:id/entry
    // string so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so inflate and other callers declare nothing, and a missing view
    // fails the binding at once instead of leaving a null in a @NonNull field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
