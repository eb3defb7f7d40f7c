/*
 * Binds the home screen layout's ten required child views to typed final fields, among them a
 * loading animation and a list inside a pull-to-refresh container. Both inflate overloads end in
 * bind, so every path runs the same ten lookups. bind either returns a fully populated instance or
 * throws, so callers never get a binding with a null child field. Each field points at a view
 * inside the root that the instance holds.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityAmrhomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout consNoData;

  @NonNull
  public final ExtendedFloatingActionButton fabQuestion;

  @NonNull
  public final ImageView ivHomeAddMore;

  @NonNull
  public final ImageView ivHomeSetting;

  @NonNull
  public final LottieAnimationView lottieHomeSearchLoading;

  @NonNull
  public final RecyclerView recyclerViewAmrDiscoverRobot;

  @NonNull
  public final SmartRefreshLayout smartRefreshAmrDiscoverRobot;

  @NonNull
  public final TextView tvHomeSearchEmpty;

  @NonNull
  public final TextView tvHomeSearchIng;

  @NonNull
  public final TextView tvHomeTopInfo;

  private ActivityAmrhomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consNoData, @NonNull ExtendedFloatingActionButton fabQuestion,
      @NonNull ImageView ivHomeAddMore, @NonNull ImageView ivHomeSetting,
      @NonNull LottieAnimationView lottieHomeSearchLoading,
      @NonNull RecyclerView recyclerViewAmrDiscoverRobot,
      @NonNull SmartRefreshLayout smartRefreshAmrDiscoverRobot,
      @NonNull TextView tvHomeSearchEmpty, @NonNull TextView tvHomeSearchIng,
      @NonNull TextView tvHomeTopInfo) {
    this.rootView = rootView;
    this.consNoData = consNoData;
    this.fabQuestion = fabQuestion;
    this.ivHomeAddMore = ivHomeAddMore;
    this.ivHomeSetting = ivHomeSetting;
    this.lottieHomeSearchLoading = lottieHomeSearchLoading;
    this.recyclerViewAmrDiscoverRobot = recyclerViewAmrDiscoverRobot;
    this.smartRefreshAmrDiscoverRobot = smartRefreshAmrDiscoverRobot;
    this.tvHomeSearchEmpty = tvHomeSearchEmpty;
    this.tvHomeSearchIng = tvHomeSearchIng;
    this.tvHomeTopInfo = tvHomeTopInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAmrhomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no parent supplies layout parameters and the root is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAmrhomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and calling addView afterwards keeps bind working on the
    // layout root itself. Had the inflater attached the view, it would have returned the parent
    // instead.
    View root = inflater.inflate(R.layout.activity_amrhome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAmrhomeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces ten nested conditionals. Each failed lookup breaks out with id
    // naming the view that was not found, which skips the construction below.
    missingId: {
      id = R.id.cons_no_data;
      ConstraintLayout consNoData = ViewBindings.findChildViewById(rootView, id);
      if (consNoData == null) {
        break missingId;
      }

      id = R.id.fab_question;
      ExtendedFloatingActionButton fabQuestion = ViewBindings.findChildViewById(rootView, id);
      if (fabQuestion == null) {
        break missingId;
      }

      id = R.id.iv_home_add_more;
      ImageView ivHomeAddMore = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeAddMore == null) {
        break missingId;
      }

      id = R.id.iv_home_setting;
      ImageView ivHomeSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeSetting == null) {
        break missingId;
      }

      // This check runs after the two image views, so a layout missing both iv_home_add_more and
      // the animation reports iv_home_add_more.
      id = R.id.lottie_home_search_loading;
      LottieAnimationView lottieHomeSearchLoading = ViewBindings.findChildViewById(rootView, id);
      if (lottieHomeSearchLoading == null) {
        break missingId;
      }

      id = R.id.recycler_view_amr_discover_robot;
      RecyclerView recyclerViewAmrDiscoverRobot = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAmrDiscoverRobot == null) {
        break missingId;
      }

      // The refresh layout and the list are looked up separately. Both must exist among the root's
      // descendants, however they are nested.
      id = R.id.smart_refresh_amr_discover_robot;
      SmartRefreshLayout smartRefreshAmrDiscoverRobot = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshAmrDiscoverRobot == null) {
        break missingId;
      }

      id = R.id.tv_home_search_empty;
      TextView tvHomeSearchEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeSearchEmpty == null) {
        break missingId;
      }

      id = R.id.tv_home_search_ing;
      TextView tvHomeSearchIng = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeSearchIng == null) {
        break missingId;
      }

      id = R.id.tv_home_top_info;
      TextView tvHomeTopInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeTopInfo == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise ClassCastException
      // is thrown after all ten lookups have succeeded.
      return new ActivityAmrhomeBinding((ConstraintLayout) rootView, consNoData, fabQuestion,
          ivHomeAddMore, ivHomeSetting, lottieHomeSearchLoading, recyclerViewAmrDiscoverRobot,
          smartRefreshAmrDiscoverRobot, tvHomeSearchEmpty, tvHomeSearchIng, tvHomeTopInfo);
    }
    // Throws NullPointerException instead of returning null, with a message such as Missing
    // required view with ID: cn.galritra.agv_landscape:id/tv_home_top_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
