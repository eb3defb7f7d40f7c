/*
 * Binds the popup_custom_loading_view layout, rooted in a ConstraintLayout, to a
 * LottieAnimationView and a TextView. inflate loads the layout without attaching and calls bind.
 * bind looks up both children by id in order and throws a NullPointerException naming the first
 * one missing. The returned object only holds references; starting the animation or setting the
 * text is left to the caller.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.airbnb.lottie.LottieAnimationView;

public final class PopupCustomLoadingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lottieReconnectLoading;

  @NonNull
  public final TextView tvCustomLoadingTip;

  private PopupCustomLoadingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottieReconnectLoading, @NonNull TextView tvCustomLoadingTip) {
    this.rootView = rootView;
    this.lottieReconnectLoading = lottieReconnectLoading;
    this.tvCustomLoadingTip = tvCustomLoadingTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCustomLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCustomLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root. When attachToParent is true, the view is
    // added afterwards and parent must be non-null.
    View root = inflater.inflate(R.layout.popup_custom_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCustomLoadingViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides the error. If both views are missing, only lottie_reconnect_loading is
    // reported, because the block is left at the first null.
    missingId: {
      id = R.id.lottie_reconnect_loading;
      // If the view with this id is of another class, the assignment throws ClassCastException
      // rather than the missing-view error.
      LottieAnimationView lottieReconnectLoading = ViewBindings.findChildViewById(rootView, id);
      if (lottieReconnectLoading == null) {
        break missingId;
      }

      id = R.id.tv_custom_loading_tip;
      TextView tvCustomLoadingTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomLoadingTip == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails at this cast with ClassCastException.
      return new PopupCustomLoadingViewBinding((ConstraintLayout) rootView,
          lottieReconnectLoading, tvCustomLoadingTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
