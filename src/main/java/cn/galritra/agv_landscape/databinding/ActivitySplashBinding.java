/*
 * Connects the activity_splash layout to three typed fields: a BannerViewPager, an
 * AppCompatImageView and a BLTextView. inflate builds the tree and hands its root to bind. bind
 * resolves each child by id and either returns a binding with every field non-null or throws. The
 * constructor is private, so bind is the only way an instance is made.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.noober.background.view.BLTextView;
import com.zhpan.bannerview.BannerViewPager;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerViewPager splashBanner;

  /**
   * Declared as AppCompatImageView, so a plain ImageView under splash_image would fail the
   * assignment in bind rather than its null check.
   */
  @NonNull
  public final AppCompatImageView splashImage;

  @NonNull
  public final BLTextView splashJoin;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerViewPager splashBanner, @NonNull AppCompatImageView splashImage,
      @NonNull BLTextView splashJoin) {
    this.rootView = rootView;
    this.splashBanner = splashBanner;
    this.splashImage = splashImage;
    this.splashJoin = splashJoin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater gives the root no layout params until it is added to a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the layout's root, not the parent, reaches bind. attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order. The first absent view stops the rest, and its name is thrown, for
   * example "cn.galritra.agv_landscape:id/splash_join".
   */
  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // A missing child view breaks out so its id can be reported.
    int id;
    missingId: {
      id = R.id.splash_banner;
      BannerViewPager splashBanner = ViewBindings.findChildViewById(rootView, id);
      if (splashBanner == null) {
        break missingId;
      }

      id = R.id.splash_image;
      AppCompatImageView splashImage = ViewBindings.findChildViewById(rootView, id);
      if (splashImage == null) {
        break missingId;
      }

      id = R.id.splash_join;
      BLTextView splashJoin = ViewBindings.findChildViewById(rootView, id);
      if (splashJoin == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed. A root of the wrong type that also
      // lacks a child reports the missing id rather than a ClassCastException.
      return new ActivitySplashBinding((ConstraintLayout) rootView, splashBanner, splashImage,
          splashJoin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
