/*
 * Holds typed references to one configuration row under a LinearLayout root: an EditText, a
 * SwitchButton, three TextViews and two nested LinearLayouts. inflate builds the view tree and
 * hands it to bind. bind resolves each child by ID in declaration order and constructs the holder
 * only when all of them are found. Otherwise it throws a NullPointerException naming the first
 * absent ID. rootView and linItemRobotConfig hold the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.kyleduo.switchbutton.SwitchButton;

public final class ItemRobotConfigurationThreeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etConfigutationValue;

  @NonNull
  public final LinearLayout linConfigStringSelect;

  @NonNull
  public final LinearLayout linConfigutationRight;

  /**
   * Same object as rootView. It is filled by casting the root, not by an ID lookup.
   */
  @NonNull
  public final LinearLayout linItemRobotConfig;

  @NonNull
  public final SwitchButton switchConfigButton;

  @NonNull
  public final TextView tvCofigName;

  @NonNull
  public final TextView tvConfigStringSelect;

  @NonNull
  public final TextView tvConfigurationUnit;

  private ItemRobotConfigurationThreeBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etConfigutationValue, @NonNull LinearLayout linConfigStringSelect,
      @NonNull LinearLayout linConfigutationRight, @NonNull LinearLayout linItemRobotConfig,
      @NonNull SwitchButton switchConfigButton, @NonNull TextView tvCofigName,
      @NonNull TextView tvConfigStringSelect, @NonNull TextView tvConfigurationUnit) {
    this.rootView = rootView;
    this.etConfigutationValue = etConfigutationValue;
    this.linConfigStringSelect = linConfigStringSelect;
    this.linConfigutationRight = linConfigutationRight;
    this.linItemRobotConfig = linItemRobotConfig;
    this.switchConfigButton = switchConfigButton;
    this.tvCofigName = tvCofigName;
    this.tvConfigStringSelect = tvConfigStringSelect;
    this.tvConfigurationUnit = tvConfigurationUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRobotConfigurationThreeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the row is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRobotConfigurationThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the return value as the row itself. Passing parent
    // still lets the inflater size the layout params for that container.
    View root = inflater.inflate(R.layout.item_robot_configuration_three, parent, false);
    // Attaching is done by hand after inflation. parent must be non-null whenever attachToParent
    // is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRobotConfigurationThreeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out and throws with its name.
    int id;
    missingId: {
      id = R.id.et_configutation_value;
      // The search covers only the root's children and their subtrees, in child order, so the
      // first match wins if an ID appears twice. A root that is not a ViewGroup has no children,
      // so it fails at this first lookup.
      EditText etConfigutationValue = ViewBindings.findChildViewById(rootView, id);
      if (etConfigutationValue == null) {
        break missingId;
      }

      id = R.id.lin_config_string_select;
      LinearLayout linConfigStringSelect = ViewBindings.findChildViewById(rootView, id);
      if (linConfigStringSelect == null) {
        break missingId;
      }

      id = R.id.lin_configutation_right;
      LinearLayout linConfigutationRight = ViewBindings.findChildViewById(rootView, id);
      if (linConfigutationRight == null) {
        break missingId;
      }

      // The cast comes after three lookups, so a root of the wrong type only shows up once those
      // three succeed.
      LinearLayout linItemRobotConfig = (LinearLayout) rootView;

      id = R.id.switch_config_button;
      // The lookup's return is cast to the declared type. A view with this ID but of another class
      // therefore fails with ClassCastException, not with the missing-view message.
      SwitchButton switchConfigButton = ViewBindings.findChildViewById(rootView, id);
      if (switchConfigButton == null) {
        break missingId;
      }

      id = R.id.tv_cofig_name;
      TextView tvCofigName = ViewBindings.findChildViewById(rootView, id);
      if (tvCofigName == null) {
        break missingId;
      }

      id = R.id.tv_config_string_select;
      TextView tvConfigStringSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigStringSelect == null) {
        break missingId;
      }

      id = R.id.tv_configuration_unit;
      TextView tvConfigurationUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigurationUnit == null) {
        break missingId;
      }

      return new ItemRobotConfigurationThreeBinding((LinearLayout) rootView, etConfigutationValue,
          linConfigStringSelect, linConfigutationRight, linItemRobotConfig, switchConfigButton,
          tvCofigName, tvConfigStringSelect, tvConfigurationUnit);
    }
    // Reached only through a break. It turns the numeric ID into its full resource name in
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
