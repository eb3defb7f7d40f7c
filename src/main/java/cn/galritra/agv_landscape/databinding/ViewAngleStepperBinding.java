/*
 * Binds view_angle_stepper, a stepper with minus and plus buttons, an editable value, a label, a
 * unit and two dividers, to final fields. Unlike the bindings that inflate a detached root,
 * inflate here requires a parent. The layout is inflated straight into parent, and bind then runs
 * on parent, so the binding's root is the caller's ViewGroup rather than a view from the layout.
 * bind looks up nine children in a fixed order and throws a NullPointerException naming the first
 * id it cannot find.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class ViewAngleStepperBinding implements ViewBinding {
  /**
   * This is typed as a plain View because it is whatever container the layout was inflated into,
   * not a root defined by the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView btnMinus;

  @NonNull
  public final TextView btnPlus;

  @NonNull
  public final View dividerLeft;

  @NonNull
  public final View dividerRight;

  @NonNull
  public final EditText etValue;

  @NonNull
  public final FrameLayout stepperBorder;

  /**
   * stepperRoot is a child found by id and is distinct from rootView, which is the parent passed
   * to inflate.
   */
  @NonNull
  public final ConstraintLayout stepperRoot;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvUnit;

  private ViewAngleStepperBinding(@NonNull View rootView, @NonNull TextView btnMinus,
      @NonNull TextView btnPlus, @NonNull View dividerLeft, @NonNull View dividerRight,
      @NonNull EditText etValue, @NonNull FrameLayout stepperBorder,
      @NonNull ConstraintLayout stepperRoot, @NonNull TextView tvLabel, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.dividerLeft = dividerLeft;
    this.dividerRight = dividerRight;
    this.etValue = etValue;
    this.stepperBorder = stepperBorder;
    this.stepperRoot = stepperRoot;
    this.tvLabel = tvLabel;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAngleStepperBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parameter is annotated @NonNull but still checked, so a null parent fails here with
    // message parent instead of inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so the layout's views
    // become descendants of parent.
    inflater.inflate(R.layout.view_angle_stepper, parent);
    // Binding against parent lets the lookups below search everything just inflated into it.
    return bind(parent);
  }

  @NonNull
  public static ViewAngleStepperBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first null stops the chain and leaves id on that view. This is why each assignment to
      // id precedes its lookup.
      id = R.id.btnMinus;
      TextView btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btnPlus;
      TextView btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.dividerLeft;
      View dividerLeft = ViewBindings.findChildViewById(rootView, id);
      if (dividerLeft == null) {
        break missingId;
      }

      id = R.id.dividerRight;
      View dividerRight = ViewBindings.findChildViewById(rootView, id);
      if (dividerRight == null) {
        break missingId;
      }

      id = R.id.etValue;
      EditText etValue = ViewBindings.findChildViewById(rootView, id);
      if (etValue == null) {
        break missingId;
      }

      id = R.id.stepperBorder;
      FrameLayout stepperBorder = ViewBindings.findChildViewById(rootView, id);
      if (stepperBorder == null) {
        break missingId;
      }

      // The lookup is by id, so the layout must give this container the stepperRoot id for the
      // binding to succeed.
      id = R.id.stepperRoot;
      ConstraintLayout stepperRoot = ViewBindings.findChildViewById(rootView, id);
      if (stepperRoot == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // No cast is needed because rootView is stored as a plain View.
      return new ViewAngleStepperBinding(rootView, btnMinus, btnPlus, dividerLeft, dividerRight,
          etValue, stepperBorder, stepperRoot, tvLabel, tvUnit);
    }
    // For example, if only tvUnit is absent, the eight earlier lookups succeed, id ends as
    // R.id.tvUnit, and its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
