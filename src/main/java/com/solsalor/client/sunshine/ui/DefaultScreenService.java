/*
 * Renders screens and a progress spinner by replacing the given activity's content view.
 * showScreen measures the default display and wraps the metrics in a ResolutionHandler. The screen
 * then builds its view from that handler plus the config, listener and arguments.
 * showProgressDialog builds a centred spinner coloured from the skin. Each call discards whatever
 * view the activity showed before.
 */
package com.solsalor.client.sunshine.ui;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.module.ClientModuleConfig;
import com.solsalor.client.ui.ResolutionHandler;
import com.solsalor.shared.sunshine.ui.Skin;

public class DefaultScreenService implements ScreenService {

    @Override
    public void showScreen(FlexionScreen screen, EventListener eventListener,
            ClientModuleConfig clientModuleConfig, Activity activity, Object... args) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        // A new handler is made on each call, so a screen shown after a rotation sees the new
        // display size.
        ResolutionHandler resolutionHandler = new ResolutionHandler(activity, outMetrics);

        View view = screen.getView(activity, clientModuleConfig, eventListener, resolutionHandler, args);
        activity.setContentView(view);
    }

    @Override
    public void showProgressDialog(final Activity activity, Skin skin) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        ProgressBar progressBar = new ProgressBar(activity);
        int foreground = skin.getColor("colorProgressDialogForeground");
        // A foreground of 0 leaves the spinner's default drawable as it is. Any other colour tints
        // it in MULTIPLY mode, which multiplies the drawable's pixels by that colour.
        if (foreground != 0) {
            progressBar.getIndeterminateDrawable().setColorFilter(foreground, PorterDuff.Mode.MULTIPLY);
        }

        RelativeLayout rl = new RelativeLayout(activity);
        // Applied without a check, so a value of 0 gives a fully transparent background.
        int backgroundColor = skin.getColor("colorProgressDialogScreenBackground");
        rl.setBackgroundColor(backgroundColor);

        RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressBarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        rl.addView(progressBar, progressBarLayoutParams);

        activity.setContentView(rl);
    }

}
