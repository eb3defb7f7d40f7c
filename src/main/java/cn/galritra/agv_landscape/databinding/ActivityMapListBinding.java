/*
 * Binds the map-list screen layout to typed fields for its buttons, search field, icons,
 * thumbnail, list, refresh container and bottom bar, so callers skip repeated view lookups.
 * Callers either use inflate, which builds the view tree from activity_map_list and hands it to
 * bind, or call bind on a tree they already hold. bind looks up thirteen required ids in a fixed
 * order and builds an instance only when all are found; otherwise it throws naming the first
 * absent id. Every field is final, so an instance keeps the same view objects for its whole life.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.ui.widget.BottomControlBarLayout;

import com.google.android.material.button.MaterialButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityMapListBinding implements ViewBinding {
  /**
   * The layout's outermost view, cast from the view given to bind and exposed only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSelectComplete;

  @NonNull
  public final MaterialButton btnSelectDelete;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMapThumbnail;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout linDelete;

  /**
   * Declared as the app's own BottomControlBarLayout, so the layout must use that class under
   * lin_main_bottom or the typed assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final BottomControlBarLayout linMainBottom;

  @NonNull
  public final RecyclerView recyclerViewMapList;

  @NonNull
  public final ConstraintLayout searchBox;

  @NonNull
  public final SmartRefreshLayout smartRefreshMapList;

  @NonNull
  public final TextView tvEditMap;

  /**
   * Private, so bind is the only caller and every argument has already passed its null check;
   * several parameters share a type, so a swap in argument order would still compile but bind
   * views to the wrong fields.
   */
  private ActivityMapListBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSelectComplete, @NonNull MaterialButton btnSelectDelete,
      @NonNull AppCompatEditText etSearch, @NonNull ImageView ivAdd, @NonNull ImageView ivBack,
      @NonNull ImageView ivMapThumbnail, @NonNull ImageView ivSearch,
      @NonNull LinearLayout linDelete, @NonNull BottomControlBarLayout linMainBottom,
      @NonNull RecyclerView recyclerViewMapList, @NonNull ConstraintLayout searchBox,
      @NonNull SmartRefreshLayout smartRefreshMapList, @NonNull TextView tvEditMap) {
    this.rootView = rootView;
    this.btnSelectComplete = btnSelectComplete;
    this.btnSelectDelete = btnSelectDelete;
    this.etSearch = etSearch;
    this.ivAdd = ivAdd;
    this.ivBack = ivBack;
    this.ivMapThumbnail = ivMapThumbnail;
    this.ivSearch = ivSearch;
    this.linDelete = linDelete;
    this.linMainBottom = linMainBottom;
    this.recyclerViewMapList = recyclerViewMapList;
    this.searchBox = searchBox;
    this.smartRefreshMapList = smartRefreshMapList;
    this.tvEditMap = tvEditMap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attachment, so the root gets no layout params from a container.
   */
  @NonNull
  public static ActivityMapListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root rather than the
    // parent; a non-null parent still supplies layout params, and attaching is done in the next
    // step.
    View root = inflater.inflate(R.layout.activity_map_list, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores the id it is about to look up before searching, so a break leaves id set to
    // the view that was not found; with several views absent, only the first in this order is
    // reported.
    missingId: {
      id = R.id.btn_select_complete;
      MaterialButton btnSelectComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectComplete == null) {
        break missingId;
      }

      id = R.id.btn_select_delete;
      MaterialButton btnSelectDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectDelete == null) {
        break missingId;
      }

      id = R.id.etSearch;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_map_thumbnail;
      ImageView ivMapThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivMapThumbnail == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.lin_delete;
      LinearLayout linDelete = ViewBindings.findChildViewById(rootView, id);
      if (linDelete == null) {
        break missingId;
      }

      id = R.id.lin_main_bottom;
      BottomControlBarLayout linMainBottom = ViewBindings.findChildViewById(rootView, id);
      if (linMainBottom == null) {
        break missingId;
      }

      id = R.id.recycler_view_map_list;
      RecyclerView recyclerViewMapList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMapList == null) {
        break missingId;
      }

      id = R.id.searchBox;
      ConstraintLayout searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      id = R.id.smart_refresh_map_list;
      SmartRefreshLayout smartRefreshMapList = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshMapList == null) {
        break missingId;
      }

      id = R.id.tv_edit_map;
      TextView tvEditMap = ViewBindings.findChildViewById(rootView, id);
      if (tvEditMap == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all children are found, so a layout with
      // another root type fails here with a ClassCastException rather than the missing-view
      // message.
      return new ActivityMapListBinding((LinearLayout) rootView, btnSelectComplete,
          btnSelectDelete, etSearch, ivAdd, ivBack, ivMapThumbnail, ivSearch, linDelete,
          linMainBottom, recyclerViewMapList, searchBox, smartRefreshMapList, tvEditMap);
    }
    // Example: if iv_add is the first absent view, the three earlier lookups succeed, id still
    // holds R.id.iv_add at the break, and the message ends with the full resource name whose entry
    // part is iv_add.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
