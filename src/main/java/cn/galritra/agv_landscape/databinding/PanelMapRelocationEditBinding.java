/*
 * Binds the robot-relocation editing panel's layout to typed fields for X, Y and yaw input. The
 * panel can be inflated through inflate, or an existing view can be wrapped by bind. bind checks
 * eight required children in a fixed order: the three text fields, the yaw AppCompatSeekBar, the
 * three TextInputLayout wrappers and the yaw value TextView. It throws on the first child it
 * cannot find. Otherwise it returns an instance whose final fields keep those views together with
 * the root LinearLayout.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Construction goes only through bind; each public field is a child verified to be non-null at
 * bind time.
 */
@SuppressWarnings("unused")
public final class PanelMapRelocationEditBinding implements ViewBinding {
    /**
     * The root is reachable only through getRoot, typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextInputEditText etRelocationX;

    @NonNull
    public final TextInputEditText etRelocationY;

    @NonNull
    public final TextInputEditText etRelocationYaw;

    @NonNull
    public final AppCompatSeekBar sliderRelocationYaw;

    @NonNull
    public final TextInputLayout tilRelocationX;

    @NonNull
    public final TextInputLayout tilRelocationY;

    @NonNull
    public final TextInputLayout tilRelocationYaw;

    @NonNull
    public final TextView tvRelocationYawValue;

    /**
     * The constructor only assigns the fields; null checks and the root cast happen in bind before
     * it is called.
     */
    private PanelMapRelocationEditBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText etRelocationX,
            @NonNull TextInputEditText etRelocationY, @NonNull TextInputEditText etRelocationYaw,
            @NonNull AppCompatSeekBar sliderRelocationYaw, @NonNull TextInputLayout tilRelocationX,
            @NonNull TextInputLayout tilRelocationY, @NonNull TextInputLayout tilRelocationYaw,
            @NonNull TextView tvRelocationYawValue) {
        this.rootView = rootView;
        this.etRelocationX = etRelocationX;
        this.etRelocationY = etRelocationY;
        this.etRelocationYaw = etRelocationYaw;
        this.sliderRelocationYaw = sliderRelocationYaw;
        this.tilRelocationX = tilRelocationX;
        this.tilRelocationY = tilRelocationY;
        this.tilRelocationYaw = tilRelocationYaw;
        this.tvRelocationYawValue = tvRelocationYawValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * This passes a null parent and no attach, so the returned root has no parent, and adding it
     * to a container is left to the caller.
     */
    @NonNull
    public static PanelMapRelocationEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PanelMapRelocationEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches, so the returned view is the panel root; attaching is done
        // separately below, only on request.
        View root = inflater.inflate(R.layout.panel_map_relocation_edit, parent, false);
        // If attachToParent is true and parent is null, addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PanelMapRelocationEditBinding bind(@NonNull View rootView) {
        // The label and this shared variable let a single throw site report whichever lookup
        // failed first.
        int id;
        missingId: {
            id = R.id.et_relocation_x;
            TextInputEditText etRelocationX = ViewBindings.findChildViewById(rootView, id);
            if (etRelocationX == null) {
                break missingId;
            }

            id = R.id.et_relocation_y;
            TextInputEditText etRelocationY = ViewBindings.findChildViewById(rootView, id);
            if (etRelocationY == null) {
                break missingId;
            }

            id = R.id.et_relocation_yaw;
            TextInputEditText etRelocationYaw = ViewBindings.findChildViewById(rootView, id);
            if (etRelocationYaw == null) {
                break missingId;
            }

            // The yaw slider must be an AppCompatSeekBar. The binding keeps it separate from
            // etRelocationYaw and tvRelocationYawValue, and nothing here links their values.
            id = R.id.slider_relocation_yaw;
            AppCompatSeekBar sliderRelocationYaw = ViewBindings.findChildViewById(rootView, id);
            if (sliderRelocationYaw == null) {
                break missingId;
            }

            id = R.id.til_relocation_x;
            TextInputLayout tilRelocationX = ViewBindings.findChildViewById(rootView, id);
            if (tilRelocationX == null) {
                break missingId;
            }

            id = R.id.til_relocation_y;
            TextInputLayout tilRelocationY = ViewBindings.findChildViewById(rootView, id);
            if (tilRelocationY == null) {
                break missingId;
            }

            id = R.id.til_relocation_yaw;
            TextInputLayout tilRelocationYaw = ViewBindings.findChildViewById(rootView, id);
            if (tilRelocationYaw == null) {
                break missingId;
            }

            id = R.id.tv_relocation_yaw_value;
            TextView tvRelocationYawValue = ViewBindings.findChildViewById(rootView, id);
            if (tvRelocationYawValue == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails this cast with ClassCastException, even when
            // every child was found.
            return new PanelMapRelocationEditBinding((LinearLayout) rootView, etRelocationX, etRelocationY,
                    etRelocationYaw, sliderRelocationYaw, tilRelocationX, tilRelocationY, tilRelocationYaw,
                    tvRelocationYawValue);
        }
        // Lookups run in the order written, so the first absent id is reported. For example, if
        // the slider and tv_relocation_yaw_value are both absent, three lookups succeed and the
        // message names slider_relocation_yaw.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
