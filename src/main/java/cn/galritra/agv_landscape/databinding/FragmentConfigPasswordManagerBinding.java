/*
 * Wraps the fragment_config_password_manager layout in a typed holder exposing one LinearLayout
 * child and one TextView. inflate builds the tree and calls bind, which looks up both children by
 * id and throws a NullPointerException naming the first one absent. Otherwise it passes both
 * children and the root, cast to LinearLayout, to the private constructor, so neither field is
 * ever null on an instance.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class FragmentConfigPasswordManagerBinding implements ViewBinding {
  /**
   * Root returned by getRoot, cast to LinearLayout in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linRoboticSafetyPassword;

  @NonNull
  public final TextView tvHasPassword;

  private FragmentConfigPasswordManagerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linRoboticSafetyPassword, @NonNull TextView tvHasPassword) {
    this.rootView = rootView;
    this.linRoboticSafetyPassword = linRoboticSafetyPassword;
    this.tvHasPassword = tvHasPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigPasswordManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigPasswordManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the layout root comes back. The parent, if any, only sets
    // its layout parameters.
    View root = inflater.inflate(R.layout.fragment_config_password_manager, parent, false);
    // Needs a non-null parent when attachToParent is true. The view is added before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigPasswordManagerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      // Checked before tv_has_password, so if both are absent, this id is the one reported.
      id = R.id.lin_robotic_safety_password;
      LinearLayout linRoboticSafetyPassword = ViewBindings.findChildViewById(rootView, id);
      if (linRoboticSafetyPassword == null) {
        break missingId;
      }

      id = R.id.tv_has_password;
      TextView tvHasPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvHasPassword == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so a missing child is reported ahead of a wrong
      // root type.
      return new FragmentConfigPasswordManagerBinding((LinearLayout) rootView,
          linRoboticSafetyPassword, tvHasPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
