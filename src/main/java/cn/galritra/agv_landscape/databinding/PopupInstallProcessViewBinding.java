/*
 * Holds typed references to the install-progress popup's LinearLayout root, its inner container,
 * progress bar and two text views. Both inflate overloads end in bind, which finds every child by
 * id once, so callers read fields instead of searching the hierarchy again.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class PopupInstallProcessViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linDownloadProcess;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvProgressSpeed;

  @NonNull
  public final TextView tvProgressText;

  private PopupInstallProcessViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linDownloadProcess, @NonNull ProgressBar progressBar,
      @NonNull TextView tvProgressSpeed, @NonNull TextView tvProgressText) {
    this.rootView = rootView;
    this.linDownloadProcess = linDownloadProcess;
    this.progressBar = progressBar;
    this.tvProgressSpeed = tvProgressSpeed;
    this.tvProgressText = tvProgressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupInstallProcessViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupInstallProcessViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout params; attaching happens
    // below, and attachToParent true with a null parent would throw at addView.
    View root = inflater.inflate(R.layout.popup_install_process_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupInstallProcessViewBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so a break leaves it naming the first missing child;
    // lookups run in field order.
    missingId: {
      id = R.id.lin_download_process;
      LinearLayout linDownloadProcess = ViewBindings.findChildViewById(rootView, id);
      if (linDownloadProcess == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_progress_speed;
      TextView tvProgressSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressSpeed == null) {
        break missingId;
      }

      id = R.id.tv_progress_text;
      TextView tvProgressText = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressText == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout or this cast throws ClassCastException.
      return new PopupInstallProcessViewBinding((LinearLayout) rootView, linDownloadProcess,
          progressBar, tvProgressSpeed, tvProgressText);
    }
    // getResourceName returns the package:type/entry form, so a missing progress bar yields a
    // message ending in id/progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
