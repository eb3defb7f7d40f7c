/*
 * Gives typed access to the popup_center_audio_web_view layout: a LinearLayout root plus a
 * FrameLayout and two TextViews. Both inflate overloads end in bind, which finds each child by id
 * in a fixed order and builds an instance only when all three exist. Otherwise it throws a
 * NullPointerException naming the first id it missed. The object holds these view references and
 * nothing else.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class PopupCenterAudioWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout linRobotWeb;

  @NonNull
  public final TextView tvCenterCancel;

  @NonNull
  public final TextView tvTitle;

  private PopupCenterAudioWebViewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout linRobotWeb, @NonNull TextView tvCenterCancel,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.linRobotWeb = linRobotWeb;
    this.tvCenterCancel = tvCenterCancel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterAudioWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterAudioWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with attach false makes the new root, not parent, the return
    // value while still taking layout params from parent; attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.popup_center_audio_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterAudioWebViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.lin_robot_web;
      FrameLayout linRobotWeb = ViewBindings.findChildViewById(rootView, id);
      if (linRobotWeb == null) {
        break missingId;
      }

      id = R.id.tv_center_cancel;
      TextView tvCenterCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterCancel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new PopupCenterAudioWebViewBinding((LinearLayout) rootView, linRobotWeb,
          tvCenterCancel, tvTitle);
    }
    // Example: with lin_robot_web present and tv_center_cancel absent, id holds
    // R.id.tv_center_cancel, so the message ends in cn.galritra.agv_landscape:id/tv_center_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
