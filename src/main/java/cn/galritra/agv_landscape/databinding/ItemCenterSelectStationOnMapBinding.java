/*
 * Binds the item_center_select_station_on_map layout: a FrameLayout root holding a station row,
 * name and placeholder texts, an indicator view, and a "more" icon inside its own FrameLayout.
 * inflate creates the tree without attaching, adds it to the parent when requested, and hands it
 * to bind. bind requires all six children by id and throws, naming the first that is absent.
 * Callers keep the returned instance and reach the children through its public final fields.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class ItemCenterSelectStationOnMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivStationMore;

  @NonNull
  public final FrameLayout layoutStationMore;

  @NonNull
  public final LinearLayout layoutStationRow;

  @NonNull
  public final TextView tvPlaceholder;

  @NonNull
  public final TextView tvStationName;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewStationIndicator;

  private ItemCenterSelectStationOnMapBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivStationMore, @NonNull FrameLayout layoutStationMore,
      @NonNull LinearLayout layoutStationRow, @NonNull TextView tvPlaceholder,
      @NonNull TextView tvStationName, @NonNull View viewStationIndicator) {
    this.rootView = rootView;
    this.ivStationMore = ivStationMore;
    this.layoutStationMore = layoutStationMore;
    this.layoutStationRow = layoutStationRow;
    this.tvPlaceholder = tvPlaceholder;
    this.tvStationName = tvStationName;
    this.viewStationIndicator = viewStationIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCenterSelectStationOnMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCenterSelectStationOnMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation gives bind the layout's own root; with attachToParent true, the parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.item_center_select_station_on_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCenterSelectStationOnMapBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // Lookups go iv_station_more, layout_station_more, layout_station_row, tv_placeholder,
    // tv_station_name, view_station_indicator. If only the fifth and sixth are absent, id is
    // R.id.tv_station_name at the break and that is the one reported.
    missingId: {
      id = R.id.iv_station_more;
      ImageView ivStationMore = ViewBindings.findChildViewById(rootView, id);
      if (ivStationMore == null) {
        break missingId;
      }

      id = R.id.layout_station_more;
      FrameLayout layoutStationMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutStationMore == null) {
        break missingId;
      }

      id = R.id.layout_station_row;
      LinearLayout layoutStationRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutStationRow == null) {
        break missingId;
      }

      id = R.id.tv_placeholder;
      TextView tvPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_station_name;
      TextView tvStationName = ViewBindings.findChildViewById(rootView, id);
      if (tvStationName == null) {
        break missingId;
      }

      id = R.id.view_station_indicator;
      // Any view type satisfies this lookup, so only absence of the id, not the type of the view
      // found, triggers the break.
      View viewStationIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewStationIndicator == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout and throws ClassCastException otherwise.
      return new ItemCenterSelectStationOnMapBinding((FrameLayout) rootView, ivStationMore,
          layoutStationMore, layoutStationRow, tvPlaceholder, tvStationName, viewStationIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
