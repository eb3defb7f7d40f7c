/*
 * Binds R.layout.fragment_robot_ai_assistant, whose root FrameLayout is itself the one view
 * exposed. inflate creates the tree and passes its root to bind. bind does no child lookups and
 * just wraps the root. getRoot and linRobotAiWeb therefore return the same object.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.galritra.agv_landscape.R;

public final class FragmentRobotAiAssistantBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout linRobotAiWeb;

  private FragmentRobotAiAssistantBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout linRobotAiWeb) {
    this.rootView = rootView;
    this.linRobotAiWeb = linRobotAiWeb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRobotAiAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRobotAiAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_robot_ai_assistant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRobotAiAssistantBinding bind(@NonNull View rootView) {
    // No lookup dereferences rootView here, and the casts below pass null through. Without this
    // check, a null root would yield a binding holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The exposed view is the root itself, not a child, so both fields end up referring to one
    // FrameLayout.
    FrameLayout linRobotAiWeb = (FrameLayout) rootView;

    return new FragmentRobotAiAssistantBinding((FrameLayout) rootView, linRobotAiWeb);
  }
}
