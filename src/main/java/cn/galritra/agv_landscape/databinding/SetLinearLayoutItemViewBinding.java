/*
 * Binds set_linear_layout_item_view, a LinearLayout row with an icon, a title and an arrow image,
 * to final typed fields. inflate creates the row detached, attaches it to parent only when
 * attachToParent is true, and then calls bind. bind checks arrowImageView, iconImageView and
 * titleTextView in that order and throws a NullPointerException naming the first one it cannot
 * find. Only when all three exist does it cast the root and build the binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class SetLinearLayoutItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView titleTextView;

  private SetLinearLayoutItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrowImageView, @NonNull ImageView iconImageView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.iconImageView = iconImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetLinearLayoutItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetLinearLayoutItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the inflater never adds the row itself. Attaching happens only
    // through addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.set_linear_layout_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetLinearLayoutItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are absent. If both
      // arrowImageView and titleTextView are missing, only arrowImageView is named.
      id = R.id.arrowImageView;
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, so a missing child is reported before a wrong root type
      // is ever detected.
      return new SetLinearLayoutItemViewBinding((LinearLayout) rootView, arrowImageView,
          iconImageView, titleTextView);
    }
    // id holds the id of the failed lookup at this point, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
