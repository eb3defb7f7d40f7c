/*
 * Binds the second robot parameter layout, which holds a RecyclerView and two TextViews, one a
 * back control and one its title. Both inflate methods lead to bind. bind looks the three views up
 * by id in field order and throws on the first absent one; otherwise it hands them to the private
 * constructor. Each field is final, so the holder keeps exactly the views found at bind time.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class FragmentConfigRobotParamTwoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under the same id as the RecyclerView in the parameter-three layout. The lookup searches
   * only below this binding's root, so it cannot pick up the other layout's list.
   */
  @NonNull
  public final RecyclerView recycleRobotConfiguration;

  @NonNull
  public final TextView tvRobotParamTwoBack;

  @NonNull
  public final TextView tvRobotParamTwoBackTitle;

  private FragmentConfigRobotParamTwoBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycleRobotConfiguration, @NonNull TextView tvRobotParamTwoBack,
      @NonNull TextView tvRobotParamTwoBackTitle) {
    this.rootView = rootView;
    this.recycleRobotConfiguration = recycleRobotConfiguration;
    this.tvRobotParamTwoBack = tvRobotParamTwoBack;
    this.tvRobotParamTwoBackTitle = tvRobotParamTwoBackTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigRobotParamTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that the layout root is returned rather than the parent, then
   * adds it by hand. attachToParent true with a null parent throws at addView.
   */
  @NonNull
  public static FragmentConfigRobotParamTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_config_robot_param_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigRobotParamTwoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recycle_robot_configuration;
      RecyclerView recycleRobotConfiguration = ViewBindings.findChildViewById(rootView, id);
      if (recycleRobotConfiguration == null) {
        break missingId;
      }

      id = R.id.tv_robot_param_two_back;
      TextView tvRobotParamTwoBack = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotParamTwoBack == null) {
        break missingId;
      }

      id = R.id.tv_robot_param_two_back_title;
      TextView tvRobotParamTwoBackTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotParamTwoBackTitle == null) {
        break missingId;
      }

      // Built only when all three lookups succeed. The root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new FragmentConfigRobotParamTwoBinding((LinearLayout) rootView,
          recycleRobotConfiguration, tvRobotParamTwoBack, tvRobotParamTwoBackTitle);
    }
    // Example: if tv_robot_param_two_back is absent, id still holds that value when the block
    // breaks, so the message names it and tv_robot_param_two_back_title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
