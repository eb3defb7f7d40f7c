package cn.galritra.auboweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;

/**
 * The last client of the chain that {@link AuboWeb} installs: shows the main-frame error view
 * when the page fails to load, and handles links with schemes the WebView cannot load
 * (tel:, intent:, market: ...) by offering to open another app.
 */
public class DefaultWebClient extends android.webkit.WebViewClient {

    /** How a link that another app must open is handled. */
    public enum OpenOtherPageWays {
        /** Ask the user before opening the other app. */
        ASK
    }

    private static final List<String> WEB_SCHEMES =
            Arrays.asList("http", "https", "file", "about", "data", "javascript", "blob", "content");

    private final Activity mActivity;
    private final AuboWeb.WebCreator mWebCreator;
    private final OpenOtherPageWays mOpenOtherPageWays;
    private final boolean mInterceptUnknownUrl;
    private boolean mMainFrameError;

    DefaultWebClient(Activity activity, AuboWeb.WebCreator webCreator, OpenOtherPageWays ways,
                     boolean interceptUnknownUrl) {
        mActivity = activity;
        mWebCreator = webCreator;
        mOpenOtherPageWays = ways;
        mInterceptUnknownUrl = interceptUnknownUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if (WEB_SCHEMES.contains(scheme)) {
            return false;
        }
        Intent intent = toIntent(uri.toString());
        boolean canOpen = intent != null
                && intent.resolveActivity(mActivity.getPackageManager()) != null;
        if (canOpen && mOpenOtherPageWays == OpenOtherPageWays.ASK) {
            askToOpen(intent);
            return true;
        }
        // An unknown link that no app can open is dropped when intercepting, otherwise the
        // WebView tries it and shows its own error.
        return mInterceptUnknownUrl;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mMainFrameError = false;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            mMainFrameError = true;
            mWebCreator.showErrorView();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!mMainFrameError) {
            mWebCreator.hideErrorView();
        }
    }

    private static Intent toIntent(String url) {
        try {
            if (url.startsWith("intent:")) {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                return intent;
            }
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (URISyntaxException e) {
            return null;
        }
    }

    private void askToOpen(Intent intent) {
        if (mActivity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setMessage("是否打开其他应用？")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    try {
                        mActivity.startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                        // The app went away between the check and the click.
                    }
                })
                .show();
    }
}
