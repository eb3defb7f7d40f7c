/*
 * Wraps the platform TextToSpeech engine so callers on any thread can request speech and get a
 * single Response callback. speak rejects empty text at once and otherwise hands a callback to
 * ensureReady. ensureReady runs on the main looper: it uses a ready engine directly, or queues the
 * callback, builds one engine lazily and arms a 5 s timeout. The init callback, the timeout or
 * release then drains the queue into onReady or onFailed. All engine state is read and written on
 * the main looper through mainHandler.
 */
package cn.galritra.agv_landscape.app.util

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import cn.galritra.baseframe.util.Logger
import java.util.ArrayDeque
import java.util.Locale

/** 负责管理系统 TTS 引擎的初始化和播报。 */
class SystemTextToSpeechController(
    context: Context,
    private val logTag: String = "SystemTextToSpeech",
) {
    data class Request(
        val text: String = "",
        val language: String = "zh_CN",
        val queueMode: Int = TextToSpeech.QUEUE_FLUSH,
        val speechRate: Float = 1f,
        val pitch: Float = 1f,
    )

    data class Response(
        val success: Boolean,
        val error: String? = null,
    )

    /**
     * Callbacks of a speak call waiting for engine init; each queued entry is removed when the
     * queue is drained and gets one of its two callbacks.
     */
    private data class PendingRequest(
        val onReady: (TextToSpeech) -> Unit,
        val onFailed: (String) -> Unit,
    )

    /**
     * The engine is built from the application context, not from the context that was passed in.
     */
    private val appContext = context.applicationContext
    private val mainHandler = Handler(Looper.getMainLooper())
    private val pendingRequests = ArrayDeque<PendingRequest>()
    private var textToSpeech: TextToSpeech? = null
    /**
     * Becomes true only in a successful init callback and false again in resetEngine.
     */
    private var textToSpeechReady = false
    /**
     * One-way flag: after release every later speak call fails with the cancellation message.
     */
    private var released = false
    /**
     * Kept so the pending timeout can be removed once init reports back or the engine is reset.
     */
    private var initTimeoutRunnable: Runnable? = null

    fun speak(
        request: Request?,
        onResult: (Response) -> Unit,
    ) {
        // A null request or whitespace-only text fails synchronously on the caller's thread,
        // without posting or touching the engine.
        val text = request?.text?.trim().orEmpty()
        if (text.isEmpty()) {
            onResult(Response(success = false, error = "text 不能为空"))
            return
        }

        // Language, rate and pitch are set on the shared engine for each call, so they carry over
        // to later utterances. A rate or pitch of zero or below becomes 1 and is then clamped to
        // 0.1..3, so 5 gives 3 and 0.05 gives 0.1. Success only means the utterance was accepted
        // by the engine, not that it finished playing.
        ensureReady(
            onReady = { tts ->
                val requestedLanguage = request?.language?.takeIf { it.isNotBlank() } ?: "zh_CN"
                val languageResult = tts.setLanguage(resolveLocale(requestedLanguage))
                if (languageResult == TextToSpeech.LANG_MISSING_DATA ||
                    languageResult == TextToSpeech.LANG_NOT_SUPPORTED
                ) {
                    // An unsupported language ends this request before rate, pitch or speak are
                    // applied.
                    onResult(Response(success = false, error = "当前设备不支持该播报语言：$requestedLanguage"))
                    return@ensureReady
                }

                tts.setSpeechRate((request?.speechRate?.takeIf { it > 0f } ?: 1f).coerceIn(MIN_SPEECH_VALUE, MAX_SPEECH_VALUE))
                tts.setPitch((request?.pitch?.takeIf { it > 0f } ?: 1f).coerceIn(MIN_SPEECH_VALUE, MAX_SPEECH_VALUE))

                val utteranceId = "aubo_tts_${System.currentTimeMillis()}"
                val queueMode = when (request?.queueMode) {
                    // QUEUE_ADD keeps earlier utterances playing; any other value, including a
                    // null request, flushes them.
                    TextToSpeech.QUEUE_ADD -> TextToSpeech.QUEUE_ADD
                    else -> TextToSpeech.QUEUE_FLUSH
                }

                val speakResult = tts.speak(text, queueMode, null, utteranceId)

                onResult(
                    Response(
                        success = speakResult == TextToSpeech.SUCCESS,
                        error = if (speakResult == TextToSpeech.SUCCESS) null else "TTS 播报启动失败",
                    ),
                )
            },
            onFailed = { error ->
                onResult(Response(success = false, error = error))
            },
        )
    }

    /**
     * Callable from any thread; the work runs on the main looper so it cannot interleave with
     * posted ensureReady or init callbacks, and the released flag makes repeat calls do nothing.
     */
    fun release() {
        val releaseAction = {
            if (!released) {
                released = true
                failPendingRequests("页面已销毁，TTS 请求已取消")
                resetEngine()
            }
        }
        // On the main thread the engine is shut down before release returns; from other threads
        // this only happens once the posted action runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            releaseAction()
        } else {
            mainHandler.post(releaseAction)
        }
    }

    private fun ensureReady(
        onReady: (TextToSpeech) -> Unit,
        onFailed: (String) -> Unit,
    ) {
        // Always posts, even from the main thread, so onReady and onFailed run later on the main
        // looper and never inside the caller's stack.
        mainHandler.post {
            if (released) {
                onFailed("页面已销毁，TTS 请求已取消")
                return@post
            }

            val existingEngine = textToSpeech
            if (textToSpeechReady && existingEngine != null) {
                onReady(existingEngine)
                return@post
            }

            // The request is queued before the engine check, so calls arriving during init join
            // the same batch that the init callback drains.
            pendingRequests.add(
                PendingRequest(
                    onReady = onReady,
                    onFailed = onFailed,
                ),
            )
            // An engine is already initialising; its callback or the timeout will settle this
            // request.
            if (textToSpeech != null) {
                return@post
            }

            val installedServices = getInstalledSpeechServices()
            val servicesSummary = installedServices.ifEmpty { listOf("none") }.joinToString()
            // With no resolvable TTS service (or a failed query) the queue fails at once instead
            // of waiting for the timeout.
            if (installedServices.isEmpty()) {
                failPendingRequests("当前设备未安装或未启用系统 TTS 引擎")
                return@post
            }

            // The timeout is armed before the constructor, since init may report at any point
            // after it.
            scheduleInitTimeout()
            // Declared before the constructor so the listener can compare identity; the listener
            // posts, and because this code already runs on the main looper, the posted check runs
            // only after the assignment below.
            var createdEngine: TextToSpeech? = null
            createdEngine = TextToSpeech(appContext) { status ->
                mainHandler.post {
                    // A callback from an engine that was already discarded is ignored.
                    if (textToSpeech !== createdEngine) {
                        return@post
                    }
                    clearInitTimeout()
                    if (released) {
                        resetEngine()
                        return@post
                    }
                    if (status == TextToSpeech.SUCCESS) {
                        textToSpeechReady = true
                        // The queue is copied and cleared before any callback runs, so callbacks
                        // see an empty queue.
                        val readyRequests = pendingRequests.toList()
                        pendingRequests.clear()
                        val readyEngine = textToSpeech
                        if (readyEngine == null) {
                            readyRequests.forEach { it.onFailed("TTS 引擎初始化失败") }
                        } else {
                            // Audio attributes are set once per engine, before the first queued
                            // request speaks.
                            configureEngine(readyEngine)
                            readyRequests.forEach { it.onReady(readyEngine) }
                        }
                    } else {
                        // A failed init discards the engine, so the next speak call builds a new
                        // one.
                        failPendingRequests("TTS 引擎初始化失败, status=$status, services=$servicesSummary")
                        resetEngine()
                    }
                }
            }
            textToSpeech = createdEngine
        }
    }

    /**
     * Lists installed TTS services as package/class strings, or returns an empty list if the query
     * throws.
     */
    private fun getInstalledSpeechServices(): List<String> {
        return try {
            val intent = Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE)
            appContext.packageManager.queryIntentServices(intent, 0)
                .mapNotNull { resolveInfo ->
                    resolveInfo.serviceInfo?.let { serviceInfo ->
                        "${serviceInfo.packageName}/${serviceInfo.name}"
                    }
                }
        } catch (exception: Exception) {
            Logger.e(logTag, "查询系统 TTS 服务失败", exception)
            emptyList()
        }
    }

    /**
     * If init has not succeeded within 5 s, the timeout fails all queued requests and discards the
     * engine; a late init callback then fails the identity check and is ignored.
     */
    private fun scheduleInitTimeout() {
        clearInitTimeout()
        val runnable = Runnable {
            if (!textToSpeechReady && !released) {
                val message = "TTS 引擎初始化超时，请检查系统文字转语音引擎是否已安装或启用"
                Logger.e(logTag, message)
                failPendingRequests(message)
                resetEngine()
            }
        }
        initTimeoutRunnable = runnable
        mainHandler.postDelayed(runnable, TTS_INIT_TIMEOUT_MS)
    }

    private fun clearInitTimeout() {
        initTimeoutRunnable?.let(mainHandler::removeCallbacks)
        initTimeoutRunnable = null
    }

    private fun configureEngine(engine: TextToSpeech) {
        engine.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build(),
        )
    }

    /**
     * Snapshot then clear, for the same reason as in the init callback.
     */
    private fun failPendingRequests(error: String) {
        val requests = pendingRequests.toList()
        pendingRequests.clear()
        requests.forEach { it.onFailed(error) }
    }

    /**
     * Leaves no engine behind, so the next ensureReady starts a fresh init; with no engine it only
     * clears the timeout and the ready flag.
     */
    private fun resetEngine() {
        clearInitTimeout()
        textToSpeechReady = false
        textToSpeech?.stop()
        textToSpeech?.shutdown()
        textToSpeech = null
    }

    /**
     * The input is trimmed, hyphens become underscores and the text is lowercased before the alias
     * match, so "en-GB" gives Locale.UK and "pt-br" falls through to Locale("pt", "BR").
     */
    private fun resolveLocale(language: String?): Locale {
        val normalized = language?.trim()?.replace("-", "_")?.lowercase(Locale.ROOT).orEmpty()
        return when (normalized) {
            "", "zh", "zh_cn", "zh_hans" -> Locale.SIMPLIFIED_CHINESE
            "zh_tw", "zh_hk", "zh_mo", "zh_hant" -> Locale.TRADITIONAL_CHINESE
            "en_us", "en" -> Locale.US
            "en_gb" -> Locale.UK
            "ja_jp", "ja" -> Locale.JAPAN
            "ko_kr", "ko" -> Locale.KOREA
            "ru_ru", "ru" -> Locale("ru", "RU")
            else -> {
                // Empty segments are dropped, so "en__us" yields [en, us]; any segment after the
                // second is ignored.
                val segments = normalized.split("_").filter { it.isNotBlank() }
                when (segments.size) {
                    1 -> Locale(segments[0])
                    else -> Locale(segments[0], segments[1].uppercase(Locale.ROOT))
                }
            }
        }
    }

    private companion object {
        const val TTS_INIT_TIMEOUT_MS = 5_000L
        const val MIN_SPEECH_VALUE = 0.1f
        const val MAX_SPEECH_VALUE = 3f
    }
}
