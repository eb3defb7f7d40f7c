/*
 * Binds the map-management screen layout to typed fields for its back icon, robot status panel,
 * map list with its refresh container, and two text views. inflate builds the tree from
 * activity_map_management and delegates to bind, which looks up the six required ids in order and
 * builds the instance only when every one is found, throwing with the first absent id's resource
 * name otherwise. Some ids here, such as recycler_view_map_list and smart_refresh_map_list, also
 * appear in other screens' bindings; each lookup searches only below the root passed to bind, so
 * the shared ids resolve to this layout's views.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityMapManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMapManagementBack;

  @NonNull
  public final ConstraintLayout linRealtimeStatusRobot;

  @NonNull
  public final RecyclerView recyclerViewMapList;

  @NonNull
  public final SmartRefreshLayout smartRefreshMapList;

  @NonNull
  public final TextView tvImportMap;

  @NonNull
  public final TextView tvRealtimeStatusName;

  /**
   * Private; only bind calls it, passing views it has already checked for null, in this parameter
   * order.
   */
  private ActivityMapManagementBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMapManagementBack, @NonNull ConstraintLayout linRealtimeStatusRobot,
      @NonNull RecyclerView recyclerViewMapList, @NonNull SmartRefreshLayout smartRefreshMapList,
      @NonNull TextView tvImportMap, @NonNull TextView tvRealtimeStatusName) {
    this.rootView = rootView;
    this.ivMapManagementBack = ivMapManagementBack;
    this.linRealtimeStatusRobot = linRealtimeStatusRobot;
    this.recyclerViewMapList = recyclerViewMapList;
    this.smartRefreshMapList = smartRefreshMapList;
    this.tvImportMap = tvImportMap;
    this.tvRealtimeStatusName = tvRealtimeStatusName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout's own root; a non-null parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.activity_map_management, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapManagementBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is updated before each lookup, so breaking out leaves it set to the view not found; for
    // example, if only tv_import_map is absent, the first four lookups pass and the error names
    // tv_import_map.
    missingId: {
      id = R.id.iv_map_management_back;
      ImageView ivMapManagementBack = ViewBindings.findChildViewById(rootView, id);
      if (ivMapManagementBack == null) {
        break missingId;
      }

      id = R.id.lin_realtime_status_robot;
      ConstraintLayout linRealtimeStatusRobot = ViewBindings.findChildViewById(rootView, id);
      if (linRealtimeStatusRobot == null) {
        break missingId;
      }

      id = R.id.recycler_view_map_list;
      RecyclerView recyclerViewMapList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMapList == null) {
        break missingId;
      }

      id = R.id.smart_refresh_map_list;
      SmartRefreshLayout smartRefreshMapList = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshMapList == null) {
        break missingId;
      }

      id = R.id.tv_import_map;
      TextView tvImportMap = ViewBindings.findChildViewById(rootView, id);
      if (tvImportMap == null) {
        break missingId;
      }

      id = R.id.tv_realtime_status_name;
      TextView tvRealtimeStatusName = ViewBindings.findChildViewById(rootView, id);
      if (tvRealtimeStatusName == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout fails with a
      // ClassCastException instead of the missing-view message.
      return new ActivityMapManagementBinding((LinearLayout) rootView, ivMapManagementBack,
          linRealtimeStatusRobot, recyclerViewMapList, smartRefreshMapList, tvImportMap,
          tvRealtimeStatusName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
