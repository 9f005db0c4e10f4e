/*
 * Drives the wrapper's client-update flow under Robolectric: the backend offers an update for the
 * package with two version thresholds and a download URL, the wrapper starts, and the tests wait
 * for screens by their text. The mandatory case only checks its screen; the optional case clicks
 * Update, checks the request handed to DownloadManager, then feeds completion broadcasts and
 * counts the install intents started.
 */
package com.solsalor.sdk.clientupdate.flow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.solsalor.client.core.WrapperTestSupport;
import com.solsalor.client.sunshine.WrapperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest {

    /**
     * The shadow DownloadManager only records requests, so this URL is compared, never fetched.
     */
    private static final String URL = "http://127.0.0.1:1/app-2.apk";

    private WrapperTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new WrapperTestSupport();
        support.prepareMemory();
    }

    @After
    public void tearDown() {
        support.server.stop();
    }

    @Test
    public void aVersionBelowTheMinimumShowsTheMandatoryUpdate() throws Exception {
        // the app's version code is 0
        support.backend.offerUpdate("com.solsalor.sdk", 1, 2, URL);
        // With the app at version code 0, offerUpdate(…, 1, 2, …) leaves it below the minimum 1,
        // so the required screen appears with Exit; the next test's 0, 1 leaves it at the minimum
        // but below 1, so the optional screen appears instead.
        WrapperActivity wrapper = support.start();

        support.awaitView(wrapper, "Update required");
        support.awaitView(wrapper, "Exit");
    }

    @Test
    public void anOptionalUpdateShowsItsScreenAndUpdateStartsTheDownload() throws Exception {
        support.backend.offerUpdate("com.solsalor.sdk", 0, 1, URL);
        final WrapperActivity wrapper = support.start();

        support.awaitView(wrapper, "Update available");
        Button update = support.awaitView(wrapper, "Update");
        update.performClick();

        final DownloadManager downloads = (DownloadManager) wrapper.getSystemService(Context.DOWNLOAD_SERVICE);
        // The click queues the download asynchronously, so this polls until exactly one request
        // has been recorded.
        support.await(() -> shadowOf(downloads).getRequestCount() == 1);
        assertEquals(URL, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        support.awaitView(wrapper, "The update is downloading. It installs when the download is complete.");

        // another download completing installs nothing; the update's own installs it, once
        ShadowDownloadManager.ShadowRequest own = shadowOf(shadowOf(downloads).getRequest(0));
        // Marking the request successful comes before the broadcasts so its completion can be
        // acted on.
        own.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // One id that is not the update's, then the update's id twice; the main looper idles after
        // each broadcast so the receiver runs before the next is sent.
        for (long id : new long[] {own.getId() + 1, own.getId(), own.getId()}) {
            wrapper.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            shadowOf(Looper.getMainLooper()).idle();
        }
        int installs = 0;
        // Drains every started activity and counts only ACTION_VIEW intents as installs; a count
        // of 1 means the foreign id and the repeated completion started nothing.
        for (Intent started; (started = shadowOf(wrapper).getNextStartedActivity()) != null; ) {
            installs += Intent.ACTION_VIEW.equals(started.getAction()) ? 1 : 0;
        }
        assertEquals(1, installs);
    }
}
