/*
 * Binds the login screen's layout, activity_login, to typed fields under a NestedScrollView root:
 * two text inputs, one of them named home, and a login button. inflate creates the tree without
 * attaching it, optionally adds it to a parent, and passes the root to bind. bind looks up the
 * three views in order and throws on the first one it cannot find.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.noober.background.view.BLButton;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Private so callers reach the root only through getRoot; bind requires the layout's root to be
   * a NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatEditText home;

  @NonNull
  public final BLButton loginBtn;

  @NonNull
  public final AppCompatEditText loginPwd;

  private ActivityLoginBinding(@NonNull NestedScrollView rootView, @NonNull AppCompatEditText home,
      @NonNull BLButton loginBtn, @NonNull AppCompatEditText loginPwd) {
    this.rootView = rootView;
    this.home = home;
    this.loginBtn = loginBtn;
    this.loginPwd = loginPwd;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the parent only shapes layout params; the manual addView
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.home;
      AppCompatEditText home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.login_btn;
      BLButton loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.login_pwd;
      AppCompatEditText loginPwd = ViewBindings.findChildViewById(rootView, id);
      if (loginPwd == null) {
        break missingId;
      }

      return new ActivityLoginBinding((NestedScrollView) rootView, home, loginBtn, loginPwd);
    }
    // Reached only after a break, with id holding the lookup that returned null; for example,
    // R.id.login_btn if home was found but the button was not, in which case the loginPwd lookup
    // is never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
