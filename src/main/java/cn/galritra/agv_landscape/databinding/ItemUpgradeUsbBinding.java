/*
 * Holds typed references for a row of three TextViews under a LinearLayout root, which is also
 * exposed as linDiscoverRobotItem. bind casts the root first, then resolves the install, name and
 * size text views in that order, stopping at the first one missing. Both inflate methods build the
 * tree and defer to bind.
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

public final class ItemUpgradeUsbBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linDiscoverRobotItem;

  @NonNull
  public final TextView tvInstallItemButton;

  @NonNull
  public final TextView tvUsbName;

  @NonNull
  public final TextView tvUsbSize;

  private ItemUpgradeUsbBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linDiscoverRobotItem, @NonNull TextView tvInstallItemButton,
      @NonNull TextView tvUsbName, @NonNull TextView tvUsbSize) {
    this.rootView = rootView;
    this.linDiscoverRobotItem = linDiscoverRobotItem;
    this.tvInstallItemButton = tvInstallItemButton;
    this.tvUsbName = tvUsbName;
    this.tvUsbSize = tvUsbSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUpgradeUsbBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached row without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUpgradeUsbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater returns the row itself. With true it would return
    // parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.item_upgrade_usb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUpgradeUsbBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out and throws with its name.
    int id;
    missingId: {
      // Cast inside the block but before any lookup. A root that is not a LinearLayout throws
      // ClassCastException before any child is checked.
      LinearLayout linDiscoverRobotItem = (LinearLayout) rootView;

      id = R.id.tv_install_item_button;
      // A null here means no child subtree of the root has this ID. The break then leaves id at
      // this value for the message.
      TextView tvInstallItemButton = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallItemButton == null) {
        break missingId;
      }

      id = R.id.tv_usb_name;
      TextView tvUsbName = ViewBindings.findChildViewById(rootView, id);
      if (tvUsbName == null) {
        break missingId;
      }

      id = R.id.tv_usb_size;
      TextView tvUsbSize = ViewBindings.findChildViewById(rootView, id);
      if (tvUsbSize == null) {
        break missingId;
      }

      return new ItemUpgradeUsbBinding((LinearLayout) rootView, linDiscoverRobotItem,
          tvInstallItemButton, tvUsbName, tvUsbSize);
    }
    // Only a break reaches this point, so id is always the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
