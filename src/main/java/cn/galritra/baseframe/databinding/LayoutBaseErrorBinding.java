/*
 * Wraps the layout_base_error view tree, a ConstraintLayout with an image and a tip text, in typed
 * fields. Both inflate overloads end in bind, which checks the two child IDs in order and throws
 * NullPointerException naming the first one not found. A binding is built only after every lookup
 * succeeds, so its public fields are never null.
 */
package cn.galritra.baseframe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.baseframe.R;

public final class LayoutBaseErrorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView stateErrorImg;

    @NonNull
    public final AppCompatTextView stateErrorTip;

    private LayoutBaseErrorBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView stateErrorImg, @NonNull AppCompatTextView stateErrorTip) {
        this.rootView = rootView;
        this.stateErrorImg = stateErrorImg;
        this.stateErrorTip = stateErrorTip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBaseErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBaseErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to derive the root's layout params here. Adding the view to it
        // is a separate step, taken when attachToParent is true, and it requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.layout_base_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBaseErrorBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first view that is missing.
        int id;
        missingId: {
            id = R.id.state_error_img;
            AppCompatImageView stateErrorImg = ViewBindings.findChildViewById(rootView, id);
            if (stateErrorImg == null) {
                break missingId;
            }

            // The order of lookups decides the error text. With both views absent, the message
            // names state_error_img, since that lookup breaks out first.
            id = R.id.state_error_tip;
            AppCompatTextView stateErrorTip = ViewBindings.findChildViewById(rootView, id);
            if (stateErrorTip == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's top view is of another type.
            // It runs only after both children have been found.
            return new LayoutBaseErrorBinding((ConstraintLayout) rootView, stateErrorImg, stateErrorTip);
        }
        // The name comes from the last id assigned, so it matches the failed lookup; for example,
        // it ends in id/state_error_tip when only the tip is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
