/*
 * Binds the activity_base layout to typed fields: the LinearLayout root, which also serves as
 * baseRootView, and a FrameLayout content area. inflate builds the view tree and passes it to
 * bind, while bind alone serves a tree that is already inflated. bind looks up the content view
 * first and throws if it is absent, so a returned binding never holds a null field.
 */
package cn.galritra.baseframe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.baseframe.R;

public final class ActivityBaseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout baseContentView;

    @NonNull
    public final LinearLayout baseRootView;

    private ActivityBaseBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout baseContentView, @NonNull LinearLayout baseRootView) {
        this.rootView = rootView;
        this.baseContentView = baseContentView;
        this.baseRootView = baseRootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToParent is false lets the inflater take layout params from
        // the parent without adding the view. The add happens in the next step only when asked,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_base, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBaseBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first view that is missing.
        int id;
        missingId: {
            // id is set before the lookup so that, on failure, the exception below names the view
            // that was searched for.
            id = R.id.baseContentView;
            FrameLayout baseContentView = ViewBindings.findChildViewById(rootView, id);
            if (baseContentView == null) {
                break missingId;
            }

            // No lookup is needed here because baseRootView is the root view itself, the same
            // object getRoot returns. The cast throws ClassCastException if the layout's top view
            // is not a LinearLayout.
            LinearLayout baseRootView = (LinearLayout) rootView;

            return new ActivityBaseBinding((LinearLayout) rootView, baseContentView, baseRootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
