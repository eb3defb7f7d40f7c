/*
 * Binds the fragment_robot_task layout: inflate builds the tree and passes it to bind, which
 * checks for fl_splash_view, iv_splash_view and lin_main_web in that order and throws, naming the
 * first absent id. The root ConstraintLayout is exposed twice, through getRoot() and through the
 * rootContainer field, and both hold the same object.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class FragmentRobotTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flSplashView;

  @NonNull
  public final ImageView ivSplashView;

  @NonNull
  public final LinearLayout linMainWeb;

  @NonNull
  public final ConstraintLayout rootContainer;

  private FragmentRobotTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flSplashView, @NonNull ImageView ivSplashView,
      @NonNull LinearLayout linMainWeb, @NonNull ConstraintLayout rootContainer) {
    this.rootView = rootView;
    this.flSplashView = flSplashView;
    this.ivSplashView = ivSplashView;
    this.linMainWeb = linMainWeb;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRobotTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRobotTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by addView below, so the
    // value passed to bind is the layout's root. A true attachToParent with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_robot_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRobotTaskBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // id is updated before every lookup, so a break leaves it at the failed view; when all three
    // views are present, control reaches the return instead.
    missingId: {
      id = R.id.fl_splash_view;
      FrameLayout flSplashView = ViewBindings.findChildViewById(rootView, id);
      if (flSplashView == null) {
        break missingId;
      }

      id = R.id.iv_splash_view;
      ImageView ivSplashView = ViewBindings.findChildViewById(rootView, id);
      if (ivSplashView == null) {
        break missingId;
      }

      id = R.id.lin_main_web;
      LinearLayout linMainWeb = ViewBindings.findChildViewById(rootView, id);
      if (linMainWeb == null) {
        break missingId;
      }

      // Not a lookup: the root itself is used, so it cannot be missing and needs no id step. The
      // cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      return new FragmentRobotTaskBinding((ConstraintLayout) rootView, flSplashView, ivSplashView,
          linMainWeb, rootContainer);
    }
    // Resolves the id of the failed lookup to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
