/*
 * Binds view_bottom_control_bar, a bar with next, play and stop buttons, a program-controls row, a
 * RobotInfoStatusBarView and a RunSpeedSettingView, to final typed fields. inflate requires a
 * parent, inflates the layout directly into it, then binds against that parent, so getRoot returns
 * the caller's container. bind finds six children in a fixed order and throws a
 * NullPointerException naming the first missing id. The two widget fields receive the instances
 * the inflater created from the layout.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.ui.widget.RobotInfoStatusBarView;
import cn.galritra.agv_landscape.ui.widget.RunSpeedSettingView;

import com.google.android.material.button.MaterialButton;

public final class ViewBottomControlBarBinding implements ViewBinding {
  /**
   * This is the parent passed to inflate, kept as a plain View since its concrete type comes from
   * the caller.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final MaterialButton btnPlay;

  @NonNull
  public final MaterialButton btnStop;

  @NonNull
  public final LinearLayout linProgramControls;

  /**
   * Looked up by id like the plain views, so the found view must be a RobotInfoStatusBarView for
   * the assignment to succeed.
   */
  @NonNull
  public final RobotInfoStatusBarView robotInfoStatusBar;

  @NonNull
  public final RunSpeedSettingView runSpeedSettingView;

  private ViewBottomControlBarBinding(@NonNull View rootView, @NonNull MaterialButton btnNext,
      @NonNull MaterialButton btnPlay, @NonNull MaterialButton btnStop,
      @NonNull LinearLayout linProgramControls, @NonNull RobotInfoStatusBarView robotInfoStatusBar,
      @NonNull RunSpeedSettingView runSpeedSettingView) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPlay = btnPlay;
    this.btnStop = btnStop;
    this.linProgramControls = linProgramControls;
    this.robotInfoStatusBar = robotInfoStatusBar;
    this.runSpeedSettingView = runSpeedSettingView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomControlBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with message parent, before the inflater is touched.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate adds the layout's views to parent, so there is no detached form of
    // this binding.
    inflater.inflate(R.layout.view_bottom_control_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewBottomControlBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnNext;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      MaterialButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnStop;
      MaterialButton btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      // The resource id uses lin_program_controls while the field is linProgramControls. A missing
      // row is reported under the resource name.
      id = R.id.lin_program_controls;
      LinearLayout linProgramControls = ViewBindings.findChildViewById(rootView, id);
      if (linProgramControls == null) {
        break missingId;
      }

      id = R.id.robotInfoStatusBar;
      RobotInfoStatusBarView robotInfoStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (robotInfoStatusBar == null) {
        break missingId;
      }

      id = R.id.runSpeedSettingView;
      RunSpeedSettingView runSpeedSettingView = ViewBindings.findChildViewById(rootView, id);
      if (runSpeedSettingView == null) {
        break missingId;
      }

      // This is reached only when all six lookups returned views, and it needs no cast because
      // rootView stays a plain View.
      return new ViewBottomControlBarBinding(rootView, btnNext, btnPlay, btnStop, linProgramControls,
          robotInfoStatusBar, runSpeedSettingView);
    }
    // For example, if btnPlay is absent, btnNext succeeds, id becomes R.id.btnPlay, and the later
    // four lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
