/*
 * Inflates or binds the search-robot popup layout, whose root is a BlurView, and exposes an image
 * view and two text views. inflate creates the tree and passes it to bind. bind casts the root and
 * then checks three child ids in turn. It either returns a binding with every field set or throws,
 * naming the first missing id.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import eightbitlab.com.blurview.BlurView;

public final class PopupSearchRobotViewBinding implements ViewBinding {
  @NonNull
  private final BlurView rootView;

  /**
   * Refers to the same BlurView as rootView; bind fills it from the root cast rather than from an
   * id lookup.
   */
  @NonNull
  public final BlurView blurView;

  @NonNull
  public final ImageView ivSearchRobotAudioPrompt;

  @NonNull
  public final TextView tvPopupSearchIp;

  @NonNull
  public final TextView tvPopupSearchSn;

  private PopupSearchRobotViewBinding(@NonNull BlurView rootView, @NonNull BlurView blurView,
      @NonNull ImageView ivSearchRobotAudioPrompt, @NonNull TextView tvPopupSearchIp,
      @NonNull TextView tvPopupSearchSn) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.ivSearchRobotAudioPrompt = ivSearchRobotAudioPrompt;
    this.tvPopupSearchIp = tvPopupSearchIp;
    this.tvPopupSearchSn = tvPopupSearchSn;
  }

  @Override
  @NonNull
  public BlurView getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent supplying layout params.
   */
  @NonNull
  public static PopupSearchRobotViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSearchRobotViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached manually only if requested. A null parent together with attachToParent
    // true fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.popup_search_robot_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSearchRobotViewBinding bind(@NonNull View rootView) {
    // Breaks out of the block on the first missing view to report its id.
    int id;
    missingId: {
      // This cast comes before any lookup, so a non-BlurView root throws ClassCastException before
      // any missing child is reported.
      BlurView blurView = (BlurView) rootView;

      // Lookup order is audio prompt, then ip, then sn. Only the first absent one is named in the
      // exception.
      id = R.id.iv_search_robot_audio_prompt;
      ImageView ivSearchRobotAudioPrompt = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchRobotAudioPrompt == null) {
        break missingId;
      }

      id = R.id.tv_popup_search_ip;
      TextView tvPopupSearchIp = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupSearchIp == null) {
        break missingId;
      }

      id = R.id.tv_popup_search_sn;
      TextView tvPopupSearchSn = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupSearchSn == null) {
        break missingId;
      }

      // The root is passed as both rootView and blurView, so getRoot and blurView return one
      // object.
      return new PopupSearchRobotViewBinding((BlurView) rootView, blurView,
          ivSearchRobotAudioPrompt, tvPopupSearchIp, tvPopupSearchSn);
    }
    // id keeps the value of the lookup that failed. For example, a missing serial text view gives
    // the resource name for tv_popup_search_sn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
