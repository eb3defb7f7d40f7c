/*
 * Binds toolbar_layout_custom, a FrameLayout root holding a Toolbar and a title AppCompatTextView,
 * to final fields. inflate builds the layout detached, adds it to parent when asked, and passes it
 * to bind. bind finds toolBar, then toolbarTitle, and throws a NullPointerException naming
 * whichever is absent first.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class ToolbarLayoutCustomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  private ToolbarLayoutCustomBinding(@NonNull FrameLayout rootView, @NonNull Toolbar toolBar,
      @NonNull AppCompatTextView toolbarTitle) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarLayoutCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarLayoutCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, with parent used only for layout params. The later
    // addView needs a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_layout_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarLayoutCustomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches the views beneath rootView, so the root itself cannot satisfy
      // this id.
      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The FrameLayout cast is the final step, after both children are confirmed.
      return new ToolbarLayoutCustomBinding((FrameLayout) rootView, toolBar, toolbarTitle);
    }
    // Order matters for the message: if both views are missing, only toolBar is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
