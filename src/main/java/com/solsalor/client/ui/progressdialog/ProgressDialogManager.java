/*
 * Shows one shared full-screen, transparent, non-cancelable progress dialog for any number of
 * overlapping requests by counting them. The first show creates or reuses the dialog, later shows
 * only raise the count, and the dialog is dismissed when the count returns to zero. stop dismisses
 * and discards the dialog but keeps the count, so restart can rebuild it while requests are still
 * open, and reset also zeroes the count.
 */
package com.solsalor.client.ui.progressdialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.Window;

import com.solsalor.client.core.IClientContext;

public final class ProgressDialogManager implements IProgressDialogManager {

    private final IClientContext clientContext;

    private final IProgressDialogContentFactory dialogContentFactory;

    private Dialog progressDialog;

    private int progressDialogShowCount;

    public ProgressDialogManager(final IClientContext clientContext,
                                 final IProgressDialogContentFactory dialogContentFactory) {
        this.clientContext = clientContext;
        this.dialogContentFactory = dialogContentFactory;
    }

    @Override
    public synchronized void showProgressDialog() {
        if (progressDialogShowCount == 0) {
            showNewProgressDialog();
        }

        progressDialogShowCount++;
    }

    @Override
    public synchronized void closeProgressDialog() {
        // Closes beyond the number of shows are ignored, so the count never goes below zero.
        if (progressDialogShowCount != 0) {
            progressDialogShowCount--;

            if (progressDialogShowCount == 0) {
                closeExistingProgressDialog();
            }
        }
    }

    @Override
    public synchronized void reset() {
        stop();

        progressDialogShowCount = 0;
    }

    @Override
    public synchronized void stop() {
        closeExistingProgressDialog();
        // Discarding the dialog makes the next show build a new one from the context's current
        // activity.
        progressDialog = null;
    }

    @Override
    public synchronized void restart() {
        if (progressDialogShowCount > 0) {
            showNewProgressDialog();
        }
    }

    private void create() {
        // The dialog is bound to whichever activity is current when it is created.
        progressDialog = new Dialog(clientContext.getCurrentActivity(), android.R.style.Theme_NoTitleBar_Fullscreen);

        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
    }

    private synchronized void showNewProgressDialog() {

        // isNew tells the content factory whether it fills a freshly created dialog; a restart
        // that reuses an existing dialog passes false, and its content is replaced.
        final boolean isNew = progressDialog == null;
        if (isNew) {
            create();
        }

        progressDialog.setContentView(dialogContentFactory.make(isNew));
        progressDialog.show();
    }

    private synchronized void closeExistingProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
