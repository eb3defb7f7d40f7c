/*
 * Connects the activity_snentry layout to typed fields: a MaterialButton, an EditText, a
 * LinearLayout and a TextView found under the root, plus the root itself. inflate builds the tree
 * and passes its root to bind. The private constructor is reached only through bind, which throws
 * naming the first id it cannot find.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.button.MaterialButton;

public final class ActivitySnentryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConfirmSn;

  @NonNull
  public final EditText etEntrySn;

  @NonNull
  public final LinearLayout llOuter;

  /**
   * Holds the same object as rootView. main and getRoot() return one ConstraintLayout, not two
   * views.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView tvSnEntryBack;

  private ActivitySnentryBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnConfirmSn, @NonNull EditText etEntrySn,
      @NonNull LinearLayout llOuter, @NonNull ConstraintLayout main,
      @NonNull TextView tvSnEntryBack) {
    this.rootView = rootView;
    this.btnConfirmSn = btnConfirmSn;
    this.etEntrySn = etEntrySn;
    this.llOuter = llOuter;
    this.main = main;
    this.tvSnEntryBack = tvSnEntryBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySnentryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySnentryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout's root, not the parent, as the view handed to bind. attachToParent
    // true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_snentry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySnentryBinding bind(@NonNull View rootView) {
    // A missing child view breaks out so its id can be reported.
    int id;
    missingId: {
      id = R.id.btn_confirm_sn;
      MaterialButton btnConfirmSn = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmSn == null) {
        break missingId;
      }

      id = R.id.et_entry_sn;
      EditText etEntrySn = ViewBindings.findChildViewById(rootView, id);
      if (etEntrySn == null) {
        break missingId;
      }

      id = R.id.ll_outer;
      LinearLayout llOuter = ViewBindings.findChildViewById(rootView, id);
      if (llOuter == null) {
        break missingId;
      }

      // Taken from rootView rather than looked up, because findChildViewById searches only below
      // the root. This cast runs before tv_sn_entry_back is checked, so a root of another type
      // throws ClassCastException here even if that view is missing.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.tv_sn_entry_back;
      TextView tvSnEntryBack = ViewBindings.findChildViewById(rootView, id);
      if (tvSnEntryBack == null) {
        break missingId;
      }

      return new ActivitySnentryBinding((ConstraintLayout) rootView, btnConfirmSn, etEntrySn,
          llOuter, main, tvSnEntryBack);
    }
    // id still holds the lookup that failed. For example, with only et_entry_sn absent, the
    // message ends in that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
