/*
 * Holds typed references to the eight SetLinearLayoutItemView rows of the fragment_robot_set
 * layout, whose root is a LinearLayout. The two inflate overloads create the view tree from that
 * layout and hand it to bind. bind looks up every row by id in a fixed order and either builds an
 * instance holding all of them or throws, naming the first id it could not find. Callers use
 * getRoot() as the fragment's view and reach each row through its public final field.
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
import cn.galritra.agv_landscape.ui.widget.SetLinearLayoutItemView;

/**
 * Instances come only from bind, through the private constructor, so every field is set once and
 * none is null after construction.
 */
public final class FragmentRobotSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SetLinearLayoutItemView itemRobotAdvancedSet;

  @NonNull
  public final SetLinearLayoutItemView itemRobotArea;

  @NonNull
  public final SetLinearLayoutItemView itemRobotDeploymentRoute;

  @NonNull
  public final SetLinearLayoutItemView itemRobotEmbellishMap;

  @NonNull
  public final SetLinearLayoutItemView itemRobotFirmware;

  @NonNull
  public final SetLinearLayoutItemView itemRobotLogExport;

  @NonNull
  public final SetLinearLayoutItemView itemRobotMap;

  @NonNull
  public final SetLinearLayoutItemView itemRobotMapManagement;

  private FragmentRobotSetBinding(@NonNull LinearLayout rootView,
      @NonNull SetLinearLayoutItemView itemRobotAdvancedSet,
      @NonNull SetLinearLayoutItemView itemRobotArea,
      @NonNull SetLinearLayoutItemView itemRobotDeploymentRoute,
      @NonNull SetLinearLayoutItemView itemRobotEmbellishMap,
      @NonNull SetLinearLayoutItemView itemRobotFirmware,
      @NonNull SetLinearLayoutItemView itemRobotLogExport,
      @NonNull SetLinearLayoutItemView itemRobotMap,
      @NonNull SetLinearLayoutItemView itemRobotMapManagement) {
    this.rootView = rootView;
    this.itemRobotAdvancedSet = itemRobotAdvancedSet;
    this.itemRobotArea = itemRobotArea;
    this.itemRobotDeploymentRoute = itemRobotDeploymentRoute;
    this.itemRobotEmbellishMap = itemRobotEmbellishMap;
    this.itemRobotFirmware = itemRobotFirmware;
    this.itemRobotLogExport = itemRobotLogExport;
    this.itemRobotMap = itemRobotMap;
    this.itemRobotMapManagement = itemRobotMapManagement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRobotSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root's layout params are not built from any
    // parent; the caller is left to add the root somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRobotSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attaching always off, so the parent only supplies layout params for the root.
    // Attaching is done separately below, so bind receives the layout's own root rather than the
    // parent that LayoutInflater returns when it attaches.
    View root = inflater.inflate(R.layout.fragment_robot_set, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRobotSetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // Each step assigns id before its lookup, so after a break id still names the view that was
    // not found. For example, if item_robot_area and item_robot_map are both absent, the break
    // happens at the second lookup and only item_robot_area is reported.
    missingId: {
      id = R.id.item_robot_advanced_set;
      SetLinearLayoutItemView itemRobotAdvancedSet = ViewBindings.findChildViewById(rootView, id);
      if (itemRobotAdvancedSet == null) {
        break missingId;
      }

      id = R.id.item_robot_area;
      SetLinearLayoutItemView itemRobotArea = ViewBindings.findChildViewById(rootView, id);
      if (itemRobotArea == null) {
        break missingId;
      }

      id = R.id.item_robot_deployment_route;
      SetLinearLayoutItemView itemRobotDeploymentRoute = ViewBindings.findChildViewById(rootView, id);
      if (itemRobotDeploymentRoute == null) {
        break missingId;
      }

      id = R.id.item_robot_embellish_map;
      SetLinearLayoutItemView itemRobotEmbellishMap = ViewBindings.findChildViewById(rootView, id);
      if (itemRobotEmbellishMap == null) {
        break missingId;
      }

      id = R.id.item_robot_firmware;
      SetLinearLayoutItemView itemRobotFirmware = ViewBindings.findChildViewById(rootView, id);
      if (itemRobotFirmware == null) {
        break missingId;
      }

      id = R.id.item_robot_log_export;
      SetLinearLayoutItemView itemRobotLogExport = ViewBindings.findChildViewById(rootView, id);
      if (itemRobotLogExport == null) {
        break missingId;
      }

      id = R.id.item_robot_map;
      SetLinearLayoutItemView itemRobotMap = ViewBindings.findChildViewById(rootView, id);
      if (itemRobotMap == null) {
        break missingId;
      }

      id = R.id.item_robot_map_management;
      SetLinearLayoutItemView itemRobotMapManagement = ViewBindings.findChildViewById(rootView, id);
      if (itemRobotMapManagement == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast requires the inflated root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new FragmentRobotSetBinding((LinearLayout) rootView, itemRobotAdvancedSet,
          itemRobotArea, itemRobotDeploymentRoute, itemRobotEmbellishMap, itemRobotFirmware,
          itemRobotLogExport, itemRobotMap, itemRobotMapManagement);
    }
    // Turns the numeric id into its resource name, of the form package:id/entry, so the message
    // names the layout id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException, so callers of bind and inflate are not
    // forced to catch it and it propagates unless handled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
