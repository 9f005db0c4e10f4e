package com.evvavo.sdk.android.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.evvavo.sdk.android.AdsLogger;

public class BannerUtils {
    /**
     * Opens the ad's final link in the app that handles it (browser or store).
     */
    public static void openBannerLink(String url, Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            AdsLogger.error("No app opens " + url, e);
        }
    }
}
