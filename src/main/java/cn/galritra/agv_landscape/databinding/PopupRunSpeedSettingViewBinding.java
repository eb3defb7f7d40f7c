/*
 * Inflates or binds the run-speed setting popup layout, exposing its one seek bar. inflate hands
 * the new root to bind. bind succeeds only if the seek bar id is found, and throws otherwise.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class PopupRunSpeedSettingViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatSeekBar seekRunSpeed;

  private PopupRunSpeedSettingViewBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatSeekBar seekRunSpeed) {
    this.rootView = rootView;
    this.seekRunSpeed = seekRunSpeed;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is inflated without container layout params and left detached.
   */
  @NonNull
  public static PopupRunSpeedSettingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRunSpeedSettingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.popup_run_speed_setting_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRunSpeedSettingViewBinding bind(@NonNull View rootView) {
    // Breaks out of the block on the first missing view to report its id.
    int id;
    missingId: {
      // There is only one lookup, so any failure reports seek_run_speed.
      id = R.id.seek_run_speed;
      AppCompatSeekBar seekRunSpeed = ViewBindings.findChildViewById(rootView, id);
      if (seekRunSpeed == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new PopupRunSpeedSettingViewBinding((FrameLayout) rootView, seekRunSpeed);
    }
    // Gets the resource name for the failed id to build the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
