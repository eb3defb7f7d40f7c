/*
 * Binds the main screen's layout, activity_main, exposing its bottom navigation bar and its
 * ViewPager2 as final fields under a LinearLayoutCompat root. Either inflate overload builds the
 * tree and delegates to bind, which looks up the two required views and throws if one is missing,
 * so a returned binding never has a null field.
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

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final BottomNavigationView mainNavigation;

  @NonNull
  public final ViewPager2 mainViewPager;

  private ActivityMainBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull BottomNavigationView mainNavigation, @NonNull ViewPager2 mainViewPager) {
    this.rootView = rootView;
    this.mainNavigation = mainNavigation;
    this.mainViewPager = mainViewPager;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attach set to false, so the root is returned detached with no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.mainNavigation;
      BottomNavigationView mainNavigation = ViewBindings.findChildViewById(rootView, id);
      if (mainNavigation == null) {
        break missingId;
      }

      // Only tried once mainNavigation was found; if this lookup fails, id already holds
      // R.id.mainViewPager for the error message.
      id = R.id.mainViewPager;
      ViewPager2 mainViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mainViewPager == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayoutCompat; any other root type
      // throws ClassCastException here instead of the missing-view error.
      return new ActivityMainBinding((LinearLayoutCompat) rootView, mainNavigation, mainViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
