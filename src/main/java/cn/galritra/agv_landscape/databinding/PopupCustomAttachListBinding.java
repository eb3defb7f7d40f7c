/*
 * Binds the popup_custom_attach_list layout, whose root is a CardView, to its single RecyclerView.
 * inflate loads the layout and bind checks for that one child. A binding that is returned
 * therefore always has a non-null recycleAttachList.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class PopupCustomAttachListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RecyclerView recycleAttachList;

  private PopupCustomAttachListBinding(@NonNull CardView rootView,
      @NonNull RecyclerView recycleAttachList) {
    this.rootView = rootView;
    this.recycleAttachList = recycleAttachList;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCustomAttachListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCustomAttachListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so bind receives the CardView root. Attaching, when asked
    // for, happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_custom_attach_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCustomAttachListBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break here always means recycle_attach_list was not found under the
    // root.
    missingId: {
      id = R.id.recycle_attach_list;
      RecyclerView recycleAttachList = ViewBindings.findChildViewById(rootView, id);
      if (recycleAttachList == null) {
        break missingId;
      }

      // Throws ClassCastException, instead of the NullPointerException below, when the root is not
      // a CardView.
      return new PopupCustomAttachListBinding((CardView) rootView, recycleAttachList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
