/*
 * Gives typed access to the robot info screen. inflate builds the activity_robot_info layout and
 * hands its root to bind, which finds the back image, the robot container and ten text views by id
 * and passes them to the private constructor. The constructor sets each public field once. bind
 * calls it only when every lookup succeeded, so no field is ever null. getRoot returns the
 * LinearLayout at the top of the layout, which callers use to show or attach the whole tree.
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

public final class ActivityRobotInfoBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, so callers cannot replace the root while the
     * child fields still point into its tree.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivRobotInfoBack;

    @NonNull
    public final ConstraintLayout linRobotInfoRobot;

    @NonNull
    public final TextView tvRobotInfoName;

    @NonNull
    public final TextView tvRobotinfoAppVersion;

    @NonNull
    public final TextView tvRobotinfoCumulativeMileage;

    @NonNull
    public final TextView tvRobotinfoCumulativeRuntime;

    @NonNull
    public final TextView tvRobotinfoCurrentMileage;

    @NonNull
    public final TextView tvRobotinfoCurrentRuntime;

    @NonNull
    public final TextView tvRobotinfoPluginVersion;

    @NonNull
    public final TextView tvRobotinfoProductionDate;

    @NonNull
    public final TextView tvRobotinfoRobotname;

    @NonNull
    public final TextView tvRobotinfoSerialNumber;

    /**
     * Private, so instances come only from bind, which passes views it has already found and
     * null-checked.
     */
    private ActivityRobotInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRobotInfoBack,
            @NonNull ConstraintLayout linRobotInfoRobot, @NonNull TextView tvRobotInfoName,
            @NonNull TextView tvRobotinfoAppVersion, @NonNull TextView tvRobotinfoCumulativeMileage,
            @NonNull TextView tvRobotinfoCumulativeRuntime, @NonNull TextView tvRobotinfoCurrentMileage,
            @NonNull TextView tvRobotinfoCurrentRuntime, @NonNull TextView tvRobotinfoPluginVersion,
            @NonNull TextView tvRobotinfoProductionDate, @NonNull TextView tvRobotinfoRobotname,
            @NonNull TextView tvRobotinfoSerialNumber) {
        this.rootView = rootView;
        this.ivRobotInfoBack = ivRobotInfoBack;
        this.linRobotInfoRobot = linRobotInfoRobot;
        this.tvRobotInfoName = tvRobotInfoName;
        this.tvRobotinfoAppVersion = tvRobotinfoAppVersion;
        this.tvRobotinfoCumulativeMileage = tvRobotinfoCumulativeMileage;
        this.tvRobotinfoCumulativeRuntime = tvRobotinfoCumulativeRuntime;
        this.tvRobotinfoCurrentMileage = tvRobotinfoCurrentMileage;
        this.tvRobotinfoCurrentRuntime = tvRobotinfoCurrentRuntime;
        this.tvRobotinfoPluginVersion = tvRobotinfoPluginVersion;
        this.tvRobotinfoProductionDate = tvRobotinfoProductionDate;
        this.tvRobotinfoRobotname = tvRobotinfoRobotname;
        this.tvRobotinfoSerialNumber = tvRobotinfoSerialNumber;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the outermost view of the inflated layout, the one an activity would pass to
        // setContentView.
        return rootView;
    }

    @NonNull
    public static ActivityRobotInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root gets no layout params from a parent and
        // stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRobotInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent goes to the inflater so it can build layout params of the parent's type, but
        // attaching is always refused here and done by hand below only when asked.
        View root = inflater.inflate(R.layout.activity_robot_info, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null; a null parent makes this call
            // throw NullPointerException.
            parent.addView(root);
        }
        // bind runs after attaching, so if a required view is missing, the exception is thrown
        // with the root already added to parent.
        return bind(root);
    }

    @NonNull
    public static ActivityRobotInfoBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step stores the id before searching, so a break leaves id naming the view that was
        // not found. Lookups run in field order and stop at the first gap, so only one missing
        // view is reported even when several are absent.
        missingId: {
            id = R.id.iv_robot_info_back;
            ImageView ivRobotInfoBack = ViewBindings.findChildViewById(rootView, id);
            if (ivRobotInfoBack == null) {
                break missingId;
            }

            id = R.id.lin_robot_info_robot;
            ConstraintLayout linRobotInfoRobot = ViewBindings.findChildViewById(rootView, id);
            if (linRobotInfoRobot == null) {
                break missingId;
            }

            id = R.id.tv_robot_info_name;
            TextView tvRobotInfoName = ViewBindings.findChildViewById(rootView, id);
            if (tvRobotInfoName == null) {
                break missingId;
            }

            id = R.id.tv_robotinfo_app_version;
            TextView tvRobotinfoAppVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvRobotinfoAppVersion == null) {
                break missingId;
            }

            id = R.id.tv_robotinfo_cumulative_mileage;
            TextView tvRobotinfoCumulativeMileage = ViewBindings.findChildViewById(rootView, id);
            if (tvRobotinfoCumulativeMileage == null) {
                break missingId;
            }

            id = R.id.tv_robotinfo_cumulative_runtime;
            TextView tvRobotinfoCumulativeRuntime = ViewBindings.findChildViewById(rootView, id);
            if (tvRobotinfoCumulativeRuntime == null) {
                break missingId;
            }

            id = R.id.tv_robotinfo_current_mileage;
            TextView tvRobotinfoCurrentMileage = ViewBindings.findChildViewById(rootView, id);
            if (tvRobotinfoCurrentMileage == null) {
                break missingId;
            }

            id = R.id.tv_robotinfo_current_runtime;
            TextView tvRobotinfoCurrentRuntime = ViewBindings.findChildViewById(rootView, id);
            if (tvRobotinfoCurrentRuntime == null) {
                break missingId;
            }

            id = R.id.tv_robotinfo_plugin_version;
            TextView tvRobotinfoPluginVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvRobotinfoPluginVersion == null) {
                break missingId;
            }

            id = R.id.tv_robotinfo_production_date;
            TextView tvRobotinfoProductionDate = ViewBindings.findChildViewById(rootView, id);
            if (tvRobotinfoProductionDate == null) {
                break missingId;
            }

            id = R.id.tv_robotinfo_robotname;
            TextView tvRobotinfoRobotname = ViewBindings.findChildViewById(rootView, id);
            if (tvRobotinfoRobotname == null) {
                break missingId;
            }

            id = R.id.tv_robotinfo_serial_number;
            TextView tvRobotinfoSerialNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvRobotinfoSerialNumber == null) {
                break missingId;
            }

            // Reached only after all twelve lookups returned non-null. The cast needs the layout
            // root to be a LinearLayout, otherwise it throws ClassCastException.
            return new ActivityRobotInfoBinding((LinearLayout) rootView, ivRobotInfoBack, linRobotInfoRobot,
                    tvRobotInfoName, tvRobotinfoAppVersion, tvRobotinfoCumulativeMileage, tvRobotinfoCumulativeRuntime,
                    tvRobotinfoCurrentMileage, tvRobotinfoCurrentRuntime, tvRobotinfoPluginVersion,
                    tvRobotinfoProductionDate, tvRobotinfoRobotname, tvRobotinfoSerialNumber);
        }
        // getResourceName gives the full name, such as
        // "cn.galritra.agv_landscape:id/tv_robot_info_name", so the message says which view
        // the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is used so that a layout lacking a required view fails at bind
        // time rather than when a field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
