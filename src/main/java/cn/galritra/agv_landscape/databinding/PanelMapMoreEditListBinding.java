/*
 * Wraps the panel_map_more_edit_list layout, a LinearLayout root with three LinearLayout children
 * exposed as public final fields. inflate creates the tree and delegates to bind, which looks up
 * each child by id and throws a NullPointerException naming the first one missing.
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

public final class PanelMapMoreEditListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linMoreEmbellishMap;

  @NonNull
  public final LinearLayout linMoreModifyOrigin;

  @NonNull
  public final LinearLayout linMoreRotateMap;

  private PanelMapMoreEditListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linMoreEmbellishMap, @NonNull LinearLayout linMoreModifyOrigin,
      @NonNull LinearLayout linMoreRotateMap) {
    this.rootView = rootView;
    this.linMoreEmbellishMap = linMoreEmbellishMap;
    this.linMoreModifyOrigin = linMoreModifyOrigin;
    this.linMoreRotateMap = linMoreRotateMap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelMapMoreEditListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelMapMoreEditListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the next step so bind gets the panel root; a true attachToParent
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.panel_map_more_edit_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelMapMoreEditListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Checked in the order embellish, modify origin, rotate; if both lin_more_modify_origin and
    // lin_more_rotate_map are missing, the message names lin_more_modify_origin, because the break
    // happens before the rotate lookup runs.
    missingId: {
      id = R.id.lin_more_embellish_map;
      LinearLayout linMoreEmbellishMap = ViewBindings.findChildViewById(rootView, id);
      if (linMoreEmbellishMap == null) {
        break missingId;
      }

      id = R.id.lin_more_modify_origin;
      LinearLayout linMoreModifyOrigin = ViewBindings.findChildViewById(rootView, id);
      if (linMoreModifyOrigin == null) {
        break missingId;
      }

      id = R.id.lin_more_rotate_map;
      LinearLayout linMoreRotateMap = ViewBindings.findChildViewById(rootView, id);
      if (linMoreRotateMap == null) {
        break missingId;
      }

      // Only reached after all three lookups return non-null; the cast requires a LinearLayout
      // root.
      return new PanelMapMoreEditListBinding((LinearLayout) rootView, linMoreEmbellishMap,
          linMoreModifyOrigin, linMoreRotateMap);
    }
    // id still holds the id of the failed lookup, which is converted to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
