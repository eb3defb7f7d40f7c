package cn.galritra.auboweb;

import android.webkit.WebView;

import androidx.collection.ArrayMap;

/**
 * Security handling applied to a WebView and to the JavaScript objects added to it.
 */
public interface WebSecurityCheckLogic {

    void dealHoneyComb(WebView view);

    void dealJsInterface(ArrayMap<String, Object> jsObjects, AuboWeb.SecurityType securityType);
}
