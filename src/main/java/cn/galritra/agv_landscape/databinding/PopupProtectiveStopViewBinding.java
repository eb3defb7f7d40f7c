/*
 * Inflates or binds the protective-stop popup layout, exposing its two buttons and two text views
 * as typed fields. Both inflate overloads finish in bind. bind resolves four ids in a fixed order
 * and stops at the first one it cannot find. The constructor is private, so bind is the only way
 * to build an instance, and every instance it returns has all four views.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.button.MaterialButton;

public final class PopupProtectiveStopViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton mbtErrorCancel;

  @NonNull
  public final MaterialButton mbtErrorReleaseProtectionStop;

  @NonNull
  public final TextView tvErrorTips;

  @NonNull
  public final TextView tvErrorTitle;

  private PopupProtectiveStopViewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton mbtErrorCancel,
      @NonNull MaterialButton mbtErrorReleaseProtectionStop, @NonNull TextView tvErrorTips,
      @NonNull TextView tvErrorTitle) {
    this.rootView = rootView;
    this.mbtErrorCancel = mbtErrorCancel;
    this.mbtErrorReleaseProtectionStop = mbtErrorReleaseProtectionStop;
    this.tvErrorTips = tvErrorTips;
    this.tvErrorTitle = tvErrorTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Single-argument form: no parent, no attachment, and no parent layout params on the root.
   */
  @NonNull
  public static PopupProtectiveStopViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupProtectiveStopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent manually, after inflation with attach set to false. A null
    // parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.popup_protective_stop_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupProtectiveStopViewBinding bind(@NonNull View rootView) {
    // Breaks out of the block on the first missing view to report its id.
    int id;
    // Order of checks is cancel button, release button, tips, title. If both text views are
    // missing, only tv_error_tips is reported.
    missingId: {
      id = R.id.mbt_error_cancel;
      MaterialButton mbtErrorCancel = ViewBindings.findChildViewById(rootView, id);
      if (mbtErrorCancel == null) {
        break missingId;
      }

      id = R.id.mbt_error_release_protection_stop;
      MaterialButton mbtErrorReleaseProtectionStop = ViewBindings.findChildViewById(rootView, id);
      if (mbtErrorReleaseProtectionStop == null) {
        break missingId;
      }

      id = R.id.tv_error_tips;
      TextView tvErrorTips = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTips == null) {
        break missingId;
      }

      id = R.id.tv_error_title;
      TextView tvErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTitle == null) {
        break missingId;
      }

      // The root view must be a LinearLayout, otherwise the cast fails with ClassCastException
      // rather than the missing-view error.
      return new PopupProtectiveStopViewBinding((LinearLayout) rootView, mbtErrorCancel,
          mbtErrorReleaseProtectionStop, tvErrorTips, tvErrorTitle);
    }
    // Turns the numeric id left from the failed lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
