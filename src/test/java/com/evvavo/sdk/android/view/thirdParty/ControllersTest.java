/*
 * Each test adds ids to a network class's static set of ids that have ads and builds controllers
 * from ExternalBannerInfo settings. It then loads, runs the main looper, shows and dismisses the
 * ad. Finally it compares the callbacks that one Events listener recorded, in order, with the
 * expected names.
 */
package com.evvavo.sdk.android.view.thirdParty;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.appscotch.AppScotch;
import com.evvavo.sdk.android.datasource.dataobjects.ExternalBannerInfo;
import com.evvavo.sdk.android.view.BannerView;
import com.google.android.gms.ads.AdRequest;
import com.jirbo.adcolony.AdColony;
import com.unity3d.ads.android.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Each controller against its network's stand-in: an id the stand-in was given has an ad, any other none.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllersTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and event list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Events events = new Events();

    @Test
    public void admobBannerEndsUpInBannerView() {
        AdRequest.adUnitsWithAds.add("banner-1");
        BannerView bannerView = new BannerView(activity);
        AdmobBannerController controller = new AdmobBannerController(bannerView, info("adunitid", "banner-1"));
        // Loading twice with the same controller reports receive twice, yet the assertions below
        // find the ad view added only once.
        controller.loadBanner(events);
        controller.loadBanner(events);
        // A second controller on the same BannerView with an unregistered unit fails and adds no
        // view.
        new AdmobBannerController(bannerView, info("adunitid", "banner-2")).loadBanner(events);
        // Load results are posted, so the looper runs once after all three loads.
        runTasks();

        assertEquals(asList("receive", "receive", "fail"), events.names);
        assertEquals(1, bannerView.getChildCount());
        // The single child is the first controller's own adView.
        assertSame(controller.adView, bannerView.getChildAt(0));
    }

    @Test
    public void admobInterstitialLoadsAndShows() {
        AdRequest.adUnitsWithAds.add("full-1");
        AdmobFullscreenBannerController controller = new AdmobFullscreenBannerController(activity, info("adunitid", "full-1"));
        controller.loadBanner(events);
        runTasks();
        controller.showBanner();
        closeAd();
        // full-2 was never registered, so this load ends in fail after the close.
        new AdmobFullscreenBannerController(activity, info("adunitid", "full-2")).loadBanner(events);
        runTasks();

        assertEquals(asList("receive", "show", "close", "fail"), events.names);
    }

    @Test
    public void adColonyLoadsAndShows() {
        // zone-2 is left out, so a load of it fails.
        AdColony.zonesWithAds.addAll(asList("zone-1", "zone-3"));
        // Clears the static instance so this test starts without a controller kept from an earlier
        // test.
        AdColonyBannerController.instance = null;
        ExternalBannerInfo info = info("zoneid", "zone-1");
        info.getNetworkSettings().put("appid", "app-1");
        AdColonyBannerController controller = new AdColonyBannerController(activity, info);
        controller.loadBanner(events);
        runTasks();
        controller.showBanner();
        closeAd();
        // The same controller, switched to zone-2, now fails.
        controller.setExternalBannerInfo(info("zoneid", "zone-2"));
        controller.loadBanner(events);
        runTasks();
        // a controller built later, as when the activity is recreated, loads its own zone
        new AdColonyBannerController(activity, info("zoneid", "zone-3")).loadBanner(events);
        runTasks();

        // Showing zone-1 gives show, videoStarted and videoFinished but no close; zone-2 then
        // fails, and the later zone-3 controller receives.
        assertEquals(asList("receive", "show", "videoStarted", "videoFinished", "fail", "receive"), events.names);
    }

    /** Unity and AppScotch also post a delayed failure on load: it must not follow the first result. */
    @Test
    public void unityAdsLoadsAndShows() {
        UnityAds.gamesWithAds.add("game-1");
        // The unregistered game-2 yields the first fail.
        new ApplifierBannerController(activity, info("gameid", "game-2")).loadBanner(events);
        runTasks();
        ExternalBannerInfo info = info("gameid", "game-1");
        info.getNetworkSettings().put("zoneid", "zone-1");
        ApplifierBannerController controller = new ApplifierBannerController(activity, info);
        controller.loadBanner(events);
        // runTasks covers a minute, long enough for any delayed failure from the game-1 load to
        // fire; the expected list shows none after receive.
        runTasks();
        controller.showBanner();
        closeAd();

        // The only fail is game-2's, and the show sequence ends with close, unlike AdColony's.
        assertEquals(asList("fail", "receive", "show", "videoStarted", "videoFinished", "close"), events.names);
    }

    @Test
    public void appScotchLoadsAndShows() {
        AppScotch.appsWithAds.add("app-1");
        new AppScotchBannerController(activity, info("app_id", "app-2")).loadBanner(events);
        runTasks();
        AppScotchBannerController controller = new AppScotchBannerController(activity, info("app_id", "app-1"));
        controller.loadBanner(events);
        runTasks();
        controller.showBanner();
        closeAd();

        // Here videoStarted comes before show, the reverse of Unity's order.
        assertEquals(asList("fail", "receive", "videoStarted", "show", "videoFinished", "close"), events.names);
    }

    /**
     * Builds info with a single network setting; tests add more settings with put.
     */
    private static ExternalBannerInfo info(String key, String value) {
        ExternalBannerInfo info = new ExternalBannerInfo();
        info.getNetworkSettings().put(key, value);
        return info;
    }

    /** Runs the posted work, delayed failures included. */
    private static void runTasks() {
        // Advances the main looper's clock by one minute, so every posted task due within it runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    }

    private static void closeAd() {
        // The shown ad is the latest dialog; dismissing it and then running tasks delivers the
        // callbacks the dismissal posts.
        ShadowDialog.getLatestDialog().dismiss();
        runTasks();
    }

    /**
     * Implements all three listener interfaces and maps each overload to a short name in one
     * shared list, so ordering across interfaces is checked together; click never appears in any
     * expected list.
     */
    private static class Events implements ExternalAdListener, ExternalFullscreenAdListener, ExternalVideoAdListener {
        final List<String> names = new ArrayList<>();

        public void onReceiveAd(ExternalBannerController c) { names.add("receive"); }
        public void onFailedToReceiveAd(ExternalBannerController c) { names.add("fail"); }
        public void onClick(ExternalBannerController c) { names.add("click"); }
        public void onReceiveAd(ExternalFullscreenBannerController c) { names.add("receive"); }
        public void onFailedToReceiveAd(ExternalFullscreenBannerController c) { names.add("fail"); }
        public void onClick(ExternalFullscreenBannerController c) { names.add("click"); }
        public void onShow(ExternalFullscreenBannerController c) { names.add("show"); }
        public void onClose(ExternalFullscreenBannerController c) { names.add("close"); }
        public void onReceiveAd() { names.add("receive"); }
        public void onFailedToReceiveAd() { names.add("fail"); }
        public void onShow() { names.add("show"); }
        public void onClose() { names.add("close"); }
        public void onVideoStarted() { names.add("videoStarted"); }
        public void onVideoFinished() { names.add("videoFinished"); }
    }
}
