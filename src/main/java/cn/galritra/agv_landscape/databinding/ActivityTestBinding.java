/*
 * Holds typed references to the views of the activity_test layout: a LinearLayout root with a
 * TabLayout and a ViewPager2 found beneath it. Either inflate overload builds the view tree and
 * hands it to bind, which looks up both views by id and only then calls the private constructor,
 * so a returned instance never has a null field.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cn.galritra.agv_landscape.R;

import com.google.android.material.tabs.TabLayout;

public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout testTableLayout;

  @NonNull
  public final ViewPager2 testViewPager;

  private ActivityTestBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout testTableLayout, @NonNull ViewPager2 testViewPager) {
    this.rootView = rootView;
    this.testTableLayout = testTableLayout;
    this.testViewPager = testViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout parameters; when
    // attachToParent is true the view is added explicitly, which needs a non-null parent or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id naming
    // the first view that was not found, and the exception below reports that name.
    missingId: {
      id = R.id.testTableLayout;
      TabLayout testTableLayout = ViewBindings.findChildViewById(rootView, id);
      if (testTableLayout == null) {
        break missingId;
      }

      id = R.id.testViewPager;
      ViewPager2 testViewPager = ViewBindings.findChildViewById(rootView, id);
      if (testViewPager == null) {
        break missingId;
      }

      return new ActivityTestBinding((LinearLayout) rootView, testTableLayout, testViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
