/*
 * Binds the view tree of R.layout.fragment_disable_poweroff_detection and exposes its single
 * TextView. inflate creates the tree and passes the root to bind. bind finds the TextView by ID
 * and returns a binding, or throws naming the ID if it is absent. getRoot returns the LinearLayout
 * root.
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

public final class FragmentDisablePoweroffDetectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDisablePoweroff;

  private FragmentDisablePoweroffDetectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDisablePoweroff) {
    this.rootView = rootView;
    this.tvDisablePoweroff = tvDisablePoweroff;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDisablePoweroffDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view. The root is added by hand when attachToParent is true,
   * so bind receives the layout root, and parent must then be non-null.
   */
  @NonNull
  public static FragmentDisablePoweroffDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_disable_poweroff_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisablePoweroffDetectionBinding bind(@NonNull View rootView) {
    // With only one lookup there is no labeled block. The check and the throw sit inline, and the
    // message uses the readable resource name of this ID.
    int id = R.id.tv_disable_poweroff;
    TextView tvDisablePoweroff = ViewBindings.findChildViewById(rootView, id);
    if (tvDisablePoweroff == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // This cast requires the layout root to be a LinearLayout; any other type throws a
    // ClassCastException.
    return new FragmentDisablePoweroffDetectionBinding((LinearLayout) rootView, tvDisablePoweroff);
  }
}
