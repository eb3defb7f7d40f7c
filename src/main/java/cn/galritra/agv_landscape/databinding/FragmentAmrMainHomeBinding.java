/*
 * Provides typed references to the fragment_amr_main_home layout: a LinearLayout, a RecyclerView,
 * a SmartRefreshLayout and three TextViews under a LinearLayout root. inflate builds the tree and
 * forwards it to bind, which looks up the six ids in order and calls the private constructor only
 * when every one is found. A missing view stops binding with a NullPointerException naming that
 * view, so a returned binding always has all fields set.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentAmrMainHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linNoData;

  @NonNull
  public final RecyclerView recyclerViewAmrDiscoverRobot;

  @NonNull
  public final SmartRefreshLayout smartRefreshAmrDiscoverRobot;

  @NonNull
  public final TextView tvRobotCannotBeFound;

  @NonNull
  public final TextView tvSearchFor;

  /**
   * Required like the other fields; if the layout lacks tv_test_dp, binding fails even though
   * every other view is present.
   */
  @NonNull
  public final TextView tvTestDp;

  private FragmentAmrMainHomeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linNoData, @NonNull RecyclerView recyclerViewAmrDiscoverRobot,
      @NonNull SmartRefreshLayout smartRefreshAmrDiscoverRobot,
      @NonNull TextView tvRobotCannotBeFound, @NonNull TextView tvSearchFor,
      @NonNull TextView tvTestDp) {
    this.rootView = rootView;
    this.linNoData = linNoData;
    this.recyclerViewAmrDiscoverRobot = recyclerViewAmrDiscoverRobot;
    this.smartRefreshAmrDiscoverRobot = smartRefreshAmrDiscoverRobot;
    this.tvRobotCannotBeFound = tvRobotCannotBeFound;
    this.tvSearchFor = tvSearchFor;
    this.tvTestDp = tvTestDp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAmrMainHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAmrMainHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only lends layout parameters at this step; the inflated root, not the
    // parent, is what reaches bind.
    View root = inflater.inflate(R.layout.fragment_amr_main_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAmrMainHomeBinding bind(@NonNull View rootView) {
    int id;
    // Example: with lin_no_data and recycler_view_amr_discover_robot present but
    // smart_refresh_amr_discover_robot absent, the third lookup returns null, id holds that id at
    // the break, and the remaining three lookups never run.
    missingId: {
      id = R.id.lin_no_data;
      LinearLayout linNoData = ViewBindings.findChildViewById(rootView, id);
      if (linNoData == null) {
        break missingId;
      }

      id = R.id.recycler_view_amr_discover_robot;
      RecyclerView recyclerViewAmrDiscoverRobot = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAmrDiscoverRobot == null) {
        break missingId;
      }

      id = R.id.smart_refresh_amr_discover_robot;
      SmartRefreshLayout smartRefreshAmrDiscoverRobot = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshAmrDiscoverRobot == null) {
        break missingId;
      }

      id = R.id.tv_robot_cannot_be_found;
      TextView tvRobotCannotBeFound = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotCannotBeFound == null) {
        break missingId;
      }

      id = R.id.tv_search_for;
      TextView tvSearchFor = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchFor == null) {
        break missingId;
      }

      id = R.id.tv_test_dp;
      TextView tvTestDp = ViewBindings.findChildViewById(rootView, id);
      if (tvTestDp == null) {
        break missingId;
      }

      // All six lookups succeeded to reach this line; the cast still requires the layout's
      // top-level view to be a LinearLayout.
      return new FragmentAmrMainHomeBinding((LinearLayout) rootView, linNoData,
          recyclerViewAmrDiscoverRobot, smartRefreshAmrDiscoverRobot, tvRobotCannotBeFound,
          tvSearchFor, tvTestDp);
    }
    // The numeric id is converted to its resource name so the thrown message identifies which view
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
