/*
 * Binds the main screen layout's bottom navigation view and ViewPager2 to typed fields. Both
 * inflate overloads inflate the layout without attaching it, add it to the parent only on request,
 * and then pass it to bind. bind checks both children before it builds the object.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cn.galritra.agv_landscape.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityAmrMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final BottomNavigationView amrMainNavigation;

  @NonNull
  public final ViewPager2 amrMainViewPager;

  private ActivityAmrMainBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull BottomNavigationView amrMainNavigation, @NonNull ViewPager2 amrMainViewPager) {
    this.rootView = rootView;
    this.amrMainNavigation = amrMainNavigation;
    this.amrMainViewPager = amrMainViewPager;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAmrMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAmrMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout parameters. If attachToParent is true and
    // parent is null, the call fails on addView.
    View root = inflater.inflate(R.layout.activity_amr_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAmrMainBinding bind(@NonNull View rootView) {
    int id;
    // amrMainNavigation is checked first, so if both views are absent the exception names
    // amrMainNavigation.
    missingId: {
      id = R.id.amrMainNavigation;
      BottomNavigationView amrMainNavigation = ViewBindings.findChildViewById(rootView, id);
      if (amrMainNavigation == null) {
        break missingId;
      }

      id = R.id.amrMainViewPager;
      ViewPager2 amrMainViewPager = ViewBindings.findChildViewById(rootView, id);
      if (amrMainViewPager == null) {
        break missingId;
      }

      // A root that is not a LinearLayoutCompat fails this cast with ClassCastException.
      return new ActivityAmrMainBinding((LinearLayoutCompat) rootView, amrMainNavigation,
          amrMainViewPager);
    }
    // Reached only through a break, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
