/*
 * Wraps the fragment_robot_network layout, whose LinearLayout root must hold one child,
 * lin_network_web. The inflate overloads inflate without attaching, add the view to the parent
 * when asked, and then call bind. bind checks the single id and builds the holder only if it is
 * found.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

/**
 * View binding of fragment_robot_network: the container the network page's web view goes into.
 */
public final class FragmentRobotNetworkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linNetworkWeb;

  private FragmentRobotNetworkBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linNetworkWeb) {
    this.rootView = rootView;
    this.linNetworkWeb = linNetworkWeb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRobotNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRobotNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_robot_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRobotNetworkBinding bind(@NonNull View rootView) {
    // With a single child there is no labeled block: this one lookup either succeeds or throws
    // with the resource name of lin_network_web.
    int id = R.id.lin_network_web;
    LinearLayout linNetworkWeb = ViewBindings.findChildViewById(rootView, id);
    if (linNetworkWeb == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires the layout root to be a LinearLayout; a different root class throws
    // ClassCastException here.
    return new FragmentRobotNetworkBinding((LinearLayout) rootView, linNetworkWeb);
  }
}
