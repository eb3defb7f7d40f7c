/*
 * Keeps the AI-assistant switches (voice wake, floating ball) and the volume slider in step with
 * values the view model loads and saves. Each control compares the user's choice with the last
 * confirmed value and sends a request only when they differ. The switches are disabled while their
 * request is pending. A switch result either adopts the pending status or restores the confirmed
 * one. A volume result adopts the pending value, then sends any value queued during the request,
 * or snaps the slider back on failure. Programmatic switch updates go through updateSwitches so
 * the change listeners do not resubmit them.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import android.widget.SeekBar
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.app.config.AppFeatureConfig
import cn.galritra.agv_landscape.data.request.PreferencesStatusData
import cn.galritra.agv_landscape.databinding.FragmentConfigPreferencesBinding
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.viewmodel.ConfigPreferencesViewModel
import com.hjq.toast.ToastUtils

class ConfigPreferencesFragment :
    BaseFragment<ConfigPreferencesViewModel, FragmentConfigPreferencesBinding>() {

    /**
     * Last switch state confirmed by a load or a successful save. While it is null, switch changes
     * are never submitted.
     */
    private var currentStatus: PreferencesStatusData? = null
    /**
     * Status sent and awaiting its result; read and cleared by the result observer.
     */
    private var pendingStatus: PreferencesStatusData? = null
    /**
     * Last volume confirmed by a load or save. While it is null, slider releases are ignored.
     */
    private var currentVolume: Int? = null
    private var pendingVolume: Int? = null
    /**
     * Newest value released while a volume save is in flight. Only the latest one is kept, and it
     * is sent once the current result arrives.
     */
    private var queuedVolume: Int? = null
    /**
     * True only while updateSwitches sets the switches, so the change listeners do not treat that
     * as user input.
     */
    private var isSyncingSwitchState = false
    private var isSubmitting = false
    private var isSubmittingVolume = false

    override fun initView(savedInstanceState: Bundle?) {
        initVolumePreferences()
        mBind.layoutAiAssistantPreferences.isVisible = false
        AppFeatureConfig.aiAssistantAvailableLiveData.observe(viewLifecycleOwner) { available ->
            val isAvailable = available == true
            mBind.layoutAiAssistantPreferences.isVisible = isAvailable
            if (!isAvailable) {
                // Clearing the confirmed status makes submitPreferencesIfNeeded return early until
                // a fresh load arrives.
                currentStatus = null
                updateSwitches(
                    PreferencesStatusData(
                        voiceWakeEnabled = false,
                        floatingBallEnabled = false
                    )
                )
                updateSwitchEnableState(false)
                return@observe
            }
            // Before the fragment is resumed, onResume performs this fetch instead.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                updateSwitchEnableState(false)
                mViewModel.getPreferencesStatus()
            }
        }

        mViewModel.preferencesStatusLiveData.observe(viewLifecycleOwner) { status ->
            currentStatus = status
            updateSwitches(status)
            updateSwitchEnableState(true)
        }

        mViewModel.setPreferencesResultLiveData.observe(viewLifecycleOwner) { success ->
            val submittedStatus = pendingStatus
            isSubmitting = false
            updateSwitchEnableState(true)
            if (success) {
                currentStatus = submittedStatus
                submittedStatus?.let { status ->
                    (activity as? RobotMainActivity)?.updateVoiceWakeEnabled(
                        status.voiceWakeEnabled
                    )
                }
            } else {
                // On failure the switches revert to the confirmed state. The sync flag set inside
                // updateSwitches keeps this revert from being resubmitted.
                currentStatus?.let { updateSwitches(it) }
                ToastUtils.show(getString(R.string.switch_failed))
            }
            pendingStatus = null
        }

        // Both listeners ignore their arguments, because the submission reads both switches
        // together.
        mBind.switchVoiceWake.setOnCheckedChangeListener { _, _ ->
            submitPreferencesIfNeeded()
        }
        mBind.switchFloatingBall.setOnCheckedChangeListener { _, _ ->
            submitPreferencesIfNeeded()
        }
        mBind.layoutVoiceWakeSwitch.setOnClickListener {
            // Row taps are ignored while a save is pending. Toggling isChecked fires the switch
            // listener, and that listener does the submitting.
            if (isSubmitting) return@setOnClickListener
            mBind.switchVoiceWake.isChecked = !mBind.switchVoiceWake.isChecked
        }
        mBind.layoutFloatingBallSwitch.setOnClickListener {
            if (isSubmitting) return@setOnClickListener
            mBind.switchFloatingBall.isChecked = !mBind.switchFloatingBall.isChecked
        }
    }

    override fun onResume() {
        super.onResume()
        // No reload is made while a volume save is pending, so a fetched value cannot replace the
        // slider mid-save. The slider is re-enabled at once if a volume was already confirmed.
        if (!isSubmittingVolume) {
            updateVolumeEnableState(currentVolume != null)
            mViewModel.getPreferencesVolume()
        }
        if (!AppFeatureConfig.isAiAssistantAvailable) return
        updateSwitchEnableState(false)
        mViewModel.getPreferencesStatus()
    }

    private fun initVolumePreferences() {
        updateVolumeEnableState(false)

        mViewModel.preferencesVolumeLiveData.observe(viewLifecycleOwner) { volume ->
            val safeVolume = volume.coerceIn(MIN_VOLUME, MAX_VOLUME)
            currentVolume = safeVolume
            mBind.seekVolume.progress = safeVolume
            updateVolumeEnableState(true)
        }

        mViewModel.getPreferencesVolumeFailedLiveData.observe(viewLifecycleOwner) {
            // If loading fails before any volume is known, the slider's current position becomes
            // the confirmed value so later releases can still be sent.
            if (currentVolume == null) {
                currentVolume = mBind.seekVolume.progress.coerceIn(MIN_VOLUME, MAX_VOLUME)
            }
            updateVolumeEnableState(true)
            ToastUtils.show(getString(R.string.volume_load_failed))
        }

        mViewModel.setPreferencesVolumeResultLiveData.observe(viewLifecycleOwner) { success ->
            val submittedVolume = pendingVolume
            isSubmittingVolume = false

            // A failed save leaves currentVolume at its previous confirmed value.
            if (success && submittedVolume != null) {
                currentVolume = submittedVolume
            } else {
                ToastUtils.show(getString(R.string.volume_set_failed))
            }
            pendingVolume = null

            val nextVolume = queuedVolume
            queuedVolume = null
            // A queued value equal to the confirmed one is dropped. For example, pending 60 fails
            // with 40 confirmed, so a queued 40 is not sent. Returning here skips the slider
            // reset, because the slider already shows the queued value.
            if (nextVolume != null && nextVolume != currentVolume) {
                startVolumeSubmission(nextVolume)
                return@observe
            }

            // The slider reverts only when nothing else is being sent.
            if (!success) {
                currentVolume?.let { confirmedVolume ->
                    mBind.seekVolume.progress = confirmedVolume
                }
            }
        }

        mBind.seekVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) = Unit

            override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

            // Only the release is submitted, not each intermediate progress step.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                submitVolumeIfNeeded(mBind.seekVolume.progress)
            }
        })
    }

    private fun submitVolumeIfNeeded(volume: Int) {
        val targetVolume = volume.coerceIn(MIN_VOLUME, MAX_VOLUME)
        val confirmedVolume = currentVolume ?: return

        if (isSubmittingVolume) {
            // With 60 pending, a release at 70 queues 70. A later release back at 60 clears the
            // queue.
            queuedVolume = targetVolume.takeIf { it != pendingVolume }
            return
        }

        // Nothing is sent when the slider ends where it started.
        if (targetVolume == confirmedVolume) return
        startVolumeSubmission(targetVolume)
    }

    private fun startVolumeSubmission(volume: Int) {
        // The flag and pending value are set before the request so the result observer can read
        // them.
        isSubmittingVolume = true
        pendingVolume = volume
        mViewModel.setPreferencesVolume(volume)
    }

    private fun submitPreferencesIfNeeded() {
        // Programmatic updates and taps during a pending save are not submitted.
        if (isSyncingSwitchState || isSubmitting) return
        val confirmedStatus = currentStatus ?: return
        val targetStatus = PreferencesStatusData(
            voiceWakeEnabled = mBind.switchVoiceWake.isChecked,
            floatingBallEnabled = mBind.switchFloatingBall.isChecked
        )
        // For example, a revert to the confirmed state fires the listener but sends nothing.
        if (targetStatus == confirmedStatus) return
        isSubmitting = true
        pendingStatus = targetStatus
        updateSwitchEnableState(false)
        mViewModel.setPreferencesStatus(targetStatus)
    }

    private fun updateSwitches(status: PreferencesStatusData) {
        // Setting isChecked calls the change listener synchronously when the state changes, so the
        // flag must wrap both setters.
        isSyncingSwitchState = true
        mBind.switchVoiceWake.isChecked = status.voiceWakeEnabled
        mBind.switchFloatingBall.isChecked = status.floatingBallEnabled
        isSyncingSwitchState = false
    }

    private fun updateSwitchEnableState(enabled: Boolean) {
        mBind.layoutVoiceWakeSwitch.isEnabled = enabled
        mBind.switchVoiceWake.isEnabled = enabled
        mBind.layoutFloatingBallSwitch.isEnabled = enabled
        mBind.switchFloatingBall.isEnabled = enabled
        // The card is dimmed to 0.7 alpha while the switches are disabled.
        mBind.preferencesCard.alpha = if (enabled) 1f else 0.7f
    }

    private fun updateVolumeEnableState(enabled: Boolean) {
        mBind.seekVolume.isEnabled = enabled
    }

    private companion object {
        /**
         * This range clamps both loaded volumes and slider volumes before they are stored or sent.
         */
        const val MIN_VOLUME = 0
        const val MAX_VOLUME = 100
    }
}
