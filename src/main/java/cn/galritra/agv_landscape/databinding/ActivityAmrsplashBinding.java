/*
 * Binds the splash layout's four text views to typed fields. Every path through inflate reaches
 * bind, which checks the four ids in order. It builds the instance only when all four are found,
 * and otherwise throws with the name of the first one missing.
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

public final class ActivityAmrsplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView splashAppTitle;

  @NonNull
  public final TextView splashCopyright;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvSplashRobotText;

  /**
   * Each field is final and set once here, so a binding keeps the same views for its whole life.
   */
  private ActivityAmrsplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView splashAppTitle, @NonNull TextView splashCopyright,
      @NonNull TextView textView, @NonNull TextView tvSplashRobotText) {
    this.rootView = rootView;
    this.splashAppTitle = splashAppTitle;
    this.splashCopyright = splashCopyright;
    this.textView = textView;
    this.tvSplashRobotText = tvSplashRobotText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAmrsplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAmrsplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so the returned view is the layout root. It is added to
    // parent only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_amrsplash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAmrsplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.splash_app_title;
      TextView splashAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (splashAppTitle == null) {
        break missingId;
      }

      id = R.id.splash_copyright;
      TextView splashCopyright = ViewBindings.findChildViewById(rootView, id);
      if (splashCopyright == null) {
        break missingId;
      }

      // This view is required like the rest; removing it from the layout makes bind throw.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_splash_robot_text;
      TextView tvSplashRobotText = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashRobotText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityAmrsplashBinding((ConstraintLayout) rootView, splashAppTitle,
          splashCopyright, textView, tvSplashRobotText);
    }
    // For example, if splash_copyright is absent, id was last set to it, and the message ends with
    // cn.galritra.agv_landscape:id/splash_copyright.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
