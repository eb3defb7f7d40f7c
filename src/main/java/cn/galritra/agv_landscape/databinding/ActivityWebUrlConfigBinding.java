/*
 * Binds the activity_web_url_config layout, whose root is a ScrollView, to two Buttons, four
 * EditTexts, an ImageView and a SwitchCompat. inflate creates the tree and passes it to bind; bind
 * finds each view by id in a fixed order and constructs the object only once all eight are found,
 * otherwise throwing a NullPointerException with the name of the first missing id. The binding
 * only hands out references; reading, checking or saving what the fields hold is left to the
 * caller.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class ActivityWebUrlConfigBinding implements ViewBinding {
  /**
   * The root type is ScrollView, so getRoot() and the cast in bind both expect the layout's
   * top-level view to be a ScrollView, unlike the LinearLayout roots of the other bindings.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnRestoreDefault;

  @NonNull
  public final Button btnSave;

  /**
   * These EditText references give no access control or validation of their own; any text the user
   * typed is read straight from the view.
   */
  @NonNull
  public final EditText etArcsPort;

  @NonNull
  public final EditText etAssistantPort;

  @NonNull
  public final EditText etMapPort;

  @NonNull
  public final EditText etServerHost;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final SwitchCompat switchDebugMode;

  private ActivityWebUrlConfigBinding(@NonNull ScrollView rootView,
      @NonNull Button btnRestoreDefault, @NonNull Button btnSave, @NonNull EditText etArcsPort,
      @NonNull EditText etAssistantPort, @NonNull EditText etMapPort, @NonNull EditText etServerHost,
      @NonNull ImageView ivBack, @NonNull SwitchCompat switchDebugMode) {
    this.rootView = rootView;
    this.btnRestoreDefault = btnRestoreDefault;
    this.btnSave = btnSave;
    this.etArcsPort = etArcsPort;
    this.etAssistantPort = etAssistantPort;
    this.etMapPort = etMapPort;
    this.etServerHost = etServerHost;
    this.ivBack = ivBack;
    this.switchDebugMode = switchDebugMode;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebUrlConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebUrlConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the value given to bind is the inflated ScrollView itself;
    // attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_web_url_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebUrlConfigBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, so for a layout missing both btn_save and et_map_port, id
    // is R.id.btn_save at the break and the message names only that view.
    missingId: {
      id = R.id.btn_restore_default;
      Button btnRestoreDefault = ViewBindings.findChildViewById(rootView, id);
      if (btnRestoreDefault == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_arcs_port;
      EditText etArcsPort = ViewBindings.findChildViewById(rootView, id);
      if (etArcsPort == null) {
        break missingId;
      }

      id = R.id.et_assistant_port;
      EditText etAssistantPort = ViewBindings.findChildViewById(rootView, id);
      if (etAssistantPort == null) {
        break missingId;
      }

      id = R.id.et_map_port;
      EditText etMapPort = ViewBindings.findChildViewById(rootView, id);
      if (etMapPort == null) {
        break missingId;
      }

      id = R.id.et_server_host;
      EditText etServerHost = ViewBindings.findChildViewById(rootView, id);
      if (etServerHost == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.switch_debug_mode;
      SwitchCompat switchDebugMode = ViewBindings.findChildViewById(rootView, id);
      if (switchDebugMode == null) {
        break missingId;
      }

      // If the layout's root is not a ScrollView this cast throws ClassCastException after all
      // lookups have succeeded.
      return new ActivityWebUrlConfigBinding((ScrollView) rootView, btnRestoreDefault, btnSave,
          etArcsPort, etAssistantPort, etMapPort, etServerHost, ivBack, switchDebugMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
