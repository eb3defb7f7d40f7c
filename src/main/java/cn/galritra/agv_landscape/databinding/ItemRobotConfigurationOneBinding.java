/*
 * Wraps one inflated row layout so callers get typed access to its LinearLayout root and the
 * TextView inside it. Both inflate methods end in bind, and bind can also take a view that was
 * already inflated elsewhere. bind checks for the one required child and builds the holder, or
 * throws with that child's resource name.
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

public final class ItemRobotConfigurationOneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linItemRobotConfigOne;

  @NonNull
  public final TextView tvCofigName;

  private ItemRobotConfigurationOneBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linItemRobotConfigOne, @NonNull TextView tvCofigName) {
    this.rootView = rootView;
    this.linItemRobotConfigOne = linItemRobotConfigOne;
    this.tvCofigName = tvCofigName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRobotConfigurationOneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRobotConfigurationOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent but still return
    // the inflated root. With true, it would return parent instead, and bind could not use that.
    View root = inflater.inflate(R.layout.item_robot_configuration_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRobotConfigurationOneBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out and throws with its name.
    LinearLayout linItemRobotConfigOne = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.tv_cofig_name;
      TextView tvCofigName = ViewBindings.findChildViewById(rootView, id);
      if (tvCofigName == null) {
        break missingId;
      }

      return new ItemRobotConfigurationOneBinding((LinearLayout) rootView, linItemRobotConfigOne,
          tvCofigName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
