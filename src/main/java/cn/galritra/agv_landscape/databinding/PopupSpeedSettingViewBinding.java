/*
 * Binds the popup_speed_setting_view layout, a MaterialCardView holding two seek bars with title
 * and value labels, to typed final fields. Callers get an instance through inflate or bind.
 * inflate builds the view tree detached, then hands it to bind. bind looks up each required child
 * by id in a fixed order and stops at the first one absent, throwing a NullPointerException that
 * names that id. Every field is set once in the private constructor, so a binding always reflects
 * the tree it was built from.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.card.MaterialCardView;

public final class PopupSpeedSettingViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardSpeedPanel;

  @NonNull
  public final AppCompatSeekBar seekAng;

  @NonNull
  public final AppCompatSeekBar seekLine;

  @NonNull
  public final TextView tvAngTitle;

  @NonNull
  public final TextView tvAngValue;

  @NonNull
  public final TextView tvLineTitle;

  @NonNull
  public final TextView tvLineValue;

  private PopupSpeedSettingViewBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardSpeedPanel, @NonNull AppCompatSeekBar seekAng,
      @NonNull AppCompatSeekBar seekLine, @NonNull TextView tvAngTitle,
      @NonNull TextView tvAngValue, @NonNull TextView tvLineTitle, @NonNull TextView tvLineValue) {
    this.rootView = rootView;
    this.cardSpeedPanel = cardSpeedPanel;
    this.seekAng = seekAng;
    this.seekLine = seekLine;
    this.tvAngTitle = tvAngTitle;
    this.tvAngValue = tvAngValue;
    this.tvLineTitle = tvLineTitle;
    this.tvLineValue = tvLineValue;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSpeedSettingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSpeedSettingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated with attach false, so parent only supplies layout params. It is
    // attached through addView only when attachToParent is true, and attaching requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.popup_speed_setting_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSpeedSettingViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is the panel card. This cast runs before any child lookup, so a root of
      // another type fails with ClassCastException first.
      MaterialCardView cardSpeedPanel = (MaterialCardView) rootView;

      // Each lookup sets id before searching, so on a break id still names the view that was
      // missing. For example, if seek_line is absent, seek_ang succeeds, id becomes
      // R.id.seek_line, and the exception names that resource.
      id = R.id.seek_ang;
      AppCompatSeekBar seekAng = ViewBindings.findChildViewById(rootView, id);
      if (seekAng == null) {
        break missingId;
      }

      id = R.id.seek_line;
      AppCompatSeekBar seekLine = ViewBindings.findChildViewById(rootView, id);
      if (seekLine == null) {
        break missingId;
      }

      id = R.id.tv_ang_title;
      TextView tvAngTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAngTitle == null) {
        break missingId;
      }

      id = R.id.tv_ang_value;
      TextView tvAngValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAngValue == null) {
        break missingId;
      }

      id = R.id.tv_line_title;
      TextView tvLineTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLineTitle == null) {
        break missingId;
      }

      id = R.id.tv_line_value;
      TextView tvLineValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLineValue == null) {
        break missingId;
      }

      // This is reached only when all six children were found. rootView and cardSpeedPanel refer
      // to the same object.
      return new PopupSpeedSettingViewBinding((MaterialCardView) rootView, cardSpeedPanel, seekAng,
          seekLine, tvAngTitle, tvAngValue, tvLineTitle, tvLineValue);
    }
    // This is reached only through a break. getResourceName turns the integer id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
