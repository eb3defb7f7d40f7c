/*
 * Full-screen popup that runs a laser calibration session. The user can drive the vehicle with two
 * direction pads over the WebSocket, start collection through the view model, and watch progress
 * until a result closes the popup. The speed slider picks an index into paired speed tables, and
 * the resulting Data values are pushed into both pads. After attach, two coroutines on uiScope
 * read LaserCalibrationBus.state: one shows the frame count, the other reacts to status changes. A
 * result can come from confirmCalibrationData or from the bus status, and
 * hasCalibrationResultShown lets only the first of them toast and dismiss.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.view.View
import android.widget.SeekBar
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.connect.LaserCalibrationBus
import cn.galritra.agv_landscape.app.connect.WebSocketPingPong
import cn.galritra.agv_landscape.data.response.CalibrationStatus
import cn.galritra.agv_landscape.data.response.Data
import cn.galritra.agv_landscape.data.response.WSMoveData
import cn.galritra.agv_landscape.data.response.WSTypeData
import cn.galritra.agv_landscape.databinding.PopupLaserCalibrationLayoutBinding
import cn.galritra.agv_landscape.ui.viewmodel.ConfigLaserCalibrationViewModel
import cn.galritra.baseframe.ext.getStringExt
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.impl.FullScreenPopupView
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*

class LaserCalibrationPopupView(
    context: Context,
    val configLaserCalibrationViewModel: ConfigLaserCalibrationViewModel,
) : FullScreenPopupView(context) {

    // Set in onCreate and nulled in onDestroy; the binding getter throws if it is used outside
    // that window.
    private var _binding: PopupLaserCalibrationLayoutBinding? = null
    private val binding get() = _binding!!
    // Both jobs are started in onAttachedToWindow and cancelled in onDetachedFromWindow.
    private var laserCollectJob: Job? = null
    private var laserStatusJob: Job? = null
    // Shared guard between the view model observer and the bus status collector, so one session
    // produces at most one result toast and one dismiss.
    private var hasCalibrationResultShown = false
    // SupervisorJob keeps one failing child, such as a pad send loop, from cancelling its
    // siblings. Main.immediate runs the binding updates on the main thread.
    private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)


    override fun getImplLayoutId(): Int {
        return R.layout.popup_laser_calibration_layout
    }

    override fun onCreate() {
        super.onCreate()
        // Binds to the view inflated from getImplLayoutId; every later binding access depends on
        // this happening first.
        _binding = PopupLaserCalibrationLayoutBinding.bind(popupImplView)
        hasCalibrationResultShown = false
        // Resets the shared bus before this session's listeners are set up.
        LaserCalibrationBus.clear()
        initMoveController()
        initReadyUI()
    }

    private fun initMoveController() {
        // Index i pairs linearSpeeds[i] with angularSpeeds[i]; the text in updateSpeedConfig
        // labels them m/s and rad/s.
        val linearSpeeds = floatArrayOf(0.1f, 0.3f, 0.6f, 1.0f, 1.5f)
        val angularSpeeds = floatArrayOf(0.1f, 0.3f, 0.5f, 0.8f, 1.0f)

        // The slider listener is not registered yet, so setting progress does not update the pads.
        // The explicit second call applies index 2, which is 0.6 and 0.5.
        updateSpeedConfig(binding.sliderLaserSpeed.progress, linearSpeeds, angularSpeeds)
        binding.sliderLaserSpeed.progress = 2
        updateSpeedConfig(binding.sliderLaserSpeed.progress, linearSpeeds, angularSpeeds)
        binding.sliderLaserSpeed.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Out-of-range progress is clamped, for example 7 becomes 4, which is 1.5 and 1.0.
                val index = progress.coerceIn(0, linearSpeeds.lastIndex)
                updateSpeedConfig(index, linearSpeeds, angularSpeeds)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        binding.dirRihgt.setOnDirectionListener(object : DirectionControllerRightView.OnDirectionListener {

            private var job: Job? = null

            override fun onDirectionDown(
                direction: DirectionControllerRightView.Direction,
                data: Data
            ) {
                // 取消旧任务（防止多次触发）
                job?.cancel()

                // Resends the pressed direction's Data every 300 ms while the pad is held. The
                // running loop keeps the Data captured at press time, so a slider change applies
                // only from the next press.
                job = uiScope.launch {
                    while (isActive) {  // 直到协程被 cancel 为止
                        val msg = WSMoveData(data, 1, 2)
                        val s = Gson().toJson(msg)
                        WebSocketPingPong.sendMessage(s)

                        delay(300)  // 固定上报速率
                    }
                }
            }

            override fun onDirectionUp(direction: DirectionControllerRightView.Direction) {
                // Cancelling first stops the loop while it waits in delay, so no move message
                // follows the stop message sent below.
                job?.cancel()

                // 最后发送一次停
                val data = Data(
                    w = 0.0,
                    v = 0.0
                )
                // The stop message uses 2 as its second argument with zero speeds, where the hold
                // loop uses 1.
                val stopMsg = WSMoveData(data, 2, 2)
                val s = Gson().toJson(stopMsg)
                WebSocketPingPong.sendMessage(s)
            }
        })

        // --------------- 左方向控制 ---------------
        binding.dirLeft.setOnDirectionListener(object : DirectionControllerLeftView.OnDirectionListener {

            private var job: Job? = null

            // Same hold-and-repeat pattern as the right pad, driven by the diagonal speeds.
            override fun onDirectionDown(direction: DirectionControllerLeftView.Direction, data: Data) {
                job?.cancel()

                job = uiScope.launch {
                    while (isActive) {
                        val msg = WSMoveData(data, 1, 2)
                        val s = Gson().toJson(msg)
                        WebSocketPingPong.sendMessage(s)

                        delay(300)
                    }
                }
            }

            override fun onDirectionUp(direction: DirectionControllerLeftView.Direction) {
                job?.cancel()

                val data = Data(
                    w = 0.0,
                    v = 0.0
                )
                // Final zero-speed message on release, matching the right pad.
                val stopMsg = WSMoveData(data, 2, 2)
                val s = Gson().toJson(stopMsg)
                WebSocketPingPong.sendMessage(s)
            }
        })


    }

    private fun initReadyUI() {
        binding.linCollect1.visibility = View.VISIBLE
        binding.linCollect2.visibility = View.GONE
        binding.tvLaserData.text = getStringExt(R.string.calibration_preparation)
        binding.tvLaserContent.text = getStringExt(R.string.auto_collect_position_tip)

        binding.tvStartCollect1.setOnClickListener {
            initLaserCalibration()
        }
        binding.tvCancelCollect1.setOnClickListener {
            dismiss()
        }
    }

    private fun initLaserCalibration() {
        binding.linCollect1.visibility = View.GONE
        binding.linCollect2.visibility = View.VISIBLE
        binding.lottieLaserLoading.visibility = View.VISIBLE
        // Initial counter text shown until the first bus update replaces it.
        binding.tvLaserData.text = getStringExt(R.string.data_collected) + " 0/2000 " + getStringExt(R.string.frame_data)
        binding.tvLaserContent.text = getStringExt(R.string.calibration_in_progress)
        configLaserCalibrationViewModel.startCollectCalibration()
        // The popup acts as the lifecycle owner. When startCollectData emits true, a WSTypeData(7)
        // message goes out over the WebSocket.
        configLaserCalibrationViewModel.startCollectData.observe(this) {
            if (it) {
                val json = Gson().toJson(WSTypeData(7))
                WebSocketPingPong.sendMessage(json)
            }
        }
        binding.tvCancelCollect.setOnClickListener {
            configLaserCalibrationViewModel.cancelCollectCalibration()
            dismiss()
        }
        binding.tvStartCollect.setOnClickListener {
            configLaserCalibrationViewModel.confirmCalibration()
            // Swaps the confirm row for the loading view while the confirmation result is pending.
            binding.linLaserCollect.visibility = View.GONE
            binding.linLaserCollectLoading.visibility = View.VISIBLE
        }
        // Result path through the view model; the flag check keeps it from firing if the bus
        // status already reported a result.
        configLaserCalibrationViewModel.confirmCalibrationData.observe(this) {
            if (!hasCalibrationResultShown) {
                hasCalibrationResultShown = true
                if (it) {
                    ToastUtils.show(getStringExt(R.string.calibration_success))
                    // On success, the collected calibration config is fetched before the popup is
                    // dismissed.
                    configLaserCalibrationViewModel.getCollectCalibrationConfig()
                } else {
                    ToastUtils.show(getStringExt(R.string.calibration_failed))
                }
                dismiss()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // sample(100) passes on at most the latest state every 100 ms, so fast frame counts do not
        // flood the UI.
        laserCollectJob = uiScope.launch {
            LaserCalibrationBus.state
                .filterNotNull()
                .sample(100L)
                .collect { ws ->
                    val count = ws.collected_data_count
                    binding.tvLaserData.text =
                        "${getStringExt(R.string.data_collected)} $count/2000 ${getStringExt(R.string.frame_data)}"
                    // The confirm button unlocks at 1500 frames, for example 1499 keeps it
                    // disabled and 1500 enables it.
                    binding.tvStartCollect.isEnabled = count >= 1500
                }
        }
        laserStatusJob = uiScope.launch {
            // distinctUntilChanged makes each status act once per change. Statuses other than
            // FINISHED and FAILED are ignored.
            LaserCalibrationBus.state
                .filterNotNull()
                .map { it.status }
                .distinctUntilChanged()
                .collect { status ->
                    when (status) {
                        // The status is matched against the enum's string form.
                        CalibrationStatus.FINISHED.toString() -> {
                            if (!hasCalibrationResultShown) {
                                hasCalibrationResultShown = true
                                ToastUtils.show(getStringExt(R.string.calibration_success))
                                // Same success handling as the view model path.
                                configLaserCalibrationViewModel.getCollectCalibrationConfig()
                                dismiss()
                            }
                        }

                        CalibrationStatus.FAILED.toString() -> {
                            if (!hasCalibrationResultShown) {
                                hasCalibrationResultShown = true
                                ToastUtils.show(getStringExt(R.string.calibration_failed))
                                dismiss()
                            }
                        }
                    }
                }
        }
    }

    // Cancels the bus collectors and any remaining children, such as a held pad's loop. The scope
    // itself stays active, so a later attach can launch new jobs.
    override fun onDetachedFromWindow() {
        laserCollectJob?.cancel()
        laserStatusJob?.cancel()
        uiScope.coroutineContext.cancelChildren()
        super.onDetachedFromWindow()
    }

    private fun updateSpeedConfig(
        index: Int,
        linearSpeeds: FloatArray,
        angularSpeeds: FloatArray
    ) {
        // An out-of-range index yields 0 for that speed.
        val lin = if (index in linearSpeeds.indices) linearSpeeds[index] else 0.0f
        val ang = if (index in angularSpeeds.indices) angularSpeeds[index] else 0.0f

        // For example, index 2 shows "0.6 m/s | 0.5 rad/s" in the default locale's number format.
        binding.tvSpeedConfig.text = "%.1f m/s | %.1f rad/s".format(lin, ang)

        // Right pad moves on one axis at a time: up and down carry ±lin in the first field, left
        // and right carry ±ang in the second.
        binding.dirRihgt.setAllDirectionSpeeds(
            upSpeed = Data(lin.toDouble(), 0.0),
            downSpeed = Data(-lin.toDouble(), 0.0),
            leftSpeed = Data(0.0, ang.toDouble()),
            rightSpeed = Data(0.0, -ang.toDouble())
        )
        // Left pad diagonals combine both values, with their signs set by quadrant; for example,
        // SE is (-lin, -ang).
        binding.dirLeft.setAllDirectionSpeeds(
            nwSpeed = Data(lin.toDouble(), ang.toDouble()),
            neSpeed = Data(lin.toDouble(), -ang.toDouble()),
            swSpeed = Data(-lin.toDouble(), ang.toDouble()),
            seSpeed = Data(-lin.toDouble(), -ang.toDouble())
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any binding access after this throws.
        _binding = null
    }
}
