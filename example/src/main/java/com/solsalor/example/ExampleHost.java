package com.solsalor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.stub.BillingBackend;
import com.solsalor.stub.PlatformServer;
import com.solsalor.stub.ProvidersBackend;
import com.solsalor.stub.SunshineBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.PaymentActivity;

/**
 * The Android host of the example, played by Robolectric, with the user's part: starts the
 * stand-in platform server on loopback (its port is the setting example.port, which the shipped
 * memory asset names), launches the app's launcher activity, starts each activity that the app
 * starts and hands results back, presses Pay on the payment screen and picks an outcome in the
 * simulated billing dialog. Run by JUnitCore: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        PlatformServer server = new PlatformServer();
        BillingBackend billing = new BillingBackend().register(server)
                .offer("gold_coins", ItemType.IN_APP, "Gold coins", "fortumo", "fortumo.gold_coins", "£0.99", 990000L, "GBP")
                .offer("magic_sword", ItemType.IN_APP, "Magic sword", "paypal", "paypal.magic_sword", "£2.49", 2490000L, "GBP")
                .activate("fortumo", "paypal", "promotion");
        new ProvidersBackend(billing).register(server);
        new SunshineBackend().register(server);
        server.start(Integer.getInteger("example.port", 18480));
        // the ad network's stand-in has an ad for the game's ad unit
        AdRequest.adUnitsWithAds.add(GameActivity.AD_UNIT);
        try {
            List<Activity> activities = new ArrayList<Activity>();
            Map<Activity, Activity> callers = new HashMap<Activity, Activity>();
            Map<Activity, Intent> requests = new HashMap<Activity, Intent>();
            Dialog answered = null;
            activities.add(Robolectric.buildActivity(ExampleWrapperActivity.class).setup().get());
            long end = System.currentTimeMillis() + 60000;
            while (System.currentTimeMillis() < end && !GameActivity.finished) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (started != null) {
                    // started for a result: the answer goes back to the activity on top, which started it
                    Activity top = activities.get(activities.size() - 1);
                    Activity caller = shadowOf(top).getNextStartedActivityForResult() != null ? top : null;
                    Activity target = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
                    activities.add(target);
                    if (caller != null) {
                        callers.put(target, caller);
                        requests.put(target, started);
                    }
                    if (target instanceof PaymentActivity) {
                        ((Button) ((ViewGroup) target.findViewById(android.R.id.content)).getChildAt(0)).performClick();
                    }
                }
                for (Activity target : new ArrayList<Activity>(callers.keySet())) {
                    if (target.isFinishing()) {
                        shadowOf(callers.remove(target)).receiveResult(requests.remove(target), shadowOf(target).getResultCode(), shadowOf(target).getResultIntent());
                    }
                }
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing() && dialog != answered
                        && ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof WebView) {
                    // the simulated billing dialog: its options are links
                    answered = dialog;
                    WebView view = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
                    shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "action://" + System.getProperty("example.choice", "OK"));
                }
                Thread.sleep(20);
            }
        } finally {
            server.stop();
        }
    }
}
