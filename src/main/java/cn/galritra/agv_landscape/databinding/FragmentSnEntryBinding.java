/*
 * Binds the fragment_sn_entry layout, exposing its confirm button, text field and inner
 * LinearLayout as fields once bind has found all three by id. inflate always inflates without
 * attaching, attaches by hand when asked and then calls bind, which throws on the first id it
 * cannot find. The main field is the root ConstraintLayout itself, the same object that getRoot()
 * returns.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentSnEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConfirmSn;

  @NonNull
  public final EditText etEntrySn;

  @NonNull
  public final LinearLayout llOuter;

  @NonNull
  public final ConstraintLayout main;

  private FragmentSnEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnConfirmSn, @NonNull EditText etEntrySn,
      @NonNull LinearLayout llOuter, @NonNull ConstraintLayout main) {
    this.rootView = rootView;
    this.btnConfirmSn = btnConfirmSn;
    this.etEntrySn = etEntrySn;
    this.llOuter = llOuter;
    this.main = main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSnEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSnEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so bind receives its root even when the caller asked to
    // attach; attaching then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sn_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSnEntryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // Lookups run in the order btn_confirm_sn, et_entry_sn, ll_outer. If, say, the last two are
    // absent, id holds R.id.et_entry_sn at the break and that is the name reported.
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

      // The root is reused as main rather than searched for, so no missing-id check applies to it,
      // and a root that is not a ConstraintLayout fails this cast with ClassCastException.
      ConstraintLayout main = (ConstraintLayout) rootView;

      return new FragmentSnEntryBinding((ConstraintLayout) rootView, btnConfirmSn, etEntrySn,
          llOuter, main);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
