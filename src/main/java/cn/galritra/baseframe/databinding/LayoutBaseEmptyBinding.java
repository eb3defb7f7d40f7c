/*
 * Wraps the layout_base_empty view tree, a ConstraintLayout that holds an image and a tip text, in
 * typed fields. inflate creates the tree from the layout resource and hands it to bind; bind can
 * also be called directly on a tree inflated elsewhere. bind finds both child views before
 * building the object, so a returned binding always has non-null fields. If either child is
 * missing, it throws instead.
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

public final class LayoutBaseEmptyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView stateEmptyImg;

    @NonNull
    public final AppCompatTextView stateEmptyTip;

    private LayoutBaseEmptyBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView stateEmptyImg, @NonNull AppCompatTextView stateEmptyTip) {
        this.rootView = rootView;
        this.stateEmptyImg = stateEmptyImg;
        this.stateEmptyTip = stateEmptyTip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBaseEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no layout params from a container and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBaseEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params for the root, but attaching waits for the next step.
        // That step runs only when attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.layout_base_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBaseEmptyBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first view that is missing.
        int id;
        missingId: {
            id = R.id.state_empty_img;
            AppCompatImageView stateEmptyImg = ViewBindings.findChildViewById(rootView, id);
            if (stateEmptyImg == null) {
                break missingId;
            }

            // id is reassigned before each lookup so that it names the view just searched when the
            // block is left. If both views are absent, only state_empty_img is reported because it
            // is checked first.
            id = R.id.state_empty_tip;
            AppCompatTextView stateEmptyTip = ViewBindings.findChildViewById(rootView, id);
            if (stateEmptyTip == null) {
                break missingId;
            }

            return new LayoutBaseEmptyBinding((ConstraintLayout) rootView, stateEmptyImg, stateEmptyTip);
        }
        // getResourceName turns the int ID into a readable name of the form package:id/entry. For
        // example, the message ends in id/state_empty_tip when only the tip is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
