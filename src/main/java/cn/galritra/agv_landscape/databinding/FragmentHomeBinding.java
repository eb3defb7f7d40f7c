/*
 * Binds the view tree of R.layout.fragment_home, exposing a CustomToolBar and three Buttons as
 * non-null fields. inflate creates the tree and passes its root to bind. bind looks up each child
 * by ID in order and either constructs the binding or throws naming the first absent ID. getRoot
 * returns the LinearLayout root.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.app.widget.CustomToolBar;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field is typed as the app's own CustomToolBar. If the view under R.id.customToolbar is a
   * different class, assigning the lookup result in bind throws a ClassCastException.
   */
  @NonNull
  public final CustomToolBar customToolbar;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final Button testListBtn;

  @NonNull
  public final Button testPageBtn;

  private FragmentHomeBinding(@NonNull LinearLayout rootView,
      @NonNull CustomToolBar customToolbar, @NonNull Button loginBtn, @NonNull Button testListBtn,
      @NonNull Button testPageBtn) {
    this.rootView = rootView;
    this.customToolbar = customToolbar;
    this.loginBtn = loginBtn;
    this.testListBtn = testListBtn;
    this.testPageBtn = testPageBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so bind gets the layout root. The root is added to parent
   * only when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the ID being searched, so a break reports the right one. Example: if loginBtn is
    // absent, customToolbar passes, id is R.id.loginBtn, and the two test buttons are never looked
    // up.
    missingId: {
      id = R.id.customToolbar;
      CustomToolBar customToolbar = ViewBindings.findChildViewById(rootView, id);
      if (customToolbar == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      Button loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.testListBtn;
      Button testListBtn = ViewBindings.findChildViewById(rootView, id);
      if (testListBtn == null) {
        break missingId;
      }

      id = R.id.testPageBtn;
      Button testPageBtn = ViewBindings.findChildViewById(rootView, id);
      if (testPageBtn == null) {
        break missingId;
      }

      return new FragmentHomeBinding((LinearLayout) rootView, customToolbar, loginBtn, testListBtn,
          testPageBtn);
    }
    // This is reached only through a break, and it names the failed ID by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
