/*
 * Binds popup_center_error_common_layout, whose only named child is the tv_error_confirm text view
 * under a LinearLayout root. inflate creates the view tree and then calls bind, which builds the
 * holder.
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

public final class PopupCenterErrorCommonLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvErrorConfirm;

  private PopupCenterErrorCommonLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvErrorConfirm) {
    this.rootView = rootView;
    this.tvErrorConfirm = tvErrorConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterErrorCommonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterErrorCommonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing true with a null parent throws at addView, because attachment is done by hand.
    View root = inflater.inflate(R.layout.popup_center_error_common_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterErrorCommonLayoutBinding bind(@NonNull View rootView) {
    // With one required view there is no labeled block; a null lookup throws right away, naming
    // tv_error_confirm.
    int id = R.id.tv_error_confirm;
    TextView tvErrorConfirm = ViewBindings.findChildViewById(rootView, id);
    if (tvErrorConfirm == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if the root is not a LinearLayout.
    return new PopupCenterErrorCommonLayoutBinding((LinearLayout) rootView, tvErrorConfirm);
  }
}
