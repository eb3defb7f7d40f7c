/*
 * Gathers nine views of the popup_center_power_on_view layout: three MaterialButtons, a
 * LinearLayout, a plain View, a TextInputLayout with a TextInputEditText, and two text views. The
 * inflate overloads inflate that layout and pass its root to bind. bind resolves each view by id
 * and constructs the binding only when all nine exist. Each field is final and set once in the
 * private constructor, so a binding always reflects the tree it was bound to.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class PopupCenterPowerOnViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnPowerOn;

  @NonNull
  public final MaterialButton btnRoboticsPowerOff;

  /**
   * Typed LinearLayout, not MaterialButton, so only LinearLayout and View methods are available on
   * it. bind's lookup fails with ClassCastException if the view with this id is another type.
   */
  @NonNull
  public final LinearLayout btnRoboticsStatusIdle;

  @NonNull
  public final MaterialButton btnRoboticsUnlock;

  /**
   * Declared as plain View, so its lookup accepts a view of any class with id focusGuard.
   */
  @NonNull
  public final View focusGuard;

  /**
   * Looked up from the root independently of tiPayload. Its presence is checked by id only, not by
   * being nested inside that TextInputLayout.
   */
  @NonNull
  public final TextInputEditText itPayloadValue;

  @NonNull
  public final TextInputLayout tiPayload;

  @NonNull
  public final TextView tvRoboticStatus;

  @NonNull
  public final TextView tvRoboticsTips;

  private PopupCenterPowerOnViewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnPowerOn, @NonNull MaterialButton btnRoboticsPowerOff,
      @NonNull LinearLayout btnRoboticsStatusIdle, @NonNull MaterialButton btnRoboticsUnlock,
      @NonNull View focusGuard, @NonNull TextInputEditText itPayloadValue,
      @NonNull TextInputLayout tiPayload, @NonNull TextView tvRoboticStatus,
      @NonNull TextView tvRoboticsTips) {
    this.rootView = rootView;
    this.btnPowerOn = btnPowerOn;
    this.btnRoboticsPowerOff = btnRoboticsPowerOff;
    this.btnRoboticsStatusIdle = btnRoboticsStatusIdle;
    this.btnRoboticsUnlock = btnRoboticsUnlock;
    this.focusGuard = focusGuard;
    this.itPayloadValue = itPayloadValue;
    this.tiPayload = tiPayload;
    this.tvRoboticStatus = tvRoboticStatus;
    this.tvRoboticsTips = tvRoboticsTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterPowerOnViewBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload gives the root no parent. The caller must attach getRoot before the popup
    // content can appear.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterPowerOnViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params while attachToRoot stays false. Attaching
    // happens below only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_center_power_on_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterPowerOnViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The nine checks run in field order, and each records its id before searching. After a break,
    // id names the first absent view. If btn_power_on exists but btn_robotics_power_off does not,
    // the error reports btn_robotics_power_off and skips the remaining seven lookups.
    missingId: {
      id = R.id.btn_power_on;
      // findChildViewById searches only below rootView. It returns null when rootView is not a
      // ViewGroup, which makes this first check fail.
      MaterialButton btnPowerOn = ViewBindings.findChildViewById(rootView, id);
      if (btnPowerOn == null) {
        break missingId;
      }

      id = R.id.btn_robotics_power_off;
      MaterialButton btnRoboticsPowerOff = ViewBindings.findChildViewById(rootView, id);
      if (btnRoboticsPowerOff == null) {
        break missingId;
      }

      id = R.id.btn_robotics_status_idle;
      LinearLayout btnRoboticsStatusIdle = ViewBindings.findChildViewById(rootView, id);
      if (btnRoboticsStatusIdle == null) {
        break missingId;
      }

      id = R.id.btn_robotics_unlock;
      MaterialButton btnRoboticsUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnRoboticsUnlock == null) {
        break missingId;
      }

      id = R.id.focusGuard;
      View focusGuard = ViewBindings.findChildViewById(rootView, id);
      if (focusGuard == null) {
        break missingId;
      }

      id = R.id.it_payload_value;
      TextInputEditText itPayloadValue = ViewBindings.findChildViewById(rootView, id);
      if (itPayloadValue == null) {
        break missingId;
      }

      id = R.id.ti_payload;
      TextInputLayout tiPayload = ViewBindings.findChildViewById(rootView, id);
      if (tiPayload == null) {
        break missingId;
      }

      id = R.id.tv_robotic_status;
      TextView tvRoboticStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRoboticStatus == null) {
        break missingId;
      }

      id = R.id.tv_robotics_tips;
      TextView tvRoboticsTips = ViewBindings.findChildViewById(rootView, id);
      if (tvRoboticsTips == null) {
        break missingId;
      }

      // This is reached only after all nine views were found. The cast to LinearLayout throws
      // ClassCastException for any other root type.
      return new PopupCenterPowerOnViewBinding((LinearLayout) rootView, btnPowerOn,
          btnRoboticsPowerOff, btnRoboticsStatusIdle, btnRoboticsUnlock, focusGuard, itPayloadValue,
          tiPayload, tvRoboticStatus, tvRoboticsTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the resource name of the missing view rather than its int
    // id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
