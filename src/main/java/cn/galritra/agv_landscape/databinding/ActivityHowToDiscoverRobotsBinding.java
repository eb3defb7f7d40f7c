/*
 * Binds the activity_how_to_discover_robots layout and exposes only its LinearLayout root, with no
 * child view fields. bind makes no id lookups, so any LinearLayout is accepted as long as it is
 * non-null.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.galritra.agv_landscape.R;

public final class ActivityHowToDiscoverRobotsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityHowToDiscoverRobotsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHowToDiscoverRobotsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHowToDiscoverRobotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_how_to_discover_robots, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHowToDiscoverRobotsBinding bind(@NonNull View rootView) {
    // With no lookups, nothing else would fail first. A null cast succeeds in Java, so without
    // this check a binding with a null root would be created.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException.
    return new ActivityHowToDiscoverRobotsBinding((LinearLayout) rootView);
  }
}
