/*
 * Builds the web container layout behind IWebLayout. It can optionally swap the layout's WebView
 * for one produced by WebViewProfileManager.recreate from a given profile instance. Callers get
 * the container through getLayout and the active WebView through getWebView.
 */
package cn.galritra.agv_landscape.ui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.galritra.agv_landscape.R;
import cn.galritra.auboweb.IWebLayout;
import cn.galritra.auboweb.WebViewProfileManager;

/**
 * web 按布局
 */
public class WebLayout implements IWebLayout {

    private LinearLayout mLinearLayout;
    private Activity mActivity;
    private WebView mWebView = null;

    public WebLayout(Activity activity) {
        this(activity, null);
    }

    public WebLayout(Activity activity, WebViewProfileManager.Instance instance) {
        mActivity = activity;
        mLinearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.web_container, null);
        WebView template = mLinearLayout.findViewById(R.id.webView);
        if (instance == null) {
            mWebView = template;
        } else {
            // The template's layout params are read before it is removed, so the replacement takes
            // the same place and size. The replacement is given the webView ID so that lookups by
            // that ID still find it.
            ViewGroup.LayoutParams parent = template.getLayoutParams();
            mLinearLayout.removeView(template);
            template.destroy();
            mWebView = WebViewProfileManager.recreate(activity, instance);
            mWebView.setId(R.id.webView);
            mLinearLayout.addView(mWebView, parent);
        }
    }

    @Override
    public ViewGroup getLayout() {
        return mLinearLayout;
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }
}
