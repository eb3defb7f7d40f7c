/*
 * Binds the popup_station_more_options_view layout, a MaterialCardView root with four text views
 * for delete, insert above, insert below and modify, to final typed fields. inflate builds the
 * tree detached, optionally adds it to a parent, then calls bind. bind finds the four children by
 * id in order and either constructs the binding or throws a NullPointerException naming the first
 * absent id. The root is kept privately and exposed only through getRoot.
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

public final class PopupStationMoreOptionsViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvStationMoreDelete;

  @NonNull
  public final TextView tvStationMoreInsertAbove;

  @NonNull
  public final TextView tvStationMoreInsertBelow;

  @NonNull
  public final TextView tvStationMoreModify;

  private PopupStationMoreOptionsViewBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvStationMoreDelete, @NonNull TextView tvStationMoreInsertAbove,
      @NonNull TextView tvStationMoreInsertBelow, @NonNull TextView tvStationMoreModify) {
    this.rootView = rootView;
    this.tvStationMoreDelete = tvStationMoreDelete;
    this.tvStationMoreInsertAbove = tvStationMoreInsertAbove;
    this.tvStationMoreInsertBelow = tvStationMoreInsertBelow;
    this.tvStationMoreModify = tvStationMoreModify;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupStationMoreOptionsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupStationMoreOptionsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the inflater from attaching the view. The addView below is then
    // the only way it gets attached, and it happens at most once.
    View root = inflater.inflate(R.layout.popup_station_more_options_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupStationMoreOptionsViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search covers only views beneath the root. The running id records which lookup is in
      // progress, so the code after the block can report it.
      id = R.id.tv_station_more_delete;
      TextView tvStationMoreDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvStationMoreDelete == null) {
        break missingId;
      }

      id = R.id.tv_station_more_insert_above;
      TextView tvStationMoreInsertAbove = ViewBindings.findChildViewById(rootView, id);
      if (tvStationMoreInsertAbove == null) {
        break missingId;
      }

      id = R.id.tv_station_more_insert_below;
      TextView tvStationMoreInsertBelow = ViewBindings.findChildViewById(rootView, id);
      if (tvStationMoreInsertBelow == null) {
        break missingId;
      }

      id = R.id.tv_station_more_modify;
      TextView tvStationMoreModify = ViewBindings.findChildViewById(rootView, id);
      if (tvStationMoreModify == null) {
        break missingId;
      }

      // The cast to MaterialCardView happens only after all four children exist. A wrong root type
      // therefore surfaces as ClassCastException, not as the missing-view error.
      return new PopupStationMoreOptionsViewBinding((MaterialCardView) rootView,
          tvStationMoreDelete, tvStationMoreInsertAbove, tvStationMoreInsertBelow,
          tvStationMoreModify);
    }
    // id still holds the first lookup that returned null. getResourceName renders it as a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
