/*
 * Shows a bare spinner as the whole content of the current activity: a default ProgressBar centred
 * in a new RelativeLayout, with no skin colours applied. A flag makes repeat calls do nothing, and
 * since this class never clears it, only the first call replaces the content view.
 */
package com.solsalor.client.sunshine.ui;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solsalor.client.core.AndroidContextProvider;

public class BlankProgressDialogService implements ProgressDialogService {

    private final AndroidContextProvider contextProvider;
    private boolean progressDialogDisplayed = false;

    public BlankProgressDialogService(AndroidContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public void showProgressDialog() {
        if (!progressDialogDisplayed) {
            // The provider must return a live activity here, because it is used without a null
            // check.
            Activity activity = contextProvider.getCurrentActivity();
            DisplayMetrics outMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            ProgressBar progressBar = new ProgressBar(activity);

            RelativeLayout rl = new RelativeLayout(activity);

            RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            progressBarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            rl.addView(progressBar, progressBarLayoutParams);

            activity.setContentView(rl);
            progressDialogDisplayed = true;
        }
    }

}
