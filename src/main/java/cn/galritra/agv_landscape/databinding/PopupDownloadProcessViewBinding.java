/*
 * Binds the popup_download_process_view layout, rooted in a LinearLayout, to two nested
 * LinearLayouts, a ProgressBar and three TextViews. inflate loads the layout unattached and passes
 * it to bind. bind checks each child in a fixed order and constructs the binding only when all six
 * exist. The binding sets no visibility, progress or text itself; callers change the views through
 * these fields.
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

public final class PopupDownloadProcessViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linDownloadFail;

  @NonNull
  public final LinearLayout linDownloadProcess;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvConfirmDismiss;

  @NonNull
  public final TextView tvProgressSpeed;

  @NonNull
  public final TextView tvProgressText;

  /**
   * Private: only bind creates instances, after every argument has been checked for null.
   */
  private PopupDownloadProcessViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linDownloadFail, @NonNull LinearLayout linDownloadProcess,
      @NonNull ProgressBar progressBar, @NonNull TextView tvConfirmDismiss,
      @NonNull TextView tvProgressSpeed, @NonNull TextView tvProgressText) {
    this.rootView = rootView;
    this.linDownloadFail = linDownloadFail;
    this.linDownloadProcess = linDownloadProcess;
    this.progressBar = progressBar;
    this.tvConfirmDismiss = tvConfirmDismiss;
    this.tvProgressSpeed = tvProgressSpeed;
    this.tvProgressText = tvProgressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDownloadProcessViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDownloadProcessViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false, so the inflater returns the layout root and parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.popup_download_process_view, parent, false);
    // Needs a non-null parent when true. The root is added after inflation so that bind still gets
    // the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDownloadProcessViewBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id at the first missing view and
    // skips the rest.
    missingId: {
      id = R.id.lin_download_fail;
      LinearLayout linDownloadFail = ViewBindings.findChildViewById(rootView, id);
      if (linDownloadFail == null) {
        break missingId;
      }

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

      id = R.id.tv_confirm_dismiss;
      TextView tvConfirmDismiss = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmDismiss == null) {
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

      // Reached only when all six lookups returned views. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new PopupDownloadProcessViewBinding((LinearLayout) rootView, linDownloadFail,
          linDownloadProcess, progressBar, tvConfirmDismiss, tvProgressSpeed, tvProgressText);
    }
    // Example: if tv_progress_speed is absent, the first four lookups pass and tv_progress_text is
    // never searched. The message then ends with id/tv_progress_speed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
