/*
 * Receives the lifecycle calls and activity results of the activity hosting a purchase flow, after
 * setActivity has handed it that activity.
 */
package com.solsalor.sdk.billing.spi.impl;

import android.app.Activity;
import android.content.Intent;

/**
 * What PurchaseResultHandlerActivity hands its lifecycle and results to.
 */
public interface PurchaseResultHandlerActivityDelegate {

    void setActivity(Activity activity);

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
