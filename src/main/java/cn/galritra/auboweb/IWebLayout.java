package cn.galritra.auboweb;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Supplies the layout that holds the WebView, and the WebView itself, for {@link AuboWeb}.
 */
public interface IWebLayout {

    /** The layout that is put into the web parent; it contains {@link #getWebView()}. */
    ViewGroup getLayout();

    WebView getWebView();
}
