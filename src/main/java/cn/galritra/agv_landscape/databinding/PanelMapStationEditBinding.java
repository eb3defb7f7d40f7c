/*
 * Holds typed references to the views of R.layout.panel_map_station_edit so callers can read and
 * set its fields without repeated ID lookups. Both inflate overloads build the view tree and hand
 * it to bind, which resolves twelve children by ID and only then constructs the binding, so an
 * instance exists only when every child was found. The root must be a ScrollView, and the instance
 * just keeps the references it was given.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class PanelMapStationEditBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialAutoCompleteTextView actvType;

  @NonNull
  public final TextInputEditText etStationEditName;

  @NonNull
  public final TextInputEditText etStationEditX;

  @NonNull
  public final TextInputEditText etStationEditY;

  /**
   * Yaw is exposed three ways: this text field, the seek bar and the value label. The binding
   * keeps no link between them, so keeping them in step is left to its users.
   */
  @NonNull
  public final TextInputEditText etStationEditYaw;

  @NonNull
  public final AppCompatSeekBar sliderStationEditYaw;

  /**
   * Each of name, X, Y and yaw has both its TextInputLayout and its TextInputEditText bound, and
   * bind fails if either one is absent.
   */
  @NonNull
  public final TextInputLayout tilStationEditName;

  @NonNull
  public final TextInputLayout tilStationEditX;

  @NonNull
  public final TextInputLayout tilStationEditY;

  @NonNull
  public final TextInputLayout tilStationEditYaw;

  @NonNull
  public final TextInputLayout tilType;

  @NonNull
  public final TextView tvStationEditYawValue;

  /**
   * Private, so bind is the only way to build an instance and every field has passed its null
   * check there; the constructor itself checks nothing.
   */
  private PanelMapStationEditBinding(@NonNull ScrollView rootView,
      @NonNull MaterialAutoCompleteTextView actvType, @NonNull TextInputEditText etStationEditName,
      @NonNull TextInputEditText etStationEditX, @NonNull TextInputEditText etStationEditY,
      @NonNull TextInputEditText etStationEditYaw, @NonNull AppCompatSeekBar sliderStationEditYaw,
      @NonNull TextInputLayout tilStationEditName, @NonNull TextInputLayout tilStationEditX,
      @NonNull TextInputLayout tilStationEditY, @NonNull TextInputLayout tilStationEditYaw,
      @NonNull TextInputLayout tilType, @NonNull TextView tvStationEditYawValue) {
    this.rootView = rootView;
    this.actvType = actvType;
    this.etStationEditName = etStationEditName;
    this.etStationEditX = etStationEditX;
    this.etStationEditY = etStationEditY;
    this.etStationEditYaw = etStationEditYaw;
    this.sliderStationEditYaw = sliderStationEditYaw;
    this.tilStationEditName = tilStationEditName;
    this.tilStationEditX = tilStationEditX;
    this.tilStationEditY = tilStationEditY;
    this.tilStationEditYaw = tilStationEditYaw;
    this.tilType = tilType;
    this.tvStationEditYawValue = tvStationEditYawValue;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot resolve the root's XML layout params against a container,
   * and the view is returned detached for the caller to add.
   */
  @NonNull
  public static PanelMapStationEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelMapStationEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params; inflating with
    // true would return parent itself, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.panel_map_station_edit, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the add, so if a child is missing the exception comes after the panel is
    // already in parent.
    return bind(root);
  }

  @NonNull
  public static PanelMapStationEditBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by its ID.
    int id;
    // A failed check jumps to the code after this block with id still set to the ID just tried;
    // only full success returns from inside.
    missingId: {
      // Lookup order decides what is reported: if actvType and tv_station_edit_yaw_value are both
      // absent, only actvType is named.
      id = R.id.actvType;
      MaterialAutoCompleteTextView actvType = ViewBindings.findChildViewById(rootView, id);
      if (actvType == null) {
        break missingId;
      }

      id = R.id.et_station_edit_name;
      TextInputEditText etStationEditName = ViewBindings.findChildViewById(rootView, id);
      if (etStationEditName == null) {
        break missingId;
      }

      id = R.id.et_station_edit_x;
      TextInputEditText etStationEditX = ViewBindings.findChildViewById(rootView, id);
      if (etStationEditX == null) {
        break missingId;
      }

      id = R.id.et_station_edit_y;
      TextInputEditText etStationEditY = ViewBindings.findChildViewById(rootView, id);
      if (etStationEditY == null) {
        break missingId;
      }

      id = R.id.et_station_edit_yaw;
      TextInputEditText etStationEditYaw = ViewBindings.findChildViewById(rootView, id);
      if (etStationEditYaw == null) {
        break missingId;
      }

      id = R.id.slider_station_edit_yaw;
      AppCompatSeekBar sliderStationEditYaw = ViewBindings.findChildViewById(rootView, id);
      if (sliderStationEditYaw == null) {
        break missingId;
      }

      id = R.id.til_station_edit_name;
      TextInputLayout tilStationEditName = ViewBindings.findChildViewById(rootView, id);
      if (tilStationEditName == null) {
        break missingId;
      }

      id = R.id.til_station_edit_x;
      TextInputLayout tilStationEditX = ViewBindings.findChildViewById(rootView, id);
      if (tilStationEditX == null) {
        break missingId;
      }

      id = R.id.til_station_edit_y;
      TextInputLayout tilStationEditY = ViewBindings.findChildViewById(rootView, id);
      if (tilStationEditY == null) {
        break missingId;
      }

      id = R.id.til_station_edit_yaw;
      TextInputLayout tilStationEditYaw = ViewBindings.findChildViewById(rootView, id);
      if (tilStationEditYaw == null) {
        break missingId;
      }

      id = R.id.tilType;
      TextInputLayout tilType = ViewBindings.findChildViewById(rootView, id);
      if (tilType == null) {
        break missingId;
      }

      id = R.id.tv_station_edit_yaw_value;
      TextView tvStationEditYawValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStationEditYawValue == null) {
        break missingId;
      }

      // The ScrollView cast comes only after all twelve lookups pass, so a root of the wrong type
      // that holds every child fails here with ClassCastException, not the missing-view message.
      return new PanelMapStationEditBinding((ScrollView) rootView, actvType, etStationEditName,
          etStationEditX, etStationEditY, etStationEditYaw, sliderStationEditYaw,
          tilStationEditName, tilStationEditX, tilStationEditY, tilStationEditYaw, tilType,
          tvStationEditYawValue);
    }
    // getResourceName returns the "package:type/entry" form, so the message reads e.g. "Missing
    // required view with ID: cn.galritra.agv_landscape:id/actvType".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
