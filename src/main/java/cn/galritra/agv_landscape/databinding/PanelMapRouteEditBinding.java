/*
 * Binds the map-route editing panel's layout to typed fields. These are start and end station
 * autocomplete fields with their TextInputLayouts, three SegmentedSelectorView controls for route
 * direction, route type and station-selection mode, two LinearLayout containers, and a TextView
 * for selecting the station again. inflate inflates R.layout.panel_map_route_edit, or an existing
 * view is passed to bind. bind looks up all ten children in order and throws on the first one it
 * cannot find. Otherwise it returns an instance whose final fields keep the root and children for
 * the caller to wire up.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.ui.widget.SegmentedSelectorView;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The private constructor means every instance comes from bind, with all ten children present.
 */
@SuppressWarnings("unused")
public final class PanelMapRouteEditBinding implements ViewBinding {
    /**
     * This is exposed only through getRoot, narrowed to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialAutoCompleteTextView actvEndStation;

    @NonNull
    public final MaterialAutoCompleteTextView actvStartStation;

    /**
     * This and linEditRouteTop are containers inside the root, found by id like any other child,
     * not the root itself.
     */
    @NonNull
    public final LinearLayout layoutStationSelectionMode;

    @NonNull
    public final LinearLayout linEditRouteTop;

    /**
     * SegmentedSelectorView is a project widget; the binding only holds the reference and sets up
     * nothing on it.
     */
    @NonNull
    public final SegmentedSelectorView segRouteDirection;

    @NonNull
    public final SegmentedSelectorView segRouteType;

    @NonNull
    public final SegmentedSelectorView segStationSelectionMode;

    @NonNull
    public final TextInputLayout tilEndStation;

    @NonNull
    public final TextInputLayout tilStartStation;

    @NonNull
    public final TextView tvAgainSelectStation;

    /**
     * The constructor assigns the fields in parameter order and checks nothing; bind does the null
     * checks and the root cast first.
     */
    private PanelMapRouteEditBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialAutoCompleteTextView actvEndStation,
            @NonNull MaterialAutoCompleteTextView actvStartStation,
            @NonNull LinearLayout layoutStationSelectionMode, @NonNull LinearLayout linEditRouteTop,
            @NonNull SegmentedSelectorView segRouteDirection, @NonNull SegmentedSelectorView segRouteType,
            @NonNull SegmentedSelectorView segStationSelectionMode, @NonNull TextInputLayout tilEndStation,
            @NonNull TextInputLayout tilStartStation, @NonNull TextView tvAgainSelectStation) {
        this.rootView = rootView;
        this.actvEndStation = actvEndStation;
        this.actvStartStation = actvStartStation;
        this.layoutStationSelectionMode = layoutStationSelectionMode;
        this.linEditRouteTop = linEditRouteTop;
        this.segRouteDirection = segRouteDirection;
        this.segRouteType = segRouteType;
        this.segStationSelectionMode = segStationSelectionMode;
        this.tilEndStation = tilEndStation;
        this.tilStartStation = tilStartStation;
        this.tvAgainSelectStation = tvAgainSelectStation;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PanelMapRouteEditBinding inflate(@NonNull LayoutInflater inflater) {
        // This gives no parent and no attach, so the root has no parent layout params and the
        // caller must add it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PanelMapRouteEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is fixed to false, so the inflater returns the panel root; the parent, if
        // any, only supplies layout params.
        View root = inflater.inflate(R.layout.panel_map_route_edit, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PanelMapRouteEditBinding bind(@NonNull View rootView) {
        // After a break, id holds the id whose lookup returned null, which gives the exception its
        // message.
        int id;
        missingId: {
            // The ids mix camelCase and snake_case names; each must match the layout exactly, or
            // bind throws for that view.
            id = R.id.actvEndStation;
            MaterialAutoCompleteTextView actvEndStation = ViewBindings.findChildViewById(rootView, id);
            if (actvEndStation == null) {
                break missingId;
            }

            id = R.id.actvStartStation;
            MaterialAutoCompleteTextView actvStartStation = ViewBindings.findChildViewById(rootView, id);
            if (actvStartStation == null) {
                break missingId;
            }

            // Nested containers are found too, because findChildViewById searches within each
            // child's subtree, not only the direct children.
            id = R.id.layout_station_selection_mode;
            LinearLayout layoutStationSelectionMode = ViewBindings.findChildViewById(rootView, id);
            if (layoutStationSelectionMode == null) {
                break missingId;
            }

            id = R.id.lin_edit_route_top;
            LinearLayout linEditRouteTop = ViewBindings.findChildViewById(rootView, id);
            if (linEditRouteTop == null) {
                break missingId;
            }

            id = R.id.segRouteDirection;
            SegmentedSelectorView segRouteDirection = ViewBindings.findChildViewById(rootView, id);
            if (segRouteDirection == null) {
                break missingId;
            }

            id = R.id.segRouteType;
            SegmentedSelectorView segRouteType = ViewBindings.findChildViewById(rootView, id);
            if (segRouteType == null) {
                break missingId;
            }

            id = R.id.segStationSelectionMode;
            SegmentedSelectorView segStationSelectionMode = ViewBindings.findChildViewById(rootView, id);
            if (segStationSelectionMode == null) {
                break missingId;
            }

            id = R.id.tilEndStation;
            TextInputLayout tilEndStation = ViewBindings.findChildViewById(rootView, id);
            if (tilEndStation == null) {
                break missingId;
            }

            id = R.id.tilStartStation;
            TextInputLayout tilStartStation = ViewBindings.findChildViewById(rootView, id);
            if (tilStartStation == null) {
                break missingId;
            }

            id = R.id.tv_again_select_station;
            TextView tvAgainSelectStation = ViewBindings.findChildViewById(rootView, id);
            if (tvAgainSelectStation == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout, otherwise ClassCastException
            // is thrown after all lookups succeed.
            return new PanelMapRouteEditBinding((LinearLayout) rootView, actvEndStation, actvStartStation,
                    layoutStationSelectionMode, linEditRouteTop, segRouteDirection, segRouteType,
                    segStationSelectionMode, tilEndStation, tilStartStation, tvAgainSelectStation);
        }
        // The first missing id in lookup order is reported. For example, if segRouteType and
        // tilEndStation are both absent, five lookups succeed and the message names segRouteType.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
