/*
 * Binds a row of the home log list. The LinearLayout root doubles as linHomeLogItem, and three
 * TextViews are found by id beneath it. inflate creates the layout and delegates to bind, which
 * checks the text views in order and throws a NullPointerException naming the first missing id. A
 * root of another type fails with a ClassCastException before any lookup.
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

public final class ItemHomeLogListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same view as rootView, not to a separate child.
   */
  @NonNull
  public final LinearLayout linHomeLogItem;

  @NonNull
  public final TextView tvHomeLogItem;

  @NonNull
  public final TextView tvHomeLogStatusIcon;

  @NonNull
  public final TextView tvHomeLogTime;

  private ItemHomeLogListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linHomeLogItem, @NonNull TextView tvHomeLogItem,
      @NonNull TextView tvHomeLogStatusIcon, @NonNull TextView tvHomeLogTime) {
    this.rootView = rootView;
    this.linHomeLogItem = linHomeLogItem;
    this.tvHomeLogItem = tvHomeLogItem;
    this.tvHomeLogStatusIcon = tvHomeLogStatusIcon;
    this.tvHomeLogTime = tvHomeLogTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeLogListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the row comes back detached and the caller must add getRoot() to a
    // parent for it to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeLogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the view is added below instead, so a
    // true flag with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_home_log_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeLogListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // This cast runs first, so a wrong root type is reported as a ClassCastException even if
      // child views are also missing.
      LinearLayout linHomeLogItem = (LinearLayout) rootView;

      id = R.id.tv_home_log_item;
      TextView tvHomeLogItem = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeLogItem == null) {
        break missingId;
      }

      id = R.id.tv_home_log_status_icon;
      TextView tvHomeLogStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeLogStatusIcon == null) {
        break missingId;
      }

      id = R.id.tv_home_log_time;
      TextView tvHomeLogTime = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeLogTime == null) {
        break missingId;
      }

      return new ItemHomeLogListBinding((LinearLayout) rootView, linHomeLogItem, tvHomeLogItem,
          tvHomeLogStatusIcon, tvHomeLogTime);
    }
    // Reached only through a break, with id naming the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
