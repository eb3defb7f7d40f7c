/*
 * Binds the protected-function screen layout, giving typed access to a back icon, three row
 * containers, and the root itself under the name main. inflate builds the tree from
 * activity_protected_function and passes it to bind, which checks four child ids in order and
 * throws naming the first absent one. rootView and main both hold the same object.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class ActivityProtectedFunctionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout linDisablePoweroff;

  @NonNull
  public final LinearLayout linProtectAuthor;

  @NonNull
  public final LinearLayout linProtectSnEntry;

  /**
   * Holds the same object as rootView, since bind takes it from the root itself rather than from a
   * child lookup.
   */
  @NonNull
  public final LinearLayout main;

  private ActivityProtectedFunctionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull LinearLayout linDisablePoweroff,
      @NonNull LinearLayout linProtectAuthor, @NonNull LinearLayout linProtectSnEntry,
      @NonNull LinearLayout main) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.linDisablePoweroff = linDisablePoweroff;
    this.linProtectAuthor = linProtectAuthor;
    this.linProtectSnEntry = linProtectSnEntry;
    this.main = main;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProtectedFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProtectedFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the layout root is returned; a non-null parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_protected_function, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProtectedFunctionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Only four lookups run here; main needs none, so it is never the id reported as missing.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.lin_disable_poweroff;
      LinearLayout linDisablePoweroff = ViewBindings.findChildViewById(rootView, id);
      if (linDisablePoweroff == null) {
        break missingId;
      }

      id = R.id.lin_protect_author;
      LinearLayout linProtectAuthor = ViewBindings.findChildViewById(rootView, id);
      if (linProtectAuthor == null) {
        break missingId;
      }

      id = R.id.lin_protect_sn_entry;
      LinearLayout linProtectSnEntry = ViewBindings.findChildViewById(rootView, id);
      if (linProtectSnEntry == null) {
        break missingId;
      }

      // Taken straight from the root, so no lookup or null check applies; a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout main = (LinearLayout) rootView;

      return new ActivityProtectedFunctionBinding((LinearLayout) rootView, ivBack,
          linDisablePoweroff, linProtectAuthor, linProtectSnEntry, main);
    }
    // Example: if lin_protect_author is absent, the two earlier lookups succeed, id still holds
    // that id at the break, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
