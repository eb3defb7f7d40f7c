/*
 * Binds the popup_home_more_options_view layout, whose root is a MaterialCardView, to its two
 * TextViews. inflate loads the layout and bind finds both views by id. If either is missing, bind
 * throws a NullPointerException naming the first missing one; otherwise the fields and getRoot
 * give direct access. The binding adds no listeners, so any click handling is set by the caller on
 * these fields.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.card.MaterialCardView;

public final class PopupHomeMoreOptionsViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Both TextView fields are non-null once constructed, since bind throws before construction if
   * either lookup fails.
   */
  @NonNull
  public final TextView tvHomeMoreKeyboardIp;

  @NonNull
  public final TextView tvHomeMoreQrcodeScan;

  private PopupHomeMoreOptionsViewBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvHomeMoreKeyboardIp, @NonNull TextView tvHomeMoreQrcodeScan) {
    this.rootView = rootView;
    this.tvHomeMoreKeyboardIp = tvHomeMoreKeyboardIp;
    this.tvHomeMoreQrcodeScan = tvHomeMoreQrcodeScan;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupHomeMoreOptionsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupHomeMoreOptionsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so bind receives the card root. The parent only supplies
    // layout params, and attachToParent true requires it to be non-null.
    View root = inflater.inflate(R.layout.popup_home_more_options_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupHomeMoreOptionsViewBinding bind(@NonNull View rootView) {
    int id;
    // If both ids are missing, only tv_home_more_keyboard_ip is reported, because it is looked up
    // first.
    missingId: {
      id = R.id.tv_home_more_keyboard_ip;
      TextView tvHomeMoreKeyboardIp = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeMoreKeyboardIp == null) {
        break missingId;
      }

      id = R.id.tv_home_more_qrcode_scan;
      TextView tvHomeMoreQrcodeScan = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeMoreQrcodeScan == null) {
        break missingId;
      }

      // A root other than a MaterialCardView fails here with ClassCastException.
      return new PopupHomeMoreOptionsViewBinding((MaterialCardView) rootView,
          tvHomeMoreKeyboardIp, tvHomeMoreQrcodeScan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
