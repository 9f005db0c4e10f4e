package com.solsalor.sdk.billing.paypal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the wallet's payment page that the platform named ("approvalUrl"). When the page leads to the
 * return address ("returnUrl"), the activity ends with that address as its result; Back cancels.
 */
public class PayPalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String returnUrl = getIntent().getStringExtra("returnUrl");
        WebView page = new WebView(this);
        page.getSettings().setJavaScriptEnabled(true);
        page.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(returnUrl)) {
                    return false;
                }
                setResult(RESULT_OK, new Intent().setData(Uri.parse(url)));
                finish();
                return true;
            }
        });
        setContentView(page);
        page.loadUrl(getIntent().getStringExtra("approvalUrl"));
    }
}
