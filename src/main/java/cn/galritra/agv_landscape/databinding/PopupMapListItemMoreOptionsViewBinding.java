/*
 * Binds the map-list item options popup, whose root is a MaterialCardView, to four text views
 * looked up in a fixed order. The inflate overloads and bind are the only ways to get an instance,
 * and bind throws rather than return one with a missing view.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.card.MaterialCardView;

public final class PopupMapListItemMoreOptionsViewBinding implements ViewBinding {
  /**
   * getRoot returns this typed as MaterialCardView, from the Material Components library.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvItemMoreApply;

  @NonNull
  public final TextView tvItemMoreDelete;

  @NonNull
  public final TextView tvItemMoreDownload;

  @NonNull
  public final TextView tvItemMoreRename;

  private PopupMapListItemMoreOptionsViewBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvItemMoreApply, @NonNull TextView tvItemMoreDelete,
      @NonNull TextView tvItemMoreDownload, @NonNull TextView tvItemMoreRename) {
    this.rootView = rootView;
    this.tvItemMoreApply = tvItemMoreApply;
    this.tvItemMoreDelete = tvItemMoreDelete;
    this.tvItemMoreDownload = tvItemMoreDownload;
    this.tvItemMoreRename = tvItemMoreRename;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMapListItemMoreOptionsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the card is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMapListItemMoreOptionsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; when attachToParent is true, parent must be
    // non-null for addView below.
    View root = inflater.inflate(R.layout.popup_map_list_item_more_options_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMapListItemMoreOptionsViewBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break reports exactly the view that was missing.
    missingId: {
      id = R.id.tv_item_more_apply;
      TextView tvItemMoreApply = ViewBindings.findChildViewById(rootView, id);
      if (tvItemMoreApply == null) {
        break missingId;
      }

      id = R.id.tv_item_more_delete;
      TextView tvItemMoreDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvItemMoreDelete == null) {
        break missingId;
      }

      id = R.id.tv_item_more_download;
      TextView tvItemMoreDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvItemMoreDownload == null) {
        break missingId;
      }

      id = R.id.tv_item_more_rename;
      TextView tvItemMoreRename = ViewBindings.findChildViewById(rootView, id);
      if (tvItemMoreRename == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a MaterialCardView; any other root class throws
      // ClassCastException.
      return new PopupMapListItemMoreOptionsViewBinding((MaterialCardView) rootView,
          tvItemMoreApply, tvItemMoreDelete, tvItemMoreDownload, tvItemMoreRename);
    }
    // If tv_item_more_download is missing, apply and delete were already found, the scan stops
    // there, and the message ends with id/tv_item_more_download.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
