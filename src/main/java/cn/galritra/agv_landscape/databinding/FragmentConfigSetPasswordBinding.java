/*
 * Binds the password layout: an EditText for entry and two ImageViews for back and confirm. Both
 * inflate methods lead to bind. bind finds the three views by id in order, throws naming the first
 * one absent, and otherwise builds the holder through the private constructor. The fields are
 * final, so each holder keeps the views found at bind time.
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

public final class FragmentConfigSetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etEntryPassword;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivConfirm;

  private FragmentConfigSetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etEntryPassword, @NonNull ImageView ivBack, @NonNull ImageView ivConfirm) {
    this.rootView = rootView;
    this.etEntryPassword = etEntryPassword;
    this.ivBack = ivBack;
    this.ivConfirm = ivConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigSetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached so that the layout root is returned, then adds it to the parent by hand.
   * attachToParent true with a null parent throws at addView.
   */
  @NonNull
  public static FragmentConfigSetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_config_set_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigSetPasswordBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.et_entry_password;
      EditText etEntryPassword = ViewBindings.findChildViewById(rootView, id);
      if (etEntryPassword == null) {
        break missingId;
      }

      // iv_back and iv_confirm are also the ids in the robot name layout. The search stays under
      // rootView, so only this layout's copies are found.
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

      // Runs only after all three lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentConfigSetPasswordBinding((LinearLayout) rootView, etEntryPassword, ivBack,
          ivConfirm);
    }
    // If iv_confirm is absent, id still holds it at the break, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
