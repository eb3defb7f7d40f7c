/*
 * Binds the map-origin editing panel's layout to typed fields, so callers reach its views without
 * repeated lookups. The caller either inflates R.layout.panel_map_origin_edit through inflate, or
 * passes an already inflated view to bind. bind looks up each of the nine required children by id
 * and stops at the first one it cannot find. If all are found, it builds an instance holding the
 * root LinearLayout and the children: the X and Y text fields, their TextInputLayout wrappers, a
 * minus and a plus TextView for each axis, and a coordinate TextView. All fields are final and are
 * set once, so an instance keeps the views found at bind time.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only from bind, because the constructor is private; the public fields are the
 * children that bind found.
 */
@SuppressWarnings("unused")
public final class PanelMapOriginEditBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which narrows the return type to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnMapOriginXMinus;

    @NonNull
    public final TextView btnMapOriginXPlus;

    @NonNull
    public final TextView btnMapOriginYMinus;

    @NonNull
    public final TextView btnMapOriginYPlus;

    @NonNull
    public final TextInputEditText etMapOriginX;

    @NonNull
    public final TextInputEditText etMapOriginY;

    @NonNull
    public final TextInputLayout tilMapOriginX;

    @NonNull
    public final TextInputLayout tilMapOriginY;

    @NonNull
    public final TextView tvMapOriginCoordinate;

    /**
     * The constructor stores the references without checking them, because bind has already
     * rejected every null before calling it.
     */
    private PanelMapOriginEditBinding(@NonNull LinearLayout rootView, @NonNull TextView btnMapOriginXMinus,
            @NonNull TextView btnMapOriginXPlus, @NonNull TextView btnMapOriginYMinus,
            @NonNull TextView btnMapOriginYPlus, @NonNull TextInputEditText etMapOriginX,
            @NonNull TextInputEditText etMapOriginY, @NonNull TextInputLayout tilMapOriginX,
            @NonNull TextInputLayout tilMapOriginY, @NonNull TextView tvMapOriginCoordinate) {
        this.rootView = rootView;
        this.btnMapOriginXMinus = btnMapOriginXMinus;
        this.btnMapOriginXPlus = btnMapOriginXPlus;
        this.btnMapOriginYMinus = btnMapOriginYMinus;
        this.btnMapOriginYPlus = btnMapOriginYPlus;
        this.etMapOriginX = etMapOriginX;
        this.etMapOriginY = etMapOriginY;
        this.tilMapOriginX = tilMapOriginX;
        this.tilMapOriginY = tilMapOriginY;
        this.tvMapOriginCoordinate = tvMapOriginCoordinate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The parent is null and attachToParent is false, so the panel gets no layout params from a
     * parent and is not attached; the caller must add getRoot() to a container itself.
     */
    @NonNull
    public static PanelMapOriginEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PanelMapOriginEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so the parent only supplies layout params and the
        // inflater returns the panel's own root rather than the parent.
        View root = inflater.inflate(R.layout.panel_map_origin_edit, parent, false);
        // With attachToParent true, parent must be non-null, because addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PanelMapOriginEditBinding bind(@NonNull View rootView) {
        // id always holds the id of the latest lookup, so after a break it names the view that was
        // missing.
        int id;
        // The labelled block is left at the first failed lookup, so later ids are not searched.
        // findChildViewById searches the root's descendants, not the root itself.
        missingId: {
            id = R.id.btn_map_origin_x_minus;
            TextView btnMapOriginXMinus = ViewBindings.findChildViewById(rootView, id);
            if (btnMapOriginXMinus == null) {
                break missingId;
            }

            id = R.id.btn_map_origin_x_plus;
            TextView btnMapOriginXPlus = ViewBindings.findChildViewById(rootView, id);
            if (btnMapOriginXPlus == null) {
                break missingId;
            }

            id = R.id.btn_map_origin_y_minus;
            TextView btnMapOriginYMinus = ViewBindings.findChildViewById(rootView, id);
            if (btnMapOriginYMinus == null) {
                break missingId;
            }

            id = R.id.btn_map_origin_y_plus;
            TextView btnMapOriginYPlus = ViewBindings.findChildViewById(rootView, id);
            if (btnMapOriginYPlus == null) {
                break missingId;
            }

            id = R.id.et_map_origin_x;
            TextInputEditText etMapOriginX = ViewBindings.findChildViewById(rootView, id);
            if (etMapOriginX == null) {
                break missingId;
            }

            id = R.id.et_map_origin_y;
            TextInputEditText etMapOriginY = ViewBindings.findChildViewById(rootView, id);
            if (etMapOriginY == null) {
                break missingId;
            }

            id = R.id.til_map_origin_x;
            TextInputLayout tilMapOriginX = ViewBindings.findChildViewById(rootView, id);
            if (tilMapOriginX == null) {
                break missingId;
            }

            id = R.id.til_map_origin_y;
            TextInputLayout tilMapOriginY = ViewBindings.findChildViewById(rootView, id);
            if (tilMapOriginY == null) {
                break missingId;
            }

            id = R.id.tv_map_origin_coordinate;
            TextView tvMapOriginCoordinate = ViewBindings.findChildViewById(rootView, id);
            if (tvMapOriginCoordinate == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new PanelMapOriginEditBinding((LinearLayout) rootView, btnMapOriginXMinus, btnMapOriginXPlus,
                    btnMapOriginYMinus, btnMapOriginYPlus, etMapOriginX, etMapOriginY, tilMapOriginX, tilMapOriginY,
                    tvMapOriginCoordinate);
        }
        // getResourceName gives the full resource name of the missing id. For example, if only
        // et_map_origin_y is absent, the first five lookups succeed, the sixth breaks, and the
        // message names that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
