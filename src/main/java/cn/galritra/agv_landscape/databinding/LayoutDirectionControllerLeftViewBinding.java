/*
 * Binds a ConstraintLayout holding four ImageButtons and two Guidelines, gh and gv. inflate builds
 * the tree, optionally adds it to parent, then bind. bind looks up the four buttons and both
 * guidelines in a fixed order, and only then constructs the holder. The first absent ID is
 * reported in a NullPointerException. No field here shares its object with the root.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class LayoutDirectionControllerLeftViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnLeftBottom;

  @NonNull
  public final ImageButton btnLeftUp;

  @NonNull
  public final ImageButton btnRightBottom;

  @NonNull
  public final ImageButton btnRightUp;

  /**
   * A Guideline is a View child of the ConstraintLayout, so the same child lookup finds it like
   * any button.
   */
  @NonNull
  public final Guideline gh;

  @NonNull
  public final Guideline gv;

  private LayoutDirectionControllerLeftViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnLeftBottom, @NonNull ImageButton btnLeftUp,
      @NonNull ImageButton btnRightBottom, @NonNull ImageButton btnRightUp, @NonNull Guideline gh,
      @NonNull Guideline gv) {
    this.rootView = rootView;
    this.btnLeftBottom = btnLeftBottom;
    this.btnLeftUp = btnLeftUp;
    this.btnRightBottom = btnRightBottom;
    this.btnRightUp = btnRightUp;
    this.gh = gh;
    this.gv = gv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDirectionControllerLeftViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDirectionControllerLeftViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false keeps the inflated ConstraintLayout as the return value. Asking the inflater to
    // attach would return parent instead.
    View root = inflater.inflate(R.layout.layout_direction_controller_left_view, parent, false);
    // parent must be non-null here, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDirectionControllerLeftViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out and throws with its name.
    int id;
    missingId: {
      id = R.id.btn_left_bottom;
      // Every lookup skips the root and searches its children in order. If two children share an
      // ID, the first one found is bound.
      ImageButton btnLeftBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnLeftBottom == null) {
        break missingId;
      }

      id = R.id.btn_left_up;
      ImageButton btnLeftUp = ViewBindings.findChildViewById(rootView, id);
      if (btnLeftUp == null) {
        break missingId;
      }

      id = R.id.btn_right_bottom;
      ImageButton btnRightBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnRightBottom == null) {
        break missingId;
      }

      id = R.id.btn_right_up;
      ImageButton btnRightUp = ViewBindings.findChildViewById(rootView, id);
      if (btnRightUp == null) {
        break missingId;
      }

      // Guidelines are required just like the buttons. A layout without gh stops the bind here,
      // even if all four buttons were found.
      id = R.id.gh;
      Guideline gh = ViewBindings.findChildViewById(rootView, id);
      if (gh == null) {
        break missingId;
      }

      id = R.id.gv;
      Guideline gv = ViewBindings.findChildViewById(rootView, id);
      if (gv == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all six lookups succeed. A ViewGroup root
      // of another type passes the lookups and then throws ClassCastException.
      return new LayoutDirectionControllerLeftViewBinding((ConstraintLayout) rootView, btnLeftBottom,
          btnLeftUp, btnRightBottom, btnRightUp, gh, gv);
    }
    // id still holds the lookup that failed, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
