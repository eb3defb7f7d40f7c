/*
 * Binds the robot name layout: an EditText for the name and two ImageViews for back and confirm.
 * Either inflate method leads to bind. bind looks the three views up by id in order, throws naming
 * the first one absent, and otherwise calls the private constructor. The holder keeps the views
 * found at bind time and has no other state.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class FragmentConfigSetRobotNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etEntryName;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivConfirm;

  private FragmentConfigSetRobotNameBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etEntryName, @NonNull ImageView ivBack, @NonNull ImageView ivConfirm) {
    this.rootView = rootView;
    this.etEntryName = etEntryName;
    this.ivBack = ivBack;
    this.ivConfirm = ivConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigSetRobotNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached so that the layout root is returned, then adds it manually. attachToParent
   * true with a null parent throws at addView.
   */
  @NonNull
  public static FragmentConfigSetRobotNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_config_set_robot_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigSetRobotNameBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.et_entry_name;
      EditText etEntryName = ViewBindings.findChildViewById(rootView, id);
      if (etEntryName == null) {
        break missingId;
      }

      // Uses the same ids as the password layout. The lookup is confined to this root, so only
      // this layout's views are found.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_confirm;
      ImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      // Reached only after all three lookups pass. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentConfigSetRobotNameBinding((LinearLayout) rootView, etEntryName, ivBack,
          ivConfirm);
    }
    // If et_entry_name is absent, id still holds it at the break, so the message names it and the
    // two ImageView lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
