/*
 * Binds the robot_floating_status layout, a LinearLayout with a status icon and status text, to
 * final fields. inflate creates the tree, attaches it only on request, and passes it to bind. bind
 * casts the root, then looks up statusIcon and statusText in that order. It throws a
 * NullPointerException with the resource name of the first missing id.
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

public final class RobotFloatingStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, exposed as a public field so callers can reach the root
   * LinearLayout without calling getRoot.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusText;

  private RobotFloatingStatusBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root,
      @NonNull ImageView statusIcon, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.root = root;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RobotFloatingStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RobotFloatingStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.robot_floating_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RobotFloatingStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any child lookup, so a root of another type fails with
      // ClassCastException even if both children exist.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Both root arguments are the same view, which becomes both rootView and root.
      return new RobotFloatingStatusBinding((LinearLayout) rootView, root, statusIcon, statusText);
    }
    // id still holds the lookup that failed. For example, it is R.id.statusText when the icon was
    // found but the text was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
