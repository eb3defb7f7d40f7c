/*
 * Gives callers typed, final references to the views of the preferences layout, so they never look
 * views up by ID themselves. Either inflate overload loads the layout and passes its root to bind.
 * bind finds each of the nine required child views in a fixed order and throws an exception naming
 * the first one absent; it can also wrap a root inflated elsewhere. getRoot returns the top
 * LinearLayout, which the caller places on screen unless inflate was asked to attach it.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.kyleduo.switchbutton.SwitchButton;

public final class FragmentConfigPreferencesBinding implements ViewBinding {
    /**
     * Top view of the layout, reachable only through getRoot; it is typed LinearLayout because
     * bind casts the root it receives to that class.
     */
    private final LinearLayout rootView;
    public final LinearLayout layoutAiAssistantPreferences;
    public final FrameLayout layoutFloatingBallSwitch;
    public final FrameLayout layoutVoiceWakeSwitch;
    public final LinearLayout layoutVolumePreferences;
    public final LinearLayout preferencesCard;
    /**
     * The seek bar and the two SwitchButton fields are the controls in this set; the other fields
     * are LinearLayout or FrameLayout containers.
     */
    public final AppCompatSeekBar seekVolume;
    public final SwitchButton switchFloatingBall;
    public final SwitchButton switchVoiceWake;
    public final LinearLayout volumeCard;

    /**
     * Called only from bind, after every lookup has returned non-null, so no field of a built
     * binding is ever null.
     */
    private FragmentConfigPreferencesBinding(LinearLayout rootView, LinearLayout layoutAiAssistantPreferences, FrameLayout layoutFloatingBallSwitch, FrameLayout layoutVoiceWakeSwitch, LinearLayout layoutVolumePreferences, LinearLayout preferencesCard, AppCompatSeekBar seekVolume, SwitchButton switchFloatingBall, SwitchButton switchVoiceWake, LinearLayout volumeCard) {
        this.rootView = rootView;
        this.layoutAiAssistantPreferences = layoutAiAssistantPreferences;
        this.layoutFloatingBallSwitch = layoutFloatingBallSwitch;
        this.layoutVoiceWakeSwitch = layoutVoiceWakeSwitch;
        this.layoutVolumePreferences = layoutVolumePreferences;
        this.preferencesCard = preferencesCard;
        this.seekVolume = seekVolume;
        this.switchFloatingBall = switchFloatingBall;
        this.switchVoiceWake = switchVoiceWake;
        this.volumeCard = volumeCard;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes no parent and no attachment, so the returned root is detached and the caller must add
     * getRoot() to a view hierarchy itself.
     */
    public static FragmentConfigPreferencesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentConfigPreferencesBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToParent) {
        // The inflater never attaches here, even when attachToParent is true; a non-null viewGroup
        // only supplies layout parameters for the root, and attaching is done by addView below.
        // With attachToParent true and viewGroup null, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_config_preferences, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup runs only if the previous one succeeded, and id is reassigned before each one.
     * When any lookup yields null, control drops out of the nesting to the throw, with id still
     * holding the ID that failed. If both seek_volume and volume_card are absent, the sixth lookup
     * fails first and the error names seek_volume.
     */
    public static FragmentConfigPreferencesBinding bind(View rootView) {
        int id = R.id.layout_ai_assistant_preferences;
        LinearLayout layoutAiAssistantPreferences = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (layoutAiAssistantPreferences != null) {
            id = R.id.layout_floating_ball_switch;
            FrameLayout layoutFloatingBallSwitch = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutFloatingBallSwitch != null) {
                id = R.id.layout_voice_wake_switch;
                FrameLayout layoutVoiceWakeSwitch = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (layoutVoiceWakeSwitch != null) {
                    id = R.id.layout_volume_preferences;
                    LinearLayout layoutVolumePreferences = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (layoutVolumePreferences != null) {
                        id = R.id.preferences_card;
                        LinearLayout preferencesCard = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (preferencesCard != null) {
                            id = R.id.seek_volume;
                            AppCompatSeekBar seekVolume = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
                            if (seekVolume != null) {
                                id = R.id.switch_floating_ball;
                                SwitchButton switchFloatingBall = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
                                if (switchFloatingBall != null) {
                                    id = R.id.switch_voice_wake;
                                    SwitchButton switchVoiceWake = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
                                    if (switchVoiceWake != null) {
                                        id = R.id.volume_card;
                                        LinearLayout volumeCard = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (volumeCard != null) {
                                            // Reached only when all nine lookups succeeded. The
                                            // cast throws ClassCastException if the layout's root
                                            // is not a LinearLayout, as does any earlier child
                                            // cast whose found view has another type.
                                            return new FragmentConfigPreferencesBinding((LinearLayout) rootView, layoutAiAssistantPreferences, layoutFloatingBallSwitch, layoutVoiceWakeSwitch, layoutVolumePreferences, preferencesCard, seekVolume, switchFloatingBall, switchVoiceWake, volumeCard);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry form, so a missing switch_voice_wake
        // yields a message ending in id/switch_voice_wake.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
