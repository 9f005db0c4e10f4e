/*
 * Operations that show, close, reset, stop and restart a progress dialog.
 */
package com.solsalor.client.ui.progressdialog;

public interface IProgressDialogManager {

    void showProgressDialog();

    void closeProgressDialog();

    void reset();

    void stop();

    void restart();
}
