/*
 * Binds the item_control_version layout, a LinearLayout holding two TextViews, tv_control_version
 * and tv_control_version_uninstall. inflate builds the tree detached, attaches it by hand when
 * asked, and calls bind, which requires both text views and throws, naming the first absent id.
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

public final class ItemControlVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvControlVersion;

  @NonNull
  public final TextView tvControlVersionUninstall;

  private ItemControlVersionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvControlVersion, @NonNull TextView tvControlVersionUninstall) {
    this.rootView = rootView;
    this.tvControlVersion = tvControlVersion;
    this.tvControlVersionUninstall = tvControlVersionUninstall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemControlVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemControlVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachToParent true with a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.item_control_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemControlVersionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // tv_control_version is checked first, so when both views are absent it is the one named in
    // the message.
    missingId: {
      id = R.id.tv_control_version;
      TextView tvControlVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvControlVersion == null) {
        break missingId;
      }

      id = R.id.tv_control_version_uninstall;
      TextView tvControlVersionUninstall = ViewBindings.findChildViewById(rootView, id);
      if (tvControlVersionUninstall == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ItemControlVersionBinding((LinearLayout) rootView, tvControlVersion,
          tvControlVersionUninstall);
    }
    // The resource name, not the raw integer id, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
