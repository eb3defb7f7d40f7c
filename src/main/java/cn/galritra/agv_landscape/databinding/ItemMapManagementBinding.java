/*
 * Binds a map management row: a LinearLayout root, also exposed as linDiscoverRobotItem, with a
 * ShapeableImageView, an ImageView and three TextViews. inflate builds the row and calls bind.
 * bind finds iv_map_item and iv_map_item_more, casts the root, then finds the three text views.
 * The first absent id ends the scan with a NullPointerException naming it.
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

import com.google.android.material.imageview.ShapeableImageView;

public final class ItemMapManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view under iv_map_item must be a ShapeableImageView or a subclass for the assignment in
   * bind to succeed.
   */
  @NonNull
  public final ShapeableImageView ivMapItem;

  @NonNull
  public final ImageView ivMapItemMore;

  /**
   * The same object as rootView; here the root itself carries this name.
   */
  @NonNull
  public final LinearLayout linDiscoverRobotItem;

  @NonNull
  public final TextView tvMapItemButton;

  @NonNull
  public final TextView tvMapItemName;

  @NonNull
  public final TextView tvMapItemTime;

  private ItemMapManagementBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivMapItem, @NonNull ImageView ivMapItemMore,
      @NonNull LinearLayout linDiscoverRobotItem, @NonNull TextView tvMapItemButton,
      @NonNull TextView tvMapItemName, @NonNull TextView tvMapItemTime) {
    this.rootView = rootView;
    this.ivMapItem = ivMapItem;
    this.ivMapItemMore = ivMapItemMore;
    this.linDiscoverRobotItem = linDiscoverRobotItem;
    this.tvMapItemButton = tvMapItemButton;
    this.tvMapItemName = tvMapItemName;
    this.tvMapItemTime = tvMapItemTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMapManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the row detached and without parent layout params; the caller adds getRoot() to a
    // parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMapManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent only supplies layout params; attachment happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_map_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMapManagementBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_map_item;
      ShapeableImageView ivMapItem = ViewBindings.findChildViewById(rootView, id);
      if (ivMapItem == null) {
        break missingId;
      }

      id = R.id.iv_map_item_more;
      ImageView ivMapItemMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMapItemMore == null) {
        break missingId;
      }

      // Cast after the two image lookups. With both image views present, a root that is not a
      // LinearLayout fails here with a ClassCastException before the text views are checked.
      LinearLayout linDiscoverRobotItem = (LinearLayout) rootView;

      id = R.id.tv_map_item_button;
      TextView tvMapItemButton = ViewBindings.findChildViewById(rootView, id);
      if (tvMapItemButton == null) {
        break missingId;
      }

      id = R.id.tv_map_item_name;
      TextView tvMapItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvMapItemName == null) {
        break missingId;
      }

      id = R.id.tv_map_item_time;
      TextView tvMapItemTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMapItemTime == null) {
        break missingId;
      }

      // The private rootView and linDiscoverRobotItem end up holding the same LinearLayout.
      return new ItemMapManagementBinding((LinearLayout) rootView, ivMapItem, ivMapItemMore,
          linDiscoverRobotItem, tvMapItemButton, tvMapItemName, tvMapItemTime);
    }
    // Reached only by a break, so id names the first view in lookup order that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
