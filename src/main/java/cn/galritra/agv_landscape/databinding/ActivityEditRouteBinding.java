/*
 * Holds typed references to the views of the activity_edit_route layout. Both inflate overloads
 * build the view tree and pass it to bind. bind looks up six required child views and keeps them,
 * with the ConstraintLayout root, in final fields. A binding exists only when every view was
 * found; otherwise bind throws and names the first id that is absent.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class ActivityEditRouteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEditRouteBack;

  @NonNull
  public final ImageView ivEditRouteConfirm;

  @NonNull
  public final LinearLayout linEditRouteBottom;

  @NonNull
  public final LinearLayout linEditRouteWeb;

  @NonNull
  public final TextView tvEditBazel;

  @NonNull
  public final TextView tvEditLine;

  /**
   * Private, so bind is the only way to create one, and every field it receives has already been
   * checked to be non-null.
   */
  private ActivityEditRouteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEditRouteBack, @NonNull ImageView ivEditRouteConfirm,
      @NonNull LinearLayout linEditRouteBottom, @NonNull LinearLayout linEditRouteWeb,
      @NonNull TextView tvEditBazel, @NonNull TextView tvEditLine) {
    this.rootView = rootView;
    this.ivEditRouteBack = ivEditRouteBack;
    this.ivEditRouteConfirm = ivEditRouteConfirm;
    this.linEditRouteBottom = linEditRouteBottom;
    this.linEditRouteWeb = linEditRouteWeb;
    this.tvEditBazel = tvEditBazel;
    this.tvEditLine = tvEditLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditRouteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied until the caller adds the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false on purpose. With true, LayoutInflater returns the parent
    // instead of the new root, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.activity_edit_route, parent, false);
    if (attachToParent) {
      // This only runs when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditRouteBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id name, not in layout order. When several views are
      // absent, this order decides which id is reported.
      id = R.id.iv_edit_route_back;
      // findChildViewById searches the descendants of rootView but not rootView itself. It returns
      // null when no view has the id.
      ImageView ivEditRouteBack = ViewBindings.findChildViewById(rootView, id);
      if (ivEditRouteBack == null) {
        break missingId;
      }

      id = R.id.iv_edit_route_confirm;
      ImageView ivEditRouteConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivEditRouteConfirm == null) {
        break missingId;
      }

      id = R.id.lin_edit_route_bottom;
      LinearLayout linEditRouteBottom = ViewBindings.findChildViewById(rootView, id);
      if (linEditRouteBottom == null) {
        break missingId;
      }

      id = R.id.lin_edit_route_web;
      LinearLayout linEditRouteWeb = ViewBindings.findChildViewById(rootView, id);
      if (linEditRouteWeb == null) {
        break missingId;
      }

      id = R.id.tv_edit_bazel;
      TextView tvEditBazel = ViewBindings.findChildViewById(rootView, id);
      if (tvEditBazel == null) {
        break missingId;
      }

      id = R.id.tv_edit_line;
      TextView tvEditLine = ViewBindings.findChildViewById(rootView, id);
      if (tvEditLine == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityEditRouteBinding((ConstraintLayout) rootView, ivEditRouteBack,
          ivEditRouteConfirm, linEditRouteBottom, linEditRouteWeb, tvEditBazel, tvEditLine);
    }
    // Only reached through a break. Example: if both icons are found but lin_edit_route_bottom is
    // not, id still holds R.id.lin_edit_route_bottom, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
