/*
 * Binds the activity_map_import layout to typed fields. inflate creates the layout and passes its
 * root to bind, which looks up the list and the two text views by id and throws a
 * NullPointerException naming the first one missing. The root layout itself is taken from the cast
 * root rather than found by id.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class ActivityMapImportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout object as rootView; both are filled from the view passed to
   * bind.
   */
  @NonNull
  public final LinearLayout linMapImportRootLayout;

  @NonNull
  public final RecyclerView recycleRobotMapImport;

  @NonNull
  public final TextView tvMapImportBack;

  @NonNull
  public final TextView tvMapImportTitle;

  private ActivityMapImportBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linMapImportRootLayout,
      @NonNull RecyclerView recycleRobotMapImport, @NonNull TextView tvMapImportBack,
      @NonNull TextView tvMapImportTitle) {
    this.rootView = rootView;
    this.linMapImportRootLayout = linMapImportRootLayout;
    this.recycleRobotMapImport = recycleRobotMapImport;
    this.tvMapImportBack = tvMapImportBack;
    this.tvMapImportTitle = tvMapImportTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the returned view is the layout root that bind expects; a non-null
    // parent only supplies layout params, and attaching requires one.
    View root = inflater.inflate(R.layout.activity_map_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapImportBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Not looked up by id, because findChildViewById searches only the children of rootView, so
      // the root view is used directly; this cast throws a ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout linMapImportRootLayout = (LinearLayout) rootView;

      id = R.id.recycle_robot_map_import;
      RecyclerView recycleRobotMapImport = ViewBindings.findChildViewById(rootView, id);
      if (recycleRobotMapImport == null) {
        break missingId;
      }

      id = R.id.tv_map_import_back;
      TextView tvMapImportBack = ViewBindings.findChildViewById(rootView, id);
      if (tvMapImportBack == null) {
        break missingId;
      }

      id = R.id.tv_map_import_title;
      TextView tvMapImportTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMapImportTitle == null) {
        break missingId;
      }

      return new ActivityMapImportBinding((LinearLayout) rootView, linMapImportRootLayout,
          recycleRobotMapImport, tvMapImportBack, tvMapImportTitle);
    }
    // Reached only when a lookup above broke out; id then names that view, for example
    // tv_map_import_title when the first two were found and it was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
