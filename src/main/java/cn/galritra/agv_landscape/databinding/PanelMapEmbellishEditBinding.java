/*
 * Wraps the panel_map_embellish_edit layout, a LinearLayout root, and exposes ten children: three
 * ImageViews, three FrameLayouts, one more LinearLayout, a seek bar and two TextViews. Callers
 * obtain it through inflate, which creates the views and hands the root to bind, or by calling
 * bind on an existing view. bind resolves each child by id in constructor order and throws a
 * NullPointerException naming the first missing id, so every field of a returned binding is
 * non-null.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class PanelMapEmbellishEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * brush1 to brush3 and brushContainer1 to brushContainer3 are independent references; the
   * binding does not record which image sits in which container.
   */
  @NonNull
  public final ImageView brush1;

  @NonNull
  public final ImageView brush2;

  @NonNull
  public final ImageView brush3;

  @NonNull
  public final FrameLayout brushContainer1;

  @NonNull
  public final FrameLayout brushContainer2;

  @NonNull
  public final FrameLayout brushContainer3;

  @NonNull
  public final LinearLayout brushLayout;

  /**
   * AppCompat variant of SeekBar, so progress and listener setup use the standard SeekBar API.
   */
  @NonNull
  public final AppCompatSeekBar sliderLaserSpeed;

  @NonNull
  public final TextView tvBrushPx;

  @NonNull
  public final TextView tvBrushType;

  /**
   * Private, so bind is the only way to build an instance and its non-null checks cannot be
   * skipped.
   */
  private PanelMapEmbellishEditBinding(@NonNull LinearLayout rootView, @NonNull ImageView brush1,
      @NonNull ImageView brush2, @NonNull ImageView brush3,
      @NonNull FrameLayout brushContainer1, @NonNull FrameLayout brushContainer2,
      @NonNull FrameLayout brushContainer3, @NonNull LinearLayout brushLayout,
      @NonNull AppCompatSeekBar sliderLaserSpeed, @NonNull TextView tvBrushPx,
      @NonNull TextView tvBrushType) {
    this.rootView = rootView;
    this.brush1 = brush1;
    this.brush2 = brush2;
    this.brush3 = brush3;
    this.brushContainer1 = brushContainer1;
    this.brushContainer2 = brushContainer2;
    this.brushContainer3 = brushContainer3;
    this.brushLayout = brushLayout;
    this.sliderLaserSpeed = sliderLaserSpeed;
    this.tvBrushPx = tvBrushPx;
    this.tvBrushType = tvBrushType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelMapEmbellishEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelMapEmbellishEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so bind gets the panel root rather than the parent; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.panel_map_embellish_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelMapEmbellishEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Example: a layout missing brushContainer2 passes the first four lookups and breaks at the
    // fifth with id equal to R.id.brushContainer2, so the message names brushContainer2, and
    // brushLayout and later ids are never checked.
    missingId: {
      id = R.id.brush1;
      ImageView brush1 = ViewBindings.findChildViewById(rootView, id);
      if (brush1 == null) {
        break missingId;
      }

      id = R.id.brush2;
      ImageView brush2 = ViewBindings.findChildViewById(rootView, id);
      if (brush2 == null) {
        break missingId;
      }

      id = R.id.brush3;
      ImageView brush3 = ViewBindings.findChildViewById(rootView, id);
      if (brush3 == null) {
        break missingId;
      }

      id = R.id.brushContainer1;
      FrameLayout brushContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (brushContainer1 == null) {
        break missingId;
      }

      id = R.id.brushContainer2;
      FrameLayout brushContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (brushContainer2 == null) {
        break missingId;
      }

      id = R.id.brushContainer3;
      FrameLayout brushContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (brushContainer3 == null) {
        break missingId;
      }

      id = R.id.brushLayout;
      LinearLayout brushLayout = ViewBindings.findChildViewById(rootView, id);
      if (brushLayout == null) {
        break missingId;
      }

      id = R.id.slider_laser_speed;
      AppCompatSeekBar sliderLaserSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sliderLaserSpeed == null) {
        break missingId;
      }

      id = R.id.tv_brush_px;
      TextView tvBrushPx = ViewBindings.findChildViewById(rootView, id);
      if (tvBrushPx == null) {
        break missingId;
      }

      id = R.id.tv_brush_type;
      TextView tvBrushType = ViewBindings.findChildViewById(rootView, id);
      if (tvBrushType == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the root must be a LinearLayout for this cast
      // to succeed.
      return new PanelMapEmbellishEditBinding((LinearLayout) rootView, brush1, brush2, brush3,
          brushContainer1, brushContainer2, brushContainer3, brushLayout, sliderLaserSpeed,
          tvBrushPx, tvBrushType);
    }
    // Turns the numeric id into its package:type/entry resource name, so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
