// Stand-in for Google Mobile Ads' AdView (an ad service, not rebuilt): only what the ads controllers call.
// An ad unit listed in AdRequest.adUnitsWithAds loads a plain placeholder banner; any other fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinWidth((int) (adSize.width * density));
        setMinHeight((int) (adSize.height * density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (AdRequest.adUnitsWithAds.contains(adUnitId)) {
            setBackgroundColor(Color.rgb(0x1e, 0x5a, 0xa8));
            setText("Ad " + adUnitId);
            adListener.onAdLoaded();
        } else {
            adListener.onAdFailedToLoad(AdRequest.NO_AD);
        }
    }

    public void destroy() {
        adListener = null;
        setText(null);
    }

    /** The placeholder neither refreshes nor plays, so pausing has nothing to stop. */
    public void pause() {
    }

    public void resume() {
    }
}
