/*
 * Gives typed access to a row layout made of an ImageView and a TextView under a LinearLayout
 * root. Both inflate methods finish in bind. bind requires the ImageView to be found before it
 * looks for the TextView, and throws naming whichever is absent first.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class ItemRobotCustomAttachBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRobotAttachValue;

  @NonNull
  public final TextView tvRobotAttachValue;

  private ItemRobotCustomAttachBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRobotAttachValue, @NonNull TextView tvRobotAttachValue) {
    this.rootView = rootView;
    this.ivRobotAttachValue = ivRobotAttachValue;
    this.tvRobotAttachValue = tvRobotAttachValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRobotCustomAttachBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the row on its own: no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRobotCustomAttachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false keeps inflate returning the row rather than parent. Attaching, if asked for,
    // happens on the next line, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_robot_custom_attach, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRobotCustomAttachBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out and throws with its name.
    int id;
    missingId: {
      // Returns null when the root has no descendant with this ID, or when the root is not a
      // ViewGroup.
      id = R.id.iv_robot_attach_value;
      ImageView ivRobotAttachValue = ViewBindings.findChildViewById(rootView, id);
      if (ivRobotAttachValue == null) {
        break missingId;
      }

      id = R.id.tv_robot_attach_value;
      TextView tvRobotAttachValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotAttachValue == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups succeed. A ViewGroup root of another type
      // therefore passes the lookups and then fails with ClassCastException.
      return new ItemRobotCustomAttachBinding((LinearLayout) rootView, ivRobotAttachValue,
          tvRobotAttachValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
