/*
 * Downloads the update APK with the system DownloadManager. exec reads "updateUrl", takes the file
 * name from its last path segment, and sends EXIT straight away if either is blank. Otherwise it
 * shows the download-started screen and registers a DownloadCompleteReceiver. It then deletes any
 * older file of that name in the Downloads directory, enqueues the download and starts an
 * ExitTimerThread. downloadId and downloadManager are set in exec and read later by the receiver
 * when the completion broadcast arrives.
 */
package com.solsalor.sdk.clientupdate.flow;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.solsalor.client.core.DefaultClientContext;
import com.solsalor.client.core.IClientContext;
import com.solsalor.client.sunshine.Session;
import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.module.ClientModuleConfig;
import com.solsalor.client.sunshine.state.State;
import com.solsalor.client.sunshine.ui.FlexionScreen;
import com.solsalor.sdk.clientupdate.ui.InterstitialScreen;
import com.solsalor.shared.sunshine.interstitial.InterstitialEvent;
import com.solsalor.util.StringUtil;

import java.io.File;

public class DownloadUpdateState implements State {

    private static final String TAG = "FlexionState - LinkOutState";
    /**
     * Delay of 3000 ms that ExitTimerThread waits before sending EXIT.
     */
    protected static final long EXIT_DELAY_MS = 3000;
    /**
     * Id returned by enqueue; the receiver matches broadcasts against it, and cancelDownload
     * removes the download it names. It is 0 until exec has enqueued.
     */
    long downloadId;

    DownloadManager downloadManager;

    private DownloadManager getDownloadManager(Activity activity) {
        return (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }
    
    /**
     * Built from external storage plus DIRECTORY_DOWNLOADS, the same public Downloads directory
     * the request's destination points at, so the existence check finds an earlier copy.
     */
    final String getDownloadDirectory() {
    	return Environment.getExternalStorageDirectory() + "/"
    			+ Environment.DIRECTORY_DOWNLOADS + "/";
    }

    private void startExitTimer(EventListener eventListener) {
        new ExitTimerThread(this, eventListener).start();
    }

    private boolean fileExists(String path) {
        return new File(path).exists();
    }

    private boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * Takes the text after the last slash: "files/app.apk" gives "app.apk", while "files/", a
     * string without a slash, or null gives "".
     */
    public String getFileName(String uri) {
        String fileName = "";
        if (uri != null && uri.contains("/")) {
            fileName = uri.substring(uri.lastIndexOf("/") + 1);
        }
        return fileName;
    }

    public void onStop(Activity activity, Session session, EventListener eventListener) {
        Log.d(TAG, "onStop called");
    }

    public void cancelDownload(Activity activity, Session session, EventListener eventListener) {
        DownloadManager downloadManager = getDownloadManager(activity);
        downloadManager.remove(downloadId);
    }

    @Override
    public void exec(Activity activity, Session session, ClientModuleConfig config, EventListener eventListener, Object... objects) {
        Log.d(TAG, "exec called");

        final String linkUrl = (String) config.getProperty("updateUrl");
        String fileName = getFileName(linkUrl);
        // Because getFileName returns "" for null, a missing URL is caught here too.
        if (StringUtil.isBlank(fileName) || StringUtil.isBlank(linkUrl)) {
            Log.d(TAG, "Update config is invalid!");
            eventListener.onEvent(InterstitialEvent.EXIT);
            return;
        }

        IClientContext clientContext = DefaultClientContext.getInstance();
        FlexionScreen screen = clientContext.getClientModuleService().createScreen(InterstitialScreen.DOWNLOAD_STARTED);
        clientContext.getScreenService().showScreen(screen, eventListener, config, activity);

        BroadcastReceiver onComplete = new DownloadCompleteReceiver(this, fileName, activity);
        clientContext.getAppContext().registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));


        downloadManager = getDownloadManager(activity);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(linkUrl))
                .setMimeType("application/vnd.android.package-archive")
                .setDescription("Apk Update")
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        // Removes an older file of the same name so that the new download does not collide with
        // it.
        if (fileExists(getDownloadDirectory() + fileName)) {
            deleteFile(getDownloadDirectory() + fileName);
        }

        Log.d(TAG, "Download enqueued!");
        // The id must be stored before any completion broadcast is handled, since the receiver
        // compares against it.
        downloadId = downloadManager.enqueue(request);

        // sends EXIT after a delay, which finishes the activity
        startExitTimer(eventListener);
    }
}
