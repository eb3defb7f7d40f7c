/*
 * Binds the map_view_navigation layout, whose ScrollView root contains ten required views. These
 * are the act_nav_target_station MaterialAutoCompleteTextView, three MaterialButtons (pause,
 * start, stop), the ang and line speed TextInputEditTexts, the three TextInputLayouts for ang
 * speed, line speed and target station, and a title TextView. inflate produces the tree and calls
 * bind. bind checks every ID in a fixed order and throws on the first absent one, so when several
 * views are absent only the earliest in that order is reported.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class MapViewNavigationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialAutoCompleteTextView actNavTargetStation;

  @NonNull
  public final MaterialButton btnMapNavPause;

  @NonNull
  public final MaterialButton btnMapNavStart;

  @NonNull
  public final MaterialButton btnMapNavStop;

  @NonNull
  public final TextInputEditText etNavAngSpeed;

  @NonNull
  public final TextInputEditText etNavLineSpeed;

  @NonNull
  public final TextInputLayout tilNavAngSpeed;

  @NonNull
  public final TextInputLayout tilNavLineSpeed;

  @NonNull
  public final TextInputLayout tilNavTargetStation;

  @NonNull
  public final TextView tvMapNavTitle;

  // Private, so instances come only from bind, after every view has been found non-null.
  private MapViewNavigationBinding(@NonNull ScrollView rootView,
      @NonNull MaterialAutoCompleteTextView actNavTargetStation,
      @NonNull MaterialButton btnMapNavPause, @NonNull MaterialButton btnMapNavStart,
      @NonNull MaterialButton btnMapNavStop, @NonNull TextInputEditText etNavAngSpeed,
      @NonNull TextInputEditText etNavLineSpeed, @NonNull TextInputLayout tilNavAngSpeed,
      @NonNull TextInputLayout tilNavLineSpeed, @NonNull TextInputLayout tilNavTargetStation,
      @NonNull TextView tvMapNavTitle) {
    this.rootView = rootView;
    this.actNavTargetStation = actNavTargetStation;
    this.btnMapNavPause = btnMapNavPause;
    this.btnMapNavStart = btnMapNavStart;
    this.btnMapNavStop = btnMapNavStop;
    this.etNavAngSpeed = etNavAngSpeed;
    this.etNavLineSpeed = etNavLineSpeed;
    this.tilNavAngSpeed = tilNavAngSpeed;
    this.tilNavLineSpeed = tilNavLineSpeed;
    this.tilNavTargetStation = tilNavTargetStation;
    this.tvMapNavTitle = tvMapNavTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MapViewNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapViewNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the ScrollView itself, which bind then casts.
    View root = inflater.inflate(R.layout.map_view_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapViewNavigationBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in alphabetical order of ID; for example, if both btn_map_nav_start and
    // tv_map_nav_title were absent, the exception would name btn_map_nav_start, because its break
    // comes first.
    missingId: {
      id = R.id.act_nav_target_station;
      MaterialAutoCompleteTextView actNavTargetStation = ViewBindings.findChildViewById(rootView, id);
      if (actNavTargetStation == null) {
        break missingId;
      }

      id = R.id.btn_map_nav_pause;
      MaterialButton btnMapNavPause = ViewBindings.findChildViewById(rootView, id);
      if (btnMapNavPause == null) {
        break missingId;
      }

      id = R.id.btn_map_nav_start;
      MaterialButton btnMapNavStart = ViewBindings.findChildViewById(rootView, id);
      if (btnMapNavStart == null) {
        break missingId;
      }

      id = R.id.btn_map_nav_stop;
      MaterialButton btnMapNavStop = ViewBindings.findChildViewById(rootView, id);
      if (btnMapNavStop == null) {
        break missingId;
      }

      id = R.id.et_nav_ang_speed;
      // findChildViewById searches below the root, not only its direct children, so the edit texts
      // are found even when nested inside their TextInputLayouts.
      TextInputEditText etNavAngSpeed = ViewBindings.findChildViewById(rootView, id);
      if (etNavAngSpeed == null) {
        break missingId;
      }

      id = R.id.et_nav_line_speed;
      TextInputEditText etNavLineSpeed = ViewBindings.findChildViewById(rootView, id);
      if (etNavLineSpeed == null) {
        break missingId;
      }

      id = R.id.til_nav_ang_speed;
      TextInputLayout tilNavAngSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tilNavAngSpeed == null) {
        break missingId;
      }

      id = R.id.til_nav_line_speed;
      TextInputLayout tilNavLineSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tilNavLineSpeed == null) {
        break missingId;
      }

      id = R.id.til_nav_target_station;
      TextInputLayout tilNavTargetStation = ViewBindings.findChildViewById(rootView, id);
      if (tilNavTargetStation == null) {
        break missingId;
      }

      id = R.id.tv_map_nav_title;
      TextView tvMapNavTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMapNavTitle == null) {
        break missingId;
      }

      // Several parameters share a type (three MaterialButtons, two TextInputEditTexts, three
      // TextInputLayouts), so swapping two arguments of the same type still compiles but binds
      // those fields to the wrong views.
      return new MapViewNavigationBinding((ScrollView) rootView, actNavTargetStation, btnMapNavPause,
          btnMapNavStart, btnMapNavStop, etNavAngSpeed, etNavLineSpeed, tilNavAngSpeed,
          tilNavLineSpeed, tilNavTargetStation, tvMapNavTitle);
    }
    // For a layout lacking tv_map_nav_title, this yields a message ending in that ID's full
    // resource name, which includes its package and type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
