/*
 * Gives typed access to the map view screen. inflate builds activity_robot_map_view, and bind
 * gathers the floating cancel and done buttons with their cards, two ViewAnimator panel switchers,
 * the car position image, the bottom control bar, the speed button and the web container. Five
 * entries are included layouts: bind finds each include's root by id and passes it to that
 * layout's own binding class. Callers therefore reach those children through nested binding fields
 * such as includePanelMapTopGuide, not directly. Lookups run once, in declaration order, and the
 * resulting fields are final and non-null.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.ui.widget.BottomControlBarLayout;
import cn.galritra.agv_landscape.ui.widget.MoveSpeedSettingButton;

import com.google.android.material.card.MaterialCardView;

public final class ActivityRobotMapViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout btnMapEditFloatingCancel;

    @NonNull
    public final LinearLayout btnMapEditFloatingDone;

    @NonNull
    public final MaterialCardView cardMapEditFloatingCancel;

    @NonNull
    public final MaterialCardView cardMapEditFloatingDone;

    /**
     * A nested binding object, not a view; the included layout's views are reached through its own
     * fields.
     */
    @NonNull
    public final MapViewNavigationBinding includeMapViewNavigation;

    @NonNull
    public final PanelMapRelocationEditBinding includePanelMapRelocationEdit;

    @NonNull
    public final PanelMapTopGuideBinding includePanelMapTopGuide;

    @NonNull
    public final PanelMapTopRelocationBinding includePanelMapTopRelocation;

    @NonNull
    public final ImageView ivEditMapCarPosition;

    /**
     * Uses the same id as the bottom bar in ActivityRobotMainBinding; each binding searches only
     * the tree it was given, so the two lookups do not interfere.
     */
    @NonNull
    public final BottomControlBarLayout linMainBottom;

    @NonNull
    public final LinearLayout linMapEditFloatingActions;

    @NonNull
    public final LinearLayout linRobotWeb;

    @NonNull
    public final LayoutItemRobotMapViewNavBinding mapEditNav;

    /**
     * A ViewAnimator shows one child at a time; this field holds the container, not the panels
     * inside it.
     */
    @NonNull
    public final ViewAnimator mapEditPanelSwitcher;

    @NonNull
    public final ViewAnimator mapEditTopPanelSwitcher;

    @NonNull
    public final MoveSpeedSettingButton tvSetSpeed;

    /**
     * Private; bind is the only caller and passes sixteen checked parts plus the root.
     */
    private ActivityRobotMapViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnMapEditFloatingCancel,
            @NonNull LinearLayout btnMapEditFloatingDone,
            @NonNull MaterialCardView cardMapEditFloatingCancel,
            @NonNull MaterialCardView cardMapEditFloatingDone,
            @NonNull MapViewNavigationBinding includeMapViewNavigation,
            @NonNull PanelMapRelocationEditBinding includePanelMapRelocationEdit,
            @NonNull PanelMapTopGuideBinding includePanelMapTopGuide,
            @NonNull PanelMapTopRelocationBinding includePanelMapTopRelocation,
            @NonNull ImageView ivEditMapCarPosition, @NonNull BottomControlBarLayout linMainBottom,
            @NonNull LinearLayout linMapEditFloatingActions, @NonNull LinearLayout linRobotWeb,
            @NonNull LayoutItemRobotMapViewNavBinding mapEditNav,
            @NonNull ViewAnimator mapEditPanelSwitcher,
            @NonNull ViewAnimator mapEditTopPanelSwitcher,
            @NonNull MoveSpeedSettingButton tvSetSpeed) {
        this.rootView = rootView;
        this.btnMapEditFloatingCancel = btnMapEditFloatingCancel;
        this.btnMapEditFloatingDone = btnMapEditFloatingDone;
        this.cardMapEditFloatingCancel = cardMapEditFloatingCancel;
        this.cardMapEditFloatingDone = cardMapEditFloatingDone;
        this.includeMapViewNavigation = includeMapViewNavigation;
        this.includePanelMapRelocationEdit = includePanelMapRelocationEdit;
        this.includePanelMapTopGuide = includePanelMapTopGuide;
        this.includePanelMapTopRelocation = includePanelMapTopRelocation;
        this.ivEditMapCarPosition = ivEditMapCarPosition;
        this.linMainBottom = linMainBottom;
        this.linMapEditFloatingActions = linMapEditFloatingActions;
        this.linRobotWeb = linRobotWeb;
        this.mapEditNav = mapEditNav;
        this.mapEditPanelSwitcher = mapEditPanelSwitcher;
        this.mapEditTopPanelSwitcher = mapEditTopPanelSwitcher;
        this.tvSetSpeed = tvSetSpeed;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRobotMapViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRobotMapViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params; attaching is done below and only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_robot_map_view, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here, before any
            // view is bound.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRobotMapViewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Example: with the four floating views present but include_map_view_navigation absent, id
        // holds R.id.include_map_view_navigation at the break, no nested binding is built, and
        // that id is the one reported.
        missingId: {
            id = R.id.btn_map_edit_floating_cancel;
            LinearLayout btnMapEditFloatingCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnMapEditFloatingCancel == null) {
                break missingId;
            }

            id = R.id.btn_map_edit_floating_done;
            LinearLayout btnMapEditFloatingDone = ViewBindings.findChildViewById(rootView, id);
            if (btnMapEditFloatingDone == null) {
                break missingId;
            }

            id = R.id.card_map_edit_floating_cancel;
            MaterialCardView cardMapEditFloatingCancel = ViewBindings.findChildViewById(rootView, id);
            if (cardMapEditFloatingCancel == null) {
                break missingId;
            }

            id = R.id.card_map_edit_floating_done;
            MaterialCardView cardMapEditFloatingDone = ViewBindings.findChildViewById(rootView, id);
            if (cardMapEditFloatingDone == null) {
                break missingId;
            }

            id = R.id.include_map_view_navigation;
            // Found as a plain View because its concrete type depends on the included layout. The
            // null check comes before the nested bind so that a missing include reports this id.
            View includeMapViewNavigation = ViewBindings.findChildViewById(rootView, id);
            if (includeMapViewNavigation == null) {
                break missingId;
            }
            // If the nested bind throws, the exception passes straight out of this method; the
            // missingId handler below covers only views this method looks up itself.
            MapViewNavigationBinding binding_includeMapViewNavigation = MapViewNavigationBinding
                    .bind(includeMapViewNavigation);

            id = R.id.include_panel_map_relocation_edit;
            View includePanelMapRelocationEdit = ViewBindings.findChildViewById(rootView, id);
            if (includePanelMapRelocationEdit == null) {
                break missingId;
            }
            PanelMapRelocationEditBinding binding_includePanelMapRelocationEdit = PanelMapRelocationEditBinding
                    .bind(includePanelMapRelocationEdit);

            id = R.id.include_panel_map_top_guide;
            View includePanelMapTopGuide = ViewBindings.findChildViewById(rootView, id);
            if (includePanelMapTopGuide == null) {
                break missingId;
            }
            PanelMapTopGuideBinding binding_includePanelMapTopGuide = PanelMapTopGuideBinding
                    .bind(includePanelMapTopGuide);

            id = R.id.include_panel_map_top_relocation;
            View includePanelMapTopRelocation = ViewBindings.findChildViewById(rootView, id);
            if (includePanelMapTopRelocation == null) {
                break missingId;
            }
            PanelMapTopRelocationBinding binding_includePanelMapTopRelocation = PanelMapTopRelocationBinding
                    .bind(includePanelMapTopRelocation);

            id = R.id.iv_edit_map_car_position;
            ImageView ivEditMapCarPosition = ViewBindings.findChildViewById(rootView, id);
            if (ivEditMapCarPosition == null) {
                break missingId;
            }

            id = R.id.lin_main_bottom;
            BottomControlBarLayout linMainBottom = ViewBindings.findChildViewById(rootView, id);
            if (linMainBottom == null) {
                break missingId;
            }

            id = R.id.lin_map_edit_floating_actions;
            LinearLayout linMapEditFloatingActions = ViewBindings.findChildViewById(rootView, id);
            if (linMapEditFloatingActions == null) {
                break missingId;
            }

            id = R.id.lin_robot_web;
            LinearLayout linRobotWeb = ViewBindings.findChildViewById(rootView, id);
            if (linRobotWeb == null) {
                break missingId;
            }

            // Also an include, handled like the include_ entries above even though its id has no
            // include prefix.
            id = R.id.mapEditNav;
            View mapEditNav = ViewBindings.findChildViewById(rootView, id);
            if (mapEditNav == null) {
                break missingId;
            }
            // The lookups after this point continue from rootView, not from inside the included
            // layout.
            LayoutItemRobotMapViewNavBinding binding_mapEditNav = LayoutItemRobotMapViewNavBinding.bind(mapEditNav);

            id = R.id.mapEditPanelSwitcher;
            ViewAnimator mapEditPanelSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (mapEditPanelSwitcher == null) {
                break missingId;
            }

            id = R.id.mapEditTopPanelSwitcher;
            ViewAnimator mapEditTopPanelSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (mapEditTopPanelSwitcher == null) {
                break missingId;
            }

            id = R.id.tv_set_speed;
            MoveSpeedSettingButton tvSetSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvSetSpeed == null) {
                break missingId;
            }

            // Reached only after all sixteen lookups succeeded. The cast needs the root to be a
            // LinearLayout, otherwise it throws ClassCastException.
            return new ActivityRobotMapViewBinding((LinearLayout) rootView, btnMapEditFloatingCancel,
                    btnMapEditFloatingDone, cardMapEditFloatingCancel, cardMapEditFloatingDone,
                    binding_includeMapViewNavigation, binding_includePanelMapRelocationEdit,
                    binding_includePanelMapTopGuide, binding_includePanelMapTopRelocation,
                    ivEditMapCarPosition, linMainBottom, linMapEditFloatingActions, linRobotWeb,
                    binding_mapEditNav, mapEditPanelSwitcher, mapEditTopPanelSwitcher, tvSetSpeed);
        }
        // The resource name is looked up only on this failure path, so a successful bind does no
        // name lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
