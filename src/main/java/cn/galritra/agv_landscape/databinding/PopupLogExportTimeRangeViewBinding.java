/*
 * Binds the log-export time-range popup, rooted at a LinearLayout, to a RadioGroup, three
 * RadioButton options and four text views. Both inflate overloads pass through bind, which finds
 * each child once and either returns a binding with every field set or throws naming the first id
 * it could not find.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class PopupLogExportTimeRangeViewBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbAll;

  @NonNull
  public final RadioButton rbLast24Hours;

  @NonNull
  public final RadioButton rbLastWeek;

  /**
   * The three radio buttons and the group are resolved separately from rootView; bind does not
   * check that the buttons sit inside rg_options.
   */
  @NonNull
  public final RadioGroup rgOptions;

  @NonNull
  public final TextView tvCenterCancel;

  @NonNull
  public final TextView tvCenterConfirm;

  @NonNull
  public final TextView tvCenterTips;

  @NonNull
  public final TextView tvCenterTitle;

  private PopupLogExportTimeRangeViewBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton rbAll, @NonNull RadioButton rbLast24Hours,
      @NonNull RadioButton rbLastWeek, @NonNull RadioGroup rgOptions,
      @NonNull TextView tvCenterCancel, @NonNull TextView tvCenterConfirm,
      @NonNull TextView tvCenterTips, @NonNull TextView tvCenterTitle) {
    this.rootView = rootView;
    this.rbAll = rbAll;
    this.rbLast24Hours = rbLast24Hours;
    this.rbLastWeek = rbLastWeek;
    this.rgOptions = rgOptions;
    this.tvCenterCancel = tvCenterCancel;
    this.tvCenterConfirm = tvCenterConfirm;
    this.tvCenterTips = tvCenterTips;
    this.tvCenterTitle = tvCenterTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupLogExportTimeRangeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupLogExportTimeRangeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater; attaching is done after inflation, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_log_export_time_range_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupLogExportTimeRangeViewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error code while id still
    // holds that lookup's id.
    missingId: {
      id = R.id.rb_all;
      RadioButton rbAll = ViewBindings.findChildViewById(rootView, id);
      if (rbAll == null) {
        break missingId;
      }

      id = R.id.rb_last_24_hours;
      RadioButton rbLast24Hours = ViewBindings.findChildViewById(rootView, id);
      if (rbLast24Hours == null) {
        break missingId;
      }

      id = R.id.rb_last_week;
      RadioButton rbLastWeek = ViewBindings.findChildViewById(rootView, id);
      if (rbLastWeek == null) {
        break missingId;
      }

      id = R.id.rg_options;
      // The declared type must match the layout tag; a RadioGroup lookup that finds another class
      // throws ClassCastException.
      RadioGroup rgOptions = ViewBindings.findChildViewById(rootView, id);
      if (rgOptions == null) {
        break missingId;
      }

      id = R.id.tv_center_cancel;
      TextView tvCenterCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterCancel == null) {
        break missingId;
      }

      id = R.id.tv_center_confirm;
      TextView tvCenterConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterConfirm == null) {
        break missingId;
      }

      id = R.id.tv_center_tips;
      TextView tvCenterTips = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterTips == null) {
        break missingId;
      }

      id = R.id.tv_center_title;
      TextView tvCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast needs a LinearLayout root.
      return new PopupLogExportTimeRangeViewBinding((LinearLayout) rootView, rbAll, rbLast24Hours,
          rbLastWeek, rgOptions, tvCenterCancel, tvCenterConfirm, tvCenterTips, tvCenterTitle);
    }
    // With rb_last_week absent, for instance, the scan stops after rb_last_24_hours and the
    // message ends with id/rb_last_week.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
