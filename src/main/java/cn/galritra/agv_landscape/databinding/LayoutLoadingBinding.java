/*
 * Binds the layout_loading layout, exposing a LottieAnimationView and an AppCompatTextView beneath
 * a ConstraintLayout root. inflate builds the view tree and passes it to bind. bind finds both
 * children by ID, image first and then tip, and returns the holder only when both exist; otherwise
 * it throws with the name of the absent ID.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.airbnb.lottie.LottieAnimationView;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class LayoutLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView stateLoadingImg;

  @NonNull
  public final AppCompatTextView stateLoadingTip;

  private LayoutLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView stateLoadingImg, @NonNull AppCompatTextView stateLoadingTip) {
    this.rootView = rootView;
    this.stateLoadingImg = stateLoadingImg;
    this.stateLoadingTip = stateLoadingTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater read layout params from it even though attachment is left
    // to addView below.
    View root = inflater.inflate(R.layout.layout_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingBinding bind(@NonNull View rootView) {
    int id;
    // Example: if state_loading_img is found but state_loading_tip is not, id still holds
    // R.id.state_loading_tip when the break leaves this block, so the message names that view.
    missingId: {
      id = R.id.state_loading_img;
      LottieAnimationView stateLoadingImg = ViewBindings.findChildViewById(rootView, id);
      if (stateLoadingImg == null) {
        break missingId;
      }

      id = R.id.state_loading_tip;
      AppCompatTextView stateLoadingTip = ViewBindings.findChildViewById(rootView, id);
      if (stateLoadingTip == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null, so every constructor argument satisfies
      // its NonNull annotation.
      return new LayoutLoadingBinding((ConstraintLayout) rootView, stateLoadingImg,
          stateLoadingTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
