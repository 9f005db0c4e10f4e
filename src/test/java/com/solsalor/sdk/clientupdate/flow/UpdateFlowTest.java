package com.solsalor.sdk.clientupdate.flow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.widget.Button;

import com.solsalor.client.core.WrapperTestSupport;
import com.solsalor.client.sunshine.WrapperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest {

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
        support.await(() -> shadowOf(downloads).getRequestCount() == 1);
        assertEquals(URL, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        support.awaitView(wrapper, "The update is downloading. It installs when the download is complete.");
    }
}
