// Stand-in for AdColony's ad (an ad service, not rebuilt): only what the ads controllers call.
// show() opens a plain full-screen placeholder for an active zone; dismissing it ends the video as shown.
package com.jirbo.adcolony;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdColonyAd {
    final String zoneId;
    AdColonyAdListener listener;
    private boolean shown;
    private boolean noFill;

    AdColonyAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public boolean isReady() {
        return "active".equals(AdColony.statusForZone(zoneId));
    }

    public void show() {
        if (!isReady()) {
            noFill = true;
            listener.onAdColonyAdAttemptFinished(this);
            return;
        }
        TextView text = new TextView(AdColony.activity);
        text.setText("Video ad " + zoneId);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.rgb(0x6a, 0x2c, 0x91));
        Dialog dialog = new Dialog(AdColony.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(text);
        dialog.setOnDismissListener(d -> {
            shown = true;
            listener.onAdColonyAdAttemptFinished(this);
        });
        dialog.show();
        listener.onAdColonyAdStarted(this);
    }

    public boolean shown() {
        return shown;
    }

    public boolean noFill() {
        return noFill;
    }

    /** A ready zone's placeholder always shows, and plays until it is dismissed. */
    public boolean notShown() {
        return false;
    }

    public boolean canceled() {
        return false;
    }

    public boolean skipped() {
        return false;
    }
}
