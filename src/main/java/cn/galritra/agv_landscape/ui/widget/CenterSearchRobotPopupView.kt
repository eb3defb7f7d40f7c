/*
 * Displays a discovered robot's IP address and SN on a card whose background blurs the activity
 * content behind it. Tapping the audio-prompt icon sends an HTTP GET to that robot's
 * soundLightPrompt endpoint on port 8180 and logs whether it succeeded. Requests run in uiScope,
 * whose SupervisorJob is cancelled in onDestroy, so any request still in flight stops when the
 * popup is destroyed.
 */
package cn.galritra.agv_landscape.ui.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.view.ViewOutlineProvider

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.DiscoverRobotsBean
import cn.galritra.agv_landscape.databinding.PopupSearchRobotViewBinding
import cn.galritra.baseframe.util.Logger

import com.lxj.xpopup.core.CenterPopupView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import rxhttp.wrapper.param.RxHttp

import java.io.IOException

@SuppressLint("ViewConstructor")
class CenterSearchRobotPopupView(
    context: Context,
    val discoverRobotsBean: DiscoverRobotsBean
) : CenterPopupView(context) {

    /**
     * Valid only between onCreate and onDestroy; the binding accessor throws outside that span.
     */
    private var _binding: PopupSearchRobotViewBinding? = null
    private val binding get() = _binding!!
    private var actionListener: OnPopupActionListener? = null

    override fun getImplLayoutId(): Int = R.layout.popup_search_robot_view

    // 增加一个 SupervisorJob，保证子协程失败不影响其他协程
    private val job = SupervisorJob()

    // 自己管理的 CoroutineScope（在主线程上执行 launch 的默认调度器）
    private val uiScope = CoroutineScope(Dispatchers.Main + job)

    /**
     * The blur setup needs the Activity's window, so it runs here rather than in the constructor.
     */
    override fun onCreate() {
        super.onCreate()
        _binding = PopupSearchRobotViewBinding.bind(popupImplView)

        // The popup must be built with an Activity context; any other Context makes this cast
        // throw ClassCastException.
        val activity = context as Activity
        val decorView = activity.window.decorView
        val rootView = decorView.findViewById<ViewGroup>(android.R.id.content)

        // 设置 BlurView，只模糊 rootView
        val windowBackground = decorView.background
        // Only the content root is blurred, the window background serves as the frame-clear
        // drawable, and radius 6 sets the blur strength.
        binding.blurView.setupWith(rootView)
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(6f)

        // 启用圆角 clip
        binding.blurView.setOutlineProvider(ViewOutlineProvider.BACKGROUND)
        // Clipping to the background outline makes the blurred content follow the card's rounded
        // shape.
        binding.blurView.setClipToOutline(true)

        binding.tvPopupSearchIp.text = discoverRobotsBean.ipAddress
        binding.tvPopupSearchSn.text = discoverRobotsBean.sn

        binding.ivSearchRobotAudioPrompt.setOnClickListener {
            // Each tap launches its own request, so repeated taps send repeated requests with no
            // deduplication.
            uiScope.launch {
                // 要请求的 URL
                val url = "http://${discoverRobotsBean.ipAddress}:8180/api/settings/soundLightPrompt"

                // 在 runCatching 中调用 suspend 函数（runCatching 本身不是 suspend）
                val result = runCatching {
                    // IO 线程执行阻塞 I/O
                    withContext(Dispatchers.IO) {
                        // RxHttp 的 execute() 返回 Response，使用 use 自动关闭连接
                        RxHttp.get(url).execute().use { resp ->
                            if (!resp.isSuccessful) throw IOException("HTTP ${resp.code}")
                        }
                    }
                }

                // A non-2xx reply becomes an IOException whose message is "HTTP" plus the status
                // code, so HTTP errors and network failures both end up in the error log without
                // crashing.
                if (result.isSuccess) {
                    Logger.i("soundLightPrompt success -> $url")
                } else {
                    // 不崩溃，只记录错误
                    Logger.e("soundLightPrompt request error: ${result.exceptionOrNull()?.message}")
                }
            }
        }
    }

    /**
     * Adds nothing beyond the base popup's show handling.
     */
    override fun onShow() {
        super.onShow()
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消所有协程，防止内存泄露
        job.cancel()
        // Jobs are cancelled before the binding is cleared, which keeps cancelled coroutines from
        // reaching the view afterwards.
        _binding = null
        actionListener = null
    }

    interface OnPopupActionListener {
        fun onCancel()

        fun onConfirm()
    }
}
