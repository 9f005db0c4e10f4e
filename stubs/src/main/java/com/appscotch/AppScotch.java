// Stand-in for AppScotch's SDK entry point (an ad service, not rebuilt): only what the ads controllers call.
// init makes a video available for an app id listed in appsWithAds and none for any other; playAd opens a
// plain full-screen placeholder, and dismissing it ends the video as watched.
package com.appscotch;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public final class AppScotch {
    /** Stand-in only: the app ids that have a video; a test fills it. */
    public static final Set<String> appsWithAds = new HashSet<>();

    private static AppScotchEventListener listener;
    private static boolean available;

    private AppScotch() {
    }

    public static void setEventListener(AppScotchEventListener listener) {
        AppScotch.listener = listener;
    }

    public static boolean isAdAvailable() {
        return available;
    }

    /** Availability is reported after init returns, as a network's answer would be. */
    public static void init(Activity activity, final String appId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            available = appsWithAds.contains(appId);
            if (available) {
                listener.onAdAvailable();
            } else {
                listener.onAdUnavailable();
            }
        });
    }

    public static void playAd(Activity activity) {
        if (!available) {
            return;
        }
        TextView text = new TextView(activity);
        text.setText("Video ad");
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.rgb(0xa8, 0x3a, 0x1e));
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(text);
        dialog.setOnDismissListener(d -> {
            listener.onView(true);
            listener.onAdEnd();
        });
        dialog.show();
        listener.onAdStart();
    }
}
