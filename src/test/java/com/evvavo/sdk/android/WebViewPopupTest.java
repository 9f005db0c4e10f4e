/*
 * Opens WebViewPopup on a click link and reaches its WebView through the popup's view tree, then
 * drives the WebView's client by hand. It checks that no activity starts until the final URL
 * finishes loading, and that the popup closes at that point.
 */
package com.evvavo.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewPopupTest {
    /** Robolectric's WebView loads nothing, so the test makes the calls a WebView makes on a redirect. */
    @Test
    public void followsRedirectAndOpensFinalLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String click = "https://ads.example/click";
        String store = "market://details?id=game";
        WebViewPopup.showWebViewPopup(click, activity, null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The WebView sits two levels down, as the first child of the first child of the popup's
        // content view.
        WebView webView = (WebView) ((ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0)).getChildAt(0);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        client.onPageStarted(webView, click, null);
        client.shouldOverrideUrlLoading(webView, store);
        // Overriding made the same WebView load the store link instead of leaving the page.
        assertEquals(store, shadowOf(webView).getLastLoadedUrl());
        client.onPageFinished(webView, click);
        // Finishing the superseded click page starts nothing yet.
        assertNull(shadowOf(activity).getNextStartedActivity());

        client.onPageStarted(webView, store, null);
        client.onPageFinished(webView, store);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(store), opened.getData());
        // Opening the final link also dismisses the popup.
        assertFalse(popup.isShowing());
    }
}
