/*
 * Wraps the panel_map_edit_station_and_route_edit_list layout, whose root is a LinearLayout, and
 * exposes four LinearLayout children as public final fields. inflate builds the view tree and
 * delegates to bind. bind finds each child by id in a fixed order and throws a
 * NullPointerException naming the first missing id, so the private constructor only ever receives
 * non-null views.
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

import cn.galritra.agv_landscape.R;

public final class PanelMapEditStationAndRouteEditListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linEditListAddChargingSation;

  @NonNull
  public final LinearLayout linEditListAddRoute;

  @NonNull
  public final LinearLayout linEditListAddStation;

  @NonNull
  public final LinearLayout linMapEditContinuousDeploymentRoute;

  private PanelMapEditStationAndRouteEditListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linEditListAddChargingSation,
      @NonNull LinearLayout linEditListAddRoute, @NonNull LinearLayout linEditListAddStation,
      @NonNull LinearLayout linMapEditContinuousDeploymentRoute) {
    this.rootView = rootView;
    this.linEditListAddChargingSation = linEditListAddChargingSation;
    this.linEditListAddRoute = linEditListAddRoute;
    this.linEditListAddStation = linEditListAddStation;
    this.linMapEditContinuousDeploymentRoute = linMapEditContinuousDeploymentRoute;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelMapEditStationAndRouteEditListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelMapEditStationAndRouteEditListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is left to the next step so the returned view
    // is the panel root, not the parent.
    View root = inflater.inflate(R.layout.panel_map_edit_station_and_route_edit_list, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelMapEditStationAndRouteEditListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // id holds the id being searched when a break happens, which is what the message reports;
    // lookups search descendants of rootView, not rootView itself.
    missingId: {
      id = R.id.lin_edit_list_add_charging_sation;
      LinearLayout linEditListAddChargingSation = ViewBindings.findChildViewById(rootView, id);
      if (linEditListAddChargingSation == null) {
        break missingId;
      }

      id = R.id.lin_edit_list_add_route;
      LinearLayout linEditListAddRoute = ViewBindings.findChildViewById(rootView, id);
      if (linEditListAddRoute == null) {
        break missingId;
      }

      id = R.id.lin_edit_list_add_station;
      LinearLayout linEditListAddStation = ViewBindings.findChildViewById(rootView, id);
      if (linEditListAddStation == null) {
        break missingId;
      }

      id = R.id.lin_map_edit_continuous_deployment_route;
      LinearLayout linMapEditContinuousDeploymentRoute = ViewBindings.findChildViewById(rootView, id);
      if (linMapEditContinuousDeploymentRoute == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; any other root type throws
      // ClassCastException even when all four children exist.
      return new PanelMapEditStationAndRouteEditListBinding((LinearLayout) rootView,
          linEditListAddChargingSation, linEditListAddRoute, linEditListAddStation,
          linMapEditContinuousDeploymentRoute);
    }
    // getResourceName converts the numeric id of the failed lookup into its package:type/entry
    // name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
