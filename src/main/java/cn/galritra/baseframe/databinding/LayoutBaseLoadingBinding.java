/*
 * Binds the layout_base_loading view tree, a LinearLayoutCompat root holding a ProgressBar and a
 * tip text, to typed fields. inflate creates the tree and passes it to bind, which looks up the
 * progress bar and then the tip. bind throws NullPointerException with the resource name of the
 * first view not found, so a returned binding always holds both views.
 */
package cn.galritra.baseframe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.baseframe.R;

public final class LayoutBaseLoadingBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final ProgressBar stateLoadingProgress;

    @NonNull
    public final AppCompatTextView stateLoadingTip;

    private LayoutBaseLoadingBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull ProgressBar stateLoadingProgress, @NonNull AppCompatTextView stateLoadingTip) {
        this.rootView = rootView;
        this.stateLoadingProgress = stateLoadingProgress;
        this.stateLoadingTip = stateLoadingTip;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBaseLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // The single-argument form inflates with no container. The root therefore takes no layout
        // params from a parent and is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBaseLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but attachToParent false lets the inflater build matching
        // layout params without attaching. Attaching then happens below, only on request and only
        // with a non-null parent.
        View root = inflater.inflate(R.layout.layout_base_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBaseLoadingBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first view that is missing.
        int id;
        missingId: {
            id = R.id.state_loading_progress;
            ProgressBar stateLoadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (stateLoadingProgress == null) {
                break missingId;
            }

            // id is reassigned before this lookup, so a missing tip is reported as
            // state_loading_tip. If the progress bar was already missing, the block has exited
            // earlier with its ID instead.
            id = R.id.state_loading_tip;
            AppCompatTextView stateLoadingTip = ViewBindings.findChildViewById(rootView, id);
            if (stateLoadingTip == null) {
                break missingId;
            }

            // The root must be a LinearLayoutCompat, or this cast throws ClassCastException. The
            // cast comes after the child checks, so a missing child is reported first.
            return new LayoutBaseLoadingBinding((LinearLayoutCompat) rootView, stateLoadingProgress,
                    stateLoadingTip);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
