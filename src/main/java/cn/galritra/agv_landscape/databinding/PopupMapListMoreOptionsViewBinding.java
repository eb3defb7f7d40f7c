/*
 * Inflates or binds the map-list "more options" popup layout and exposes its two text views as
 * typed fields. Both inflate overloads end in bind. bind looks each view up by id and either
 * returns a binding or throws. A returned binding therefore never holds a null view.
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

public final class PopupMapListMoreOptionsViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvMoreBuildMap;

  @NonNull
  public final TextView tvMoreMapImport;

  private PopupMapListMoreOptionsViewBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvMoreBuildMap, @NonNull TextView tvMoreMapImport) {
    this.rootView = rootView;
    this.tvMoreBuildMap = tvMoreBuildMap;
    this.tvMoreMapImport = tvMoreMapImport;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static PopupMapListMoreOptionsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMapListMoreOptionsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, while a non-null parent still
    // shapes its layout params. When attachToParent is true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.popup_map_list_more_options_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMapListMoreOptionsViewBinding bind(@NonNull View rootView) {
    // Breaks out of the block on the first missing view to report its id.
    int id;
    // The ids are checked in a fixed order, build map first and then import.
    missingId: {
      id = R.id.tv_more_build_map;
      TextView tvMoreBuildMap = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreBuildMap == null) {
        break missingId;
      }

      id = R.id.tv_more_map_import;
      TextView tvMoreMapImport = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreMapImport == null) {
        break missingId;
      }

      // The root must be a MaterialCardView, or this cast throws ClassCastException.
      return new PopupMapListMoreOptionsViewBinding((MaterialCardView) rootView, tvMoreBuildMap,
          tvMoreMapImport);
    }
    // id still holds the id that failed, so the message gives the resource name of the first
    // missing view only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
