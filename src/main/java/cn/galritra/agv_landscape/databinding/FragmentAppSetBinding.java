/*
 * Holds typed references to the views of the fragment_app_set layout, so callers can reach its
 * button, cards, container and text views without repeated lookups. Callers get an instance from
 * either inflate overload, which inflates the layout and passes the result to bind. They can also
 * call bind directly on a view that already holds this layout. bind resolves every required view
 * once and fails fast if any is absent. After that, the instance only hands out the stored
 * references.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Instances are fixed once built: the constructor is private and every field is final, so bind is
 * the only way to obtain one.
 */
public final class FragmentAppSetBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot; it is the same object as rootConstraint.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCheckForUpdates;

  @NonNull
  public final MaterialCardView cardUpgradeBottom;

  @NonNull
  public final MaterialCardView cardUpgradeTop;

  @NonNull
  public final LinearLayout linVersionUpgradeContent;

  /**
   * Not looked up by id: bind fills it by casting the root view itself, so it is always the same
   * view as getRoot().
   */
  @NonNull
  public final ConstraintLayout rootConstraint;

  @NonNull
  public final TextView tvApkPublishTime;

  @NonNull
  public final TextView tvApkSize;

  @NonNull
  public final TextView tvAppUpgradeBack;

  @NonNull
  public final TextView tvChangelog;

  @NonNull
  public final TextView tvFindNewVersion;

  @NonNull
  public final TextView tvNowAppVersionName;

  private FragmentAppSetBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCheckForUpdates, @NonNull MaterialCardView cardUpgradeBottom,
      @NonNull MaterialCardView cardUpgradeTop, @NonNull LinearLayout linVersionUpgradeContent,
      @NonNull ConstraintLayout rootConstraint, @NonNull TextView tvApkPublishTime,
      @NonNull TextView tvApkSize, @NonNull TextView tvAppUpgradeBack,
      @NonNull TextView tvChangelog, @NonNull TextView tvFindNewVersion,
      @NonNull TextView tvNowAppVersionName) {
    this.rootView = rootView;
    this.btnCheckForUpdates = btnCheckForUpdates;
    this.cardUpgradeBottom = cardUpgradeBottom;
    this.cardUpgradeTop = cardUpgradeTop;
    this.linVersionUpgradeContent = linVersionUpgradeContent;
    this.rootConstraint = rootConstraint;
    this.tvApkPublishTime = tvApkPublishTime;
    this.tvApkSize = tvApkSize;
    this.tvAppUpgradeBack = tvAppUpgradeBack;
    this.tvChangelog = tvChangelog;
    this.tvFindNewVersion = tvFindNewVersion;
    this.tvNowAppVersionName = tvNowAppVersionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppSetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated layout gets no parent LayoutParams and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller asks to attach, so the inflater
    // returns the layout's own root rather than the parent; the manual addView below then attaches
    // it. parent must be non-null whenever attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.fragment_app_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppSetBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still names the lookup that
    // failed.
    int id;
    missingId: {
      id = R.id.btn_check_for_updates;
      // Lookups run in a fixed order and stop at the first view not found; e.g. if
      // btn_check_for_updates exists but card_upgrade_bottom does not, the break leaves id set to
      // R.id.card_upgrade_bottom and later ids are never checked.
      MaterialButton btnCheckForUpdates = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckForUpdates == null) {
        break missingId;
      }

      id = R.id.card_upgrade_bottom;
      MaterialCardView cardUpgradeBottom = ViewBindings.findChildViewById(rootView, id);
      if (cardUpgradeBottom == null) {
        break missingId;
      }

      id = R.id.card_upgrade_top;
      MaterialCardView cardUpgradeTop = ViewBindings.findChildViewById(rootView, id);
      if (cardUpgradeTop == null) {
        break missingId;
      }

      id = R.id.lin_version_upgrade_content;
      LinearLayout linVersionUpgradeContent = ViewBindings.findChildViewById(rootView, id);
      if (linVersionUpgradeContent == null) {
        break missingId;
      }

      // This cast sits after four lookups, so a root that isn't a ConstraintLayout throws
      // ClassCastException here only if those earlier views were found.
      ConstraintLayout rootConstraint = (ConstraintLayout) rootView;

      id = R.id.tv_apk_publish_time;
      TextView tvApkPublishTime = ViewBindings.findChildViewById(rootView, id);
      if (tvApkPublishTime == null) {
        break missingId;
      }

      id = R.id.tv_apk_size;
      TextView tvApkSize = ViewBindings.findChildViewById(rootView, id);
      if (tvApkSize == null) {
        break missingId;
      }

      id = R.id.tv_app_upgrade_back;
      TextView tvAppUpgradeBack = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUpgradeBack == null) {
        break missingId;
      }

      id = R.id.tv_changelog;
      TextView tvChangelog = ViewBindings.findChildViewById(rootView, id);
      if (tvChangelog == null) {
        break missingId;
      }

      id = R.id.tv_find_new_version;
      TextView tvFindNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvFindNewVersion == null) {
        break missingId;
      }

      id = R.id.tv_now_app_version_name;
      TextView tvNowAppVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvNowAppVersionName == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root is cast again for the private
      // rootView field.
      return new FragmentAppSetBinding((ConstraintLayout) rootView, btnCheckForUpdates,
          cardUpgradeBottom, cardUpgradeTop, linVersionUpgradeContent, rootConstraint,
          tvApkPublishTime, tvApkSize, tvAppUpgradeBack, tvChangelog, tvFindNewVersion,
          tvNowAppVersionName);
    }
    // Converts the failing numeric id to its resource name, so the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
