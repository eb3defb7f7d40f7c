/*
 * Tracks WebViews by object identity and groups them into per-role sessions, each with a WebView
 * profile name that is applied when multi-profile support is detected. The create and bind methods
 * register a WebView, the mark methods update its state, and markDestroyed releases its session so
 * a later bind of the same role can reuse it. After a renderer loss, shouldRecreate rate-limits
 * each session and recreate builds a replacement WebView in the same session with a higher
 * generation. All registries are static; bind, recreate, shouldRecreate and markDestroyed
 * synchronize on the class.
 */
package cn.galritra.auboweb;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class WebViewProfileManager {
    private static final String TAG = "WebViewProfileManager";
    private static final String FEATURE_MULTI_PROFILE = "MULTI_PROFILE";
    /**
     * Source of instance ids, which start at 1; an id also becomes the suffix of any extra session
     * created for a busy role.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong();
    /**
     * Identity map, so two WebViews are always distinct entries whatever equals says; only live,
     * undestroyed WebViews are held.
     */
    private static final Map<WebView, Instance> CURRENT = Collections.synchronizedMap(new IdentityHashMap<>());
    /**
     * Every session keyed by sessionId, kept in insertion order so findFreeSession returns the
     * oldest free session of a role.
     */
    private static final Map<String, Session> SESSIONS = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Holds only the first session created for each role; later sessions of that role live in
     * SESSIONS alone.
     */
    private static final Map<String, Session> SESSIONS_BY_ROLE = Collections.synchronizedMap(new LinkedHashMap<>());

    // Each session allows at most 2 recreations within a 30 second window.
    private static final int MAX_RENDERER_RECREATE_COUNT = 2;
    private static final long RENDERER_RECREATE_WINDOW_MS = 30_000L;

    /**
     * Null until the first support check, then cached and never reset in this class.
     */
    private static volatile Boolean supported;
    /**
     * Reason text shown in diagnostics; replaced by the first support check and by any setProfile
     * failure.
     */
    private static volatile String supportReason = "未检测";

    private WebViewProfileManager() {
    }

    /**
     * Binds the new WebView before handing it out, so its profile is set before the caller can
     * load anything.
     */
    public static WebView create(Context context, String role) {
        WebView webView = new WebView(context);
        bind(webView, role);
        return webView;
    }

    /**
     * A WebView that is already bound gets its existing record back. Example: the first bind of
     * role "main" creates session "steering-session-main" with profile "steering_main" and
     * generation 0. A second bind while the first is live, with id 2, creates
     * "steering-session-main_2". Once the first is destroyed, a third bind reuses the plain
     * session with generation 1.
     */
    public static synchronized Instance bind(WebView webView, String role) {
        Instance existing = CURRENT.get(webView);
        if (existing != null) return existing;
        // The id is taken before the session is chosen, so a newly created session can use it as
        // its suffix.
        long instanceId = NEXT_ID.incrementAndGet();
        Session session = SESSIONS_BY_ROLE.get(role);
        // When the role's first session is busy, any other free session of the same role is taken
        // before creating a new one.
        if (session != null && session.activeInstanceCount > 0) {
            Session free = findFreeSession(role);
            if (free != null) session = free;
        }
        // A session of the role is reused only while no WebView is bound to it; if none is free, a new session with a unique suffix is created.
        if (session == null || session.activeInstanceCount > 0) {
            String stable = sanitize(role);
            // The suffix is empty only when the role has no session at all, so a role's first
            // session carries the plain name.
            String suffix = session == null ? "" : "_" + instanceId;
            String sessionId = "steering-session-" + stable + suffix;
            String profileName = "steering_" + stable + suffix;
            session = new Session(sessionId, role, profileName);
            SESSIONS.put(sessionId, session);
            // The containsKey check keeps the role's first session as the lookup entry; extra
            // sessions never replace it.
            if (!SESSIONS_BY_ROLE.containsKey(role)) SESSIONS_BY_ROLE.put(role, session);
        }
        // False when multi-profile is unsupported or setProfile throws; the WebView is still
        // registered and counted either way.
        boolean applied = applyProfile(webView, session.profileName);
        // Generations keep counting up across every WebView bound to the same session.
        int generation = session.lastGeneration + 1;
        session.lastGeneration = generation;
        Instance instance = new Instance(instanceId, session.sessionId, role, session.profileName, generation, webView, applied);
        session.activeInstanceCount++;
        CURRENT.put(webView, instance);
        log("bind id=" + instanceId + ", sessionId=" + session.sessionId + ", role=" + role + ", profile=" + session.profileName
                + ", generation=" + generation + ", multiProfile=" + applied + ", provider=" + provider());
        return instance;
    }

    /**
     * Puts the replacement in the previous instance's session even if other WebViews are still
     * live there. Only the WebView is returned; its record comes from get. The previous WebView
     * stays registered and counted as active until markDestroyed is called for it.
     */
    public static synchronized WebView recreate(Context context, Instance previous) {
        WebView webView = new WebView(context);
        Session session = SESSIONS.get(previous.sessionId);
        if (session == null) {
            bind(webView, previous.role);
            return webView;
        }
        boolean applied = applyProfile(webView, session.profileName);
        // Example: if the previous generation is 0 but the session already reached 2, the new
        // generation is 3, so generations never repeat within a session.
        int generation = Math.max(previous.generation + 1, session.lastGeneration + 1);
        session.lastGeneration = generation;
        Instance instance = new Instance(NEXT_ID.incrementAndGet(), session.sessionId, session.role, session.profileName, generation, webView, applied);
        session.activeInstanceCount++;
        CURRENT.put(webView, instance);
        log("recreate id=" + instance.webViewInstanceId + ", sessionId=" + instance.sessionId
                + ", profile=" + instance.profileName + ", generation=" + instance.generation + ", multiProfile=" + applied);
        return webView;
    }

    /**
     * Returns null for a WebView that was never bound or has been destroyed.
     */
    public static Instance get(WebView webView) {
        return CURRENT.get(webView);
    }

    public static void markLoading(WebView webView, String url) {
        update(webView, State.LOADING, url);
    }

    public static void markReady(WebView webView, String url) {
        update(webView, State.READY, url);
    }

    /**
     * The window is fixed from its first event, not sliding, and blocked calls do not raise the
     * count. Example: calls at 0 s and 10 s are allowed, giving counts 1 and 2; a call at 20 s is
     * blocked; a call at 31 s starts a new window and is allowed.
     */
    public static synchronized boolean shouldRecreate(Instance previous, String reason) {
        Session session = SESSIONS.get(previous.sessionId);
        if (session == null) return false;
        long now = System.currentTimeMillis();
        if (now - session.rendererGoneWindowStartMs > RENDERER_RECREATE_WINDOW_MS) {
            session.rendererGoneWindowStartMs = now;
            session.rendererGoneCount = 0;
        }
        if (session.rendererGoneCount >= MAX_RENDERER_RECREATE_COUNT) {
            log("recreate blocked, sessionId=" + session.sessionId + ", profile=" + session.profileName
                    + ", reason=" + reason + ", count=" + session.rendererGoneCount);
            return false;
        }
        session.rendererGoneCount++;
        log("recreate allowed, sessionId=" + session.sessionId + ", generation=" + previous.generation
                + ", reason=" + reason + ", count=" + session.rendererGoneCount);
        return true;
    }

    /**
     * Does not release the session: a broken WebView still counts as active until markDestroyed.
     */
    public static void markBroken(WebView webView, String reason) {
        Instance instance = CURRENT.get(webView);
        if (instance != null) {
            instance.state = State.BROKEN;
            log("broken id=" + instance.webViewInstanceId + ", sessionId=" + instance.sessionId
                    + ", generation=" + instance.generation + ", reason=" + reason);
        }
    }

    /**
     * A second call for the same WebView does nothing, because remove then returns null.
     */
    public static synchronized void markDestroyed(WebView webView) {
        Instance instance = CURRENT.remove(webView);
        if (instance != null) {
            Session session = SESSIONS.get(instance.sessionId);
            // The greater-than-zero check keeps the counter from going negative.
            if (session != null && session.activeInstanceCount > 0) session.activeInstanceCount--;
            instance.state = State.DESTROYED;
            // Dropping the reference stops an Instance held elsewhere from keeping the WebView
            // reachable.
            instance.webView = null;
            log("destroyed id=" + instance.webViewInstanceId + ", sessionId=" + instance.sessionId + ", profile=" + instance.profileName);
        }
    }

    /**
     * Runs the support check first if it has not run yet, so the reported flag and reason are
     * filled in.
     */
    public static String diagnostics(Context context) {
        boolean ok = ensureSupported(context);
        return "multiProfile=" + ok + ", provider=" + provider() + ", webView=" + Build.VERSION.RELEASE
                + ", android=" + Build.VERSION.SDK_INT + ", reason=" + supportReason;
    }

    public static boolean isSupported(Context context) {
        return ensureSupported(context);
    }

    /**
     * Not synchronized; the fields it writes are volatile, so readers see the latest state and
     * URL.
     */
    private static void update(WebView webView, State state, String url) {
        Instance instance = CURRENT.get(webView);
        if (instance != null) {
            instance.state = state;
            instance.url = url;
        }
    }

    /**
     * A setProfile failure updates only the reason, not the cached support flag, so later WebViews
     * still try to apply their profile.
     */
    private static boolean applyProfile(WebView webView, String profileName) {
        if (!ensureSupported(webView.getContext())) return false;
        try {
            WebViewCompat.setProfile(webView, profileName);
            return true;
        } catch (RuntimeException e) {
            supportReason = "setProfile 失败: " + e.getClass().getSimpleName() + ": " + e.getMessage();
            log(diagnosticsWithoutRecursion());
            return false;
        }
    }

    /**
     * Double-checked locking on the volatile flag: after the first call, the detection runs no
     * more. An exception during detection is cached as unsupported.
     */
    private static boolean ensureSupported(Context context) {
        if (supported != null) return supported;
        synchronized (WebViewProfileManager.class) {
            if (supported == null) {
                try {
                    supported = WebViewFeature.isFeatureSupported(FEATURE_MULTI_PROFILE);
                    supportReason = supported ? "supported" : "WebViewFeature 不支持 MULTI_PROFILE";
                } catch (RuntimeException e) {
                    supported = false;
                    supportReason = "能力检测失败: " + e.getClass().getSimpleName() + ": " + e.getMessage();
                }
                log(diagnosticsWithoutRecursion());
            }
        }
        return supported;
    }

    /**
     * Reads the cached fields directly, because calling diagnostics from ensureSupported or
     * applyProfile would re-enter the support check.
     */
    private static String diagnosticsWithoutRecursion() {
        return "multiProfile=" + supported + ", provider=" + provider() + ", webView=" + Build.VERSION.RELEASE
                + ", android=" + Build.VERSION.SDK_INT + ", reason=" + supportReason;
    }

    /**
     * Falls back to "unknown" when no package is reported or the lookup throws.
     */
    private static String provider() {
        try {
            PackageInfo info = WebView.getCurrentWebViewPackage();
            return info != null ? info.packageName : "unknown";
        } catch (RuntimeException e) {
            return "unknown";
        }
    }

    /**
     * Iterating a synchronized map's values requires holding the map's own lock, which this block
     * does.
     */
    private static Session findFreeSession(String role) {
        synchronized (SESSIONS) {
            for (Session s : SESSIONS.values()) {
                if (s.role.equals(role) && s.activeInstanceCount == 0) return s;
            }
        }
        return null;
    }

    /**
     * Example: "main view" becomes "main_view". A null role fails here with NullPointerException.
     */
    private static String sanitize(String value) {
        return value.replaceAll("[^A-Za-z0-9_-]", "_");
    }

    private static void log(String message) {
        Log.i(TAG, message);
    }

    /**
     * Record for one bound WebView: its identity fields are final, while state and url are
     * volatile because the mark methods can write them outside the class lock.
     */
    public static final class Instance {
        public final long webViewInstanceId;
        public final String sessionId;
        public final String role;
        public final String profileName;
        public final int generation;
        public final boolean multiProfileApplied;
        private WebView webView;
        private volatile State state;
        /**
         * Empty until the first markLoading or markReady call.
         */
        private volatile String url = "";

        private Instance(long id, String sessionId, String role, String profileName, int generation,
                         WebView webView, boolean multiProfileApplied) {
            this.webViewInstanceId = id;
            this.sessionId = sessionId;
            this.role = role;
            this.profileName = profileName;
            this.generation = generation;
            this.webView = webView;
            this.multiProfileApplied = multiProfileApplied;
            this.state = State.CREATED;
        }

        public String getUrl() { return url; }

        public State getState() { return state; }
    }

    /**
     * No transition order is enforced; each mark call simply overwrites the state.
     */
    public enum State { CREATED, LOADING, READY, BROKEN, DESTROYED }

    /**
     * Mutable per-session counters, changed under the class lock by bind, recreate, shouldRecreate
     * and markDestroyed.
     */
    private static final class Session {
        final String sessionId;
        final String role;
        final String profileName;
        /**
         * Starts at -1 so the first WebView bound to a session gets generation 0.
         */
        int lastGeneration = -1;
        int activeInstanceCount = 0;
        int rendererGoneCount = 0;
        /**
         * Zero makes the first shouldRecreate call open a new window, since the current time is
         * far more than 30 seconds after zero.
         */
        long rendererGoneWindowStartMs = 0L;

        Session(String sessionId, String role, String profileName) {
            this.sessionId = sessionId;
            this.role = role;
            this.profileName = profileName;
        }
    }
}
