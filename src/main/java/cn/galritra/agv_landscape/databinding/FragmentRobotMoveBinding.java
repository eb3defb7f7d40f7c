/*
 * Gives typed, named access to the views of the robot move layout by finding each one once under a
 * root LinearLayout and keeping the result in final fields. Callers get an instance either from an
 * inflate overload, which inflates the layout and hands its root on, or by calling bind on a root
 * they already hold. Both paths end in bind, which looks up 53 child views in a fixed order. Only
 * when every lookup succeeds does it call the private constructor. One null lookup stops the
 * process with a NullPointerException that names the missing resource, so callers never get a
 * partly filled binding.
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.ui.widget.AngleStepperView;
import cn.galritra.agv_landscape.ui.widget.DirectionControllerRightView;
import cn.galritra.agv_landscape.ui.widget.MoveSpeedSettingButton;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every public field is final and marked NonNull, and that holds because bind is the only code
 * that calls the constructor and it rejects any tree that lacks one of the views.
 */
public final class FragmentRobotMoveBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot with the narrower LinearLayout type, which only works
   * because bind casts the root to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names are camel-cased forms of the layout ids, for example tiet_tcp_pose_rx becomes
   * tietTcpPoseRx, while ids that are already camel case, such as actCoordinate, are used
   * unchanged.
   */
  @NonNull
  public final TextInputEditText actCoordinate;

  /**
   * Six AngleStepperView fields, asvJ1 through asvJ6, each found by the id of the same name and
   * looked up in that numeric order in bind.
   */
  @NonNull
  public final AngleStepperView asvJ1;

  @NonNull
  public final AngleStepperView asvJ2;

  @NonNull
  public final AngleStepperView asvJ3;

  @NonNull
  public final AngleStepperView asvJ4;

  @NonNull
  public final AngleStepperView asvJ5;

  @NonNull
  public final AngleStepperView asvJ6;

  /**
   * Twelve ImageView buttons follow. The rx pair uses the add and sup suffixes from the ids
   * btn_rx_add and btn_rx_sup, while the other ten use minus and plus.
   */
  @NonNull
  public final ImageView btnRxAdd;

  @NonNull
  public final ImageView btnRxSup;

  @NonNull
  public final ImageView btnRyMinus;

  @NonNull
  public final ImageView btnRyPlus;

  @NonNull
  public final ImageView btnRzMinus;

  @NonNull
  public final ImageView btnRzPlus;

  @NonNull
  public final ImageView btnXMinus;

  @NonNull
  public final ImageView btnXPlus;

  @NonNull
  public final ImageView btnYMinus;

  @NonNull
  public final ImageView btnYPlus;

  @NonNull
  public final ImageView btnZMinus;

  @NonNull
  public final ImageView btnZPlus;

  @NonNull
  public final MaterialCheckBox cbStepMode;

  @NonNull
  public final ConstraintLayout clMainMoveLeft;

  @NonNull
  public final ConstraintLayout clMainMoveRight;

  /**
   * The field name follows the id dir_rihgt exactly, so renaming it means changing the layout id,
   * the lookup in bind and every caller together.
   */
  @NonNull
  public final DirectionControllerRightView dirRihgt;

  @NonNull
  public final TextInputEditText etJointDistance;

  @NonNull
  public final TextInputEditText etLineRXYZDistance;

  @NonNull
  public final TextInputEditText etLineXYZDistance;

  @NonNull
  public final FrameLayout flRobotMoveSpeedBar;

  @NonNull
  public final ImageView ivRobotMoveLocationCar;

  @NonNull
  public final LinearLayout linMoveBottom;

  @NonNull
  public final LinearLayout linRobotWeb;

  @NonNull
  public final LinearLayout llExternalAxisTab;

  @NonNull
  public final LinearLayout llStepModeBar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatSeekBar seekRobotMoveSpeed;

  /**
   * Six pose input fields, each matched to a tiet_tcp_pose id. bind fetches them in the order rx,
   * ry, rz, x, y, z, which is not the field order used elsewhere.
   */
  @NonNull
  public final TextInputEditText tietTcpPoseRx;

  @NonNull
  public final TextInputEditText tietTcpPoseRy;

  @NonNull
  public final TextInputEditText tietTcpPoseRz;

  @NonNull
  public final TextInputEditText tietTcpPoseX;

  @NonNull
  public final TextInputEditText tietTcpPoseY;

  @NonNull
  public final TextInputEditText tietTcpPoseZ;

  @NonNull
  public final TextInputLayout tilCoordinate;

  @NonNull
  public final TextInputLayout tilJointDistance;

  @NonNull
  public final TextInputLayout tilLineRXYZDistance;

  @NonNull
  public final TextInputLayout tilLineXYZDistance;

  @NonNull
  public final TextInputLayout tilStepField;

  @NonNull
  public final TextView tvExternalAxisTab;

  @NonNull
  public final TextView tvRobotMoveGoMap;

  @NonNull
  public final TextView tvRobotMoveSpeed;

  @NonNull
  public final TextView tvRobotTab;

  /**
   * Declared as MoveSpeedSettingButton rather than TextView despite the tv prefix. If the layout
   * places a different class under tv_set_speed, the typed assignment in bind fails with a
   * ClassCastException instead of returning null.
   */
  @NonNull
  public final MoveSpeedSettingButton tvSetSpeed;

  @NonNull
  public final LinearLayout viewBar;

  /**
   * Typed as plain View, so the lookup accepts whatever widget class the layout uses for this id.
   */
  @NonNull
  public final View viewExternalAxisTabIndicator;

  @NonNull
  public final View viewRobotTabIndicator;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * Parameters are matched by position to the argument list in bind. Many share a type, for
   * example twelve ImageViews and nine TextInputEditTexts, so swapping two of them would still
   * compile but would wire the wrong widgets.
   */
  private FragmentRobotMoveBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText actCoordinate, @NonNull AngleStepperView asvJ1,
      @NonNull AngleStepperView asvJ2, @NonNull AngleStepperView asvJ3,
      @NonNull AngleStepperView asvJ4, @NonNull AngleStepperView asvJ5,
      @NonNull AngleStepperView asvJ6, @NonNull ImageView btnRxAdd, @NonNull ImageView btnRxSup,
      @NonNull ImageView btnRyMinus, @NonNull ImageView btnRyPlus, @NonNull ImageView btnRzMinus,
      @NonNull ImageView btnRzPlus, @NonNull ImageView btnXMinus, @NonNull ImageView btnXPlus,
      @NonNull ImageView btnYMinus, @NonNull ImageView btnYPlus, @NonNull ImageView btnZMinus,
      @NonNull ImageView btnZPlus, @NonNull MaterialCheckBox cbStepMode,
      @NonNull ConstraintLayout clMainMoveLeft, @NonNull ConstraintLayout clMainMoveRight,
      @NonNull DirectionControllerRightView dirRihgt, @NonNull TextInputEditText etJointDistance,
      @NonNull TextInputEditText etLineRXYZDistance, @NonNull TextInputEditText etLineXYZDistance,
      @NonNull FrameLayout flRobotMoveSpeedBar, @NonNull ImageView ivRobotMoveLocationCar,
      @NonNull LinearLayout linMoveBottom, @NonNull LinearLayout linRobotWeb,
      @NonNull LinearLayout llExternalAxisTab, @NonNull LinearLayout llStepModeBar,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatSeekBar seekRobotMoveSpeed,
      @NonNull TextInputEditText tietTcpPoseRx, @NonNull TextInputEditText tietTcpPoseRy,
      @NonNull TextInputEditText tietTcpPoseRz, @NonNull TextInputEditText tietTcpPoseX,
      @NonNull TextInputEditText tietTcpPoseY, @NonNull TextInputEditText tietTcpPoseZ,
      @NonNull TextInputLayout tilCoordinate, @NonNull TextInputLayout tilJointDistance,
      @NonNull TextInputLayout tilLineRXYZDistance, @NonNull TextInputLayout tilLineXYZDistance,
      @NonNull TextInputLayout tilStepField, @NonNull TextView tvExternalAxisTab,
      @NonNull TextView tvRobotMoveGoMap, @NonNull TextView tvRobotMoveSpeed,
      @NonNull TextView tvRobotTab, @NonNull MoveSpeedSettingButton tvSetSpeed,
      @NonNull LinearLayout viewBar, @NonNull View viewExternalAxisTabIndicator,
      @NonNull View viewRobotTabIndicator) {
    // Stores the references as given, with no checks or copying. A binding reflects the exact view
    // instances of the tree it was built from.
    this.rootView = rootView;
    this.actCoordinate = actCoordinate;
    this.asvJ1 = asvJ1;
    this.asvJ2 = asvJ2;
    this.asvJ3 = asvJ3;
    this.asvJ4 = asvJ4;
    this.asvJ5 = asvJ5;
    this.asvJ6 = asvJ6;
    this.btnRxAdd = btnRxAdd;
    this.btnRxSup = btnRxSup;
    this.btnRyMinus = btnRyMinus;
    this.btnRyPlus = btnRyPlus;
    this.btnRzMinus = btnRzMinus;
    this.btnRzPlus = btnRzPlus;
    this.btnXMinus = btnXMinus;
    this.btnXPlus = btnXPlus;
    this.btnYMinus = btnYMinus;
    this.btnYPlus = btnYPlus;
    this.btnZMinus = btnZMinus;
    this.btnZPlus = btnZPlus;
    this.cbStepMode = cbStepMode;
    this.clMainMoveLeft = clMainMoveLeft;
    this.clMainMoveRight = clMainMoveRight;
    this.dirRihgt = dirRihgt;
    this.etJointDistance = etJointDistance;
    this.etLineRXYZDistance = etLineRXYZDistance;
    this.etLineXYZDistance = etLineXYZDistance;
    this.flRobotMoveSpeedBar = flRobotMoveSpeedBar;
    this.ivRobotMoveLocationCar = ivRobotMoveLocationCar;
    this.linMoveBottom = linMoveBottom;
    this.linRobotWeb = linRobotWeb;
    this.llExternalAxisTab = llExternalAxisTab;
    this.llStepModeBar = llStepModeBar;
    this.scrollView = scrollView;
    this.seekRobotMoveSpeed = seekRobotMoveSpeed;
    this.tietTcpPoseRx = tietTcpPoseRx;
    this.tietTcpPoseRy = tietTcpPoseRy;
    this.tietTcpPoseRz = tietTcpPoseRz;
    this.tietTcpPoseX = tietTcpPoseX;
    this.tietTcpPoseY = tietTcpPoseY;
    this.tietTcpPoseZ = tietTcpPoseZ;
    this.tilCoordinate = tilCoordinate;
    this.tilJointDistance = tilJointDistance;
    this.tilLineRXYZDistance = tilLineRXYZDistance;
    this.tilLineXYZDistance = tilLineXYZDistance;
    this.tilStepField = tilStepField;
    this.tvExternalAxisTab = tvExternalAxisTab;
    this.tvRobotMoveGoMap = tvRobotMoveGoMap;
    this.tvRobotMoveSpeed = tvRobotMoveSpeed;
    this.tvRobotTab = tvRobotTab;
    this.tvSetSpeed = tvSetSpeed;
    this.viewBar = viewBar;
    this.viewExternalAxisTabIndicator = viewExternalAxisTabIndicator;
    this.viewRobotTabIndicator = viewRobotTabIndicator;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to LinearLayout, so callers can use linear
   * layout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With no container, the inflater has nothing to
   * build layout parameters from, so whoever adds the returned root must supply them.
   */
  @NonNull
  public static FragmentRobotMoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the inflater build layout parameters for the root even when
   * attachToParent is false. Passing true with a null parent throws at addView.
   */
  @NonNull
  public static FragmentRobotMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and then adds the root by hand. That way this call returns
    // the layout root itself rather than the parent, and bind receives the root it expects.
    View root = inflater.inflate(R.layout.fragment_robot_move, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView, so if a view is missing the root has already been
    // added to the parent before the exception is thrown.
    return bind(root);
  }

  /**
   * Accepts any View, but the root must be a LinearLayout for the final cast to succeed. All 53
   * children must be found inside it, or the method throws instead of returning.
   */
  @NonNull
  public static FragmentRobotMoveBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Every lookup sits inside this labeled block. A break jumps past the return to the error code
    // at the end with id still set, while falling through means every view was found.
    missingId: {
      // id is assigned before each lookup so that, on a break, it holds the resource of the view
      // that just failed. For example, if btn_x_minus is absent, the first twelve checks pass, id
      // becomes R.id.btn_x_minus, the check fails and the error message names that resource.
      id = R.id.actCoordinate;
      TextInputEditText actCoordinate = ViewBindings.findChildViewById(rootView, id);
      if (actCoordinate == null) {
        break missingId;
      }

      id = R.id.asvJ1;
      AngleStepperView asvJ1 = ViewBindings.findChildViewById(rootView, id);
      if (asvJ1 == null) {
        break missingId;
      }

      id = R.id.asvJ2;
      AngleStepperView asvJ2 = ViewBindings.findChildViewById(rootView, id);
      if (asvJ2 == null) {
        break missingId;
      }

      id = R.id.asvJ3;
      AngleStepperView asvJ3 = ViewBindings.findChildViewById(rootView, id);
      if (asvJ3 == null) {
        break missingId;
      }

      id = R.id.asvJ4;
      AngleStepperView asvJ4 = ViewBindings.findChildViewById(rootView, id);
      if (asvJ4 == null) {
        break missingId;
      }

      id = R.id.asvJ5;
      AngleStepperView asvJ5 = ViewBindings.findChildViewById(rootView, id);
      if (asvJ5 == null) {
        break missingId;
      }

      id = R.id.asvJ6;
      AngleStepperView asvJ6 = ViewBindings.findChildViewById(rootView, id);
      if (asvJ6 == null) {
        break missingId;
      }

      // Lookups run in the order the fields are declared, so the error reports the first missing
      // view in that order, not every missing one. If two views are absent, fixing the reported
      // one will surface the next on the following run.
      id = R.id.btn_rx_add;
      ImageView btnRxAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnRxAdd == null) {
        break missingId;
      }

      id = R.id.btn_rx_sup;
      ImageView btnRxSup = ViewBindings.findChildViewById(rootView, id);
      if (btnRxSup == null) {
        break missingId;
      }

      id = R.id.btn_ry_minus;
      ImageView btnRyMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnRyMinus == null) {
        break missingId;
      }

      id = R.id.btn_ry_plus;
      ImageView btnRyPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnRyPlus == null) {
        break missingId;
      }

      id = R.id.btn_rz_minus;
      ImageView btnRzMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnRzMinus == null) {
        break missingId;
      }

      id = R.id.btn_rz_plus;
      ImageView btnRzPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnRzPlus == null) {
        break missingId;
      }

      id = R.id.btn_x_minus;
      ImageView btnXMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnXMinus == null) {
        break missingId;
      }

      id = R.id.btn_x_plus;
      ImageView btnXPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnXPlus == null) {
        break missingId;
      }

      id = R.id.btn_y_minus;
      ImageView btnYMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnYMinus == null) {
        break missingId;
      }

      id = R.id.btn_y_plus;
      ImageView btnYPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnYPlus == null) {
        break missingId;
      }

      id = R.id.btn_z_minus;
      ImageView btnZMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnZMinus == null) {
        break missingId;
      }

      id = R.id.btn_z_plus;
      ImageView btnZPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnZPlus == null) {
        break missingId;
      }

      // The declared local type decides the cast on the generic lookup result. Changing a field's
      // type here also means changing the matching constructor parameter and field.
      id = R.id.cbStepMode;
      MaterialCheckBox cbStepMode = ViewBindings.findChildViewById(rootView, id);
      if (cbStepMode == null) {
        break missingId;
      }

      id = R.id.cl_main_move_left;
      ConstraintLayout clMainMoveLeft = ViewBindings.findChildViewById(rootView, id);
      if (clMainMoveLeft == null) {
        break missingId;
      }

      id = R.id.cl_main_move_right;
      ConstraintLayout clMainMoveRight = ViewBindings.findChildViewById(rootView, id);
      if (clMainMoveRight == null) {
        break missingId;
      }

      // The id keeps the dir_rihgt spelling, and the layout must use that same spelling or this
      // lookup returns null.
      id = R.id.dir_rihgt;
      DirectionControllerRightView dirRihgt = ViewBindings.findChildViewById(rootView, id);
      if (dirRihgt == null) {
        break missingId;
      }

      id = R.id.etJointDistance;
      TextInputEditText etJointDistance = ViewBindings.findChildViewById(rootView, id);
      if (etJointDistance == null) {
        break missingId;
      }

      id = R.id.etLineRXYZDistance;
      TextInputEditText etLineRXYZDistance = ViewBindings.findChildViewById(rootView, id);
      if (etLineRXYZDistance == null) {
        break missingId;
      }

      id = R.id.etLineXYZDistance;
      TextInputEditText etLineXYZDistance = ViewBindings.findChildViewById(rootView, id);
      if (etLineXYZDistance == null) {
        break missingId;
      }

      id = R.id.fl_robot_move_speed_bar;
      FrameLayout flRobotMoveSpeedBar = ViewBindings.findChildViewById(rootView, id);
      if (flRobotMoveSpeedBar == null) {
        break missingId;
      }

      id = R.id.iv_robot_move_location_car;
      ImageView ivRobotMoveLocationCar = ViewBindings.findChildViewById(rootView, id);
      if (ivRobotMoveLocationCar == null) {
        break missingId;
      }

      id = R.id.lin_move_bottom;
      LinearLayout linMoveBottom = ViewBindings.findChildViewById(rootView, id);
      if (linMoveBottom == null) {
        break missingId;
      }

      id = R.id.lin_robot_web;
      LinearLayout linRobotWeb = ViewBindings.findChildViewById(rootView, id);
      if (linRobotWeb == null) {
        break missingId;
      }

      id = R.id.ll_external_axis_tab;
      LinearLayout llExternalAxisTab = ViewBindings.findChildViewById(rootView, id);
      if (llExternalAxisTab == null) {
        break missingId;
      }

      id = R.id.ll_step_mode_bar;
      LinearLayout llStepModeBar = ViewBindings.findChildViewById(rootView, id);
      if (llStepModeBar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The seek bar is fetched as AppCompatSeekBar, so a plain SeekBar under this id would fail
      // the cast rather than be treated as missing.
      id = R.id.seek_robot_move_speed;
      AppCompatSeekBar seekRobotMoveSpeed = ViewBindings.findChildViewById(rootView, id);
      if (seekRobotMoveSpeed == null) {
        break missingId;
      }

      id = R.id.tiet_tcp_pose_rx;
      TextInputEditText tietTcpPoseRx = ViewBindings.findChildViewById(rootView, id);
      if (tietTcpPoseRx == null) {
        break missingId;
      }

      id = R.id.tiet_tcp_pose_ry;
      TextInputEditText tietTcpPoseRy = ViewBindings.findChildViewById(rootView, id);
      if (tietTcpPoseRy == null) {
        break missingId;
      }

      id = R.id.tiet_tcp_pose_rz;
      TextInputEditText tietTcpPoseRz = ViewBindings.findChildViewById(rootView, id);
      if (tietTcpPoseRz == null) {
        break missingId;
      }

      id = R.id.tiet_tcp_pose_x;
      TextInputEditText tietTcpPoseX = ViewBindings.findChildViewById(rootView, id);
      if (tietTcpPoseX == null) {
        break missingId;
      }

      id = R.id.tiet_tcp_pose_y;
      TextInputEditText tietTcpPoseY = ViewBindings.findChildViewById(rootView, id);
      if (tietTcpPoseY == null) {
        break missingId;
      }

      id = R.id.tiet_tcp_pose_z;
      TextInputEditText tietTcpPoseZ = ViewBindings.findChildViewById(rootView, id);
      if (tietTcpPoseZ == null) {
        break missingId;
      }

      // Five TextInputLayout containers are looked up here, separately from the edit texts they
      // may wrap. Each must carry its own id in the layout.
      id = R.id.tilCoordinate;
      TextInputLayout tilCoordinate = ViewBindings.findChildViewById(rootView, id);
      if (tilCoordinate == null) {
        break missingId;
      }

      id = R.id.tilJointDistance;
      TextInputLayout tilJointDistance = ViewBindings.findChildViewById(rootView, id);
      if (tilJointDistance == null) {
        break missingId;
      }

      id = R.id.tilLineRXYZDistance;
      TextInputLayout tilLineRXYZDistance = ViewBindings.findChildViewById(rootView, id);
      if (tilLineRXYZDistance == null) {
        break missingId;
      }

      id = R.id.tilLineXYZDistance;
      TextInputLayout tilLineXYZDistance = ViewBindings.findChildViewById(rootView, id);
      if (tilLineXYZDistance == null) {
        break missingId;
      }

      id = R.id.tilStepField;
      TextInputLayout tilStepField = ViewBindings.findChildViewById(rootView, id);
      if (tilStepField == null) {
        break missingId;
      }

      id = R.id.tv_external_axis_tab;
      TextView tvExternalAxisTab = ViewBindings.findChildViewById(rootView, id);
      if (tvExternalAxisTab == null) {
        break missingId;
      }

      id = R.id.tv_robot_move_go_map;
      TextView tvRobotMoveGoMap = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotMoveGoMap == null) {
        break missingId;
      }

      id = R.id.tv_robot_move_speed;
      TextView tvRobotMoveSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotMoveSpeed == null) {
        break missingId;
      }

      id = R.id.tv_robot_tab;
      TextView tvRobotTab = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotTab == null) {
        break missingId;
      }

      // Like the other lookups, a null result breaks out, but a view of the wrong class under this
      // id fails with a ClassCastException at the assignment before the null check runs.
      id = R.id.tv_set_speed;
      MoveSpeedSettingButton tvSetSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSetSpeed == null) {
        break missingId;
      }

      id = R.id.view_bar;
      LinearLayout viewBar = ViewBindings.findChildViewById(rootView, id);
      if (viewBar == null) {
        break missingId;
      }

      // The two indicator lookups use the plain View type, so only their presence is checked, not
      // their class.
      id = R.id.view_external_axis_tab_indicator;
      View viewExternalAxisTabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewExternalAxisTabIndicator == null) {
        break missingId;
      }

      // This is the last required lookup, and passing it means all 53 children were found.
      id = R.id.view_robot_tab_indicator;
      View viewRobotTabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewRobotTabIndicator == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after every child is found. A root of another
      // class throws ClassCastException here instead of the missing view error. Arguments follow
      // the constructor's parameter order one for one.
      return new FragmentRobotMoveBinding((LinearLayout) rootView, actCoordinate, asvJ1, asvJ2,
          asvJ3, asvJ4, asvJ5, asvJ6, btnRxAdd, btnRxSup, btnRyMinus, btnRyPlus, btnRzMinus,
          btnRzPlus, btnXMinus, btnXPlus, btnYMinus, btnYPlus, btnZMinus, btnZPlus, cbStepMode,
          clMainMoveLeft, clMainMoveRight, dirRihgt, etJointDistance, etLineRXYZDistance,
          etLineXYZDistance, flRobotMoveSpeedBar, ivRobotMoveLocationCar, linMoveBottom, linRobotWeb,
          llExternalAxisTab, llStepModeBar, scrollView, seekRobotMoveSpeed, tietTcpPoseRx,
          tietTcpPoseRy, tietTcpPoseRz, tietTcpPoseX, tietTcpPoseY, tietTcpPoseZ, tilCoordinate,
          tilJointDistance, tilLineRXYZDistance, tilLineXYZDistance, tilStepField, tvExternalAxisTab,
          tvRobotMoveGoMap, tvRobotMoveSpeed, tvRobotTab, tvSetSpeed, viewBar,
          viewExternalAxisTabIndicator, viewRobotTabIndicator);
    }
    // Reached only through a break from the labeled block. getResourceName turns the numeric id
    // into its full resource name so the message identifies the view by name rather than by
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException whose message names the
    // missing resource, and no binding object is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
