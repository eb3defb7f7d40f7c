/*
 * Holds typed references to the views of the real-time status layout: a ProgressBar, ten
 * standalone TextViews, and twelve views forming four numbered safety-edge groups. An inflate
 * overload loads the layout and hands its root to bind, which also accepts a root inflated
 * elsewhere. bind looks up all twenty-three required child views in a fixed order and throws with
 * the first missing ID. The views sit in public final fields set once by the private constructor,
 * and getRoot returns the top LinearLayout for the caller to show.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class FragmentConfigRealTimeBinding implements ViewBinding {
    /**
     * Top of the layout, returned by getRoot; bind casts the root it receives to LinearLayout, so
     * a layout with another root class fails at that cast.
     */
    private final LinearLayout rootView;
    /**
     * Looked up under R.id.batteryProgress, the only camel-case ID in bind; the constructor takes
     * it as progressBar.
     */
    public final ProgressBar batteryProgress;
    /**
     * The four lin fields, the four tvSafetyEdgeStatus fields and the four tvSafetyEdgeStatusName
     * fields share the suffixes 1 to 4. Code addressing one group by number must pick the same
     * suffix from all three sets, since the binding offers no array or index over them.
     */
    public final LinearLayout linSafetyEdgeStatus1;
    public final LinearLayout linSafetyEdgeStatus2;
    public final LinearLayout linSafetyEdgeStatus3;
    public final LinearLayout linSafetyEdgeStatus4;
    /**
     * The ten TextViews from here to tvRealtimeYaw each come from their own ID, and bind checks
     * them in this same declaration order.
     */
    public final TextView tvDumpEnergy;
    public final TextView tvRealtimeAngularVelocity;
    public final TextView tvRealtimeMapCurrent;
    public final TextView tvRealtimeMapName;
    public final TextView tvRealtimeMapVoltage;
    public final TextView tvRealtimePositioningConfidence;
    public final TextView tvRealtimeSpeed;
    public final TextView tvRealtimeX;
    public final TextView tvRealtimeY;
    public final TextView tvRealtimeYaw;
    public final TextView tvSafetyEdgeStatus1;
    public final TextView tvSafetyEdgeStatus2;
    public final TextView tvSafetyEdgeStatus3;
    public final TextView tvSafetyEdgeStatus4;
    public final TextView tvSafetyEdgeStatusName1;
    public final TextView tvSafetyEdgeStatusName2;
    public final TextView tvSafetyEdgeStatusName3;
    public final TextView tvSafetyEdgeStatusName4;

    /**
     * Private and called only by bind once every lookup has succeeded, so all twenty-three view
     * arguments are non-null; it stores references and does no further checks.
     */
    private FragmentConfigRealTimeBinding(LinearLayout rootView, ProgressBar progressBar, LinearLayout linSafetyEdgeStatus1, LinearLayout linSafetyEdgeStatus2, LinearLayout linSafetyEdgeStatus3, LinearLayout linSafetyEdgeStatus4, TextView tvDumpEnergy, TextView tvRealtimeAngularVelocity, TextView tvRealtimeMapCurrent, TextView tvRealtimeMapName, TextView tvRealtimeMapVoltage, TextView tvRealtimePositioningConfidence, TextView tvRealtimeSpeed, TextView tvRealtimeX, TextView tvRealtimeY, TextView tvRealtimeYaw, TextView tvSafetyEdgeStatus1, TextView tvSafetyEdgeStatus2, TextView tvSafetyEdgeStatus3, TextView tvSafetyEdgeStatus4, TextView tvSafetyEdgeStatusName1, TextView tvSafetyEdgeStatusName2, TextView tvSafetyEdgeStatusName3, TextView tvSafetyEdgeStatusName4) {
        this.rootView = rootView;
        // The argument order in bind's final call must stay aligned with this parameter list. Most
        // parameters share the type TextView, so a swapped pair would still compile and silently
        // bind the wrong views.
        this.batteryProgress = progressBar;
        this.linSafetyEdgeStatus1 = linSafetyEdgeStatus1;
        this.linSafetyEdgeStatus2 = linSafetyEdgeStatus2;
        this.linSafetyEdgeStatus3 = linSafetyEdgeStatus3;
        this.linSafetyEdgeStatus4 = linSafetyEdgeStatus4;
        this.tvDumpEnergy = tvDumpEnergy;
        this.tvRealtimeAngularVelocity = tvRealtimeAngularVelocity;
        this.tvRealtimeMapCurrent = tvRealtimeMapCurrent;
        this.tvRealtimeMapName = tvRealtimeMapName;
        this.tvRealtimeMapVoltage = tvRealtimeMapVoltage;
        this.tvRealtimePositioningConfidence = tvRealtimePositioningConfidence;
        this.tvRealtimeSpeed = tvRealtimeSpeed;
        this.tvRealtimeX = tvRealtimeX;
        this.tvRealtimeY = tvRealtimeY;
        this.tvRealtimeYaw = tvRealtimeYaw;
        this.tvSafetyEdgeStatus1 = tvSafetyEdgeStatus1;
        this.tvSafetyEdgeStatus2 = tvSafetyEdgeStatus2;
        this.tvSafetyEdgeStatus3 = tvSafetyEdgeStatus3;
        this.tvSafetyEdgeStatus4 = tvSafetyEdgeStatus4;
        this.tvSafetyEdgeStatusName1 = tvSafetyEdgeStatusName1;
        this.tvSafetyEdgeStatusName2 = tvSafetyEdgeStatusName2;
        this.tvSafetyEdgeStatusName3 = tvSafetyEdgeStatusName3;
        this.tvSafetyEdgeStatusName4 = tvSafetyEdgeStatusName4;
    }

    /**
     * Satisfies ViewBinding with a covariant LinearLayout return, so callers need no cast.
     */
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * No parent is given, so the layout_ attributes on the layout's root element are ignored and
     * the caller must attach getRoot() itself.
     */
    public static FragmentConfigRealTimeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentConfigRealTimeBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot stays false whatever the flag says, so viewGroup only provides layout
        // parameters. Attachment, when asked for, is the addView call below, which needs a
        // non-null viewGroup.
        View root = inflater.inflate(R.layout.fragment_config_real_time, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // bind runs after any addView, so when a view is missing the exception comes only once the
        // root is already in the parent.
        return bind(root);
    }

    /**
     * Walks twenty-three lookups, each nested inside the one before, reassigning id before each;
     * when one returns null, the nesting unwinds to the throw with id naming the view that failed.
     * findChildViewById searches the descendants of rootView, not rootView itself. It returns null
     * when rootView is not a ViewGroup, in which case the error names batteryProgress.
     */
    public static FragmentConfigRealTimeBinding bind(View rootView) {
        int id = R.id.batteryProgress;
        // Cast to ProgressBar; a view of another class under this ID raises ClassCastException
        // rather than the missing-view error.
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (progressBar != null) {
            id = R.id.lin_safety_edge_status_1;
            LinearLayout linSafetyEdgeStatus1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linSafetyEdgeStatus1 != null) {
                id = R.id.lin_safety_edge_status_2;
                LinearLayout linSafetyEdgeStatus2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (linSafetyEdgeStatus2 != null) {
                    id = R.id.lin_safety_edge_status_3;
                    LinearLayout linSafetyEdgeStatus3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (linSafetyEdgeStatus3 != null) {
                        id = R.id.lin_safety_edge_status_4;
                        LinearLayout linSafetyEdgeStatus4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (linSafetyEdgeStatus4 != null) {
                            // Sixth lookup; from here the ten standalone TextViews are checked
                            // before any safety-edge text field.
                            id = R.id.tv_dump_energy;
                            TextView tvDumpEnergy = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvDumpEnergy != null) {
                                id = R.id.tv_realtime_angular_velocity;
                                TextView tvRealtimeAngularVelocity = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvRealtimeAngularVelocity != null) {
                                    id = R.id.tv_realtime_map_current;
                                    TextView tvRealtimeMapCurrent = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvRealtimeMapCurrent != null) {
                                        id = R.id.tv_realtime_map_name;
                                        TextView tvRealtimeMapName = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvRealtimeMapName != null) {
                                            id = R.id.tv_realtime_map_voltage;
                                            TextView tvRealtimeMapVoltage = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvRealtimeMapVoltage != null) {
                                                id = R.id.tv_realtime_positioning_confidence;
                                                TextView tvRealtimePositioningConfidence = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvRealtimePositioningConfidence != null) {
                                                    id = R.id.tv_realtime_speed;
                                                    TextView tvRealtimeSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvRealtimeSpeed != null) {
                                                        id = R.id.tv_realtime_x;
                                                        TextView tvRealtimeX = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (tvRealtimeX != null) {
                                                            id = R.id.tv_realtime_y;
                                                            TextView tvRealtimeY = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (tvRealtimeY != null) {
                                                                id = R.id.tv_realtime_yaw;
                                                                TextView tvRealtimeYaw = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (tvRealtimeYaw != null) {
                                                                    // The safety-edge TextViews are looked up after all
                                                                    // four LinearLayout groups and all ten standalone
                                                                    // TextViews: status fields 1 to 4 first, then names
                                                                    // 1 to 4.
                                                                    id = R.id.tv_safety_edge_status_1;
                                                                    TextView tvSafetyEdgeStatus1 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (tvSafetyEdgeStatus1 != null) {
                                                                        id = R.id.tv_safety_edge_status_2;
                                                                        TextView tvSafetyEdgeStatus2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (tvSafetyEdgeStatus2 != null) {
                                                                            id = R.id.tv_safety_edge_status_3;
                                                                            TextView tvSafetyEdgeStatus3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (tvSafetyEdgeStatus3 != null) {
                                                                                id = R.id.tv_safety_edge_status_4;
                                                                                TextView tvSafetyEdgeStatus4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (tvSafetyEdgeStatus4 != null) {
                                                                                    id = R.id.tv_safety_edge_status_name_1;
                                                                                    TextView tvSafetyEdgeStatusName1 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tvSafetyEdgeStatusName1 != null) {
                                                                                        id = R.id.tv_safety_edge_status_name_2;
                                                                                        TextView tvSafetyEdgeStatusName2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (tvSafetyEdgeStatusName2 != null) {
                                                                                            id = R.id.tv_safety_edge_status_name_3;
                                                                                            TextView tvSafetyEdgeStatusName3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tvSafetyEdgeStatusName3 != null) {
                                                                                                id = R.id.tv_safety_edge_status_name_4;
                                                                                                TextView tvSafetyEdgeStatusName4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                // Last of the twenty-three checks; the binding is
                                                                                                // built only if tv_safety_edge_status_name_4 is
                                                                                                // present as well.
                                                                                                if (tvSafetyEdgeStatusName4 != null) {
                                                                                                    // Arguments follow the constructor's parameter order
                                                                                                    // exactly; the root cast to LinearLayout happens
                                                                                                    // only here, after all children were found.
                                                                                                    return new FragmentConfigRealTimeBinding((LinearLayout) rootView, progressBar, linSafetyEdgeStatus1, linSafetyEdgeStatus2, linSafetyEdgeStatus3, linSafetyEdgeStatus4, tvDumpEnergy, tvRealtimeAngularVelocity, tvRealtimeMapCurrent, tvRealtimeMapName, tvRealtimeMapVoltage, tvRealtimePositioningConfidence, tvRealtimeSpeed, tvRealtimeX, tvRealtimeY, tvRealtimeYaw, tvSafetyEdgeStatus1, tvSafetyEdgeStatus2, tvSafetyEdgeStatus3, tvSafetyEdgeStatus4, tvSafetyEdgeStatusName1, tvSafetyEdgeStatusName2, tvSafetyEdgeStatusName3, tvSafetyEdgeStatusName4);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Worked case: if tv_realtime_speed and tv_realtime_x are both absent, the twelfth lookup
        // fails first and id still holds R.id.tv_realtime_speed. getResourceName then turns it
        // into the package:id/tv_realtime_speed form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see a NullPointerException for a missing view. Only the first absent ID is
        // reported, so fixing the layout may reveal further missing views on the next run.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
