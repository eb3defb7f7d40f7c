/*
 * Inflates or binds the robot-reconnect popup layout, exposing a close image, a Lottie animation
 * view and a text view as typed fields. inflate creates the view tree and hands it to bind. bind
 * checks the three ids in order and throws if one is absent. Callers get either a complete binding
 * or an exception, never a partial one.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.airbnb.lottie.LottieAnimationView;

public final class PopupReconnectRobotViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRobotLoadingClose;

  @NonNull
  public final LottieAnimationView lottieReconnectLoading;

  @NonNull
  public final TextView tvLoadingText;

  private PopupReconnectRobotViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRobotLoadingClose,
      @NonNull LottieAnimationView lottieReconnectLoading, @NonNull TextView tvLoadingText) {
    this.rootView = rootView;
    this.ivRobotLoadingClose = ivRobotLoadingClose;
    this.lottieReconnectLoading = lottieReconnectLoading;
    this.tvLoadingText = tvLoadingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload that inflates detached, with no parent to supply layout params.
   */
  @NonNull
  public static PopupReconnectRobotViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupReconnectRobotViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView call below so that bind always receives the layout root
    // itself. attachToParent true with a null parent fails there with NullPointerException.
    View root = inflater.inflate(R.layout.popup_reconnect_robot_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupReconnectRobotViewBinding bind(@NonNull View rootView) {
    // Breaks out of the block on the first missing view to report its id.
    int id;
    // Lookups run close image, then animation, then text. The first one that returns null decides
    // which id is reported.
    missingId: {
      id = R.id.iv_robot_loading_close;
      ImageView ivRobotLoadingClose = ViewBindings.findChildViewById(rootView, id);
      if (ivRobotLoadingClose == null) {
        break missingId;
      }

      id = R.id.lottie_reconnect_loading;
      LottieAnimationView lottieReconnectLoading = ViewBindings.findChildViewById(rootView, id);
      if (lottieReconnectLoading == null) {
        break missingId;
      }

      id = R.id.tv_loading_text;
      TextView tvLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingText == null) {
        break missingId;
      }

      // Casting to LinearLayout means a layout whose root is another type throws
      // ClassCastException here.
      return new PopupReconnectRobotViewBinding((LinearLayout) rootView, ivRobotLoadingClose,
          lottieReconnectLoading, tvLoadingText);
    }
    // Example: if only the loading text is missing, id equals R.id.tv_loading_text here and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
