/*
 * Binds the view_run_speed_setting layout's decrease and increase image buttons and its speed
 * value text to typed fields. inflate places the layout's content directly inside the given parent
 * and then binds that parent, so the parent is the root returned by getRoot. bind requires all
 * three views and checks them in the order decrease, increase, value. The first one it cannot find
 * is named in a NullPointerException.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class ViewRunSpeedSettingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageButton btnRunSpeedDecrease;

  @NonNull
  public final AppCompatImageButton btnRunSpeedIncrease;

  @NonNull
  public final TextView tvRunSpeedValue;

  private ViewRunSpeedSettingBinding(@NonNull View rootView,
      @NonNull AppCompatImageButton btnRunSpeedDecrease,
      @NonNull AppCompatImageButton btnRunSpeedIncrease, @NonNull TextView tvRunSpeedValue) {
    this.rootView = rootView;
    this.btnRunSpeedDecrease = btnRunSpeedDecrease;
    this.btnRunSpeedIncrease = btnRunSpeedIncrease;
    this.tvRunSpeedValue = tvRunSpeedValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRunSpeedSettingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent may not be null, since the inflated views are attached to it and it is then used as
    // the binding root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_run_speed_setting, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewRunSpeedSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is overwritten before every lookup, so a break leaves it pointing at the view that
    // failed. If btn_run_speed_increase is missing, the decrease button is found first, id then
    // becomes R.id.btn_run_speed_increase, that lookup returns null, and that ID's name ends up in
    // the message.
    missingId: {
      id = R.id.btn_run_speed_decrease;
      AppCompatImageButton btnRunSpeedDecrease = ViewBindings.findChildViewById(rootView, id);
      if (btnRunSpeedDecrease == null) {
        break missingId;
      }

      id = R.id.btn_run_speed_increase;
      AppCompatImageButton btnRunSpeedIncrease = ViewBindings.findChildViewById(rootView, id);
      if (btnRunSpeedIncrease == null) {
        break missingId;
      }

      id = R.id.tv_run_speed_value;
      TextView tvRunSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRunSpeedValue == null) {
        break missingId;
      }

      return new ViewRunSpeedSettingBinding(rootView, btnRunSpeedDecrease, btnRunSpeedIncrease,
          tvRunSpeedValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
