/*
 * Binds the layout_loading_view tree, a LinearLayoutCompat root with a text view and a Lottie
 * animation view, to typed fields. Both inflate overloads build the tree and pass it to bind. bind
 * searches for each child in turn and throws NullPointerException naming the first ID with no
 * matching view; otherwise it returns a binding whose fields are all non-null.
 */
package cn.galritra.baseframe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.baseframe.R;

import com.airbnb.lottie.LottieAnimationView;

public final class LayoutLoadingViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final TextView loadingTips;

    @NonNull
    public final LottieAnimationView lottieReconnectLoading;

    private LayoutLoadingViewBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull TextView loadingTips, @NonNull LottieAnimationView lottieReconnectLoading) {
        this.rootView = rootView;
        this.loadingTips = loadingTips;
        this.lottieReconnectLoading = lottieReconnectLoading;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with no parent means the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_loading_view, parent, false);
        // Attaching is a separate step from inflating and is taken only when attachToParent is
        // true. In that case parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLoadingViewBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first view that is missing.
        int id;
        missingId: {
            // loading_tips is checked before the animation view. If both are missing, the error
            // therefore names loading_tips.
            id = R.id.loading_tips;
            TextView loadingTips = ViewBindings.findChildViewById(rootView, id);
            if (loadingTips == null) {
                break missingId;
            }

            id = R.id.lottie_reconnect_loading;
            // findChildViewById is generic, so its result is assigned here without an explicit
            // cast. A view of another type under this ID would therefore throw ClassCastException
            // at this assignment rather than later.
            LottieAnimationView lottieReconnectLoading = ViewBindings.findChildViewById(rootView, id);
            if (lottieReconnectLoading == null) {
                break missingId;
            }

            return new LayoutLoadingViewBinding((LinearLayoutCompat) rootView, loadingTips,
                    lottieReconnectLoading);
        }
        // getResourceName gives a name of the form package:id/entry. For example, the message ends
        // in id/lottie_reconnect_loading when only the animation view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
