/*
 * Binds the map-rotation editing panel to typed fields: an angle text field, its TextInputLayout,
 * and minus and plus TextViews. The panel is produced by inflate, or an existing view is wrapped
 * by bind. bind requires all four children and the root to be a LinearLayout, and throws on the
 * first child it cannot find.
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
 * Instances exist only through bind, since the constructor is private.
 */
@SuppressWarnings("unused")
public final class PanelMapRotateEditBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnMapRotateMinus;

    @NonNull
    public final TextView btnMapRotatePlus;

    @NonNull
    public final TextInputEditText etMapRotateAngle;

    @NonNull
    public final TextInputLayout tilMapRotateAngle;

    /**
     * The constructor assigns the fields without checks; bind guarantees that each argument is
     * non-null.
     */
    private PanelMapRotateEditBinding(@NonNull LinearLayout rootView, @NonNull TextView btnMapRotateMinus,
            @NonNull TextView btnMapRotatePlus, @NonNull TextInputEditText etMapRotateAngle,
            @NonNull TextInputLayout tilMapRotateAngle) {
        this.rootView = rootView;
        this.btnMapRotateMinus = btnMapRotateMinus;
        this.btnMapRotatePlus = btnMapRotatePlus;
        this.etMapRotateAngle = etMapRotateAngle;
        this.tilMapRotateAngle = tilMapRotateAngle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PanelMapRotateEditBinding inflate(@NonNull LayoutInflater inflater) {
        // This delegates with no parent and no attach, so the caller positions getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PanelMapRotateEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens below and only when
        // attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.panel_map_rotate_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PanelMapRotateEditBinding bind(@NonNull View rootView) {
        // id keeps the latest looked-up id, so the exception after the block names the missing
        // view.
        int id;
        missingId: {
            id = R.id.btn_map_rotate_minus;
            TextView btnMapRotateMinus = ViewBindings.findChildViewById(rootView, id);
            if (btnMapRotateMinus == null) {
                break missingId;
            }

            id = R.id.btn_map_rotate_plus;
            TextView btnMapRotatePlus = ViewBindings.findChildViewById(rootView, id);
            if (btnMapRotatePlus == null) {
                break missingId;
            }

            id = R.id.et_map_rotate_angle;
            TextInputEditText etMapRotateAngle = ViewBindings.findChildViewById(rootView, id);
            if (etMapRotateAngle == null) {
                break missingId;
            }

            id = R.id.til_map_rotate_angle;
            TextInputLayout tilMapRotateAngle = ViewBindings.findChildViewById(rootView, id);
            if (tilMapRotateAngle == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new PanelMapRotateEditBinding((LinearLayout) rootView, btnMapRotateMinus, btnMapRotatePlus,
                    etMapRotateAngle, tilMapRotateAngle);
        }
        // For example, if til_map_rotate_angle is the only absent view, three lookups succeed and
        // the message names it as the missing required view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
