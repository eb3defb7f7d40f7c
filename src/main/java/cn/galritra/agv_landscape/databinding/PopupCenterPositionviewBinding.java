/*
 * Keeps references to four text views of the popup_center_positionview layout under a LinearLayout
 * root. inflate creates the view tree and hands its root to bind, which looks up each text view by
 * id. bind returns a complete binding or throws when any of the four is missing.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class PopupCenterPositionviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCenterPopupContent;

  @NonNull
  public final TextView tvCenterPopupTitle;

  @NonNull
  public final TextView tvPopupRobotviewLeft;

  @NonNull
  public final TextView tvPopupRobotviewRight;

  private PopupCenterPositionviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCenterPopupContent, @NonNull TextView tvCenterPopupTitle,
      @NonNull TextView tvPopupRobotviewLeft, @NonNull TextView tvPopupRobotviewRight) {
    this.rootView = rootView;
    this.tvCenterPopupContent = tvCenterPopupContent;
    this.tvCenterPopupTitle = tvCenterPopupTitle;
    this.tvPopupRobotviewLeft = tvPopupRobotviewLeft;
    this.tvPopupRobotviewRight = tvPopupRobotviewRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterPositionviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container, and nothing attaches it. The
    // caller places getRoot somewhere before it can be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterPositionviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation, so addView below is the only attach. When
    // attachToParent is true a null parent makes that call throw.
    View root = inflater.inflate(R.layout.popup_center_positionview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterPositionviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and each one records its id first. After a break, id holds the
    // first missing view, for example tv_center_popup_title when content is present but title is
    // not.
    missingId: {
      id = R.id.tv_center_popup_content;
      TextView tvCenterPopupContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterPopupContent == null) {
        break missingId;
      }

      id = R.id.tv_center_popup_title;
      TextView tvCenterPopupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterPopupTitle == null) {
        break missingId;
      }

      id = R.id.tv_popup_robotview_left;
      TextView tvPopupRobotviewLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupRobotviewLeft == null) {
        break missingId;
      }

      id = R.id.tv_popup_robotview_right;
      TextView tvPopupRobotviewRight = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupRobotviewRight == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type throws
      // ClassCastException here even though all four views were found.
      return new PopupCenterPositionviewBinding((LinearLayout) rootView, tvCenterPopupContent,
          tvCenterPopupTitle, tvPopupRobotviewLeft, tvPopupRobotviewRight);
    }
    // getResourceName turns the int id into its package:type/entry form, such as
    // cn.galritra.agv_landscape:id/tv_popup_robotview_left. It throws Resources.NotFoundException
    // if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
