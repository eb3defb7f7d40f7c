package cn.galritra.auboweb;

import android.webkit.ConsoleMessage;

/**
 * Chrome client that passes the page's console messages to {@link AuboWebConfig}.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        AuboWebConfig.dispatchConsoleMessage(consoleMessage);
        return true;
    }
}
