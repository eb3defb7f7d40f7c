/*
 * Holds typed references to the activity_ip_entry layout: a connect button, an address field, a
 * horizontal history scroller and its container, an outer LinearLayout, a back label and the root
 * itself. bind checks the children in a fixed order and throws naming the first absent id. The
 * root is exposed twice, through getRoot and through rootConstraint.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.button.MaterialButton;

public final class ActivityIpEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnIpConnect;

  @NonNull
  public final EditText etEntryIpAddress;

  @NonNull
  public final HorizontalScrollView hsHistory;

  @NonNull
  public final LinearLayout llHistoryContainer;

  @NonNull
  public final LinearLayout llOuter;

  /**
   * This is the same object as rootView, so changes made through it also affect getRoot().
   */
  @NonNull
  public final ConstraintLayout rootConstraint;

  @NonNull
  public final TextView tvIpEntryBack;

  private ActivityIpEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnIpConnect, @NonNull EditText etEntryIpAddress,
      @NonNull HorizontalScrollView hsHistory, @NonNull LinearLayout llHistoryContainer,
      @NonNull LinearLayout llOuter, @NonNull ConstraintLayout rootConstraint,
      @NonNull TextView tvIpEntryBack) {
    this.rootView = rootView;
    this.btnIpConnect = btnIpConnect;
    this.etEntryIpAddress = etEntryIpAddress;
    this.hsHistory = hsHistory;
    this.llHistoryContainer = llHistoryContainer;
    this.llOuter = llOuter;
    this.rootConstraint = rootConstraint;
    this.tvIpEntryBack = tvIpEntryBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIpEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIpEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout's own root; attaching is done by the
    // addView below.
    View root = inflater.inflate(R.layout.activity_ip_entry, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIpEntryBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      // Ids are checked alphabetically, so when several views are missing the one reported is the
      // first in that order, not the first in the layout.
      id = R.id.btn_ip_connect;
      MaterialButton btnIpConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnIpConnect == null) {
        break missingId;
      }

      id = R.id.et_entry_ip_address;
      EditText etEntryIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (etEntryIpAddress == null) {
        break missingId;
      }

      id = R.id.hs_history;
      HorizontalScrollView hsHistory = ViewBindings.findChildViewById(rootView, id);
      if (hsHistory == null) {
        break missingId;
      }

      id = R.id.ll_history_container;
      LinearLayout llHistoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (llHistoryContainer == null) {
        break missingId;
      }

      id = R.id.ll_outer;
      LinearLayout llOuter = ViewBindings.findChildViewById(rootView, id);
      if (llOuter == null) {
        break missingId;
      }

      // findChildViewById never matches the root itself, so this reference is taken by casting
      // rather than by a search. The cast also runs before tv_ip_entry_back is checked, so a
      // non-ConstraintLayout root fails here with ClassCastException.
      ConstraintLayout rootConstraint = (ConstraintLayout) rootView;

      id = R.id.tv_ip_entry_back;
      TextView tvIpEntryBack = ViewBindings.findChildViewById(rootView, id);
      if (tvIpEntryBack == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as rootConstraint.
      return new ActivityIpEntryBinding((ConstraintLayout) rootView, btnIpConnect, etEntryIpAddress,
          hsHistory, llHistoryContainer, llOuter, rootConstraint, tvIpEntryBack);
    }
    // Example: if the button and the address field are found but hs_history is not, id holds
    // R.id.hs_history, and its resource name is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
