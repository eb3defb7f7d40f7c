/*
 * Connects the activity_robot_view layout to typed references. inflate builds the view tree from
 * that layout and hands its root to bind. bind looks up each of the 35 child views by id and
 * stores them in public final fields. The constructor is private and only bind calls it, so every
 * binding that exists holds a non-null reference for each field. When a lookup fails, bind throws
 * instead of returning a partial binding, and the message names the first id that was not found.
 * Once built, a binding never changes, because all its fields are final.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.ui.widget.DirectionControllerRightView;
import cn.galritra.agv_landscape.ui.widget.MoveSpeedSettingButton;
import cn.galritra.agv_landscape.ui.widget.RobotFloatingStatusView;

import com.skydoves.powerspinner.PowerSpinnerView;

/**
 * Holds view references only. Nothing here sets listeners, text or visibility, so any behaviour
 * tied to these views lives in the code that reads the fields.
 */
public final class ActivityRobotViewBinding implements ViewBinding {
  /**
   * The root of the tree. It is typed ConstraintLayout because bind casts the view it was given to
   * that type, and it is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is a descendant of the root, found by its id and set once in the
   * constructor. bind turns a null for any of them into an exception, so the NonNull annotations
   * hold for every instance.
   */
  @NonNull
  public final ConstraintLayout consRobotviewTop;

  @NonNull
  public final DirectionControllerRightView dirRihgt;

  @NonNull
  public final ImageView ivRobotViewCheck;

  @NonNull
  public final ImageView ivRobotViewClose;

  @NonNull
  public final ImageView ivRobotViewDriver;

  @NonNull
  public final ImageView ivRobotViewLineWalking;

  @NonNull
  public final ImageView ivRobotViewLocation;

  @NonNull
  public final ImageView ivRobotViewPosition;

  @NonNull
  public final ImageView ivRobotviewBack;

  @NonNull
  public final LinearLayout linNowRobotStatus;

  @NonNull
  public final LinearLayout linRobotViewBottomView;

  @NonNull
  public final LinearLayout linRobotViewDriver;

  @NonNull
  public final FrameLayout linRobotViewDriverCotent;

  @NonNull
  public final LinearLayout linRobotViewLineContent;

  @NonNull
  public final LinearLayout linRobotViewLineWalking;

  @NonNull
  public final LinearLayout linRobotViewLocation;

  @NonNull
  public final LinearLayout linRobotViewLocationCotent;

  @NonNull
  public final LinearLayout linRobotWeb;

  @NonNull
  public final LinearLayout lineGuideStationSelect;

  @NonNull
  public final RobotFloatingStatusView rfsRobotStatusView;

  @NonNull
  public final PowerSpinnerView spinnerGuideDirection;

  @NonNull
  public final PowerSpinnerView spinnerLineWalkEnd;

  @NonNull
  public final PowerSpinnerView spinnerLineWalkStart;

  @NonNull
  public final TextView tvGlobalReposition;

  @NonNull
  public final TextView tvLineWalkingStart;

  @NonNull
  public final TextView tvLineWalkingStop;

  @NonNull
  public final TextView tvPointReposition;

  @NonNull
  public final TextView tvRobotHomeBattery;

  @NonNull
  public final TextView tvRobotViewDriver;

  @NonNull
  public final TextView tvRobotViewLineWalking;

  @NonNull
  public final TextView tvRobotViewLocation;

  @NonNull
  public final TextView tvRobotViewLocationScore;

  @NonNull
  public final TextView tvRobotViewName;

  @NonNull
  public final TextView tvRobotViewNavstatus;

  @NonNull
  public final MoveSpeedSettingButton tvSpeedSet;

  /**
   * bind is the only caller, so arguments arrive already checked for null. The constructor stores
   * them as given and does no checking of its own.
   */
  private ActivityRobotViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consRobotviewTop, @NonNull DirectionControllerRightView dirRihgt,
      @NonNull ImageView ivRobotViewCheck, @NonNull ImageView ivRobotViewClose,
      @NonNull ImageView ivRobotViewDriver, @NonNull ImageView ivRobotViewLineWalking,
      @NonNull ImageView ivRobotViewLocation, @NonNull ImageView ivRobotViewPosition,
      @NonNull ImageView ivRobotviewBack, @NonNull LinearLayout linNowRobotStatus,
      @NonNull LinearLayout linRobotViewBottomView, @NonNull LinearLayout linRobotViewDriver,
      @NonNull FrameLayout linRobotViewDriverCotent,
      @NonNull LinearLayout linRobotViewLineContent,
      @NonNull LinearLayout linRobotViewLineWalking,
      @NonNull LinearLayout linRobotViewLocation,
      @NonNull LinearLayout linRobotViewLocationCotent, @NonNull LinearLayout linRobotWeb,
      @NonNull LinearLayout lineGuideStationSelect,
      @NonNull RobotFloatingStatusView rfsRobotStatusView,
      @NonNull PowerSpinnerView spinnerGuideDirection,
      @NonNull PowerSpinnerView spinnerLineWalkEnd,
      @NonNull PowerSpinnerView spinnerLineWalkStart, @NonNull TextView tvGlobalReposition,
      @NonNull TextView tvLineWalkingStart, @NonNull TextView tvLineWalkingStop,
      @NonNull TextView tvPointReposition, @NonNull TextView tvRobotHomeBattery,
      @NonNull TextView tvRobotViewDriver, @NonNull TextView tvRobotViewLineWalking,
      @NonNull TextView tvRobotViewLocation, @NonNull TextView tvRobotViewLocationScore,
      @NonNull TextView tvRobotViewName, @NonNull TextView tvRobotViewNavstatus,
      @NonNull MoveSpeedSettingButton tvSpeedSet) {
    this.rootView = rootView;
    this.consRobotviewTop = consRobotviewTop;
    this.dirRihgt = dirRihgt;
    this.ivRobotViewCheck = ivRobotViewCheck;
    this.ivRobotViewClose = ivRobotViewClose;
    this.ivRobotViewDriver = ivRobotViewDriver;
    this.ivRobotViewLineWalking = ivRobotViewLineWalking;
    this.ivRobotViewLocation = ivRobotViewLocation;
    this.ivRobotViewPosition = ivRobotViewPosition;
    this.ivRobotviewBack = ivRobotviewBack;
    this.linNowRobotStatus = linNowRobotStatus;
    this.linRobotViewBottomView = linRobotViewBottomView;
    this.linRobotViewDriver = linRobotViewDriver;
    this.linRobotViewDriverCotent = linRobotViewDriverCotent;
    this.linRobotViewLineContent = linRobotViewLineContent;
    this.linRobotViewLineWalking = linRobotViewLineWalking;
    this.linRobotViewLocation = linRobotViewLocation;
    this.linRobotViewLocationCotent = linRobotViewLocationCotent;
    this.linRobotWeb = linRobotWeb;
    this.lineGuideStationSelect = lineGuideStationSelect;
    this.rfsRobotStatusView = rfsRobotStatusView;
    this.spinnerGuideDirection = spinnerGuideDirection;
    this.spinnerLineWalkEnd = spinnerLineWalkEnd;
    this.spinnerLineWalkStart = spinnerLineWalkStart;
    this.tvGlobalReposition = tvGlobalReposition;
    this.tvLineWalkingStart = tvLineWalkingStart;
    this.tvLineWalkingStop = tvLineWalkingStop;
    this.tvPointReposition = tvPointReposition;
    this.tvRobotHomeBattery = tvRobotHomeBattery;
    this.tvRobotViewDriver = tvRobotViewDriver;
    this.tvRobotViewLineWalking = tvRobotViewLineWalking;
    this.tvRobotViewLocation = tvRobotViewLocation;
    this.tvRobotViewLocationScore = tvRobotViewLocationScore;
    this.tvRobotViewName = tvRobotViewName;
    this.tvRobotViewNavstatus = tvRobotViewNavstatus;
    this.tvSpeedSet = tvSpeedSet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the object bind received, not a new lookup. When inflate ran without attaching, this
    // is the view the caller still has to add to a parent.
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent, LayoutInflater builds no layout
   * params from the root's layout_ attributes, so the returned root has none until it is added to
   * a parent.
   */
  @NonNull
  public static ActivityRobotViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRobotViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching below keeps the returned view the layout's own root. With
    // true, LayoutInflater returns the parent instead, and bind would receive the parent rather
    // than this layout's root. A non-null parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_robot_view, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment. If a view is missing, the exception is thrown while the
    // root is already inside the parent.
    return bind(root);
  }

  /**
   * Checks the children in the same order as the fields and returns a complete binding, or throws
   * for the first id that is absent. The root must be a ConstraintLayout, but the cast happens
   * only after all 35 lookups pass. So a wrong root type shows up as ClassCastException only when
   * no child is missing.
   */
  @NonNull
  public static ActivityRobotViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out so its id can be reported.
    int id;
    missingId: {
      // id is assigned just before each lookup and is not reset. At a break, it names exactly the
      // lookup that returned null.
      id = R.id.cons_robotview_top;
      // findChildViewById searches the root's descendants, not the root itself. A view that has
      // the right id but an incompatible type fails at this assignment with ClassCastException
      // rather than at the null check.
      ConstraintLayout consRobotviewTop = ViewBindings.findChildViewById(rootView, id);
      if (consRobotviewTop == null) {
        break missingId;
      }

      id = R.id.dir_rihgt;
      DirectionControllerRightView dirRihgt = ViewBindings.findChildViewById(rootView, id);
      if (dirRihgt == null) {
        break missingId;
      }

      id = R.id.iv_robot_view_check;
      ImageView ivRobotViewCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivRobotViewCheck == null) {
        break missingId;
      }

      // Worked case: with both iv_robot_view_close and tv_speed_set absent, the break here fires
      // first. Later checks never run, and only the iv_robot_view_close name ends up in the
      // message.
      id = R.id.iv_robot_view_close;
      ImageView ivRobotViewClose = ViewBindings.findChildViewById(rootView, id);
      if (ivRobotViewClose == null) {
        break missingId;
      }

      id = R.id.iv_robot_view_driver;
      ImageView ivRobotViewDriver = ViewBindings.findChildViewById(rootView, id);
      if (ivRobotViewDriver == null) {
        break missingId;
      }

      id = R.id.iv_robot_view_line_walking;
      ImageView ivRobotViewLineWalking = ViewBindings.findChildViewById(rootView, id);
      if (ivRobotViewLineWalking == null) {
        break missingId;
      }

      id = R.id.iv_robot_view_location;
      ImageView ivRobotViewLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivRobotViewLocation == null) {
        break missingId;
      }

      id = R.id.iv_robot_view_position;
      ImageView ivRobotViewPosition = ViewBindings.findChildViewById(rootView, id);
      if (ivRobotViewPosition == null) {
        break missingId;
      }

      id = R.id.iv_robotview_back;
      ImageView ivRobotviewBack = ViewBindings.findChildViewById(rootView, id);
      if (ivRobotviewBack == null) {
        break missingId;
      }

      id = R.id.lin_now_robot_status;
      LinearLayout linNowRobotStatus = ViewBindings.findChildViewById(rootView, id);
      if (linNowRobotStatus == null) {
        break missingId;
      }

      id = R.id.lin_robot_view_bottom_view;
      LinearLayout linRobotViewBottomView = ViewBindings.findChildViewById(rootView, id);
      if (linRobotViewBottomView == null) {
        break missingId;
      }

      id = R.id.lin_robot_view_driver;
      LinearLayout linRobotViewDriver = ViewBindings.findChildViewById(rootView, id);
      if (linRobotViewDriver == null) {
        break missingId;
      }

      id = R.id.lin_robot_view_driver_cotent;
      FrameLayout linRobotViewDriverCotent = ViewBindings.findChildViewById(rootView, id);
      if (linRobotViewDriverCotent == null) {
        break missingId;
      }

      id = R.id.lin_robot_view_line_content;
      LinearLayout linRobotViewLineContent = ViewBindings.findChildViewById(rootView, id);
      if (linRobotViewLineContent == null) {
        break missingId;
      }

      id = R.id.lin_robot_view_line_walking;
      LinearLayout linRobotViewLineWalking = ViewBindings.findChildViewById(rootView, id);
      if (linRobotViewLineWalking == null) {
        break missingId;
      }

      id = R.id.lin_robot_view_location;
      LinearLayout linRobotViewLocation = ViewBindings.findChildViewById(rootView, id);
      if (linRobotViewLocation == null) {
        break missingId;
      }

      id = R.id.lin_robot_view_location_cotent;
      LinearLayout linRobotViewLocationCotent = ViewBindings.findChildViewById(rootView, id);
      if (linRobotViewLocationCotent == null) {
        break missingId;
      }

      id = R.id.lin_robot_web;
      LinearLayout linRobotWeb = ViewBindings.findChildViewById(rootView, id);
      if (linRobotWeb == null) {
        break missingId;
      }

      id = R.id.line_guide_station_select;
      LinearLayout lineGuideStationSelect = ViewBindings.findChildViewById(rootView, id);
      if (lineGuideStationSelect == null) {
        break missingId;
      }

      // Custom view classes are resolved the same way as platform ones. Only the id and whether
      // the found view fits the declared type matter.
      id = R.id.rfs_robot_status_view;
      RobotFloatingStatusView rfsRobotStatusView = ViewBindings.findChildViewById(rootView, id);
      if (rfsRobotStatusView == null) {
        break missingId;
      }

      id = R.id.spinner_guide_direction;
      PowerSpinnerView spinnerGuideDirection = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGuideDirection == null) {
        break missingId;
      }

      id = R.id.spinner_line_walk_end;
      PowerSpinnerView spinnerLineWalkEnd = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLineWalkEnd == null) {
        break missingId;
      }

      id = R.id.spinner_line_walk_start;
      PowerSpinnerView spinnerLineWalkStart = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLineWalkStart == null) {
        break missingId;
      }

      id = R.id.tv_global_reposition;
      TextView tvGlobalReposition = ViewBindings.findChildViewById(rootView, id);
      if (tvGlobalReposition == null) {
        break missingId;
      }

      id = R.id.tv_line_walking_start;
      TextView tvLineWalkingStart = ViewBindings.findChildViewById(rootView, id);
      if (tvLineWalkingStart == null) {
        break missingId;
      }

      id = R.id.tv_line_walking_stop;
      TextView tvLineWalkingStop = ViewBindings.findChildViewById(rootView, id);
      if (tvLineWalkingStop == null) {
        break missingId;
      }

      id = R.id.tv_point_reposition;
      TextView tvPointReposition = ViewBindings.findChildViewById(rootView, id);
      if (tvPointReposition == null) {
        break missingId;
      }

      id = R.id.tv_robot_home_battery;
      TextView tvRobotHomeBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotHomeBattery == null) {
        break missingId;
      }

      id = R.id.tv_robot_view_driver;
      TextView tvRobotViewDriver = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotViewDriver == null) {
        break missingId;
      }

      id = R.id.tv_robot_view_line_walking;
      TextView tvRobotViewLineWalking = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotViewLineWalking == null) {
        break missingId;
      }

      id = R.id.tv_robot_view_location;
      TextView tvRobotViewLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotViewLocation == null) {
        break missingId;
      }

      id = R.id.tv_robot_view_locationScore;
      TextView tvRobotViewLocationScore = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotViewLocationScore == null) {
        break missingId;
      }

      id = R.id.tv_robot_view_name;
      TextView tvRobotViewName = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotViewName == null) {
        break missingId;
      }

      id = R.id.tv_robot_view_navstatus;
      TextView tvRobotViewNavstatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotViewNavstatus == null) {
        break missingId;
      }

      id = R.id.tv_speed_set;
      MoveSpeedSettingButton tvSpeedSet = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedSet == null) {
        break missingId;
      }

      // Reaching this line means every lookup returned non-null. The root cast is the last check
      // before the instance exists.
      return new ActivityRobotViewBinding((ConstraintLayout) rootView, consRobotviewTop, dirRihgt,
          ivRobotViewCheck, ivRobotViewClose, ivRobotViewDriver, ivRobotViewLineWalking,
          ivRobotViewLocation, ivRobotViewPosition, ivRobotviewBack, linNowRobotStatus,
          linRobotViewBottomView, linRobotViewDriver, linRobotViewDriverCotent,
          linRobotViewLineContent, linRobotViewLineWalking, linRobotViewLocation,
          linRobotViewLocationCotent, linRobotWeb, lineGuideStationSelect, rfsRobotStatusView,
          spinnerGuideDirection, spinnerLineWalkEnd, spinnerLineWalkStart, tvGlobalReposition,
          tvLineWalkingStart, tvLineWalkingStop, tvPointReposition, tvRobotHomeBattery,
          tvRobotViewDriver, tvRobotViewLineWalking, tvRobotViewLocation,
          tvRobotViewLocationScore, tvRobotViewName, tvRobotViewNavstatus, tvSpeedSet);
    }
    // Reached only through a break, so id is the lookup that failed. getResourceName returns
    // package:type/entry, for example "cn.galritra.agv_landscape:id/tv_speed_set".
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name, for example "Missing required
    // view with ID: cn.galritra.agv_landscape:id/dir_rihgt". Callers see a NullPointerException,
    // not a resource exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
