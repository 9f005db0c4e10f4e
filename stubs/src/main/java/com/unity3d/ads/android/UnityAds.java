// Stand-in for Unity Ads' SDK entry point (an ad service, not rebuilt): only what the ads controllers call.
// init fetches a video for a game id listed in gamesWithAds and none for any other; show() opens a plain
// full-screen placeholder, and dismissing it completes the video.
package com.unity3d.ads.android;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class UnityAds {
    /** Stand-in only: the game ids that have a video; a test fills it. */
    public static final Set<String> gamesWithAds = new HashSet<>();

    private static Activity activity;
    private static IUnityAdsListener listener;
    private static boolean fetched;
    private static boolean showing;
    private static String zoneId;

    private UnityAds() {
    }

    /** The fetch answers after init returns, as a network's answer would. */
    public static void init(Activity activity, final String gameId, IUnityAdsListener listener) {
        UnityAds.activity = activity;
        UnityAds.listener = listener;
        fetched = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            fetched = gamesWithAds.contains(gameId);
            if (fetched) {
                UnityAds.listener.onFetchCompleted();
            } else {
                UnityAds.listener.onFetchFailed();
            }
        });
    }

    public static void setListener(IUnityAdsListener listener) {
        UnityAds.listener = listener;
    }

    public static boolean canShow() {
        return !showing;
    }

    public static boolean canShowAds() {
        return fetched;
    }

    public static void setZone(String zoneId) {
        UnityAds.zoneId = zoneId;
    }

    public static void show(Map<String, Object> options) {
        if (showing || !fetched) {
            return;
        }
        showing = true;
        TextView text = new TextView(activity);
        text.setText("Video ad " + zoneId);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(text);
        dialog.setOnDismissListener(d -> {
            showing = false;
            listener.onVideoCompleted(zoneId, false);
            listener.onHide();
        });
        dialog.show();
        listener.onShow();
        listener.onVideoStarted();
    }
}
