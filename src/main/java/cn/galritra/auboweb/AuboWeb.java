package cn.galritra.auboweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

/**
 * WebView builder:
 * {@code AuboWeb.with(activity).setAuboWebParent(parent, params)...createAuboWeb().ready().go(url)}.
 * The WebView (from the {@link IWebLayout}, or a new one) is put into a frame, the web parent
 * layout, which is added to the given parent; the frame also shows the main-frame error view.
 */
public final class AuboWeb {

    /** How the JavaScript objects of the page are checked. */
    public enum SecurityType {
        STRICT_CHECK
    }

    private final WebCreator mWebCreator;
    private final UrlLoader mUrlLoader;
    private final WebLifeCycle mWebLifeCycle;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.requireActivity());
    }

    private AuboWeb(Builder builder) {
        mWebCreator = new WebCreator(builder);
        mUrlLoader = new UrlLoader(mWebCreator.mWebView);
        mWebLifeCycle = new WebLifeCycle(mWebCreator);
    }

    public WebCreator getWebCreator() {
        return mWebCreator;
    }

    public UrlLoader getUrlLoader() {
        return mUrlLoader;
    }

    public WebLifeCycle getWebLifeCycle() {
        return mWebLifeCycle;
    }

    /** Settings of an {@link AuboWeb} to be created. */
    public static final class Builder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private android.webkit.WebChromeClient mWebChromeClient;
        private android.webkit.WebViewClient mWebViewClient;
        private int mErrorLayout;
        private int mErrorClickId = -1;
        private SecurityType mSecurityType = SecurityType.STRICT_CHECK;
        private IWebLayout mWebLayout;
        private DefaultWebClient.OpenOtherPageWays mOpenOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        private boolean mInterceptUnknownUrl;

        private Builder(Activity activity) {
            mActivity = activity;
        }

        /** The view group the web parent layout is added to, with these layout params. */
        public Builder setAuboWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        /** Shows no loading progress bar (AuboWeb shows none). */
        public Builder closeIndicator() {
            return this;
        }

        public Builder setWebChromeClient(android.webkit.WebChromeClient client) {
            mWebChromeClient = client;
            return this;
        }

        /** The page's client; a {@link MiddlewareWebClientBase} passes on to the default handling. */
        public Builder setWebViewClient(android.webkit.WebViewClient client) {
            mWebViewClient = client;
            return this;
        }

        /**
         * The view shown over the page when the main frame fails to load; clicking the view with
         * id {@code clickViewId} (-1: anywhere on it) hides it and reloads.
         */
        public Builder setMainFrameErrorView(@LayoutRes int layoutRes, int clickViewId) {
            mErrorLayout = layoutRes;
            mErrorClickId = clickViewId;
            return this;
        }

        public Builder setSecurityType(SecurityType securityType) {
            mSecurityType = securityType;
            return this;
        }

        public Builder setWebLayout(IWebLayout webLayout) {
            mWebLayout = webLayout;
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            mOpenOtherPageWays = ways;
            return this;
        }

        /** Links with a scheme that no app opens are dropped instead of loaded. */
        public Builder interceptUnkownUrl() {
            mInterceptUnknownUrl = true;
            return this;
        }

        /** Creates the WebView and adds it to the parent. */
        public PreAuboWeb createAuboWeb() {
            return new PreAuboWeb(new AuboWeb(this));
        }
    }

    /** A created {@link AuboWeb} before its first page. */
    public static final class PreAuboWeb {
        private final AuboWeb mAuboWeb;
        private boolean mReady;

        private PreAuboWeb(AuboWeb auboWeb) {
            mAuboWeb = auboWeb;
        }

        /** Applies the default WebView settings. */
        public PreAuboWeb ready() {
            if (!mReady) {
                mAuboWeb.mWebCreator.applySettings();
                mReady = true;
            }
            return this;
        }

        /** Loads {@code url}. */
        public AuboWeb go(String url) {
            ready();
            mAuboWeb.mUrlLoader.loadUrl(url);
            return mAuboWeb;
        }

        public AuboWeb get() {
            ready();
            return mAuboWeb;
        }
    }

    /** The WebView and the frame that holds it. */
    public static final class WebCreator {
        private final Activity mActivity;
        private final WebView mWebView;
        private final FrameLayout mWebParentLayout;
        private final int mErrorLayout;
        private final int mErrorClickId;
        private View mErrorView;

        private WebCreator(Builder builder) {
            mActivity = builder.mActivity;
            mErrorLayout = builder.mErrorLayout;
            mErrorClickId = builder.mErrorClickId;
            View content;
            if (builder.mWebLayout != null) {
                mWebView = builder.mWebLayout.getWebView();
                content = builder.mWebLayout.getLayout();
            } else {
                mWebView = new WebView(builder.mActivity);
                content = mWebView;
            }
            mWebParentLayout = new FrameLayout(builder.mActivity);
            mWebParentLayout.addView(content, new FrameLayout.LayoutParams(-1, -1));
            if (builder.mParent != null) {
                builder.mParent.addView(mWebParentLayout, builder.mLayoutParams != null
                        ? builder.mLayoutParams : new ViewGroup.LayoutParams(-1, -1));
            }
            mWebView.setWebChromeClient(builder.mWebChromeClient != null
                    ? builder.mWebChromeClient : new WebChromeClient());
            DefaultWebClient defaultClient = new DefaultWebClient(builder.mActivity, this,
                    builder.mOpenOtherPageWays, builder.mInterceptUnknownUrl);
            if (builder.mWebViewClient instanceof MiddlewareWebClientBase) {
                ((MiddlewareWebClientBase) builder.mWebViewClient).setNext(defaultClient);
                mWebView.setWebViewClient(builder.mWebViewClient);
            } else {
                mWebView.setWebViewClient(builder.mWebViewClient != null ? builder.mWebViewClient : defaultClient);
            }
        }

        public WebView getWebView() {
            return mWebView;
        }

        public FrameLayout getWebParentLayout() {
            return mWebParentLayout;
        }

        @SuppressLint("SetJavaScriptEnabled")
        private void applySettings() {
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        void showErrorView() {
            if (mErrorLayout == 0) {
                return;
            }
            if (mErrorView == null) {
                mErrorView = LayoutInflater.from(mActivity).inflate(mErrorLayout, mWebParentLayout, false);
                View clickView = mErrorClickId == -1 ? mErrorView : mErrorView.findViewById(mErrorClickId);
                if (clickView != null) {
                    clickView.setOnClickListener(v -> {
                        hideErrorView();
                        mWebView.reload();
                    });
                }
            }
            if (mErrorView.getParent() == null) {
                mWebParentLayout.addView(mErrorView, new FrameLayout.LayoutParams(-1, -1));
            }
        }

        void hideErrorView() {
            if (mErrorView != null && mErrorView.getParent() != null) {
                mWebParentLayout.removeView(mErrorView);
            }
        }
    }

    /** Loads pages into the WebView. */
    public static final class UrlLoader {
        private final WebView mWebView;

        private UrlLoader(WebView webView) {
            mWebView = webView;
        }

        public void loadUrl(String url) {
            mWebView.loadUrl(url);
        }
    }

    /** Passes the page's lifecycle to the WebView. */
    public static final class WebLifeCycle {
        private final WebCreator mWebCreator;

        private WebLifeCycle(WebCreator webCreator) {
            mWebCreator = webCreator;
        }

        public void onResume() {
            mWebCreator.mWebView.onResume();
        }

        public void onPause() {
            mWebCreator.mWebView.onPause();
        }

        /** Takes the web parent layout out of its parent and destroys the WebView. */
        public void onDestroy() {
            ViewGroup parent = (ViewGroup) mWebCreator.mWebParentLayout.getParent();
            if (parent != null) {
                parent.removeView(mWebCreator.mWebParentLayout);
            }
            WebView webView = mWebCreator.mWebView;
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
