/*
 * Binds the views of the activity_deployment_route layout to typed final fields so callers can
 * reach them without their own id lookups. The inflate overloads build the view tree from that
 * layout and pass its root to bind. bind looks up each required child by id in a fixed order and
 * wraps the included bottom popup in its own PopupBottomAddstationBinding. It calls the private
 * constructor only after every lookup succeeds; otherwise it throws a NullPointerException naming
 * the first id it could not find. The root view is kept twice, as the value of getRoot and as
 * layoutDeploymentRoot.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.ui.widget.DirectionControllerRightView;

/**
 * Instances can only come from inflate or bind, because the constructor is private; every field is
 * final and set once, so a binding always points at one view tree.
 */
public final class ActivityDeploymentRouteBinding implements ViewBinding {
  /**
   * The object getRoot returns; bind casts the same rootView for layoutDeploymentRoot, so both
   * fields refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Custom direction control from the app's widget package, looked up under R.id.dir_rihgt; the
   * field name is used exactly as the id spells it.
   */
  @NonNull
  public final DirectionControllerRightView dirRihgt;

  /**
   * A nested binding rather than a View: its children are reached through that binding's own
   * fields, not through findViewById on this layout.
   */
  @NonNull
  public final PopupBottomAddstationBinding includeBottomAddstation;

  @NonNull
  public final ImageView ivDeploymentPlus;

  @NonNull
  public final ImageView ivDeploymentReduce;

  @NonNull
  public final ImageView ivDeploymentRouteBack;

  @NonNull
  public final ImageView ivMoveRobotClose;

  @NonNull
  public final ImageView ivSelectPointClose;

  @NonNull
  public final ImageView ivSelectPointName;

  @NonNull
  public final ImageView ivSelectRouteClose;

  /**
   * These four bottom containers are CoordinatorLayouts, unlike the LinearLayout rows, so code
   * that positions or hides them must use that type.
   */
  @NonNull
  public final CoordinatorLayout layoutBottomAddStation;

  @NonNull
  public final CoordinatorLayout layoutBottomMoveRobot;

  @NonNull
  public final CoordinatorLayout layoutBottomSelectPoint;

  @NonNull
  public final CoordinatorLayout layoutBottomSelectRoute;

  /**
   * Not found by id but taken from the root itself, so it is always identical to getRoot() and can
   * never be the cause of a missing-view error.
   */
  @NonNull
  public final ConstraintLayout layoutDeploymentRoot;

  @NonNull
  public final LinearLayout linAdddStationTop;

  @NonNull
  public final LinearLayout linDeploymentAddStation;

  @NonNull
  public final LinearLayout linDeploymentConnectRoute;

  @NonNull
  public final LinearLayout linDeploymentMoveRobot;

  /**
   * Typed ConstraintLayout even though the other lin-prefixed fields are LinearLayout; code that
   * treats it as a LinearLayout would not compile against this field.
   */
  @NonNull
  public final ConstraintLayout linDeploymentRouteGuide;

  @NonNull
  public final LinearLayout linDeploymentSelectPointYaw;

  @NonNull
  public final LinearLayout linDeploymentYaw;

  @NonNull
  public final LinearLayout linMoveRobot;

  @NonNull
  public final LinearLayout linRobotWeb;

  @NonNull
  public final LinearLayout linSelectPoint;

  @NonNull
  public final LinearLayout linSelectPointConnectRoute;

  @NonNull
  public final LinearLayout linSelectPointDelete;

  @NonNull
  public final LinearLayout linSelectPointName;

  @NonNull
  public final LinearLayout linSelectRouteDelete;

  @NonNull
  public final LinearLayout linSelectRouteName;

  /**
   * The three radio buttons are each found from the root view, not from rgSelectRoute, so they are
   * separate fields even though the group also holds them.
   */
  @NonNull
  public final RadioButton rbSelectRoute0;

  @NonNull
  public final RadioButton rbSelectRoute1;

  @NonNull
  public final RadioButton rbSelectRoute2;

  /**
   * The group is bound separately from its buttons, so listeners can be attached either to the
   * group as a whole or to a single button.
   */
  @NonNull
  public final RadioGroup rgSelectRoute;

  @NonNull
  public final RelativeLayout rlDeploymentAddStationCheck;

  @NonNull
  public final RelativeLayout rlDeploymentAddStationClose;

  @NonNull
  public final TextView tvDeploymentMapName;

  @NonNull
  public final TextView tvDeploymentMoveX;

  @NonNull
  public final TextView tvDeploymentMoveY;

  @NonNull
  public final TextView tvDeploymentMoveYaw;

  @NonNull
  public final TextView tvDeploymentRouteName;

  @NonNull
  public final TextView tvDeploymentSelectPointX;

  @NonNull
  public final TextView tvDeploymentSelectPointY;

  @NonNull
  public final TextView tvDeploymentSelectPointYaw;

  @NonNull
  public final TextView tvSelectPointName;

  @NonNull
  public final TextView tvSelectPointType;

  @NonNull
  public final TextView tvSelectRouteEditRoute;

  @NonNull
  public final TextView tvSelectRouteName;

  @NonNull
  public final TextView tvSelectRoutePosition;

  private ActivityDeploymentRouteBinding(@NonNull ConstraintLayout rootView,
      @NonNull DirectionControllerRightView dirRihgt,
      @NonNull PopupBottomAddstationBinding includeBottomAddstation,
      @NonNull ImageView ivDeploymentPlus, @NonNull ImageView ivDeploymentReduce,
      @NonNull ImageView ivDeploymentRouteBack, @NonNull ImageView ivMoveRobotClose,
      @NonNull ImageView ivSelectPointClose, @NonNull ImageView ivSelectPointName,
      @NonNull ImageView ivSelectRouteClose, @NonNull CoordinatorLayout layoutBottomAddStation,
      @NonNull CoordinatorLayout layoutBottomMoveRobot,
      @NonNull CoordinatorLayout layoutBottomSelectPoint,
      @NonNull CoordinatorLayout layoutBottomSelectRoute,
      @NonNull ConstraintLayout layoutDeploymentRoot, @NonNull LinearLayout linAdddStationTop,
      @NonNull LinearLayout linDeploymentAddStation,
      @NonNull LinearLayout linDeploymentConnectRoute,
      @NonNull LinearLayout linDeploymentMoveRobot,
      @NonNull ConstraintLayout linDeploymentRouteGuide,
      @NonNull LinearLayout linDeploymentSelectPointYaw, @NonNull LinearLayout linDeploymentYaw,
      @NonNull LinearLayout linMoveRobot, @NonNull LinearLayout linRobotWeb,
      @NonNull LinearLayout linSelectPoint, @NonNull LinearLayout linSelectPointConnectRoute,
      @NonNull LinearLayout linSelectPointDelete, @NonNull LinearLayout linSelectPointName,
      @NonNull LinearLayout linSelectRouteDelete, @NonNull LinearLayout linSelectRouteName,
      @NonNull RadioButton rbSelectRoute0, @NonNull RadioButton rbSelectRoute1,
      @NonNull RadioButton rbSelectRoute2, @NonNull RadioGroup rgSelectRoute,
      @NonNull RelativeLayout rlDeploymentAddStationCheck,
      @NonNull RelativeLayout rlDeploymentAddStationClose,
      @NonNull TextView tvDeploymentMapName, @NonNull TextView tvDeploymentMoveX,
      @NonNull TextView tvDeploymentMoveY, @NonNull TextView tvDeploymentMoveYaw,
      @NonNull TextView tvDeploymentRouteName, @NonNull TextView tvDeploymentSelectPointX,
      @NonNull TextView tvDeploymentSelectPointY, @NonNull TextView tvDeploymentSelectPointYaw,
      @NonNull TextView tvSelectPointName, @NonNull TextView tvSelectPointType,
      @NonNull TextView tvSelectRouteEditRoute, @NonNull TextView tvSelectRouteName,
      @NonNull TextView tvSelectRoutePosition) {
    // Plain reference assignments: the binding shares the live views with the hierarchy, so
    // changes made through a field show on screen at once.
    this.rootView = rootView;
    this.dirRihgt = dirRihgt;
    this.includeBottomAddstation = includeBottomAddstation;
    this.ivDeploymentPlus = ivDeploymentPlus;
    this.ivDeploymentReduce = ivDeploymentReduce;
    this.ivDeploymentRouteBack = ivDeploymentRouteBack;
    this.ivMoveRobotClose = ivMoveRobotClose;
    this.ivSelectPointClose = ivSelectPointClose;
    this.ivSelectPointName = ivSelectPointName;
    this.ivSelectRouteClose = ivSelectRouteClose;
    this.layoutBottomAddStation = layoutBottomAddStation;
    this.layoutBottomMoveRobot = layoutBottomMoveRobot;
    this.layoutBottomSelectPoint = layoutBottomSelectPoint;
    this.layoutBottomSelectRoute = layoutBottomSelectRoute;
    this.layoutDeploymentRoot = layoutDeploymentRoot;
    this.linAdddStationTop = linAdddStationTop;
    this.linDeploymentAddStation = linDeploymentAddStation;
    this.linDeploymentConnectRoute = linDeploymentConnectRoute;
    this.linDeploymentMoveRobot = linDeploymentMoveRobot;
    this.linDeploymentRouteGuide = linDeploymentRouteGuide;
    this.linDeploymentSelectPointYaw = linDeploymentSelectPointYaw;
    this.linDeploymentYaw = linDeploymentYaw;
    this.linMoveRobot = linMoveRobot;
    this.linRobotWeb = linRobotWeb;
    this.linSelectPoint = linSelectPoint;
    this.linSelectPointConnectRoute = linSelectPointConnectRoute;
    this.linSelectPointDelete = linSelectPointDelete;
    this.linSelectPointName = linSelectPointName;
    this.linSelectRouteDelete = linSelectRouteDelete;
    this.linSelectRouteName = linSelectRouteName;
    this.rbSelectRoute0 = rbSelectRoute0;
    this.rbSelectRoute1 = rbSelectRoute1;
    this.rbSelectRoute2 = rbSelectRoute2;
    this.rgSelectRoute = rgSelectRoute;
    this.rlDeploymentAddStationCheck = rlDeploymentAddStationCheck;
    this.rlDeploymentAddStationClose = rlDeploymentAddStationClose;
    this.tvDeploymentMapName = tvDeploymentMapName;
    this.tvDeploymentMoveX = tvDeploymentMoveX;
    this.tvDeploymentMoveY = tvDeploymentMoveY;
    this.tvDeploymentMoveYaw = tvDeploymentMoveYaw;
    this.tvDeploymentRouteName = tvDeploymentRouteName;
    this.tvDeploymentSelectPointX = tvDeploymentSelectPointX;
    this.tvDeploymentSelectPointY = tvDeploymentSelectPointY;
    this.tvDeploymentSelectPointYaw = tvDeploymentSelectPointYaw;
    this.tvSelectPointName = tvSelectPointName;
    this.tvSelectPointType = tvSelectPointType;
    this.tvSelectRouteEditRoute = tvSelectRouteEditRoute;
    this.tvSelectRouteName = tvSelectRouteName;
    this.tvSelectRoutePosition = tvSelectRoutePosition;
  }

  /**
   * Satisfies ViewBinding with the narrower ConstraintLayout return type, so callers can pass the
   * result to setContentView without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for a view that is not placed under a parent, for example as an activity's
   * content view.
   */
  @NonNull
  public static ActivityDeploymentRouteBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent no layout params are generated for the root, and false means nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, or the addView call below
   * throws a NullPointerException.
   */
  @NonNull
  public static ActivityDeploymentRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root instead of
    // parent; parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_deployment_route, parent, false);
    // The root is attached by hand after inflation so that root still refers to the layout's own
    // root; bind must receive that root, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any failure in bind, such as a missing view, propagates out of inflate unchanged.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout holding every listed id; a wrong root type
   * fails with a ClassCastException instead of the missing-id message.
   */
  @NonNull
  public static ActivityDeploymentRouteBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported below.
    int id;
    // The labeled block makes any break skip the return and fall through to the throw below, with
    // id still holding the lookup that failed.
    missingId: {
      // The generic findChildViewById takes its result type from the assignment, so a view of the
      // wrong class fails with a ClassCastException rather than returning null.
      id = R.id.dir_rihgt;
      DirectionControllerRightView dirRihgt = ViewBindings.findChildViewById(rootView, id);
      if (dirRihgt == null) {
        break missingId;
      }

      // The include is first found as a plain View, because only its id and not its inner type is
      // needed to locate it.
      id = R.id.include_bottom_addstation;
      View includeBottomAddstation = ViewBindings.findChildViewById(rootView, id);
      if (includeBottomAddstation == null) {
        break missingId;
      }
      // Binding the included layout here means its own required children are checked as well; any
      // exception from that bind leaves this method directly, without reaching the throw below.
      PopupBottomAddstationBinding binding_includeBottomAddstation = PopupBottomAddstationBinding.bind(includeBottomAddstation);

      // Lookups run in the order the fields are declared; if both this view and
      // tv_select_route_position are absent, only iv_deployment_plus is named in the error.
      id = R.id.iv_deployment_plus;
      ImageView ivDeploymentPlus = ViewBindings.findChildViewById(rootView, id);
      if (ivDeploymentPlus == null) {
        break missingId;
      }

      id = R.id.iv_deployment_reduce;
      ImageView ivDeploymentReduce = ViewBindings.findChildViewById(rootView, id);
      if (ivDeploymentReduce == null) {
        break missingId;
      }

      id = R.id.iv_deployment_route_back;
      ImageView ivDeploymentRouteBack = ViewBindings.findChildViewById(rootView, id);
      if (ivDeploymentRouteBack == null) {
        break missingId;
      }

      id = R.id.iv_move_robot_close;
      ImageView ivMoveRobotClose = ViewBindings.findChildViewById(rootView, id);
      if (ivMoveRobotClose == null) {
        break missingId;
      }

      id = R.id.iv_select_point_close;
      ImageView ivSelectPointClose = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectPointClose == null) {
        break missingId;
      }

      id = R.id.iv_select_point_name;
      ImageView ivSelectPointName = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectPointName == null) {
        break missingId;
      }

      id = R.id.iv_select_route_close;
      ImageView ivSelectRouteClose = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectRouteClose == null) {
        break missingId;
      }

      // Each CoordinatorLayout lookup follows the same pattern: record the id, look up the view,
      // and break out on null.
      id = R.id.layout_bottom_add_station;
      CoordinatorLayout layoutBottomAddStation = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomAddStation == null) {
        break missingId;
      }

      id = R.id.layout_bottom_move_robot;
      CoordinatorLayout layoutBottomMoveRobot = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomMoveRobot == null) {
        break missingId;
      }

      id = R.id.layout_bottom_select_point;
      CoordinatorLayout layoutBottomSelectPoint = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSelectPoint == null) {
        break missingId;
      }

      id = R.id.layout_bottom_select_route;
      CoordinatorLayout layoutBottomSelectRoute = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSelectRoute == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it needs no null check, and the cast itself
      // fails if the root is not a ConstraintLayout.
      ConstraintLayout layoutDeploymentRoot = (ConstraintLayout) rootView;

      id = R.id.lin_addd_station_top;
      LinearLayout linAdddStationTop = ViewBindings.findChildViewById(rootView, id);
      if (linAdddStationTop == null) {
        break missingId;
      }

      id = R.id.lin_deployment_add_station;
      LinearLayout linDeploymentAddStation = ViewBindings.findChildViewById(rootView, id);
      if (linDeploymentAddStation == null) {
        break missingId;
      }

      id = R.id.lin_deployment_connect_route;
      LinearLayout linDeploymentConnectRoute = ViewBindings.findChildViewById(rootView, id);
      if (linDeploymentConnectRoute == null) {
        break missingId;
      }

      id = R.id.lin_deployment_move_robot;
      LinearLayout linDeploymentMoveRobot = ViewBindings.findChildViewById(rootView, id);
      if (linDeploymentMoveRobot == null) {
        break missingId;
      }

      // Looked up as a ConstraintLayout to match its field; a LinearLayout at this id would fail
      // with a ClassCastException.
      id = R.id.lin_deployment_route_guide;
      ConstraintLayout linDeploymentRouteGuide = ViewBindings.findChildViewById(rootView, id);
      if (linDeploymentRouteGuide == null) {
        break missingId;
      }

      id = R.id.lin_deployment_select_point_yaw;
      LinearLayout linDeploymentSelectPointYaw = ViewBindings.findChildViewById(rootView, id);
      if (linDeploymentSelectPointYaw == null) {
        break missingId;
      }

      id = R.id.lin_deployment_yaw;
      LinearLayout linDeploymentYaw = ViewBindings.findChildViewById(rootView, id);
      if (linDeploymentYaw == null) {
        break missingId;
      }

      id = R.id.lin_move_robot;
      LinearLayout linMoveRobot = ViewBindings.findChildViewById(rootView, id);
      if (linMoveRobot == null) {
        break missingId;
      }

      id = R.id.lin_robot_web;
      LinearLayout linRobotWeb = ViewBindings.findChildViewById(rootView, id);
      if (linRobotWeb == null) {
        break missingId;
      }

      id = R.id.lin_select_point;
      LinearLayout linSelectPoint = ViewBindings.findChildViewById(rootView, id);
      if (linSelectPoint == null) {
        break missingId;
      }

      id = R.id.lin_select_point_connect_route;
      LinearLayout linSelectPointConnectRoute = ViewBindings.findChildViewById(rootView, id);
      if (linSelectPointConnectRoute == null) {
        break missingId;
      }

      id = R.id.lin_select_point_delete;
      LinearLayout linSelectPointDelete = ViewBindings.findChildViewById(rootView, id);
      if (linSelectPointDelete == null) {
        break missingId;
      }

      id = R.id.lin_select_point_name;
      LinearLayout linSelectPointName = ViewBindings.findChildViewById(rootView, id);
      if (linSelectPointName == null) {
        break missingId;
      }

      id = R.id.lin_select_route_delete;
      LinearLayout linSelectRouteDelete = ViewBindings.findChildViewById(rootView, id);
      if (linSelectRouteDelete == null) {
        break missingId;
      }

      id = R.id.lin_select_route_name;
      LinearLayout linSelectRouteName = ViewBindings.findChildViewById(rootView, id);
      if (linSelectRouteName == null) {
        break missingId;
      }

      // The radio buttons are checked before their group, so a layout lacking all four reports
      // rb_select_route_0 first.
      id = R.id.rb_select_route_0;
      RadioButton rbSelectRoute0 = ViewBindings.findChildViewById(rootView, id);
      if (rbSelectRoute0 == null) {
        break missingId;
      }

      id = R.id.rb_select_route_1;
      RadioButton rbSelectRoute1 = ViewBindings.findChildViewById(rootView, id);
      if (rbSelectRoute1 == null) {
        break missingId;
      }

      id = R.id.rb_select_route_2;
      RadioButton rbSelectRoute2 = ViewBindings.findChildViewById(rootView, id);
      if (rbSelectRoute2 == null) {
        break missingId;
      }

      // Found by id like any other view; no check is made that the three buttons above are its
      // children.
      id = R.id.rg_select_route;
      RadioGroup rgSelectRoute = ViewBindings.findChildViewById(rootView, id);
      if (rgSelectRoute == null) {
        break missingId;
      }

      // Both add-station check and close controls are RelativeLayouts, kept apart from the
      // LinearLayout rows.
      id = R.id.rl_deployment_add_station_check;
      RelativeLayout rlDeploymentAddStationCheck = ViewBindings.findChildViewById(rootView, id);
      if (rlDeploymentAddStationCheck == null) {
        break missingId;
      }

      id = R.id.rl_deployment_add_station_close;
      RelativeLayout rlDeploymentAddStationClose = ViewBindings.findChildViewById(rootView, id);
      if (rlDeploymentAddStationClose == null) {
        break missingId;
      }

      // The TextView lookups run from here to the end of the block; each has its own null check so
      // the error names the exact id that is missing.
      id = R.id.tv_deployment_map_name;
      TextView tvDeploymentMapName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeploymentMapName == null) {
        break missingId;
      }

      id = R.id.tv_deployment_move_x;
      TextView tvDeploymentMoveX = ViewBindings.findChildViewById(rootView, id);
      if (tvDeploymentMoveX == null) {
        break missingId;
      }

      id = R.id.tv_deployment_move_y;
      TextView tvDeploymentMoveY = ViewBindings.findChildViewById(rootView, id);
      if (tvDeploymentMoveY == null) {
        break missingId;
      }

      id = R.id.tv_deployment_move_yaw;
      TextView tvDeploymentMoveYaw = ViewBindings.findChildViewById(rootView, id);
      if (tvDeploymentMoveYaw == null) {
        break missingId;
      }

      id = R.id.tv_deployment_route_name;
      TextView tvDeploymentRouteName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeploymentRouteName == null) {
        break missingId;
      }

      id = R.id.tv_deployment_select_point_x;
      TextView tvDeploymentSelectPointX = ViewBindings.findChildViewById(rootView, id);
      if (tvDeploymentSelectPointX == null) {
        break missingId;
      }

      id = R.id.tv_deployment_select_point_y;
      TextView tvDeploymentSelectPointY = ViewBindings.findChildViewById(rootView, id);
      if (tvDeploymentSelectPointY == null) {
        break missingId;
      }

      id = R.id.tv_deployment_select_point_yaw;
      TextView tvDeploymentSelectPointYaw = ViewBindings.findChildViewById(rootView, id);
      if (tvDeploymentSelectPointYaw == null) {
        break missingId;
      }

      id = R.id.tv_select_point_name;
      TextView tvSelectPointName = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectPointName == null) {
        break missingId;
      }

      id = R.id.tv_select_point_type;
      TextView tvSelectPointType = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectPointType == null) {
        break missingId;
      }

      id = R.id.tv_select_route_edit_route;
      TextView tvSelectRouteEditRoute = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectRouteEditRoute == null) {
        break missingId;
      }

      id = R.id.tv_select_route_name;
      TextView tvSelectRouteName = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectRouteName == null) {
        break missingId;
      }

      // Last lookup: reaching past this check means every required view was found, so the
      // constructor receives only non-null references.
      id = R.id.tv_select_route_position;
      TextView tvSelectRoutePosition = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectRoutePosition == null) {
        break missingId;
      }

      // Arguments must stay in the constructor's parameter order; adding a view means changing its
      // field, parameter, assignment, lookup and this call together.
      return new ActivityDeploymentRouteBinding((ConstraintLayout) rootView, dirRihgt,
          binding_includeBottomAddstation, ivDeploymentPlus, ivDeploymentReduce,
          ivDeploymentRouteBack, ivMoveRobotClose, ivSelectPointClose, ivSelectPointName,
          ivSelectRouteClose, layoutBottomAddStation, layoutBottomMoveRobot,
          layoutBottomSelectPoint, layoutBottomSelectRoute, layoutDeploymentRoot,
          linAdddStationTop, linDeploymentAddStation, linDeploymentConnectRoute,
          linDeploymentMoveRobot, linDeploymentRouteGuide, linDeploymentSelectPointYaw,
          linDeploymentYaw, linMoveRobot, linRobotWeb, linSelectPoint, linSelectPointConnectRoute,
          linSelectPointDelete, linSelectPointName, linSelectRouteDelete, linSelectRouteName,
          rbSelectRoute0, rbSelectRoute1, rbSelectRoute2, rgSelectRoute,
          rlDeploymentAddStationCheck, rlDeploymentAddStationClose, tvDeploymentMapName,
          tvDeploymentMoveX, tvDeploymentMoveY, tvDeploymentMoveYaw, tvDeploymentRouteName,
          tvDeploymentSelectPointX, tvDeploymentSelectPointY, tvDeploymentSelectPointYaw,
          tvSelectPointName, tvSelectPointType, tvSelectRouteEditRoute, tvSelectRouteName,
          tvSelectRoutePosition);
    }
    // Reached only through a break. getResourceName turns the numeric id back into its
    // package:type/entry form, for example a name ending in id/tv_deployment_move_x.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get this exception instead of a partially filled binding, so a returned binding
    // never holds a null view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
