/*
 * Abstract AsyncTask taking AdRequest inputs and producing an AdView, with empty post-execute and
 * progress hooks.
 */
package com.evvavo.sdk.android.view.thirdParty;

import android.os.AsyncTask;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public abstract class AdMobStLoader extends AsyncTask<AdRequest, Void, AdView> {
    @Override
    protected void onPostExecute(AdView adView) {
    }

    protected void onProgressUpdate() {
    }

    protected void doInBackground(AdRequest request) {

    }
}
