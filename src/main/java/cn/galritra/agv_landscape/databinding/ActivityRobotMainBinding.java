/*
 * Gives typed access to the robot main screen. inflate builds activity_robot_main, and bind
 * collects the bottom control bar, the navigation view, the ViewPager2 and the divider view from
 * beneath the ConstraintLayout root. linRobotMainRoot is not searched for: bind reuses the root
 * itself, so it and getRoot() return the same object.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.ui.widget.BottomControlBarLayout;
import cn.galritra.agv_landscape.ui.widget.CustomNavView;

public final class ActivityRobotMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomControlBarLayout linMainBottom;

  /**
   * The same object as rootView, because bind assigns the cast root here instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout linRobotMainRoot;

  @NonNull
  public final CustomNavView robotMainNavigation;

  @NonNull
  public final ViewPager2 robotMainViewPager;

  @NonNull
  public final View viewNavigationLine;

  private ActivityRobotMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomControlBarLayout linMainBottom, @NonNull ConstraintLayout linRobotMainRoot,
      @NonNull CustomNavView robotMainNavigation, @NonNull ViewPager2 robotMainViewPager,
      @NonNull View viewNavigationLine) {
    this.rootView = rootView;
    this.linMainBottom = linMainBottom;
    this.linRobotMainRoot = linRobotMainRoot;
    this.robotMainNavigation = robotMainNavigation;
    this.robotMainViewPager = robotMainViewPager;
    this.viewNavigationLine = viewNavigationLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRobotMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRobotMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the parent only supplies layout params; attaching is done below
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_robot_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRobotMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: if robotMainNavigation is absent, lin_main_bottom is found, id becomes
    // R.id.robotMainNavigation, the break skips the remaining lookups, and the exception names
    // that id; the pager and divider are never checked.
    missingId: {
      id = R.id.lin_main_bottom;
      BottomControlBarLayout linMainBottom = ViewBindings.findChildViewById(rootView, id);
      if (linMainBottom == null) {
        break missingId;
      }

      // No lookup and no change to id here. If the root is not a ConstraintLayout, this cast
      // throws ClassCastException before the later ids are checked.
      ConstraintLayout linRobotMainRoot = (ConstraintLayout) rootView;

      id = R.id.robotMainNavigation;
      CustomNavView robotMainNavigation = ViewBindings.findChildViewById(rootView, id);
      if (robotMainNavigation == null) {
        break missingId;
      }

      id = R.id.robotMainViewPager;
      ViewPager2 robotMainViewPager = ViewBindings.findChildViewById(rootView, id);
      if (robotMainViewPager == null) {
        break missingId;
      }

      id = R.id.view_navigation_line;
      View viewNavigationLine = ViewBindings.findChildViewById(rootView, id);
      if (viewNavigationLine == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as linRobotMainRoot.
      return new ActivityRobotMainBinding((ConstraintLayout) rootView, linMainBottom,
          linRobotMainRoot, robotMainNavigation, robotMainViewPager, viewNavigationLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
