/*
 * Wraps the inflated panel_map_area_edit_list layout, whose root is a ScrollView, in an object
 * that exposes twenty-two typed child views as public final fields. Callers get an instance only
 * through inflate or bind. inflate turns the layout resource into views and hands the root to
 * bind. bind looks up every required child by id in a fixed order and passes them all to the
 * private constructor. If any lookup fails, bind throws a NullPointerException naming the first
 * missing id, so a returned binding never holds a null reference.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot without knowing the
 * concrete layout.
 */
public final class PanelMapAreaEditListBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and handed out as a ScrollView through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each view field is assigned once in the constructor and is public, so callers read it directly
   * instead of calling findViewById again.
   */
  @NonNull
  public final MaterialAutoCompleteTextView actvAreaAudio;

  @NonNull
  public final MaterialAutoCompleteTextView actvAreaLaserStop;

  /**
   * Seven TextInputEditText fields whose names end with the same words as seven of the
   * TextInputLayout fields further down; the binding keeps both levels as separate references.
   */
  @NonNull
  public final TextInputEditText etAreaAcceleration;

  @NonNull
  public final TextInputEditText etAreaDeceleration;

  @NonNull
  public final TextInputEditText etFrontStopDistance;

  @NonNull
  public final TextInputEditText etMaxRotationSpeed;

  @NonNull
  public final TextInputEditText etMaxSpeed;

  @NonNull
  public final TextInputEditText etMaxTranslationSpeed;

  @NonNull
  public final TextInputEditText etSideStopDistance;

  @NonNull
  public final ImageView ivClose;

  /**
   * Three LinearLayout containers, each found by id anywhere below the root, not only among its
   * direct children.
   */
  @NonNull
  public final LinearLayout linAreaExtraOptions;

  @NonNull
  public final LinearLayout linEditListDecelerationArea;

  @NonNull
  public final LinearLayout linEditListWallArea;

  /**
   * Nine TextInputLayout fields; two of them, tilAreaAudio and tilAreaLaserStop, pair by name with
   * the auto-complete fields rather than with edit texts.
   */
  @NonNull
  public final TextInputLayout tilAreaAcceleration;

  @NonNull
  public final TextInputLayout tilAreaAudio;

  @NonNull
  public final TextInputLayout tilAreaDeceleration;

  @NonNull
  public final TextInputLayout tilAreaLaserStop;

  @NonNull
  public final TextInputLayout tilFrontStopDistance;

  @NonNull
  public final TextInputLayout tilMaxRotationSpeed;

  @NonNull
  public final TextInputLayout tilMaxSpeed;

  @NonNull
  public final TextInputLayout tilMaxTranslationSpeed;

  @NonNull
  public final TextInputLayout tilSideStopDistance;

  /**
   * Called only from bind, after every lookup has returned non-null, so each final field is
   * non-null for the life of the binding.
   */
  private PanelMapAreaEditListBinding(@NonNull ScrollView rootView,
      @NonNull MaterialAutoCompleteTextView actvAreaAudio,
      @NonNull MaterialAutoCompleteTextView actvAreaLaserStop,
      @NonNull TextInputEditText etAreaAcceleration, @NonNull TextInputEditText etAreaDeceleration,
      @NonNull TextInputEditText etFrontStopDistance,
      @NonNull TextInputEditText etMaxRotationSpeed, @NonNull TextInputEditText etMaxSpeed,
      @NonNull TextInputEditText etMaxTranslationSpeed,
      @NonNull TextInputEditText etSideStopDistance, @NonNull ImageView ivClose,
      @NonNull LinearLayout linAreaExtraOptions,
      @NonNull LinearLayout linEditListDecelerationArea,
      @NonNull LinearLayout linEditListWallArea, @NonNull TextInputLayout tilAreaAcceleration,
      @NonNull TextInputLayout tilAreaAudio, @NonNull TextInputLayout tilAreaDeceleration,
      @NonNull TextInputLayout tilAreaLaserStop, @NonNull TextInputLayout tilFrontStopDistance,
      @NonNull TextInputLayout tilMaxRotationSpeed, @NonNull TextInputLayout tilMaxSpeed,
      @NonNull TextInputLayout tilMaxTranslationSpeed,
      @NonNull TextInputLayout tilSideStopDistance) {
    this.rootView = rootView;
    this.actvAreaAudio = actvAreaAudio;
    this.actvAreaLaserStop = actvAreaLaserStop;
    this.etAreaAcceleration = etAreaAcceleration;
    this.etAreaDeceleration = etAreaDeceleration;
    this.etFrontStopDistance = etFrontStopDistance;
    this.etMaxRotationSpeed = etMaxRotationSpeed;
    this.etMaxSpeed = etMaxSpeed;
    this.etMaxTranslationSpeed = etMaxTranslationSpeed;
    this.etSideStopDistance = etSideStopDistance;
    this.ivClose = ivClose;
    this.linAreaExtraOptions = linAreaExtraOptions;
    this.linEditListDecelerationArea = linEditListDecelerationArea;
    this.linEditListWallArea = linEditListWallArea;
    this.tilAreaAcceleration = tilAreaAcceleration;
    this.tilAreaAudio = tilAreaAudio;
    this.tilAreaDeceleration = tilAreaDeceleration;
    this.tilAreaLaserStop = tilAreaLaserStop;
    this.tilFrontStopDistance = tilFrontStopDistance;
    this.tilMaxRotationSpeed = tilMaxRotationSpeed;
    this.tilMaxSpeed = tilMaxSpeed;
    this.tilMaxTranslationSpeed = tilMaxTranslationSpeed;
    this.tilSideStopDistance = tilSideStopDistance;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelMapAreaEditListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelMapAreaEditListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so its LayoutParams are generated for the root, but always passes false for
    // attaching, because attaching here would make inflate return the parent instead of the panel
    // root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.panel_map_area_edit_list, parent, false);
    // Attaching is done by hand after inflation; parent must be non-null when attachToParent is
    // true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding a detached root or a just-attached one gives the same result, because bind only
    // searches below the view it is given.
    return bind(root);
  }

  @NonNull
  public static PanelMapAreaEditListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each lookup writes its id to id before searching, so a break leaves id pointing at the view
    // that was not found; control never falls off the end of the block, because its last statement
    // returns.
    missingId: {
      id = R.id.actv_area_audio;
      // Lookups run in constructor-argument order, and only the first missing view is reported;
      // for example, with both iv_close and til_max_speed absent, the message names iv_close.
      MaterialAutoCompleteTextView actvAreaAudio = ViewBindings.findChildViewById(rootView, id);
      if (actvAreaAudio == null) {
        break missingId;
      }

      id = R.id.actv_area_laser_stop;
      MaterialAutoCompleteTextView actvAreaLaserStop = ViewBindings.findChildViewById(rootView, id);
      if (actvAreaLaserStop == null) {
        break missingId;
      }

      id = R.id.et_area_acceleration;
      TextInputEditText etAreaAcceleration = ViewBindings.findChildViewById(rootView, id);
      if (etAreaAcceleration == null) {
        break missingId;
      }

      id = R.id.et_area_deceleration;
      TextInputEditText etAreaDeceleration = ViewBindings.findChildViewById(rootView, id);
      if (etAreaDeceleration == null) {
        break missingId;
      }

      id = R.id.et_front_stop_distance;
      TextInputEditText etFrontStopDistance = ViewBindings.findChildViewById(rootView, id);
      if (etFrontStopDistance == null) {
        break missingId;
      }

      id = R.id.et_max_rotation_speed;
      TextInputEditText etMaxRotationSpeed = ViewBindings.findChildViewById(rootView, id);
      if (etMaxRotationSpeed == null) {
        break missingId;
      }

      id = R.id.et_max_speed;
      TextInputEditText etMaxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (etMaxSpeed == null) {
        break missingId;
      }

      id = R.id.et_max_translation_speed;
      TextInputEditText etMaxTranslationSpeed = ViewBindings.findChildViewById(rootView, id);
      if (etMaxTranslationSpeed == null) {
        break missingId;
      }

      id = R.id.et_side_stop_distance;
      TextInputEditText etSideStopDistance = ViewBindings.findChildViewById(rootView, id);
      if (etSideStopDistance == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.lin_area_extra_options;
      LinearLayout linAreaExtraOptions = ViewBindings.findChildViewById(rootView, id);
      if (linAreaExtraOptions == null) {
        break missingId;
      }

      id = R.id.lin_edit_list_deceleration_area;
      LinearLayout linEditListDecelerationArea = ViewBindings.findChildViewById(rootView, id);
      if (linEditListDecelerationArea == null) {
        break missingId;
      }

      id = R.id.lin_edit_list_wall_area;
      LinearLayout linEditListWallArea = ViewBindings.findChildViewById(rootView, id);
      if (linEditListWallArea == null) {
        break missingId;
      }

      id = R.id.til_area_acceleration;
      TextInputLayout tilAreaAcceleration = ViewBindings.findChildViewById(rootView, id);
      if (tilAreaAcceleration == null) {
        break missingId;
      }

      id = R.id.til_area_audio;
      TextInputLayout tilAreaAudio = ViewBindings.findChildViewById(rootView, id);
      if (tilAreaAudio == null) {
        break missingId;
      }

      id = R.id.til_area_deceleration;
      TextInputLayout tilAreaDeceleration = ViewBindings.findChildViewById(rootView, id);
      if (tilAreaDeceleration == null) {
        break missingId;
      }

      id = R.id.til_area_laser_stop;
      TextInputLayout tilAreaLaserStop = ViewBindings.findChildViewById(rootView, id);
      if (tilAreaLaserStop == null) {
        break missingId;
      }

      id = R.id.til_front_stop_distance;
      TextInputLayout tilFrontStopDistance = ViewBindings.findChildViewById(rootView, id);
      if (tilFrontStopDistance == null) {
        break missingId;
      }

      id = R.id.til_max_rotation_speed;
      TextInputLayout tilMaxRotationSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tilMaxRotationSpeed == null) {
        break missingId;
      }

      id = R.id.til_max_speed;
      TextInputLayout tilMaxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tilMaxSpeed == null) {
        break missingId;
      }

      id = R.id.til_max_translation_speed;
      TextInputLayout tilMaxTranslationSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tilMaxTranslationSpeed == null) {
        break missingId;
      }

      id = R.id.til_side_stop_distance;
      TextInputLayout tilSideStopDistance = ViewBindings.findChildViewById(rootView, id);
      if (tilSideStopDistance == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups have succeeded.
      return new PanelMapAreaEditListBinding((ScrollView) rootView, actvAreaAudio, actvAreaLaserStop,
          etAreaAcceleration, etAreaDeceleration, etFrontStopDistance, etMaxRotationSpeed,
          etMaxSpeed, etMaxTranslationSpeed, etSideStopDistance, ivClose, linAreaExtraOptions,
          linEditListDecelerationArea, linEditListWallArea, tilAreaAcceleration, tilAreaAudio,
          tilAreaDeceleration, tilAreaLaserStop, tilFrontStopDistance, tilMaxRotationSpeed,
          tilMaxSpeed, tilMaxTranslationSpeed, tilSideStopDistance);
    }
    // Example: if the layout lacks lin_edit_list_wall_area but holds every view checked before it,
    // id still equals R.id.lin_edit_list_wall_area here, and getResourceName returns a name of the
    // form package:id/lin_edit_list_wall_area that is appended to the message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it also propagates out of inflate; a mismatch between layout and binding
    // therefore surfaces at bind time rather than on first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
