/*
 * Binds a FrameLayout holding four ImageButtons and two Guidelines. The root itself is also
 * exposed as directionPad. bind resolves the buttons, takes the root by cast, then resolves gh and
 * gv, and builds the holder only when every lookup succeeds. The first missing ID is named in a
 * NullPointerException. Both inflate methods end in bind.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class LayoutDirectionControllerRightViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnBottom;

  @NonNull
  public final ImageButton btnLeft;

  @NonNull
  public final ImageButton btnRight;

  @NonNull
  public final ImageButton btnUp;

  /**
   * Same FrameLayout object as rootView. It is taken by cast because child lookups never match the
   * root.
   */
  @NonNull
  public final FrameLayout directionPad;

  @NonNull
  public final Guideline gh;

  @NonNull
  public final Guideline gv;

  private LayoutDirectionControllerRightViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnBottom, @NonNull ImageButton btnLeft, @NonNull ImageButton btnRight,
      @NonNull ImageButton btnUp, @NonNull FrameLayout directionPad, @NonNull Guideline gh,
      @NonNull Guideline gv) {
    this.rootView = rootView;
    this.btnBottom = btnBottom;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.btnUp = btnUp;
    this.directionPad = directionPad;
    this.gh = gh;
    this.gv = gv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDirectionControllerRightViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the result is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDirectionControllerRightViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives parent-sized layout params while the return stays the
    // inflated FrameLayout.
    View root = inflater.inflate(R.layout.layout_direction_controller_right_view, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDirectionControllerRightViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out and throws with its name.
    int id;
    missingId: {
      id = R.id.btn_bottom;
      // When the root is not a ViewGroup, this first lookup returns null and the error names
      // btn_bottom.
      ImageButton btnBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnBottom == null) {
        break missingId;
      }

      id = R.id.btn_left;
      ImageButton btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      ImageButton btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.btn_up;
      ImageButton btnUp = ViewBindings.findChildViewById(rootView, id);
      if (btnUp == null) {
        break missingId;
      }

      // Cast between lookups: a root of the wrong type is only noticed after all four buttons are
      // found.
      FrameLayout directionPad = (FrameLayout) rootView;

      id = R.id.gh;
      // Guideline lookups follow the same rules as the buttons. Both must exist for bind to
      // succeed.
      Guideline gh = ViewBindings.findChildViewById(rootView, id);
      if (gh == null) {
        break missingId;
      }

      id = R.id.gv;
      Guideline gv = ViewBindings.findChildViewById(rootView, id);
      if (gv == null) {
        break missingId;
      }

      // rootView and directionPad are passed as the same object from two separate casts.
      return new LayoutDirectionControllerRightViewBinding((FrameLayout) rootView, btnBottom,
          btnLeft, btnRight, btnUp, directionPad, gh, gv);
    }
    // Only a break reaches this point, and id holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
