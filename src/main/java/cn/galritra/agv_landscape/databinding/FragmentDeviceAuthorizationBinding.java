/*
 * Binds the view tree of R.layout.fragment_device_authorization and exposes three TextViews from
 * it. inflate creates the tree and passes its root to bind. bind looks up each TextView by ID and
 * constructs the binding only if all three are found. Otherwise it throws naming the missing ID.
 * getRoot returns the LinearLayout root.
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

public final class FragmentDeviceAuthorizationBinding implements ViewBinding {
  /**
   * The root is cast to LinearLayout in bind, so a different root type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCopyMac;

  @NonNull
  public final TextView tvDeviceAuthorMac;

  @NonNull
  public final TextView tvUploadFile;

  private FragmentDeviceAuthorizationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCopyMac, @NonNull TextView tvDeviceAuthorMac,
      @NonNull TextView tvUploadFile) {
    this.rootView = rootView;
    this.tvCopyMac = tvCopyMac;
    this.tvDeviceAuthorMac = tvDeviceAuthorMac;
    this.tvUploadFile = tvUploadFile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceAuthorizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is never attached by the inflater. It is added to parent afterward only when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static FragmentDeviceAuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_authorization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceAuthorizationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The three lookups run in order, with id tracking the current one. Example: if tv_copy_mac
    // exists but tv_device_author_mac does not, the break leaves id at R.id.tv_device_author_mac,
    // and tv_upload_file is not searched.
    missingId: {
      id = R.id.tv_copy_mac;
      TextView tvCopyMac = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyMac == null) {
        break missingId;
      }

      id = R.id.tv_device_author_mac;
      TextView tvDeviceAuthorMac = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceAuthorMac == null) {
        break missingId;
      }

      id = R.id.tv_upload_file;
      TextView tvUploadFile = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadFile == null) {
        break missingId;
      }

      return new FragmentDeviceAuthorizationBinding((LinearLayout) rootView, tvCopyMac,
          tvDeviceAuthorMac, tvUploadFile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
