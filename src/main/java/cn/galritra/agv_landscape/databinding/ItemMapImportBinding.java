/*
 * Binds a map import row: the LinearLayout root, used as linMapImportItem, plus three TextViews
 * for a button label, the file name and the file size. inflate creates the layout and calls bind.
 * bind casts the root, then resolves the three text views in order, throwing a
 * NullPointerException that names the first missing id.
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

public final class ItemMapImportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same view as rootView, not a looked-up child.
   */
  @NonNull
  public final LinearLayout linMapImportItem;

  @NonNull
  public final TextView tvMapImportButton;

  @NonNull
  public final TextView tvMapImportFileName;

  @NonNull
  public final TextView tvMapImportFileSize;

  private ItemMapImportBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linMapImportItem, @NonNull TextView tvMapImportButton,
      @NonNull TextView tvMapImportFileName, @NonNull TextView tvMapImportFileSize) {
    this.rootView = rootView;
    this.linMapImportItem = linMapImportItem;
    this.tvMapImportButton = tvMapImportButton;
    this.tvMapImportFileName = tvMapImportFileName;
    this.tvMapImportFileSize = tvMapImportFileSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMapImportBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the row detached; the caller must add getRoot() to a parent for it to appear.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMapImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; the manual addView below does the attaching, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_map_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMapImportBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout throws a ClassCastException
      // even when all three text views exist.
      LinearLayout linMapImportItem = (LinearLayout) rootView;

      id = R.id.tv_map_import_button;
      TextView tvMapImportButton = ViewBindings.findChildViewById(rootView, id);
      if (tvMapImportButton == null) {
        break missingId;
      }

      id = R.id.tv_map_import_file_name;
      TextView tvMapImportFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvMapImportFileName == null) {
        break missingId;
      }

      id = R.id.tv_map_import_file_size;
      TextView tvMapImportFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvMapImportFileSize == null) {
        break missingId;
      }

      // Both the private root and linMapImportItem end up holding the same LinearLayout.
      return new ItemMapImportBinding((LinearLayout) rootView, linMapImportItem, tvMapImportButton,
          tvMapImportFileName, tvMapImportFileSize);
    }
    // Only the first missing id is reported; later ones are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
