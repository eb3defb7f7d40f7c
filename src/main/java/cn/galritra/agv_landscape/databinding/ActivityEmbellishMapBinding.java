/*
 * Holds typed references to the activity_embellish_map layout. That layout has three brush images,
 * each with its own FrameLayout container, plus a brush row, an undo frame, icon, back and confirm
 * images, a web LinearLayout, five radio buttons and a RadioGroup. The inflate overloads create
 * the tree and delegate to bind. bind requires all eighteen child views to be present before it
 * builds the binding, and otherwise it throws with the resource name of the first absent id. The
 * binding keeps the views as final public fields and does not act on them itself.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class ActivityEmbellishMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView brush1;

  @NonNull
  public final ImageView brush2;

  @NonNull
  public final ImageView brush3;

  @NonNull
  public final FrameLayout brushContainer1;

  @NonNull
  public final FrameLayout brushContainer2;

  @NonNull
  public final FrameLayout brushContainer3;

  @NonNull
  public final LinearLayout brushLayout;

  @NonNull
  public final FrameLayout flEmbellishMapUndo;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView ivEmbellishBack;

  @NonNull
  public final ImageView ivEmbellishConfirm;

  @NonNull
  public final LinearLayout linEmbellishWeb;

  @NonNull
  public final RadioButton rb1;

  @NonNull
  public final RadioButton rb2;

  @NonNull
  public final RadioButton rb3;

  @NonNull
  public final RadioButton rb4;

  @NonNull
  public final RadioButton rb5;

  @NonNull
  public final RadioGroup rgEmbellish;

  /**
   * Only bind calls this, passing the views in the same order as its lookups. The constructor
   * copies the references without checking them, because bind has already rejected nulls.
   */
  private ActivityEmbellishMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView brush1, @NonNull ImageView brush2, @NonNull ImageView brush3,
      @NonNull FrameLayout brushContainer1, @NonNull FrameLayout brushContainer2,
      @NonNull FrameLayout brushContainer3, @NonNull LinearLayout brushLayout,
      @NonNull FrameLayout flEmbellishMapUndo, @NonNull ImageView iconView,
      @NonNull ImageView ivEmbellishBack, @NonNull ImageView ivEmbellishConfirm,
      @NonNull LinearLayout linEmbellishWeb, @NonNull RadioButton rb1, @NonNull RadioButton rb2,
      @NonNull RadioButton rb3, @NonNull RadioButton rb4, @NonNull RadioButton rb5,
      @NonNull RadioGroup rgEmbellish) {
    this.rootView = rootView;
    this.brush1 = brush1;
    this.brush2 = brush2;
    this.brush3 = brush3;
    this.brushContainer1 = brushContainer1;
    this.brushContainer2 = brushContainer2;
    this.brushContainer3 = brushContainer3;
    this.brushLayout = brushLayout;
    this.flEmbellishMapUndo = flEmbellishMapUndo;
    this.iconView = iconView;
    this.ivEmbellishBack = ivEmbellishBack;
    this.ivEmbellishConfirm = ivEmbellishConfirm;
    this.linEmbellishWeb = linEmbellishWeb;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rb3 = rb3;
    this.rb4 = rb4;
    this.rb5 = rb5;
    this.rgEmbellish = rgEmbellish;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmbellishMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent. The root then gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmbellishMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned View is always this layout's ConstraintLayout
    // root, never the parent. Attaching, when requested, happens just below through addView.
    View root = inflater.inflate(R.layout.activity_embellish_map, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmbellishMapBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      // Each lookup assigns id before the search, so a break leaves id naming exactly the view
      // that failed. Later views are not searched after the first failure.
      id = R.id.brush1;
      // findChildViewById looks only below rootView. A view that carries the root's own id would
      // not be found this way.
      ImageView brush1 = ViewBindings.findChildViewById(rootView, id);
      if (brush1 == null) {
        break missingId;
      }

      id = R.id.brush2;
      ImageView brush2 = ViewBindings.findChildViewById(rootView, id);
      if (brush2 == null) {
        break missingId;
      }

      id = R.id.brush3;
      ImageView brush3 = ViewBindings.findChildViewById(rootView, id);
      if (brush3 == null) {
        break missingId;
      }

      // The containers are checked separately from the brush images inside them, so a layout that
      // keeps a container but drops its image still fails, on the image's id.
      id = R.id.brushContainer1;
      FrameLayout brushContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (brushContainer1 == null) {
        break missingId;
      }

      id = R.id.brushContainer2;
      FrameLayout brushContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (brushContainer2 == null) {
        break missingId;
      }

      id = R.id.brushContainer3;
      FrameLayout brushContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (brushContainer3 == null) {
        break missingId;
      }

      id = R.id.brushLayout;
      LinearLayout brushLayout = ViewBindings.findChildViewById(rootView, id);
      if (brushLayout == null) {
        break missingId;
      }

      id = R.id.fl_embellish_map_undo;
      FrameLayout flEmbellishMapUndo = ViewBindings.findChildViewById(rootView, id);
      if (flEmbellishMapUndo == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.iv_embellish_back;
      ImageView ivEmbellishBack = ViewBindings.findChildViewById(rootView, id);
      if (ivEmbellishBack == null) {
        break missingId;
      }

      id = R.id.iv_embellish_confirm;
      ImageView ivEmbellishConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivEmbellishConfirm == null) {
        break missingId;
      }

      id = R.id.lin_embellish_web;
      LinearLayout linEmbellishWeb = ViewBindings.findChildViewById(rootView, id);
      if (linEmbellishWeb == null) {
        break missingId;
      }

      // Each of the five radio buttons is required on its own. Removing any one of them from the
      // layout makes bind throw, even though the RadioGroup is still there.
      id = R.id.rb1;
      RadioButton rb1 = ViewBindings.findChildViewById(rootView, id);
      if (rb1 == null) {
        break missingId;
      }

      id = R.id.rb2;
      RadioButton rb2 = ViewBindings.findChildViewById(rootView, id);
      if (rb2 == null) {
        break missingId;
      }

      id = R.id.rb3;
      RadioButton rb3 = ViewBindings.findChildViewById(rootView, id);
      if (rb3 == null) {
        break missingId;
      }

      id = R.id.rb4;
      RadioButton rb4 = ViewBindings.findChildViewById(rootView, id);
      if (rb4 == null) {
        break missingId;
      }

      id = R.id.rb5;
      RadioButton rb5 = ViewBindings.findChildViewById(rootView, id);
      if (rb5 == null) {
        break missingId;
      }

      id = R.id.rg_embellish;
      RadioGroup rgEmbellish = ViewBindings.findChildViewById(rootView, id);
      if (rgEmbellish == null) {
        break missingId;
      }

      // The cast requires the root element of activity_embellish_map to be a ConstraintLayout;
      // another root type raises ClassCastException after all lookups succeed.
      return new ActivityEmbellishMapBinding((ConstraintLayout) rootView, brush1, brush2, brush3,
          brushContainer1, brushContainer2, brushContainer3, brushLayout, flEmbellishMapUndo,
          iconView, ivEmbellishBack, ivEmbellishConfirm, linEmbellishWeb, rb1, rb2, rb3, rb4, rb5,
          rgEmbellish);
    }
    // Example: if brush1 and brush2 are found but brush3 is not, id holds R.id.brush3.
    // getResourceName turns it into the package-qualified name, which is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
