/*
 * Binds the log-export popup rooted at a LinearLayout to ten child views: three LinearLayout
 * containers, a progress bar and six text views. Both inflate entry points end in bind, which
 * resolves each child once and throws on the first id it cannot find, so an instance always has
 * every field set. The progress_bar and tv_progress_text ids also appear in the install-process
 * binding; each binding searches only under its own root, so the shared ids do not clash.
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

public final class PopupLogExportProcessViewBinding implements ViewBinding {
  /**
   * Returned by getRoot, typed as LinearLayout rather than View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linExportFail;

  @NonNull
  public final LinearLayout linExportLogProcess;

  @NonNull
  public final LinearLayout linExportSuccess;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvExportFailCancel;

  @NonNull
  public final TextView tvExportFailConfirm;

  @NonNull
  public final TextView tvExportSucessConfirm;

  @NonNull
  public final TextView tvLogExportStatus;

  @NonNull
  public final TextView tvLogExportTips;

  @NonNull
  public final TextView tvProgressText;

  /**
   * Private so instances come only from bind, after every argument has been checked non-null.
   */
  private PopupLogExportProcessViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linExportFail, @NonNull LinearLayout linExportLogProcess,
      @NonNull LinearLayout linExportSuccess, @NonNull ProgressBar progressBar,
      @NonNull TextView tvExportFailCancel, @NonNull TextView tvExportFailConfirm,
      @NonNull TextView tvExportSucessConfirm, @NonNull TextView tvLogExportStatus,
      @NonNull TextView tvLogExportTips, @NonNull TextView tvProgressText) {
    this.rootView = rootView;
    this.linExportFail = linExportFail;
    this.linExportLogProcess = linExportLogProcess;
    this.linExportSuccess = linExportSuccess;
    this.progressBar = progressBar;
    this.tvExportFailCancel = tvExportFailCancel;
    this.tvExportFailConfirm = tvExportFailConfirm;
    this.tvExportSucessConfirm = tvExportSucessConfirm;
    this.tvLogExportStatus = tvLogExportStatus;
    this.tvLogExportTips = tvLogExportTips;
    this.tvProgressText = tvProgressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupLogExportProcessViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is returned unattached, without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupLogExportProcessViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only provides layout params, and attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.popup_log_export_process_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupLogExportProcessViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so a break leaves id on the first absent child and
    // skips every later lookup.
    missingId: {
      id = R.id.lin_export_fail;
      LinearLayout linExportFail = ViewBindings.findChildViewById(rootView, id);
      if (linExportFail == null) {
        break missingId;
      }

      id = R.id.lin_export_log_process;
      LinearLayout linExportLogProcess = ViewBindings.findChildViewById(rootView, id);
      if (linExportLogProcess == null) {
        break missingId;
      }

      id = R.id.lin_export_success;
      LinearLayout linExportSuccess = ViewBindings.findChildViewById(rootView, id);
      if (linExportSuccess == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // A view of another class at progress_bar throws ClassCastException on assignment instead of
      // giving null.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_export_fail_cancel;
      TextView tvExportFailCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvExportFailCancel == null) {
        break missingId;
      }

      id = R.id.tv_export_fail_confirm;
      TextView tvExportFailConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvExportFailConfirm == null) {
        break missingId;
      }

      id = R.id.tv_export_sucess_confirm;
      TextView tvExportSucessConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvExportSucessConfirm == null) {
        break missingId;
      }

      id = R.id.tv_log_export_status;
      TextView tvLogExportStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLogExportStatus == null) {
        break missingId;
      }

      id = R.id.tv_log_export_tips;
      TextView tvLogExportTips = ViewBindings.findChildViewById(rootView, id);
      if (tvLogExportTips == null) {
        break missingId;
      }

      // Last check; reaching the return below means all ten lookups found a view.
      id = R.id.tv_progress_text;
      TextView tvProgressText = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressText == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; another type throws
      // ClassCastException.
      return new PopupLogExportProcessViewBinding((LinearLayout) rootView, linExportFail,
          linExportLogProcess, linExportSuccess, progressBar, tvExportFailCancel,
          tvExportFailConfirm, tvExportSucessConfirm, tvLogExportStatus, tvLogExportTips,
          tvProgressText);
    }
    // For example, with tv_log_export_tips absent, id holds that id and the message ends with
    // id/tv_log_export_tips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
