/*
 * Holds typed references to the activity_log_export layout, whose root is a LinearLayout. The
 * references are three ConstraintLayout children, a back image and three text views. The inflate
 * overloads create the tree and hand it to bind. bind returns a binding only when all seven
 * children are found, and otherwise throws with the name of the first absent id. The fields are
 * final and are set once, in the private constructor.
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

public final class ActivityLogExportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clLogExportApp;

  @NonNull
  public final ConstraintLayout clLogExportBackend;

  @NonNull
  public final ImageView ivLogExportBack;

  @NonNull
  public final ConstraintLayout linRobotInfoRobot;

  @NonNull
  public final TextView tvLog1;

  @NonNull
  public final TextView tvLog2;

  @NonNull
  public final TextView tvRobotInfoName;

  /**
   * Only bind calls this, after each argument has been checked to be non-null. The parameter order
   * matches the lookup order in bind.
   */
  private ActivityLogExportBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clLogExportApp, @NonNull ConstraintLayout clLogExportBackend,
      @NonNull ImageView ivLogExportBack, @NonNull ConstraintLayout linRobotInfoRobot,
      @NonNull TextView tvLog1, @NonNull TextView tvLog2, @NonNull TextView tvRobotInfoName) {
    this.rootView = rootView;
    this.clLogExportApp = clLogExportApp;
    this.clLogExportBackend = clLogExportBackend;
    this.ivLogExportBack = ivLogExportBack;
    this.linRobotInfoRobot = linRobotInfoRobot;
    this.tvLog1 = tvLog1;
    this.tvLog2 = tvLog2;
    this.tvRobotInfoName = tvRobotInfoName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogExportBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned View the LinearLayout root. Passing
    // true would return the parent, and bind would then search the parent instead.
    View root = inflater.inflate(R.layout.activity_log_export, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogExportBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      // Lookups follow alphabetical id order, so with several views missing, the reported one is
      // the alphabetically first. Each lookup searches below rootView only.
      id = R.id.cl_log_export_app;
      ConstraintLayout clLogExportApp = ViewBindings.findChildViewById(rootView, id);
      if (clLogExportApp == null) {
        break missingId;
      }

      id = R.id.cl_log_export_backend;
      ConstraintLayout clLogExportBackend = ViewBindings.findChildViewById(rootView, id);
      if (clLogExportBackend == null) {
        break missingId;
      }

      id = R.id.iv_log_export_back;
      ImageView ivLogExportBack = ViewBindings.findChildViewById(rootView, id);
      if (ivLogExportBack == null) {
        break missingId;
      }

      // This id is required to resolve to a ConstraintLayout; a different view type under this id
      // throws ClassCastException from the generic lookup.
      id = R.id.lin_robot_info_robot;
      ConstraintLayout linRobotInfoRobot = ViewBindings.findChildViewById(rootView, id);
      if (linRobotInfoRobot == null) {
        break missingId;
      }

      id = R.id.tv_log_1;
      TextView tvLog1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLog1 == null) {
        break missingId;
      }

      id = R.id.tv_log_2;
      TextView tvLog2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLog2 == null) {
        break missingId;
      }

      id = R.id.tv_robot_info_name;
      TextView tvRobotInfoName = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotInfoName == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout, unlike the other
      // bindings whose root is a ConstraintLayout.
      return new ActivityLogExportBinding((LinearLayout) rootView, clLogExportApp,
          clLogExportBackend, ivLogExportBack, linRobotInfoRobot, tvLog1, tvLog2, tvRobotInfoName);
    }
    // Example: if both export rows and the back image are found but lin_robot_info_robot is not,
    // id holds R.id.lin_robot_info_robot, and getResourceName supplies its package-qualified name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
