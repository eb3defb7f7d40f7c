/*
 * Implements the WebView security-check hooks for a WebView type fixed at construction. The
 * HoneyComb hook does nothing, and the JavaScript-interface hook acts only under strict checking.
 */
package cn.galritra.auboweb;

import android.webkit.WebView;

import androidx.collection.ArrayMap;

public class WebSecurityLogicImpl implements WebSecurityCheckLogic {
    private String TAG = this.getClass().getSimpleName();
    private int webviewType;

    public WebSecurityLogicImpl(int type) {
        this.webviewType = type;
    }


    /**
     * Builds a new object on every call; nothing is cached or shared between callers.
     */
    public static WebSecurityLogicImpl getInstance(int type) {
        return new WebSecurityLogicImpl(type);
    }

    @Override
    public void dealHoneyComb(WebView view) {

    }


    @Override
    public void dealJsInterface(ArrayMap<String, Object> jsObjects, AuboWeb.SecurityType securityType) {
        if (securityType == AuboWeb.SecurityType.STRICT_CHECK) {
            // Strict checking currently reads the WebView type without filtering any objects
            int webviewType = this.webviewType;
        }
    }
}
