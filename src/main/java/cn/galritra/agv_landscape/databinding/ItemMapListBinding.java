/*
 * Binds a map list row: a LinearLayout root with six required descendants, namely a nested
 * LinearLayout, two ImageViews and three TextViews. inflate builds the row and calls bind, which
 * looks up all six by id in declaration order. The first absent one stops the scan and is named in
 * a NullPointerException. Here linDiscoverRobotItem is a child found by id, not the root as in the
 * management row.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class ItemMapListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved by id beneath the root, so it is a different view from rootView.
   */
  @NonNull
  public final LinearLayout linDiscoverRobotItem;

  /**
   * The view under tv_map_list_check_state must be an ImageView or a subclass, or the assignment
   * in bind fails with a ClassCastException.
   */
  @NonNull
  public final ImageView tvMapListCheckState;

  @NonNull
  public final ImageView tvMapListMore;

  @NonNull
  public final TextView tvMapListName;

  @NonNull
  public final TextView tvMapListUpdateTime;

  @NonNull
  public final TextView tvMapListUse;

  private ItemMapListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linDiscoverRobotItem, @NonNull ImageView tvMapListCheckState,
      @NonNull ImageView tvMapListMore, @NonNull TextView tvMapListName,
      @NonNull TextView tvMapListUpdateTime, @NonNull TextView tvMapListUse) {
    this.rootView = rootView;
    this.linDiscoverRobotItem = linDiscoverRobotItem;
    this.tvMapListCheckState = tvMapListCheckState;
    this.tvMapListMore = tvMapListMore;
    this.tvMapListName = tvMapListName;
    this.tvMapListUpdateTime = tvMapListUpdateTime;
    this.tvMapListUse = tvMapListUse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMapListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is inflated without parent layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMapListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; it is done below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_map_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMapListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // Lookup order decides which id is reported. If tv_map_list_more and tv_map_list_use were both
    // absent, the message would name tv_map_list_more.
    missingId: {
      id = R.id.lin_discover_robot_item;
      LinearLayout linDiscoverRobotItem = ViewBindings.findChildViewById(rootView, id);
      if (linDiscoverRobotItem == null) {
        break missingId;
      }

      id = R.id.tv_map_list_check_state;
      ImageView tvMapListCheckState = ViewBindings.findChildViewById(rootView, id);
      if (tvMapListCheckState == null) {
        break missingId;
      }

      id = R.id.tv_map_list_more;
      ImageView tvMapListMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMapListMore == null) {
        break missingId;
      }

      id = R.id.tv_map_list_name;
      TextView tvMapListName = ViewBindings.findChildViewById(rootView, id);
      if (tvMapListName == null) {
        break missingId;
      }

      id = R.id.tv_map_list_update_time;
      TextView tvMapListUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMapListUpdateTime == null) {
        break missingId;
      }

      id = R.id.tv_map_list_use;
      TextView tvMapListUse = ViewBindings.findChildViewById(rootView, id);
      if (tvMapListUse == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a wrong root type surfaces as a
      // ClassCastException only on an otherwise complete layout.
      return new ItemMapListBinding((LinearLayout) rootView, linDiscoverRobotItem,
          tvMapListCheckState, tvMapListMore, tvMapListName, tvMapListUpdateTime, tvMapListUse);
    }
    // id is the one set just before the null lookup that caused the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
