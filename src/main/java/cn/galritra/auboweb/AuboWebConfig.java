package cn.galritra.auboweb;

import android.webkit.ConsoleMessage;
import android.webkit.WebView;

/**
 * Process-wide AuboWeb settings: where WebView console messages go, and WebView debugging.
 */
public final class AuboWebConfig {

    /** Receives the console messages of the pages. */
    public interface OnConsoleMessageListener {
        void onConsoleMessage(ConsoleMessage message);
    }

    private static volatile OnConsoleMessageListener sConsoleMessageListener;

    private AuboWebConfig() {
    }

    public static void setConsoleMessageListener(OnConsoleMessageListener listener) {
        sConsoleMessageListener = listener;
    }

    /** Hands a page's console message to the listener, if one is set. */
    public static void dispatchConsoleMessage(ConsoleMessage message) {
        OnConsoleMessageListener listener = sConsoleMessageListener;
        if (listener != null && message != null) {
            listener.onConsoleMessage(message);
        }
    }

    /** Allows the WebViews of this app to be inspected remotely (chrome://inspect). */
    public static void debug() {
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
