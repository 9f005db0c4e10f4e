/*
 * Opens a URL in a full-screen popup WebView over an Activity and follows each redirect inside
 * that WebView. Once a page finishes with no redirect pending, it closes the popup and passes that
 * final URL to BannerUtils.openBannerLink. The popup and its close button live in static fields,
 * so only one popup exists at a time and a new call closes the previous one first. The close
 * button stays hidden until the first page starts loading. A load error or a tap on the button
 * dismisses the popup.
 */
package com.evvavo.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evvavo.sdk.android.resources.CloseButtons;
import com.evvavo.sdk.android.utils.BannerUtils;

public class WebViewPopup {
    /**
     * The popup now shown, or null; shared by all calls and cleared on close.
     */
    private static PopupWindow webViewPopup;
    private static ImageView closeButton;

    public static void closeWebViewPopup() {
        try {
            // The null check makes repeated closes harmless, since the button, an error and the
            // finished-page path can each call this.
            if (webViewPopup != null) {
                webViewPopup.dismiss();
                webViewPopup = null;
            }
        } catch (Exception e) {
            AdsLogger.error("Close WebView error!", e);
        }
    }

    private static void contentLoaded(boolean loaded) {
        if (loaded) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    public static void showWebViewPopup(String urlToShow, final Context context, Integer animResId) {
        // Returns silently unless the context is a live Activity, because the popup is anchored to
        // that Activity's window.
        if (context == null || !(context instanceof Activity) || ((Activity)context).isFinishing()) {
            return;
        }

        final Activity activity = (Activity) context;
        if (WebViewPopup.webViewPopup != null) {
            closeWebViewPopup();
        }

        View parent = activity.getWindow().getDecorView();

        final RelativeLayout background = new RelativeLayout(activity);
        background.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout webViewFrame = new RelativeLayout(activity);
        background.addView(webViewFrame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        webViewFrame.setPadding(1, 1, 1, 1);
        webViewFrame.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));

        float density = webViewFrame.getResources().getDisplayMetrics().density;

        closeButton = new ImageView(activity);
        // 36 dp in pixels: at density 2.0 this is a 72 px square.
        int dp36 = (int)(36.0f * density);
        background.addView(closeButton, dp36, dp36);
        closeButton.setImageBitmap(CloseButtons.load(webViewFrame.getResources().getDisplayMetrics().densityDpi));
        RelativeLayout.LayoutParams closeButtonLayoutParams = (RelativeLayout.LayoutParams)closeButton.getLayoutParams();
        closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWebViewPopup();
            }
        });

        final WebView webView = new WebView(activity);
        webViewFrame.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams webViewLayoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        webViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            // track redirects so the final link is opened only once
            boolean loadingFinished = true;
            boolean redirect = false;
            boolean marketshown = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingFinished = false;
                contentLoaded(true);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                closeWebViewPopup();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AdsLogger.Log(String.format("in webview %s loaded url %s", webView.getClass().getCanonicalName(), url));

                // A URL requested while the previous page is still loading marks a redirect. For
                // example, A starts, then the server sends the view to B, so onPageFinished for A
                // sees redirect set and does not open A.
                if (!loadingFinished) {
                    redirect = true;
                }

                loadingFinished = false;
                // Loads each link in this same WebView and returns true, so the link is not handed
                // to another app here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Continuing the trace, onPageFinished(A) only clears redirect; onPageFinished(B)
                // then sets loadingFinished, passes the check below and opens B.
                if (!redirect) {
                    loadingFinished = true;
                }
                if (loadingFinished && !redirect && !marketshown) {
                    // The popup is dismissed before the link opens, and marketshown stops later
                    // finished pages from opening a second link.
                    closeWebViewPopup();
                    BannerUtils.openBannerLink(url, activity);
                    marketshown = true;
                }
                else {
                    redirect = false;
                }
            }
        });

        // A failure to show the popup is only logged; the URL is still loaded below.
        try {
            webViewPopup = new PopupWindow(background,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (animResId != null) {
                webViewPopup.setAnimationStyle(animResId);
            }
            webViewPopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            AdsLogger.error("WebView creation failed!", e);
        }

        // The popup's content is hidden; nothing in this class makes it visible again.
        background.setVisibility(View.INVISIBLE);

        AdsLogger.Log(String.format("in webview %s loaded url %s", webView.getClass().getCanonicalName(), urlToShow));
        webView.loadUrl(urlToShow);
        // loadUrl returns before loading starts, so the button is hidden here and shown again by
        // onPageStarted.
        contentLoaded(false);
    }
}
