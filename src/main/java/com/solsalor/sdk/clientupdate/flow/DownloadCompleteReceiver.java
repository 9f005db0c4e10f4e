/*
 * Listens for download-complete broadcasts and opens the package installer once the update APK has
 * downloaded successfully. It reads downloadId and downloadManager from its DownloadUpdateState,
 * so those fields must have been set by exec's enqueue before the broadcast arrives. The
 * download's status is re-queried rather than assumed, because DownloadManager also sends the
 * completion broadcast for failed downloads.
 */
package com.solsalor.sdk.clientupdate.flow;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

class DownloadCompleteReceiver extends BroadcastReceiver {
    final DownloadUpdateState owner;
    final String fileName;
    final Activity activity;

    DownloadCompleteReceiver(DownloadUpdateState downloadUpdateState, String fileName, Activity activity) {
        this.owner = downloadUpdateState;
        this.fileName = fileName;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only the update's own download counts; it completes once, so the receiver then goes.
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)
                && intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0) == owner.downloadId) {
            context.getApplicationContext().unregisterReceiver(this);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(owner.downloadId);
            // The query is filtered to the single download id, so at most the first row matters;
            // the cursor is closed below whether or not a row was found.
            Cursor c = owner.downloadManager.query(query);
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                // Any status other than successful leaves the user with no installer and no
                // further event from this receiver.
                if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                    Log.e("FlexionDWL", "here");
                    Log.e("FlexionDWL", "download dir ext: " + Environment.getExternalStorageDirectory());
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    // a content URI: a file URI may not leave the app from Android 7 on
                    install.setDataAndType(owner.downloadManager.getUriForDownloadedFile(owner.downloadId),
                            "application/vnd.android.package-archive");
                    // NEW_TASK lets the install screen start as its own task, and the read grant
                    // lets the installer open the content URI.
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(install);
                }
            }
            c.close();
        }
    }
}
