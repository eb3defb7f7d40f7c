/*
 * Binds the robot parameter layout, which holds two FrameLayout controls, a RecyclerView and a
 * title TextView. Both inflate methods end in bind. bind finds the four views by id in field
 * order, stops at the first absent one and reports it by resource name, and otherwise builds the
 * holder through the private constructor. The RecyclerView id matches the one the parameter-two
 * layout uses, but each bind searches only under its own root, so the shared id does not clash.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class FragmentConfigRobotParamThreeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind casts the view found under iv_param_cancel to FrameLayout. Another view type under that
   * id throws ClassCastException; it is not reported as a missing view.
   */
  @NonNull
  public final FrameLayout ivParamCancel;

  @NonNull
  public final FrameLayout ivParamSave;

  @NonNull
  public final RecyclerView recycleRobotConfiguration;

  @NonNull
  public final TextView tvTitle;

  private FragmentConfigRobotParamThreeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout ivParamCancel, @NonNull FrameLayout ivParamSave,
      @NonNull RecyclerView recycleRobotConfiguration, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivParamCancel = ivParamCancel;
    this.ivParamSave = ivParamSave;
    this.recycleRobotConfiguration = recycleRobotConfiguration;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigRobotParamThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached so that the layout root, not the parent, comes back. Passing
   * attachToParent as true with a null parent throws at addView.
   */
  @NonNull
  public static FragmentConfigRobotParamThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_config_robot_param_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigRobotParamThreeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_param_cancel;
      FrameLayout ivParamCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivParamCancel == null) {
        break missingId;
      }

      id = R.id.iv_param_save;
      FrameLayout ivParamSave = ViewBindings.findChildViewById(rootView, id);
      if (ivParamSave == null) {
        break missingId;
      }

      id = R.id.recycle_robot_configuration;
      RecyclerView recycleRobotConfiguration = ViewBindings.findChildViewById(rootView, id);
      if (recycleRobotConfiguration == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed, and the root itself must be a LinearLayout
      // for the cast to hold.
      return new FragmentConfigRobotParamThreeBinding((LinearLayout) rootView, ivParamCancel,
          ivParamSave, recycleRobotConfiguration, tvTitle);
    }
    // If iv_param_save is absent, id still holds that value, so the message names it and
    // recycle_robot_configuration is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
